/*
 * Builds the stored file name of a deleted-file entry by appending its entry id to a fixed prefix
 * under the data path.
 */
package unnamed;

public class DeletedFileEntry extends FileBackupEntry {
	private static final String FILE_PREFIX = Constants.DATA_PATH + "DeletedFile." + "obc";

	public DeletedFileEntry(String id, String path, String name, String key, int type, Context context)
	{
		super(id, path, name, key, type, context);
	}


	public final String getFileName() {
		return FILE_PREFIX + getEntryId();
	}
}
