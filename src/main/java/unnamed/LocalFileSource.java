package unnamed;

import java.io.File;

/**
 * The <code>LocalFileSource</code> class is the
 * extension of the FileEntry class for a local file.
 */
public class LocalFileSource extends FileEntry {

     /**
     * Constructs a <code>LocalFileSource<code> object.
     *
     * @param file the local file.
     * @param backupPath the path of the file in the backup.
     */
    public LocalFileSource(File file, String backupPath) {
        // All state and behaviour come from FileEntry; this class only names the local-file case.
        super(file, backupPath);
    }
}
