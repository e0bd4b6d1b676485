/*
 * lfsDebug is true when the debug property is "true". It is also true when SystemFlags.DEBUG is on
 * and the property is unset.
 */
package unnamed;

public interface LfsConfig
{
	// Debug LOG FileSystem operation
    public static final boolean lfsDebug = (!SystemFlags.DEBUG || System.getProperty("com.ixdaria.afc.io.lfs.debug") != null)
                    ? "true".equalsIgnoreCase(System.getProperty("com.ixdaria.afc.io.lfs.debug"))
                    : true;
}
