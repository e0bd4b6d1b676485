package unnamed;

import java.text.MessageFormat;
import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * A table of texts keyed by createKey(). A subclass named after it with a locale suffix
 * (LotusRes_en for LotusRes) holds the texts of that locale; it is found for the given locale,
 * or the default one, and looked up after the subclass's own table.
 */
public class LocalizedResource extends ListResourceBundle {

	private static int keyCount;

	/**
	 * Synchronized so that concurrent callers never get the same key; keys run KEY_1, KEY_2 in
	 * order of creation.
	 */
	protected static synchronized String createKey() {
		return "KEY_" + (++keyCount);
	}

	public LocalizedResource() {
		this(Locale.getDefault());
	}

	public LocalizedResource(Locale locale) {
		// Tries the full locale first, then the language alone: for en_US, Name_en_US and then
		// Name_en. The first strict subclass found becomes the parent.
		String[] suffixes = { "_" + locale, "_" + locale.getLanguage() };
		for (int i = 0; i < suffixes.length && parent == null; i++) {
			try {
				Class c = Class.forName(getClass().getName() + suffixes[i]);
				if (getClass().isAssignableFrom(c) && c != getClass())
					setParent((ResourceBundle) c.getDeclaredConstructor().newInstance());
			} catch (ReflectiveOperationException e) {
				// no texts for this locale
			}
		}
	}

	protected Object[][] getContents() {
		return new Object[0][];
	}

	public String formatMessage(String key, Object... args) {
		return MessageFormat.format(getString(key), args);
	}
}
