package com.ixdaria.afc.microsoft;

/**
 * A mail of a mailbox or public folder: its label is the subject, its user the sender, and it
 * carries its creation and modification times and its length as the store reports them.
 */
public class ExMessageNodes$ExMessageMailNode extends ExMessageNodes$ExMessageNode {
	private final String createTime, modifyTime, length;

	public ExMessageNodes$ExMessageMailNode(ExMessageNodes nodes, String label, String user, String type, String path,
			boolean checked, String messageId, String contentClass, String createTime, String modifyTime,
			String length, String fileName, String level, boolean attachment) {
		super(nodes, label, user, type, path, checked, messageId, contentClass);
		this.createTime = createTime;
		this.modifyTime = modifyTime;
		this.length = length;
	}

	public long getLength() {
		// A missing or empty length counts as 0. Any other text must be a decimal number, or
		// parseLong throws NumberFormatException.
		return length == null || length.isEmpty() ? 0 : Long.parseLong(length);
	}

	public boolean isDir() {
		return false;
	}

	public String getFrom() {
		return getUser();
	}

	/** The mailbox the mail lies in. */
	public String getTo() {
		String path = getPath();
		// This is the first segment of the path, so "box/Inbox/x" gives "box". A path without '/'
		// is taken as the mailbox itself.
		return path.indexOf('/') < 0 ? path : path.substring(0, path.indexOf('/'));
	}

	public String getSubject() {
		return getLabel();
	}

	public String getReceivedDate() {
		return createTime;
	}

	public String getSentDate() {
		return modifyTime;
	}
}
