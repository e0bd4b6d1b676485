/*
 * Decrypts the block with the latest date from the given blocks into the target file. When run on
 * a thread, an abort or skip is logged through the reporter instead of being thrown.
 */
package unnamed;

import java.awt.Dialog;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/** Decrypts the full version of a file, the newest of the blocks, into the target file. */
public class DeltaWriteTask extends DecryptCmdBase implements Runnable {
	public DeltaWriteTask(ArrayList blocks, String alias, File tempDir, File targetFile, ProgressReporter reporter,
			Dialog parentDialog) {
		super(blocks, alias, tempDir, targetFile, reporter, parentDialog);
	}

	public void run() {
		try {
			decrypt();
		} catch (DecryptAbortException | DecryptSkipException e) {
			reporter.log(e.getMessage());
		}
	}

	public void decrypt() throws DecryptAbortException, DecryptSkipException {
		// An empty list returns without touching the target, because Collections.max would throw
		// on it.
		if (blocks.isEmpty())
			return;
		// blockComparator compares dates, so the maximum is the latest-dated block.
		BlockEntry full = (BlockEntry) Collections.max(blocks, blockComparator);
		reporter.showMessage(resources.getString("DECRYPT_FULL_FILE"));
		decryptBlock(full.getData(), targetFile, full.getIv(), alias, 1536, full.getTime());
	}
}
