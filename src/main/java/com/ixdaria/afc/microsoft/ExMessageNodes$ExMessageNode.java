/*
 * Represents one Exchange message folder or item as an ExNode that also carries an owning user, a
 * message id and a content class. Its kind is the type string given at construction. Most of the
 * is... tests compare that type against the constants below, but isJunkMailbox reads the last path
 * segment instead. Nodes print and sort by their path.
 */
package com.ixdaria.afc.microsoft;

public class ExMessageNodes$ExMessageNode
	extends ExMessageNodes$ExNode
	implements Comparable
{
	/**
	 * Type values a node may carry; JUNKS holds JUNK and OTHERS holds OTHERS, the same strings
	 * that ExMessageNodes.addNode assigns and tests.
	 */
	public static final String INBOX = "INBOX";
	public static final String OUTBOX = "OUTBOX";
	public static final String CALENDAR = "CALENDAR";
	public static final String CONTACTS = "CONTACTS";
	public static final String JOURNAL = "JOURNAL";
	public static final String DELETED_ITEMS = "DELETED_ITEMS";
	public static final String SENT_ITEMS = "SENT_ITEMS";
	public static final String TASKS = "TASKS";
	public static final String DRAFTS = "DRAFTS";
	public static final String NOTES = "NOTES";
	public static final String JUNKS = "JUNK";
	public static final String OTHERS = "OTHERS";

	private String sId;
	private String sContentClass;
	// name of the user who owns the message node
	private String sUser;
	private final ExMessageNodes parentNodes;
	/**
	 * Creates a new ExMessageNode object.
	 *
	 * @param nodes parent node
	 * @param label node label
	 * @param type node type
	 * @param path path for this node
	 * @param bChecked true if this node is selected (checked)
	 */
	public ExMessageNodes$ExMessageNode(ExMessageNodes nodes,
		String label,
		String user,
		String type,
		String path,
		boolean bChecked,
		String sMessageId,
		String sMessageContentClass)
	{
		// ExNode takes the path before the type, while this constructor takes the type before the
		// path, so callers must keep the argument order straight.
		super(nodes, label, path, type, bChecked);
		parentNodes = nodes;
		sId = sMessageId;
		sContentClass = sMessageContentClass;
		sUser = user;
	}

	public final String getUser()
	{
		return sUser;
	}

	public final String getId()
	{
		return sId;
	}

	public final String getContentClass()
	{
		return sContentClass;
	}

	public final boolean isInbox()
	{
		return INBOX.equals(getType());
	}

	public final boolean isOutbox()
	{
		return OUTBOX.equals(getType());
	}

	public final boolean isJournal()
	{
		return JOURNAL.equals(getType());
	}

	public final boolean isTasks()
	{
		return TASKS.equals(getType());
	}

	public final boolean isSentItem()
	{
		return SENT_ITEMS.equals(getType());
	}

	public final boolean isCalendar()
	{
		return CALENDAR.equals(getType());
	}

	public final boolean isContact()
	{
		return CONTACTS.equals(getType());
	}

	public final boolean isDeletedItem()
	{
		return DELETED_ITEMS.equals(getType());
	}

	public final boolean isDraft()
	{
		return DRAFTS.equals(getType());
	}

	public final boolean isNote()
	{
		return NOTES.equals(getType());
	}

	public final boolean isJunkMailbox()
	{
		// The segment after the last slash is tested: Org/MBX/alice/Junk E-mail gives Junk E-mail,
		// which matches after lowercasing. The Chinese names must match exactly, and a path with
		// no slash is never junk.
		String path = this.getPath();
		int iLastSlash = path.lastIndexOf('/');
		if (iLastSlash == -1)
		{
			return false;
		}
		else
		{
			String sName = path.substring(iLastSlash + 1,
				path.length());
			// Junk folder names in English, Traditional Chinese and Simplified Chinese
			if ("junk e-mail".equals(sName.toLowerCase()) ||
				"垃圾郵件".equals(sName) ||
				"垃圾邮件".equals(sName))
			{
				return true;
			}
		}
		return false;
	}

	public final String toString()
	{
		return getPath();
	}

	public final int compareTo(Object o)
	{
		// Null compares as equal; any non-null argument that is not an ExMessageNode makes the
		// cast throw ClassCastException.
		if (o == null)
		{
			return 0;
		}
		ExMessageNodes$ExNode exNode = (ExMessageNodes$ExMessageNode) o;
		return getPath().compareTo(exNode.getPath());
	}
}
