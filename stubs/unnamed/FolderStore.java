package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Stand-in for an Exchange store, which this machine lacks: a folder holding the store's
 * numbered transaction logs (logs/, see StoreLog) and its data files, one folder a kind
 * (mailboxes, public, calendars, contacts, tasks, notes).
 */
public class FolderStore extends AbstractExchangeSource implements SourceNode {
	private final File dir;
	private final StoreLog log;
	private short status;
	private boolean running = true;

	public FolderStore(File dir) {
		this.dir = dir;
		this.log = new StoreLog(dir);
	}

	public File getFile() {
		return dir;
	}

	public SourceNode getRootNode() {
		return this;
	}

	public short getStatus() {
		return status;
	}

	public void setStatus(short status) {
		this.status = status;
	}

	public boolean isRunning() {
		return running;
	}

	public void start() {
		running = true;
	}

	public void stop() {
		running = false;
	}

	public StoreLog getLog() {
		return log;
	}

	public void setLogSeq(short seq) {
		log.setState("logSeq", Short.toString(seq));
	}

	public void refreshFiles() throws LogFileException {
		if (!dir.isDirectory())
			throw new LogFileException("Store folder not found: " + dir);
	}

	private Collection files(String kind) {
		Collection nodes = new ArrayList();
		File[] files = new File(dir, kind).listFiles(File::isFile);
		for (int i = 0; files != null && i < files.length; i++) {
			final File file = files[i];
			nodes.add((SourceNode) () -> file);
		}
		return nodes;
	}

	public Collection getMailboxes() {
		return files("mailboxes");
	}

	public Collection getPublicFolders() {
		return files("public");
	}

	public Collection getCalendars() {
		return files("calendars");
	}

	public Collection getContacts() {
		return files("contacts");
	}

	public Collection getTasks() {
		return files("tasks");
	}

	public Collection getNotes() {
		return files("notes");
	}
}
