/*
 * Wraps a RetentionRule for display: toString maps the rule's frequency code to a localized label
 * and formats it with the rule's time.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

class ScheduleItem
{

    private RetentionRule schedule;
    private final ItemPanel parent;

    public ScheduleItem(ItemPanel itempanel, RetentionRule retentionrule)
    {
        schedule = null;
        parent = itempanel;
        schedule = retentionrule;
    }

    public final RetentionRule getSchedule()
    {
        return schedule;
    }

    public final String toString()
    {
        String frequency = schedule.getFrequency();
        // Codes outside the six listed, including null, pass through unchanged; putting the
        // constant first keeps a null frequency from throwing here.
        if("DAILY".equals(frequency))
            frequency = UIRes.MESSAGES.getString("V_DAILY");
        else
        if("WEEKLY".equals(frequency))
            frequency = UIRes.MESSAGES.getString("V_WEEKLY");
        else
        if("MONTHLY".equals(frequency))
            frequency = UIRes.MESSAGES.getString("V_MONTHLY");
        else
        if("QUARTERLY".equals(frequency))
            frequency = UIRes.MESSAGES.getString("V_QUARTERLY");
        else
        if("YEARLY".equals(frequency))
            frequency = UIRes.MESSAGES.getString("V_YEARLY");
        else
        if("CUSTOM".equals(frequency))
            frequency = UIRes.MESSAGES.getString("CUSTOM");
        // Example: a rule with "WEEKLY" fills the T_TYPE_SCHEDULE pattern with the rule's time as
        // the first argument and the V_WEEKLY text as the second.
        return UIRes.MESSAGES.format("T_TYPE_SCHEDULE", schedule.getTime(), frequency);
    }
}
