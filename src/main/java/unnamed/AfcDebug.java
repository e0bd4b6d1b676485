package unnamed;

import java.io.File;

/**
 * Files the delta code reads when it is debugged: the checksum pairs of afc.debug.pairFile.
 */
class AfcDebug {
	/**
	 * This is read once when the class loads. A relative name resolves against the working
	 * directory.
	 */
	static final File pairFile = new File(System.getProperty("afc.debug.pairFile", "pairs.dat"));
}
