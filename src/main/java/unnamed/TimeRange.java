package unnamed;

/**
 * The start time of a schedule and how long it may run, in minutes; -1 is no limit. Saved with
 * the profile by its properties.
 */
public class TimeRange {
	private int hour;
	private int minute;
	/**
	 * A new range starts at 0:00 with no limit on how long it runs.
	 */
	private int duration = -1;

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getMinute() {
		return minute;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}
}
