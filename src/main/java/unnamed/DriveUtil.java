package unnamed;

/**
 * Windows drives through the native afcutil library, which is loaded on Windows only; its
 * callers reach it only there.
 */
class DriveUtil {
	static {
		// Loaded once with the class; elsewhere nothing is loaded, and calling the native methods
		// throws UnsatisfiedLinkError.
		if (SystemFlags.isWindows)
			System.loadLibrary("afcutil");
	}

	/** The Windows drive type of the drive's root; 4 is a network drive. */
	static native int getDriveType(String root);

	/** The network path a network drive maps to. */
	static native String getRemotePath(String root);
}
