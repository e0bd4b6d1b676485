package com.ixdaria.afc.microsoft;

/**
 * A node of the Exchange tree: a site, a mailbox, a folder or a message, with the label it shows,
 * its path in the store, its type and whether it is chosen.
 */
public class ExMessageNodes$ExNode {
	private final String label, path, type;
	private boolean checked;

	public ExMessageNodes$ExNode(ExMessageNodes nodes, String label, String path, String type, boolean checked) {
		this.label = label;
		this.path = path;
		this.type = type;
		// checked is the only field that is not final. Label, path and type are fixed when the
		// node is made.
		this.checked = checked;
	}

	public String getLabel() {
		return label;
	}

	public String getPath() {
		return path;
	}

	public String getType() {
		return type;
	}

	/** A site, store, mailbox or folder holds other nodes; a mail does not. */
	public boolean isDir() {
		return true;
	}

	public boolean isChecked() {
		return checked;
	}
}
