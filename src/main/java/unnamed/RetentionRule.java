package unnamed;

/**
 * A rule of a backup set's schedule: how often it runs and at what time.
 */
public interface RetentionRule {
	/** DAILY, WEEKLY, MONTHLY, QUARTERLY, YEARLY or CUSTOM. */
	String getFrequency();

	/** The time of day, as hh:mm. */
	String getTime();
}
