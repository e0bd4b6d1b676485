package unnamed;

/**
 * The backup roots Windows protects, through the native afcutil library, which is loaded on
 * Windows only; its callers reach it only there.
 */
class ProtectedPaths {
	static {
		// Elsewhere no library is loaded, so any native call there throws UnsatisfiedLinkError.
		if (SystemFlags.isWindows)
			System.loadLibrary("afcutil");
	}

	static native String[] getRoots();

	/** The paths whose attributes a restore leaves as they are. */
	static native String[] getPaths();

	static native String getRootPath(String root);

	static native int getRootId(String rootPath);

	static native String[] getVolumeRoots();

	static native String toVolumePath(String volumeRoot);

	static native int getDriveType(String volumePath);
}
