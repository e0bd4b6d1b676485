package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * A file whose modification time shows that a process is alive: touch refreshes it and release
 * deletes it.
 */
public class LockFile {
	private final File file;

	public LockFile(File file) {
		this.file = file;
	}

	public final void touch() throws IOException {
		// The parent folders are created first so that createNewFile can succeed; an existing file
		// only has its time refreshed.
		file.getParentFile().mkdirs();
		if (!file.createNewFile())
			file.setLastModified(System.currentTimeMillis());
	}

	public final boolean exists() {
		return file.exists();
	}

	public final void release() {
		file.delete();
	}
}
