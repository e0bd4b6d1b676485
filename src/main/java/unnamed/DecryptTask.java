package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

/** Joins the decrypted parts of a delta, in order, into the delta file. */
public class DecryptTask implements Runnable {
	private final ArrayList parts;
	private final File target;

	public DecryptTask(CipherProvider cipherProvider, ArrayList parts, File target) {
		this.parts = parts;
		this.target = target;
	}

	public void run() {
		// The target is created or truncated, and the parts are appended in list order.
		try (OutputStream out = Files.newOutputStream(target.toPath())) {
			for (Object part : parts)
				Files.copy(((File) part).toPath(), out);
		} catch (IOException e) {
			// A failed join leaves no delta file; the caller sees only that the file is absent.
			target.delete();
		}
	}
}
