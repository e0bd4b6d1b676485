package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date helpers for logs and backup file names.
 */
public final class DateUtil {

	private DateUtil() {
	}

	/** The time now as the job log writes it: "[yyyy/MM/dd HH:mm:ss]", 21 characters. */
	public static String getTimestamp() {
		return format(new Date(), "[yyyy/MM/dd HH:mm:ss]");
	}

	public static String format(Date date, String pattern) {
		// A new format on each call, since SimpleDateFormat is not thread-safe.
		return new SimpleDateFormat(pattern).format(date);
	}

	/** The date the text gives in the pattern, or null if it gives none. */
	public static Date parse(String s, String pattern) {
		try {
			// Parsing stops at the end of the pattern, so text after the date is ignored; leniency
			// is the default.
			return new SimpleDateFormat(pattern).parse(s);
		} catch (ParseException e) {
			return null;
		}
	}
}
