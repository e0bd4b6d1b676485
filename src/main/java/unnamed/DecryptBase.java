package unnamed;

import java.awt.Dialog;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;

/**
 * Decrypts backup files as the server keeps them: a header of a fixed size, then the file in the
 * stored form of CipherProvider, whose codec name the file's index entry gives.
 */
public abstract class DecryptBase {
	/** The files decrypted so far, by all decrypts. */
	static long counter;
	/** When the running restore started; RestoreTask sets it. */
	static long timestamp;
	protected final ProgressReporter reporter;
	protected final Dialog parentDialog;
	protected boolean cancelled;
	/** Set once a copy has run to its end, so that its output may replace the target. */
	protected boolean committed;

	protected DecryptBase(ProgressReporter reporter, Dialog parentDialog) {
		this.reporter = reporter;
		this.parentDialog = parentDialog;
	}

	public void cancel() {
		cancelled = true;
	}

	/** The plain stream; a wrong key fails here, as the first bytes are read. */
	protected final InputStream openDecryptStream(InputStream stored, String codec, String key) throws IOException {
		try {
			InputStream plain = new BufferedInputStream(CipherProvider.decode(stored, codec, key));
			// Reading one byte makes the decoder start now, and reset gives that byte back to the
			// copy. An empty stream returns -1 and still resets.
			plain.mark(1);
			plain.read();
			plain.reset();
			return plain;
		} catch (GeneralSecurityException e) {
			throw new IOException(e.getMessage(), e);
		}
	}

	/** Copies the plain stream, reporting the bytes of the file written so far. */
	protected final void copyStream(InputStream in, OutputStream out) throws IOException, DecryptAbortException {
		byte[] buffer = new byte[32768];
		long done = 0;
		for (int n; (n = in.read(buffer)) != -1;) {
			// Checked before each write, so a cancel leaves committed false and the partial target
			// is deleted.
			if (cancelled)
				throw new DecryptAbortException(Context.getResources().getString("USER_INTERRUPTED"));
			out.write(buffer, 0, n);
			// The count is of plain bytes written for this file alone, and starts again at zero
			// for each file.
			reporter.setProgress(new Long(done += n));
		}
		committed = true;
	}

	/** Decrypts the backup file past its header into the target, which gets the time given. */
	public final void decryptBlock(File data, File target, String codec, String key, int header, long time)
			throws DecryptAbortException, DecryptSkipException {
		decryptFile(data, target, codec, key, header);
		// A target that decryptFile deleted or skipped is neither counted nor given a time.
		if (target.exists()) {
			++counter;
			setTimestamp(target, time);
		}
	}

	/**
	 * Decrypts past the header; a failure is reported and leaves no target, and a wrong key skips
	 * the file.
	 */
	protected void decryptFile(File data, File target, String codec, String key, int header)
			throws DecryptAbortException, DecryptSkipException {
		// Reset for each file, because one instance decrypts many files.
		committed = false;
		target.getParentFile().mkdirs();
		try (InputStream in = new BufferedInputStream(new FileInputStream(data))) {
			// A file shorter than its header throws EOFException here, and the generic catch below
			// logs it.
			in.skipNBytes(header);
			InputStream plain;
			try {
				plain = openDecryptStream(in, codec, key);
			} catch (IOException e) {
				// Any failure to open the stream, whatever its cause, is reported as a wrong key
				// and skips the file.
				throw new DecryptSkipException(Context.getResources().getString("RESTORER_INCORRECT_KEY"));
			}
			try (plain; OutputStream out = new BufferedOutputStream(new FileOutputStream(target))) {
				copyStream(plain, out);
			}
		} catch (DecryptAbortException | DecryptSkipException e) {
			throw e;
		} catch (Exception e) {
			// Other failures are logged, not thrown, so the caller goes on to the next file.
			reporter.log(e.getMessage());
		}
		// Without a complete copy, the target is removed so that no partial file remains.
		if (!committed)
			target.delete();
	}

	public static void setTimestamp(File file, long time) {
		file.setLastModified(time);
	}
}
