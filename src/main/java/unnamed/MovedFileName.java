/*
 * Extends JobFileName with a moved-file path built from a fixed prefix under Constants.BASE_PATH.
 */
package unnamed;

/**
 * File name used for a moved file.
 */
public class MovedFileName extends JobFileName {
	private static final String movedFilePrefix = Constants.BASE_PATH +
	                                        "MovedFile." +
	                                       "obc";
	public MovedFileName(String  mfName,String  original, 
						String  backupSetId,
						String  job,
						int     jobType, Context context)
	{
		super(mfName, original, backupSetId, job, jobType, context);
	}
	public final String getMovedFilePath()
	{
		// The inherited unique suffix is appended directly to the prefix, with no separator
		// between them.
		return movedFilePrefix + getUniqueSuffix();
	}
}
