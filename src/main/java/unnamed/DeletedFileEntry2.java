package unnamed;

/**
 * This class indicates one entry of the backup file list of a deleted files.
 */
public class DeletedFileEntry2
       extends FileBackupEntry
{
	private final static String DELETED_FILE_STR = GeneralConstant.DELETED_FILE_PREFIX + "DeletedFile.obc";
	
	/**
	 * All identifying fields are passed unchanged to FileBackupEntry.
	 */
	public DeletedFileEntry2( String accountName,
	                         String accountID,
	                         String itemName,
	                         String itemType,
	                         int group,
	                         Context context )
	{
		super(accountName, accountID, itemName, itemType, group, context);
	}
	
	/**
	 * Get the deleted file path.
	 */
	public final String getDeletedFilePath()
	{
		// The deleted-file prefix is joined straight onto the item path, with no separator added
		// between them.
		return DELETED_FILE_STR + getItemPath();
	}
}
