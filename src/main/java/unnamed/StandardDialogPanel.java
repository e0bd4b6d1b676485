/*
 * A form panel inside an AbstractDialog that edits a WeeklySchedule. The constructor copies the
 * host's item, or a fresh schedule's defaults, into a name field, seven day check boxes and hour
 * and minute spinners. apply writes these back, creating a new schedule and adding it to the
 * host's settings when the host has no item. It returns false without changing anything when the
 * name is blank.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.text.DateFormatSymbols;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * Edits a weekly schedule of a backup set: its name, the days it runs on (Sunday first) and its
 * start time. A new schedule is added to the set's schedules.
 */
public class StandardDialogPanel extends DialogPanel {
	private final AbstractDialog host;
	private final JTextField nameField = new JTextField(20);
	private final JCheckBox[] dayBoxes = new JCheckBox[7];
	/**
	 * Hour runs 0 to 23 and minute 0 to 59, starting at 8:00 until the shown schedule's time
	 * replaces it.
	 */
	private final JSpinner hourSpinner = new JSpinner(new SpinnerNumberModel(8, 0, 23, 1));
	private final JSpinner minuteSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 59, 1));

	public StandardDialogPanel(AbstractDialog host) {
		super();
		this.host = host;
		WeeklySchedule shown = host.getItem() != null ? (WeeklySchedule) host.getItem() : new WeeklySchedule();
		setLayout(new BorderLayout(5, 5));
		setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		JPanel name = new JPanel(new BorderLayout(5, 0));
		name.add(new JLabel(UIRes.MESSAGES.format("P_COLON", UIRes.MESSAGES.getString("F_NAME"))), BorderLayout.WEST);
		name.add(nameField, BorderLayout.CENTER);
		nameField.setText(shown.getName());
		JPanel days = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// getShortWeekdays is indexed from Calendar.SUNDAY, which is 1, with index 0 unused. So
		// box i takes name i + 1: box 0 is Sunday and box 6 is Saturday, matching the schedule's
		// day index i.
		String[] dayNames = new DateFormatSymbols().getShortWeekdays();
		for (int i = 0; i < 7; i++) {
			dayBoxes[i] = new JCheckBox(dayNames[i + 1], shown.isDayEnabled(i));
			days.add(dayBoxes[i]);
		}
		JPanel time = new JPanel(new FlowLayout(FlowLayout.LEFT));
		time.add(new JLabel(UIRes.MESSAGES.format("P_COLON", UIRes.MESSAGES.getString("F_TIME"))));
		time.add(hourSpinner);
		time.add(new JLabel(":"));
		time.add(minuteSpinner);
		// The spinners hold Integer values, which apply casts back.
		hourSpinner.setValue(Integer.valueOf(shown.getTimeSpec().getHour()));
		minuteSpinner.setValue(Integer.valueOf(shown.getTimeSpec().getMinute()));
		add(name, BorderLayout.NORTH);
		add(days, BorderLayout.CENTER);
		add(time, BorderLayout.SOUTH);
	}

	public boolean apply() {
		String name = nameField.getText().trim();
		// Checked after trimming, so a name of only spaces is refused before any schedule is
		// created or changed.
		if ("".equals(name)) {
			Cache.showError(this, UIRes.MESSAGES.getString("M_ERR_SCHEDULE"));
			return false;
		}
		WeeklySchedule schedule = (WeeklySchedule) host.getItem();
		if (schedule == null) {
			schedule = new WeeklySchedule();
			// The key is WEEKLY- followed by the new schedule's title, set before the schedule
			// joins the host's list.
			schedule.setKey("WEEKLY-" + schedule.getTitle());
			host.getSettings().getSchedules().add(schedule);
		}
		schedule.setName(name);
		// Every day is written one way or the other, so days unticked on an existing schedule are
		// cleared.
		for (int i = 0; i < 7; i++) {
			if (dayBoxes[i].isSelected())
				schedule.enableDay(i);
			else
				schedule.disableDay(i);
		}
		// These casts hold because number models built from int bounds return Integer values.
		schedule.getTimeSpec().setHour(((Integer) hourSpinner.getValue()).intValue());
		schedule.getTimeSpec().setMinute(((Integer) minuteSpinner.getValue()).intValue());
		return true;
	}
}
