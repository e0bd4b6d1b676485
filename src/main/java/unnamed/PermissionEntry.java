package unnamed;

/** A restored path and the permission record it gets back once it is written. */
public class PermissionEntry {
	/**
	 * All three fields are final, so an entry never changes after it is built.
	 */
	private final String sourceName, originalPath, permission;

	public PermissionEntry(String sourceName, String originalPath, String permission) {
		this.sourceName = sourceName;
		this.originalPath = originalPath;
		this.permission = permission;
	}

	public String getSourceName() {
		return sourceName;
	}

	public String getOriginalPath() {
		return originalPath;
	}

	public String getPermission() {
		return permission;
	}
}
