package unnamed;

/**
 * A string value of the Windows registry.
 */
public class RegistryStringEntry extends RegistryEntry {
	private final String stringValue;

	public RegistryStringEntry(String path, String stringValue) {
		// The type is always STRING and cannot be set per entry.
		super(path, "STRING");
		this.stringValue = stringValue;
	}

	public final String getStringValue() {
		return stringValue;
	}
}
