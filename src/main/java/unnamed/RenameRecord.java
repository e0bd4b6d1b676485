/*
 * A record, type 3 in the record stream, that moves a file or folder from its path to a target
 * path. apply maps both paths through pathMapper when one is set, creates the target's missing
 * parent folders, renames, and returns null.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

class RenameRecord extends BaseRecord {
	String targetPath;

	public RenameRecord(long first, long second, String path)
	{
		// The target stays the marker NOT_INIT until read fills it in.
		this(first, second, path, "NOT_INIT");
	}


	public RenameRecord(long first, long second, String path, String targetPath) {
		super(first, second, path);
		this.targetPath = targetPath;
	}

	final int getSize()
	{
		int size = 0;
		try
		{
			// Adds two bytes plus the target path's UTF-8 bytes to the base size; a 10-character
			// ASCII target adds 12.
			size = super.getSize() + 2 + this.targetPath.getBytes("UTF8").length;
		} catch (UnsupportedEncodingException e) {
			size = super.getSize() + 2 + this.targetPath.getBytes().length;
		}
		return size;
	}

	final byte getType()
	{
		return 3;
	}

	final Object apply(Object argument)
	{
		String sourcePath = this.pathMapper == null ? getPath() : this.pathMapper.map(getPath());
		File sourceFile = new File(sourcePath);

		String destinationPath = this.pathMapper == null ? this.targetPath : this.pathMapper.map(this.targetPath);

		File destinationFile = new File(destinationPath);

		File parentDir = destinationFile.getParentFile();

		if (parentDir != null && !parentDir.exists()) {
			parentDir.mkdirs();
		}
		sourceFile.renameTo(destinationFile);
		return null;
	}


	public final void write(DataStream stream)
			throws IOException
	{
		super.write(stream);
		stream.writeUTF(this.targetPath);
	}

	/**
	 * Reads only the target path, while write also writes the base fields first.
	 */
	protected final void read(DataStream stream)
			throws IOException
	{
		this.targetPath = stream.readUTF();
	}
}
