package unnamed;

/** The Lotus Notes data type of a Lotus set. */
public class NotesConst {
	/**
	 * The data type name of a Notes set, kept as this exact text.
	 */
	public static final String TYPE = "Lotus Notes";
}
