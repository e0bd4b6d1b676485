package unnamed;

/**
 * The checksum the backup server holds for a file: the type of delta it was made for.
 */
public class Entry {
	private final String checksumType;

	public Entry(String checksumType) {
		this.checksumType = checksumType;
	}

	public String getChecksumType() {
		return checksumType;
	}
}
