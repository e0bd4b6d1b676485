package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * One round of keeping a replica current through a connected sender: the start step, the work
 * step, then the data files of the folders set on the command (those the skip rule names left
 * out), and the finish step, which runs however the round ends.
 */
public abstract class BaseRefreshCmd {
	/** Where a command writes its trace lines. */
	interface LineWriter {
		void writeLine(String line);
	}

	/** Hears the status a source reports. */
	interface StatusHandler {
		void updateStatus(short status);
	}

	protected final AbstractExchangeSource source;
	protected final CmdListener listener;
	protected final LineWriter logger;
	/** The source's log, under the three names the commands use for it. */
	protected final StoreLog logManager, logFile, log;
	private final List folders = new ArrayList();
	private RemoteSendHandler sender;

	BaseRefreshCmd(AbstractExchangeSource source, CmdListener listener) {
		this.source = source;
		this.listener = listener;
		// Trace lines are logged at debug level.
		this.logger = listener::logDebug;
		this.logManager = this.logFile = this.log = source.getLog();
	}

	/**
	 * One refresh of the unlogged files and one log replication round of the store folder args[1],
	 * sent with the sender settings (see ReplicationSettings) in the properties file args[0]. While
	 * the receiver knows no log position (-1), the logged files are first copied as of the store's
	 * current log, so the receiver's log rounds go on from that log.
	 */
	public static void main(String[] args) throws IOException {
		Properties settings = new Properties();
		// args[0] is the sender's properties file and args[1] the store folder. Both are required.
		try (InputStream in = new FileInputStream(args[0])) {
			settings.load(in);
		}
		CmdListener listener = new ConsoleListener();
		AbstractExchangeSource store = new FolderStore(new File(args[1]));
		RemoteSendHandler sender = new RemoteSendHandler(new ReplicationSettings(settings), listener);
		sender.connect();
		try {
			// The unlogged files are refreshed before the receiver's log position is asked for.
			new UnloggedFilesRefresher(store, listener).run(sender);
			LogReplicator.nextLogSeq = sender.getNextLogSeq();
			// -1 means the receiver has no log position yet.
			if (LogReplicator.nextLogSeq == -1) {
				new LoggedFileRefresher(store, listener).run(sender);
				// The receiver is told the store's current log before any log round, so the first
				// round starts from the log whose files were just copied.
				LogReplicator.nextLogSeq = store.getLog().getCurrentLogSeq().getSeq();
				sender.setNextLogSeq(LogReplicator.nextLogSeq);
			}
			new LogReplicator(store, listener).run(sender);
		} finally {
			// The connection is closed whichever step fails.
			sender.closeConnection();
		}
	}

	protected void startReplication() throws ProtocolException {
	}

	protected abstract void doRefresh() throws ProtocolException;

	protected abstract void refreshFinished() throws ProtocolException;

	abstract boolean skipFile(String fileName, long lastModified, long length, long currentTime);

	public final void run(RemoteSendHandler sender) throws ProtocolException {
		this.sender = sender;
		try {
			startReplication();
			doRefresh();
			// Interruption is checked before each file. The files left over are not sent, but the
			// finish step still runs.
			for (Iterator i = folders.iterator(); i.hasNext() && !isInterrupted();) {
				File file = ((SourceNode) i.next()).getFile();
				// The skip rule is given the time per file, so the current time moves forward
				// across a long list.
				if (!skipFile(file.getPath(), file.lastModified(), file.length(), System.currentTimeMillis()))
					sender.sendFile(file.getPath());
			}
		} finally {
			// The finish step runs on every exit. An exception it throws replaces any exception
			// from the steps above.
			refreshFinished();
		}
	}

	protected final RemoteSendHandler getSender() {
		return sender;
	}

	protected final boolean isInterrupted() {
		// Valid only once run has set the sender. Before that, this throws NullPointerException.
		return sender.interrupted;
	}

	protected final StatusHandler getStatusHandler() {
		// The status is shown in hex, for example 26 as "0x1a". A negative short is sign-extended,
		// so -1 shows as "0xffffffff".
		return status -> listener.logInfo("Source status 0x" + Integer.toHexString(status));
	}

	/**
	 * All six setters add to one list. Files are sent in the order the setters were called, and a
	 * node added twice is sent twice.
	 */
	protected final void setMailboxes(Collection nodes) {
		folders.addAll(nodes);
	}

	protected final void setPublicFolders(Collection nodes) {
		folders.addAll(nodes);
	}

	protected final void setCalendars(Collection nodes) {
		folders.addAll(nodes);
	}

	protected final void setContacts(Collection nodes) {
		folders.addAll(nodes);
	}

	protected final void setTasks(Collection nodes) {
		folders.addAll(nodes);
	}

	protected final void setNotes(Collection nodes) {
		folders.addAll(nodes);
	}
}
