package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Entries are written by the thread running run(). Each batch opens the file in append mode as
 * UTF-8 and closes it afterwards.
 */
public class FileLogWriter
	   extends LogWriter
	   implements Runnable
{
	private static final String LINE_SEPARATOR = System.getProperty("line.separator");
	private File file;
	private long maxSize;
	private int  maxBackups;
	
	private Signal queue = new Signal();
	private long pollMillis;		// polling duration
	private boolean stopped;
	private Object lock = new Object();
	
	/**
	 * Constructor
	 * 
	 * @param file           The file path to file logs to.
	 * @param maxSize        The maximum limit for a file before it is rotated
	 * @param maxBackups     The maximum number of back-up files to keep around.
	 * @param pollMillis     The duration to wait for another entry to be queued.
	 */
	public FileLogWriter(File file, long maxSize, int maxBackups, long pollMillis)
	{
		this.file = file;
		this.maxSize = maxSize;
		this.maxBackups = maxBackups;
		this.pollMillis = pollMillis;
		this.stopped = false;
	}
	
	public final File getFile()
	{
		return this.file;
	}
	
	public final void run()
	{
		while (true)
		{
			try
			{
				// pause, unless stopping: the entries still queued are then written at once
				if (this.stopped == false)
					this.queue.waitFor(this.pollMillis);
				
				// Woken early by a signal or after pollMillis; with nothing queued, the loop just
				// waits again, or ends when it is stopping.
				LogEntry entry = pollEntry();
				if (entry == null)
				{
					if (this.stopped)
						break;
					// continue waiting for next entry
					continue;
				}
				
				// rotate the files
				rotate();
				
				if (this.file.exists() == false)
				{
					File parentDir = this.file.getParentFile();
					if (parentDir != null)
						// make sure directory exists
						parentDir.mkdirs();
				}
				
				FileOutputStream fileOut = new FileOutputStream(this.file.toString(), true);
				OutputStreamWriter writer = new OutputStreamWriter(fileOut, "UTF8");
				BufferedWriter out = new BufferedWriter(writer);
				
				try
				{
					writeLine(out, entry.toString());
					
					// Drains everything queued, so one open and close serves the whole batch.
					while ((entry = pollEntry()) != null)
					{
						writeLine(out, entry.toString());
					}
				}
				finally
				{
					out.close();
				}
			}
			catch(Exception ex)
			{
				// set to System.err
				System.err.println(ex.getMessage());
				// The failing batch is abandoned and the loop keeps running.
				ex.printStackTrace(System.err);
			}
		}
		
		// Releases the stop() caller once the loop has ended.
		synchronized (this.lock)
		{
			this.lock.notifyAll();
		}
	}

	private final void writeLine(Writer out, String line)
		throws IOException
	{
		out.write(line);
		out.write(LINE_SEPARATOR);
	}
	
	/**
	 * Blocks until run() leaves its loop. A repeat call after stopping returns at once.
	 */
	public final void stop()
	{
		if (this.stopped == true)
		{
			return;
		}
		
		synchronized (this.lock)
		{
			this.stopped = true;
			this.queue.signalAll();
			
			try
			{
				this.lock.wait();
			}
			catch (InterruptedException ex)
			{
				// set to System.err, and keep the interrupt for the caller
				System.err.println(ex.getMessage());
				Thread.currentThread().interrupt();
			}
		}
	}
	
	////////////////////////////////////////////////////////////////
	// Private Methods
	////////////////////////////////////////////////////////////////
	
	private final void rotate()
		throws IOException
	{
		// A negative maxSize turns rotation off. Rotation is checked only before a batch, so one
		// batch can push the file past maxSize.
		if (this.maxSize < 0)
		{
			return;
		}
		
		if (this.file.length() < this.maxSize)
		{
			return;
		}
		
		String basePathName = this.file.getPath();
		
		// Shifting from the highest number down keeps every file from being overwritten. E.g.
		// maxBackups 3: .2→.3 (the oldest .3 is dropped), .1→.2, then the live file→.1.
		for (int i = this.maxBackups - 1; i >= 1; i--)
		{
			File oldFile = new File(basePathName + "." + new Integer(i).toString());
			File newFile = new File(basePathName + "." + new Integer(i + 1).toString());
			
			if (oldFile.exists())
			{
				if (newFile.exists())
				{
					newFile.delete();
				}
				
				oldFile.renameTo(newFile);
			}
		}
		
		// The live log then starts again as an empty file under the same path.
		this.file.renameTo(new File(basePathName + ".1"));
		this.file = new File(basePathName);
		this.file.createNewFile();
	}
}
