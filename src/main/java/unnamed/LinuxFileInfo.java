package unnamed;

public class LinuxFileInfo
	   implements Comparable
{
	private String name;
	private int    index;
	private int    count;
	private int    limit;
	private boolean isDirectory;
	private long    size;
	private long    modifiedTime;
		
	public LinuxFileInfo(final String name, 
						 final boolean dir,
						 final long size,
						 final long t)
	{
		// When only name, type, size and time are known, index, count and limit are all set to -1.
		this(name, -1, -1, -1, dir, size, t);
	}
	
	public LinuxFileInfo(final String name,
						 final int index,
						 final int count,
						 final int limit,
						 final boolean dir,
						 final long size,
						 final long t)
	{
		this.name  = name;
		this.index = index;
		this.count = count;
		this.limit = limit;
		this.isDirectory = dir;
		this.size = size;
		this.modifiedTime = t;
	}
	
	public final String getName()
	{
		return this.name;
	}

	public final int getIndex()
	{
		return this.index;
	}
	
	public final int getCount()
	{
		return this.count;
	}
	
	public final int getLimit()
	{
		return this.limit;
	}

	public final boolean isDirectory()
	{
		return this.isDirectory;
	}
	
	public final long getSize()
	{
		return this.size;
	}
	
	public final long getModifiedTime()
	{
		return this.modifiedTime;
	}
	
	/**
	 * Ordering uses the name alone, so entries with equal names compare as 0 even if size or time
	 * differ; a null argument also compares as 0.
	 */
	public final int compareTo(final Object o)
	{
		if (o == null)
			return 0;
		
		LinuxFileInfo info = (LinuxFileInfo) o;
		
		return this.name.compareTo(info.name);
	}
}
