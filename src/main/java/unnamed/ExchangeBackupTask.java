/*
 * Runs one Exchange backup job for a named backup set on the calling thread. run starts a job
 * logger and an event listener. runBackup then prepares the set, starts workerThread, opens a log
 * session on the remote server, runs the pre-commands, the database or log backup and the
 * post-commands, and signals the shared lock. After workerThread ends, a job that completed and
 * was not cancelled hands over to a BackupSetCmd for the same set. Other classes read and set the
 * job's state through the static accessors at the end.
 */
package unnamed;

import com.ixdaria.afc.microsoft.MSExchangeExpt$ExchangeNotInstalled;
import com.ixdaria.afc.microsoft.MSExchangeExpt$UnableToLoadLibrary;
import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.EventListener;

public class ExchangeBackupTask extends BaseCmd
{
	private File workingDir;

	private ObcRes resources;

	private BackupSet backupSet;

	private Context manager;

	private long timestamp;

	private ExchangeBackupTool exchangeTool = null;

	private File dataDir;

	private BackupJobLogger backupLogger;

	private String dateString;

	private BackupSetEvent event;

	private boolean cancelled = false;

	private boolean completed = false;

	private Signal lock = new Signal();

	private String backupType;
	private SessionOptions options = new SessionOptions();

	private Thread workerThread = new InterruptMonitorThread(this);

	private EventListener eventListener = new BackupEventHandler(this);	

	/**
	 * Looks up the set by name in the job info and derives the timestamp from dateString; an
	 * Exchange tool is created only when a selected source starts with "Microsoft Exchange
	 * Server", otherwise it stays null and the Exchange steps are skipped.
	 */
	public ExchangeBackupTask(Context manager, String backupSetName, String dateString, String backupType, BackupSetEvent event)
		throws MSExchangeExpt$ExchangeNotInstalled, MSExchangeExpt$UnableToLoadLibrary
	{
		super(event);

		this.manager = manager;

		resources = Context.getResources();

		backupSet = manager.getJobInfo().getBackupSet(backupSetName);

		this.event = event;

		this.backupType = backupType;

		this.dateString = dateString;

		Date date = DateUtil.parse(dateString, "yyyy-MM-dd-HH-mm-ss");
		// A dateString that does not parse in the yyyy-MM-dd-HH-mm-ss pattern falls back to the
		// current time.
		timestamp = date == null ? System.currentTimeMillis() : date.getTime();
		// Working files go in a folder named after the set id, under the set's temp directory.
		workingDir = new File(backupSet.getTempDir(), backupSet.getId());

		for(String ostype : (ArrayList<String>)backupSet.getSelectedSourceList())
		{
			if(ostype != null)
			{
				if(ostype.startsWith("Microsoft Exchange Server"))
				{
					exchangeTool = new ExchangeBackupTool(workingDir.getAbsolutePath(),
						timestamp, backupSet, event, manager);
					// Only the first matching source creates a tool; later entries are not
					// examined.
					break;
				}
			}
		}

		dataDir = manager.getDataDir();
	}

	public final void run()
	{
		startLogger();
		// The listener is added before any work and removed in finally, so it stays attached only
		// for the length of this job, even on failure.
		event.addListener(eventListener);
		try
		{
			runBackup();
			// The spooled files are sent by the backup run, once the watcher has released the set;
			// it deletes them and ends the job.
			workerThread.join();
			// Reached only when runBackup returned normally; an exception from it skips both the
			// join and this hand-over and is only logged below.
			if(completed && !cancelled)
			{
				new BackupSetCmd(manager, backupSet.getName(), event, "").run();
			}
		}
		catch(Exception e)
		{
			event.fireLogErrorEvent(e);
		}
		finally
		{
			event.removeListener(eventListener);
			stopLogger();
		}
	}

	/**
	 * An InterruptedException from the start-up sleep propagates to run, which logs it.
	 */
	private final void runBackup() throws InterruptedException
	{
		prepareBackupSet(backupSet);

		// The lowered priority stays on the calling thread for the rest of run, including the
		// hand-over to BackupSetCmd.
		Thread.currentThread().setPriority(Thread.MIN_PRIORITY);

		try
		{
			StringBuffer sb = new StringBuffer();
			sb.append(SystemFlags.version)
				.append(" (").append(SystemFlags.build).append(")");
			String prompt = resources.format("BS_START", sb.toString(), ContextFactory.getProductName());

			event.fireLogInfoEvent(prompt);
			event.fireLogServerInfoEvent(prompt);

			// workerThread is started before the half-second pause and the log session, so it is
			// already running when the remote session and the pre-commands begin.
			workerThread.start();

			Thread.sleep(500);

			startLogSession();

			runPreBackup(backupSet.getPreCommands());
			try
			{
				doBackupWork();
			}
			finally
			{
				// Post-commands run even when the backup work throws, but in that case completed
				// stays false.
				runPostBackup(backupSet.getPostCommands());
			}
			completed = true;
		}
		finally
		{
			// signalAll is reached on every exit from the try, normal or exceptional.
			lock.signalAll();
		}
	}

	private final void doBackupWork()
	{
		// A job cancelled before this point skips the work and its log lines; the post-commands
		// still run.
		if(cancelled)
		{
			return;
		}

		String msg = resources.format("BS_MSEXCHANGE_USING_WORKING_DIR", workingDir.getAbsolutePath());
		event.fireLogInfoEvent(msg);
		event.fireLogServerInfoEvent(msg);

		if("DATABASE".equals(backupType))
		{
			String filename = "SystemState.bkf";
			String servername = "localhost";
			try
			{
				// The upper-cased local host name names the subfolder for the system state file,
				// e.g. host exsrv gives workingDir/EXSRV/SystemState.bkf; if the name cannot be
				// resolved, "localhost" is kept.
				servername = InetAddress.getLocalHost().getHostName().toUpperCase();
			}
			catch(UnknownHostException e)
			{
			}

			File f = new File(workingDir, servername + File.separator + filename);

			// The system state backup runs for DATABASE jobs even when no Exchange tool was
			// created.
			runSystemStateBackup(backupSet, f.getAbsolutePath(), manager);

			if(exchangeTool != null)
			{
				exchangeTool.backupDatabase();
			}
		}
		else if("LOG".equals(backupType))
		{
			if(exchangeTool != null)
			{
				exchangeTool.backupLogs();
			}
		}
	}

	private final void startLogSession()
	{
		if(cancelled)
		{
			return;
		}
		try
		{
			RemoteFile rf = manager.getRemoteFile();
			String server = rf.getHost();
			String port = rf.getPort();
			InputStream out;
			out = new SessionStartRequest(server, port, backupSet.getId(), dateString, options.getParameter(), manager).execute();
			BufferedReader in = new BufferedReader(new InputStreamReader(out));
			String reply = in.readLine();
			in.close();
			// Only this exact first line counts as success; any other reply, including none at
			// all, becomes the exception message.
			if("<Reply><OK/></Reply>".equals(reply))
			{
				return;
			}
			throw new Exception(reply);
		}
		catch(Exception e)
		{
			String msg = resources.format("BS_LOG_START_ERROR", e.getMessage());
			// The failure is raised as an event rather than thrown, so runBackup goes on to the
			// pre-commands either way.
			event.fireInterruptedBySystemEvent(msg);
		}
	}

	private final void startLogger()
	{
		backupLogger = new BackupJobLogger(backupSet.getName(), dateString, manager);
		backupLogger.startLogger();
	}

	private final void stopLogger()
	{
		if(backupLogger != null)
		{
			backupLogger.stop();
		}
	}

	/**
	 * These static accessors give other classes in the package access to private state;
	 * setCancelled also returns the value it stored.
	 */
	static final BackupSet getBackupSet(ExchangeBackupTask t)
	{
		return t.backupSet;
	}

	static final BackupSetEvent getEvent(ExchangeBackupTask t)
	{
		return t.event;
	}

	static final boolean isCancelled(ExchangeBackupTask t)
	{
		return t.cancelled;
	}

	static final Signal getLock(ExchangeBackupTask t)
	{
		return t.lock;
	}

	static final boolean isCompleted(ExchangeBackupTask t)
	{
		return t.completed;
	}

	static final BackupJobLogger getLogger(ExchangeBackupTask t)
	{
		return t.backupLogger;
	}

	static final File getDataDir(ExchangeBackupTask t)
	{
		return t.dataDir;
	}

	static final Context getManager(ExchangeBackupTask t)
	{
		return t.manager;
	}

	static final String getDateString(ExchangeBackupTask t)
	{
		return t.dateString;
	}

	static final boolean setCancelled(ExchangeBackupTask t, boolean x)
	{
		return t.cancelled = x;
	}
}
