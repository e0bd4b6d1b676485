/*
 * Writes timestamped, tagged, single-line entries for one job to a log file under the log
 * directory, and reads them back as LogEntry objects with type filtering and paging. Writes go
 * through writeLine of the parent writer, and startLogger runs the writer itself on a separate
 * thread. Reads open the file independently, using the folder and name kept by the constructors.
 * The fixed width of the timestamp and of the six-character tags is what lets readLogFile split a
 * line by column.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BackupJobLogger extends FileLogWriter
{
    private String folder;
    private String logName;
    private Context paths;
    
    /**
     * Used to join continuation lines onto the message of the entry read before them.
     */
    protected static final String lineSeparator = System.getProperty("line.separator");
    protected static final byte[] NEWLINE_BYTES = { 10 };
    protected static final byte[] CR_BYTES = { 13 };
    
	/**
	 * Single LF and CR characters, each replaced by a space in messages before they are written.
	 */
	private static final String newline = new String( NEWLINE_BYTES );
	private static final String carriageReturn = new String( CR_BYTES );

	/**
	 * Writes to logDir/screen/jobId.log as resolved by getLogFile.
	 */
	public BackupJobLogger( final String screen, final String jobId, final Context f )
	{
		super( getLogFile( screen, jobId, f ), -1L, -1, 5000L );
		folder = screen;
		logName = jobId;
		paths = f;
	}

	/**
	 * Writes to execDir, while readLogs still reads the file resolved from server and jobId.
	 */
	public BackupJobLogger( File execDir, final String server, final String jobId, final Context u )
	{
		super( execDir, -1L, -1, 5000L );
		folder = server;
		logName = jobId;
		paths = u;
	}

	/**
	 * Returns the entry names in logDir/server with a trailing .log removed; a missing or
	 * unreadable directory makes listFiles return null, which gives an empty list.
	 */
	public static final List listLogNames( String server, Context u )
	{
		File logDir = u.getLogDir();
		File jobDir = new File( logDir, server );
		File[] nodes = jobDir.listFiles();
		if( nodes == null )
		{
			return new ArrayList( 1 );
		}
		List loglist = new ArrayList( nodes.length );
		for( int i = 0 ; i < nodes.length ; i++ )
		{
			loglist.add( StringUtil.removeTrailing( nodes[ i ].getName(), ".log" ) );
		}
		return loglist;
	}

	public final void logInfo( String logString )
	{
		// Line breaks become spaces so each entry stays on one line and the reader finds its
		// header at fixed columns.
		logString = StringUtil.replaceAll( StringUtil.replaceAll( logString, newline, " " ), carriageReturn, " " );
		writeLine( DateUtil.getTimestamp() + " " + "[info]" + " " + logString );
	}

	public final void logWarn( String logString )
	{
		logString = StringUtil.replaceAll( StringUtil.replaceAll( logString, newline, " " ), carriageReturn, " " );
		writeLine(  DateUtil.getTimestamp() + " " + "[warn]" + " " + logString );
	}

	public final void logError( String logString )
	{
		logString = StringUtil.replaceAll( StringUtil.replaceAll( logString, newline, " " ), carriageReturn, " " );
		// The tag is spelt [erro] so that all three tags are six characters wide, matching the
		// column range the reader takes the type from.
		writeLine( DateUtil.getTimestamp() + " " + "[erro]" + " " + logString );
	}

	public final int readLogs( Collection c, int from, int limit, String filter ) throws IOException
	{
		return readLogFile( getLogFile( folder, logName, paths ), c, from, limit, filter );
	}

	/**
	 * Adds at most limit entries after skipping the first from matches, and returns the number of
	 * matching entries in the whole file so that callers can page. A null or empty filter matches
	 * every type; otherwise the filter must equal the bracketed tag, such as [warn].
	 */
	public final int readLogFile( final File logFile, Collection c, int from, int limit, String filter ) throws IOException
	{
		int linesRead = 0;		
		int filteredCount = 0;
		int addedCount = 0;
		InputStreamReader fr = new InputStreamReader( new FileInputStream( logFile ), "UTF8" );
		BufferedReader br = new BufferedReader( fr );
		try
		{
			String line = "";			
			LogEntry le = null;
			while( ( line = br.readLine() ) != null )
			{
				linesRead ++;
				if( "".equals( line.trim() ) )
				{
					continue;
				}
				else if( line.length() >= 29 && line.charAt( 0 ) == '[' )
				{
					// A header line has the 21-character timestamp at columns 0 to 20, the tag at
					// 22 to 27 and the message from column 29. For example, with from 10 and limit
					// 5, matches 11 to 15 are added and counting continues to the end of the file.
					String ts = line.substring( 0, 21 );
					String logType = line.substring( 22, 28 );
					String logMessage = line.substring( 29 );

					if( filter == null || "".equals( filter ) || filter.equals( logType ) )
					{
						filteredCount ++;
						if( filteredCount <= from )
						{
							continue;
						}
						if(addedCount >= limit )
						{
							continue;
						}
						addedCount ++;
						le = new LogEntry( ts, logType, logMessage );
						c.add( le );
					}
				}
				else if( le != null )
				{
					// Continuation line of the previous entry
					le.message = le.message + lineSeparator + line;
				}
			}
			return filteredCount;
		}
		finally
		{
			// The reader is closed even when reading fails.
			br.close();
		}
	}

	/**
	 * Resolves logDir/folder/name.log without creating anything on disk.
	 */
	protected static File getLogFile( String folder, String name, Context u )
	{
		File logDir = u.getLogDir();
		File jobDir = new File( logDir, folder );
		String logName = name + ".log";
		return new File( jobDir, logName );
	}

	public final void startLogger()
	{
		// Runs this writer on its own thread at the lowest priority, with the thread named after
		// the folder and log name.
		String threadName = "[Thread-BackupJobLogger] [" + folder + "]" + "[" + logName + "]";
		Thread t = new Thread( this, threadName );
		t.setPriority( Thread.MIN_PRIORITY );
		t.start();
	}
}
