/*
 * Decrypts each delta block into its own temporary file. It then runs a DecryptTask over those
 * parts and a DeltaWriteTask over the full-backup blocks on two concurrent threads, waits for
 * both, and deletes the temporary parts. run() logs any exception rather than throwing it.
 */
package unnamed;

import javax.crypto.NoSuchPaddingException;

import java.awt.Dialog;
import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;

public class LocalDecryptCmd extends DecryptCmdBase
{
	private ArrayList fullBlocks;
	private File outputFile;

	public LocalDecryptCmd(ArrayList blocks, ArrayList fullBlocks, String alias, File tempDir, File deltaFile, File fullFile, ProgressReporter reporter, Dialog parentDialog)
	{
		super(blocks, alias, tempDir, deltaFile, reporter, parentDialog);
		this.fullBlocks = fullBlocks;
		this.outputFile = fullFile;
	}

	public final void run()
	{
		try
		{
			decryptAndMerge();
		}
		catch (Exception e)
		{
			reporter.log(e.getMessage());
		}
	}

	public final void decryptAndMerge() throws NoSuchPaddingException, IOException, NoSuchAlgorithmException, DecryptSkipException, DecryptAbortException
	{
		ArrayList decryptDataparts = new ArrayList();
		if ( blocks.size() == 0 ) return;
		// Blocks are handled in blockComparator order. Temporary file _DecryptDelta{i}.tmp and
		// part i follow that order, and DecryptTask receives the parts in it.
		Collections.sort(blocks, blockComparator);
		reporter.showMessage(decryptingMsg);
		for ( int i = 0; i<blocks.size(); i++ )
		{
			BlockEntry entry = (BlockEntry)blocks.get(i);
			entry.init();
			String tgtFile = entry.getTargetFile();
			long dataLength = Long.parseLong( entry.getDataLength() );
			File dataFile = new File(tempDir, "_DecryptDelta" + i + ".tmp");
			// Progress is reported as the block offset minus the same 1536 passed to decryptBlock;
			// for example, offset 4096 reports 2560.
			long startFrom = entry.getOffset() - 1536L;
			reporter.setProgress(new Long(startFrom));
			decryptBlock( entry.getSourceFile(), dataFile, tgtFile, alias, 1536, dataLength);
			// Add it to the decrypted parts
			decryptDataparts.add(dataFile);
		}

		if (blocks.size() == decryptDataparts.size())
		{
			reporter.showMessage(resources.getString("DELTA_MERGE"));
			reporter.showMessage(mergingMsg);
			DecryptTask decryptTask = new DecryptTask( new CipherProvider(), decryptDataparts, targetFile);
			Thread decryptThread = new Thread(decryptTask, "[Thread][LocalDecryptCmd][Full]");
			DeltaWriteTask mergeTask = new DeltaWriteTask(fullBlocks, alias, tempDir, outputFile, reporter, parentDialog);
			Thread mergeThread = new Thread(mergeTask, "[Thread][LocalDecryptCmd][Full]");
			try
			{
				decryptThread.start();
				mergeThread.start();
				decryptThread.join();
				mergeThread.join();
			}
			catch (Exception worthNoteEx)
			{
				reporter.showMessage(worthNoteEx.getMessage());
			}
			finally
			{
				// If waiting was cut short, any thread still running is interrupted before the
				// temporary parts it may read are deleted.
				if( decryptThread.isAlive() ) decryptThread.interrupt();
				if( mergeThread.isAlive() ) mergeThread.interrupt();
				for(int i=0; i<decryptDataparts.size(); i++)
				{
					File entry = (File)decryptDataparts.get(i);
					entry.delete();
				}
			}
		}
		else
			reporter.showMessage(resources.getString("DELTA_CORRUPT"));
	}

}
