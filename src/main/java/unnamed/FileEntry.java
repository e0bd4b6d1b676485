/*
 * Adds no behaviour of its own: each constructor passes a file, or local or Linux file info, plus
 * an optional owner, to the base class.
 */
package unnamed;

import java.io.File;

public class FileEntry extends FileBase
{
	public FileEntry( File f )
	{
		super( f );
	}
	
	public FileEntry( LocalFileInfo info, String owner )
	{	
		super( info, owner );
	}

	public FileEntry( File f, String owner )
	{
		super( f, owner );
	}
	
	public FileEntry( LinuxFileInfo info )
	{	
		super( info );
	}

	public FileEntry( LinuxFileInfo info, String owner )
	{	
		super( info, owner );
	}
	
}
