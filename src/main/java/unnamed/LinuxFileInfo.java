/*
 * Holds one file's name, directory flag, size and modified time, plus optional position values
 * (index, count, limit) and owner, group and mode values. Instances order by name alone through
 * compareTo, so sorting a list of them gives name order.
 */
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
	private int     uid;
	private int     gid;
	private int     mode;
		
	public LinuxFileInfo(final String name, 
						 final boolean dir,
						 final long size,
						 final long t)
	{
		// The short form sets index, count and limit to -1.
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
	
	/**
	 * Also carries the owner, the group and the permission bits, as LinuxUtil reads them.
	 */
	public LinuxFileInfo(final String name, final boolean dir, final long size, final long t,
						 final int uid, final int gid, final int mode)
	{
		// Chains through the four-argument constructor, so index, count and limit are -1 here too;
		// the other constructors leave uid, gid and mode at 0.
		this(name, dir, size, t);
		this.uid = uid;
		this.gid = gid;
		this.mode = mode;
	}

	public final int getUid()
	{
		return this.uid;
	}

	public final int getGid()
	{
		return this.gid;
	}

	public final int getMode()
	{
		return this.mode;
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
	
	public final int compareTo(final Object o)
	{
		// A null argument compares as equal (0) instead of throwing, while an argument of another
		// type fails the cast below. The names compare with String.compareTo, so order is
		// case-sensitive: "B" sorts before "a".
		if (o == null)
			return 0;
		
		LinuxFileInfo info = (LinuxFileInfo) o;
		
		return this.name.compareTo(info.name);
	}
}
