package unnamed;

import com.ixdaria.obc.core.ObcRes;

import java.awt.Dialog;
import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;

/**
 * Decrypts the versions of one file, its blocks, with the key (alias) into a file, using a
 * folder for the parts.
 */
public abstract class DecryptCmdBase extends DecryptBase {
	/**
	 * Read when the instance is made, so Context.getResources must be ready by then.
	 */
	protected final ObcRes resources = Context.getResources();
	protected final String decryptingMsg = resources.getString("DECRYPT_DELTA_FILE");
	protected final String mergingMsg = resources.getString("MERGE_DECRYPT_FILE");
	/** Oldest version first. */
	protected final Comparator blockComparator = (a, b) -> ((BlockEntry) a).getDate().compareTo(((BlockEntry) b).getDate());
	protected final ArrayList blocks;
	protected final String alias;
	protected final File tempDir;
	protected final File targetFile;

	protected DecryptCmdBase(ArrayList blocks, String alias, File tempDir, File targetFile, ProgressReporter reporter,
			Dialog parentDialog) {
		super(reporter, parentDialog);
		this.blocks = blocks;
		this.alias = alias;
		this.tempDir = tempDir;
		this.targetFile = targetFile;
	}
}
