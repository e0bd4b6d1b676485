/*
 * A RetentionRule for weekly runs: seven day flags plus a TimeRange of hour, minute and duration,
 * identified by a key. The constructors chain down to the fullest one, which parses the hour,
 * minute and duration strings, so non-numeric text throws NumberFormatException. When no title is
 * given, the current time in milliseconds becomes the title. The label is stored in the
 * ProgressHandler superclass as its name.
 */
package unnamed;

public class WeeklySchedule extends ProgressHandler implements RetentionRule {
	private String title;
	private String key;
	/**
	 * Indexed 0 to 6 in constructor argument order; callers decide which weekday each index means.
	 */
	private boolean[] dayEnabled;
	private TimeRange timeSpec;

	public WeeklySchedule() {
		// The default is every day at hour 8, minute 0, with duration -1, keyed WEEKLY-SCHEDULE.
		this("WEEKLY-SCHEDULE", true, true, true, true, true, true, true, "8", "0", "-1");
	}

	public WeeklySchedule(String key, boolean day0, boolean day1, boolean day2, boolean day3, boolean day4, boolean day5, boolean day6, String hour, String minute, String duration)
	{
		this(Long.toString(System.currentTimeMillis()), key, day0, day1, day2, day3, day4, day5, day6, hour, minute, duration);
	}


	public WeeklySchedule(String key, boolean day0, boolean day1, boolean day2, boolean day3, boolean day4, boolean day5, boolean day6, String hour, String minute, String duration, String label)
	{
		this(Long.toString(System.currentTimeMillis()), key, day0, day1, day2, day3, day4, day5, day6, hour, minute, duration, label);
	}

	public WeeklySchedule(String title, String key, boolean day0, boolean day1, boolean day2, boolean day3, boolean day4, boolean day5, boolean day6, String hour, String minute, String duration)
	{
		this(title, key, day0, day1, day2, day3, day4, day5, day6, hour, minute, duration, "");
	}


	public WeeklySchedule(String title, String key, boolean day0, boolean day1, boolean day2, boolean day3, boolean day4, boolean day5, boolean day6, String hour, String minute, String duration, String label) {
		this(title, key, day0, day1, day2, day3, day4, day5, day6, hour, minute, duration, label, false);
	}

	public WeeklySchedule(String title, String key, boolean day0, boolean day1, boolean day2, boolean day3, boolean day4, boolean day5, boolean day6, String hour, String minute, String duration, String label, boolean flag)
	{
		super(label, flag);
		this.dayEnabled = new boolean[7];

		this.timeSpec = new TimeRange();
		this.title = title;
		this.key = key;
		this.dayEnabled[0] = day0;
		this.dayEnabled[1] = day1;
		this.dayEnabled[2] = day2;
		this.dayEnabled[3] = day3;
		this.dayEnabled[4] = day4;
		this.dayEnabled[5] = day5;
		this.dayEnabled[6] = day6;
		this.timeSpec.setHour(Integer.parseInt(hour));
		this.timeSpec.setMinute(Integer.parseInt(minute));
		this.timeSpec.setDuration(Integer.parseInt(duration));
	}

	/**
	 * This method and the next two ignore indexes of seven or more; isDayEnabled returns false for
	 * them.
	 */
	public final void enableDay(int day) {
		if (day >= this.dayEnabled.length) {
			return;
		}
		this.dayEnabled[day] = true;
	}

	public final void disableDay(int day) {
		if (day >= this.dayEnabled.length) {
			return;
		}
		this.dayEnabled[day] = false;
	}

	public final boolean isDayEnabled(int day) {
		if (day >= this.dayEnabled.length) {
			return false;
		}
		return this.dayEnabled[day];
	}

	public final void setTimeSpec(TimeRange timeSpec) {
		this.timeSpec = timeSpec;
	}

	public final TimeRange getTimeSpec() {
		return this.timeSpec;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getTitle() {
		return this.title;
	}

	public final void setKey(String key) {
		this.key = key;
	}

	public final String getKey() {
		return this.key;
	}

	/**
	 * Equality uses the key only, and so does the hash code.
	 */
	public final boolean equals(Object other) {
		if (!(other instanceof WeeklySchedule))
			return false;
		WeeklySchedule schedule = (WeeklySchedule) other;
		// Two schedules with the same key are equal even when their days or times differ; two null
		// keys are also equal.
		return java.util.Objects.equals(this.key, schedule.getKey());
	}

	public final int hashCode() {
		return java.util.Objects.hashCode(this.key);
	}

	/**
	 * Returns the live array, so changes through it alter the schedule; setDayFlags likewise keeps
	 * the caller's array.
	 */
	public final boolean[] getDayFlags() {
		return this.dayEnabled;
	}

	public final String toString() {
		return this.key;
	}

	/** The label of the schedule is its name. */
	public final String getLabel() {
		return getName();
	}

	public final void setLabel(String label) {
		setName(label);
	}

	public final void setDayFlags(boolean[] dayFlags) {
		this.dayEnabled = dayFlags;
	}

	public final String getFrequency() {
		return "WEEKLY";
	}

	public final String getTime() {
		// Pads hour and minute to two digits each; hour 8 and minute 5 give 08:05, and the
		// duration is not shown.
		return String.format("%02d:%02d", timeSpec.getHour(), timeSpec.getMinute());
	}
}
