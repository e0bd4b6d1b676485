package unnamed;

import java.io.File;

/**
 * Platform flags of the running JVM, and the edition and version of the product. The paid
 * edition is not this one: enterprise is false and nothing sets it.
 */
public final class SystemFlags {

	/**
	 * Empty when the property is missing, so every name test below is then false.
	 */
	private static final String osName = System.getProperty("os.name", "");

	public static final boolean enterprise = false;

	public static final String version = "6.0";
	public static final String build = "1";
	public static final String javaVendor = System.getProperty("java.vendor");
	public static final String javaVersion = System.getProperty("java.version");

	/**
	 * True only when the system property debug is "true", in any case.
	 */
	public static final boolean DEBUG = Boolean.getBoolean("debug");
	public static final boolean gcEnabled = false;
	public static final boolean verifyBackupSet = false;

	public static final boolean isWindows = osName.startsWith("Windows");
	public static final boolean isWindowsNT = osName.equals("Windows NT");
	public static final boolean isWindows2000 = osName.equals("Windows 2000");
	public static final boolean isWindowsXP = osName.equals("Windows XP");
	public static final boolean isWindowsLegacy = osName.equals("Windows 95") || osName.equals("Windows 98")
			|| osName.equals("Windows Me");
	/**
	 * Any Windows name containing "Server"; these names are kept out of the desktop flag.
	 */
	public static final boolean isWindowsServer = isWindows && osName.indexOf("Server") != -1;
	public static final boolean isWindowsDesktop = isWindows && !isWindowsServer && !isWindowsLegacy;
	/**
	 * Decided by the path separator, not by the OS name.
	 */
	public static final boolean isWindowsFileSystem = File.separatorChar == '\\';
	public static final boolean isLinux = osName.startsWith("Linux");
	public static final boolean isMac = osName.startsWith("Mac");
	/**
	 * Any system not named Windows that uses '/' as separator, Mac included.
	 */
	public static final boolean isUnix = !isWindows && File.separatorChar == '/';

	/** Shadow copies exist from Windows XP on the desktop and on the servers. */
	public static final boolean isVssPlatform = isWindowsDesktop && !isWindowsNT && !isWindows2000;
	public static final boolean isVssServerPlatform = isWindowsServer;
	public static final boolean hasSecurityDescriptors = isWindows && !isWindowsLegacy;

	/** A System State backup is offered on Windows 2000, XP and the servers. */
	public static final boolean allowSysState = isWindows2000;
	public static final boolean allowSysStateB = isWindowsXP;
	public static final boolean allowSysStateC = isWindowsServer;

	/** Windows roots are drives, which have no symbolic links and no read check. */
	public static final boolean usesRootIds = isWindows;
	public static final boolean skipsReadCheck = isWindows;
	public static final boolean legacyWindowsProfile = isWindowsLegacy;

	private SystemFlags() {
	}
}
