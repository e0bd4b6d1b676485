package unnamed;

/**
 * This class indicate one entry of the backup file list of a moved files.
 */
public class MovedFileEntry 
 	   extends BackupListEntry
{
	// Prefix of the moved file path
    private final static String MOVED_FILE_STR = GeneralConstant.MOVED_FILE_PREFIX + "MovedFile.obc";
    
    public MovedFileEntry( String accountName, 
                    	   String accountID, 
                    	   String itemName, 
                    	   String itemType, 
                    	   int group, 
                    	   Context context ) 
    {
        super(accountName, accountID, itemName, itemType, group, context);
    }

    /**
     * Get the moved file path.
     */
    public final String getMovedFilePath() 
    {
    	// The moved-file prefix is joined straight onto the item path, with no separator added, so
    	// the item path supplies its own leading separator if any.
    	return MOVED_FILE_STR + getItemPath();
	}
}
