package unnamed;

import java.util.Comparator;

/**
 * Sorts versions by path, case-insensitively on Windows file systems, and then newest first by
 * version, or by date when the version is empty.
 */
class EntryComparator implements Comparator
{
	private final AbstractJob owner;

	EntryComparator( AbstractJob container )
	{
		owner = container;
	}

	public final int compare( Object obj0, Object obj1 )
	{
		// Null counts as equal to anything, so the ordering is not consistent for nulls.
		if( obj0 == null || obj1 == null )
		{
			return 0;
		}
		BlockEntry pe0 = (BlockEntry)obj0;
		BlockEntry pe1 = (BlockEntry)obj1;
		String node0 = pe0.getPath();
		String node1 = pe1.getPath();
		int cmp = 0;
		if( SystemFlags.isWindowsFileSystem )
		{
			cmp = node0.compareToIgnoreCase( node1 );
		}
		else
		{
			cmp = node0.compareTo( node1 );
		}

		if( cmp != 0 )
		{
			return cmp;
		}
		// Only the first entry's version is checked; the two values are compared in reverse order
		// to put the newest first.
		if( "".equals( pe0.getVersion() ) )
		{
			if( SystemFlags.isWindowsFileSystem )
			{
				return pe1.getDate().compareToIgnoreCase( pe0.getDate() );
			}
			return pe1.getDate().compareTo( pe0.getDate() );
		}

		if( SystemFlags.isWindowsFileSystem )
		{
			return pe1.getVersion().compareToIgnoreCase( pe0.getVersion() );
		}

		return pe1.getVersion().compareTo( pe0.getVersion() );
	}
}
