/*
 * Defines what a concrete Exchange backup source must supply on top of BackupSource: a root node
 * for browsing, a short status that can be read and set, a start and stop cycle that can fail with
 * ProtocolException, and raw collections for each group of items.
 */
package unnamed;

import java.util.Collection;

public abstract class AbstractExchangeSource extends BackupSource
{

	public abstract SourceNode getRootNode();

	public abstract short getStatus();

	public abstract void setStatus(short status);

	public abstract boolean isRunning();

	public abstract void start()
		throws ProtocolException;

	public abstract void stop()
		throws ProtocolException;

	public abstract Collection getMailboxes();

	public abstract Collection getPublicFolders();

	public abstract Collection getCalendars();

	public abstract Collection getContacts();

	public abstract Collection getTasks();

	public abstract Collection getNotes();
}
