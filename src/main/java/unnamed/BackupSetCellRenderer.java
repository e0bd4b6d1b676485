/*
 * Renders each profile-tree node as the default label with its icon replaced according to the
 * node's numeric type: 0 is the profile, 100 a backup set, 200 a source, 400 a filter, and any
 * other type a setting. Set nodes take an icon by their set's type from BackupSetPanel's icons,
 * and source nodes from BackupSourceIcons.
 */
package unnamed;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Shows each node of the backup tree with the icon of its kind; a set not yet saved is marked
 * with a star.
 */
class BackupSetCellRenderer extends DefaultTreeCellRenderer {
	private static final Icon profileIcon = new ImageIcon(BackupSetCellRenderer.class.getResource("/image/nodeProfile.gif"));
	private static final Icon filterIcon = new ImageIcon(BackupSetCellRenderer.class.getResource("/image/nodeFilter.gif"));
	private static final Icon settingIcon = new ImageIcon(BackupSetCellRenderer.class.getResource("/image/nodeSettingE.gif"));

	private final BackupSetPanel owner;

	BackupSetCellRenderer(BackupSetPanel owner) {
		this.owner = owner;
	}

	public final Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {
		// The superclass builds the text and the selection colours afresh on each call, so the
		// star appended below never piles up across repaints.
		JLabel label = (JLabel) super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		ProfileNode node = (ProfileNode) value;
		switch (node.getType()) {
		case 0:
			label.setIcon(profileIcon);
			break;
		case 100:
			label.setIcon(setIcon((BackupSet) node.getUserObject()));
			if (node.isDirty())
				label.setText(label.getText() + " *");
			break;
		case 200:
			// A source node's set is read from the user object of the node returned by getNode,
			// not from its own user object.
			label.setIcon(BackupSourceIcons.getSourceIcon((BackupSet) node.getNode().getUserObject()));
			break;
		case 400:
			label.setIcon(filterIcon);
			break;
		default:
			label.setIcon(settingIcon);
		}
		return label;
	}

	/**
	 * Matches the type exactly against BackupSet's names plus the literal "Lotus Notes"; FILE and
	 * any unknown type get the file icon.
	 */
	private static Icon setIcon(BackupSet set) {
		String type = set.getType();
		if (BackupSet.SYSTEM_STATE.equals(type))
			return BackupSetPanel.iconSysState;
		if (BackupSet.LOTUS_DOMINO.equals(type))
			return BackupSetPanel.iconDomino;
		if ("Lotus Notes".equals(type))
			return BackupSetPanel.iconNotes;
		if (BackupSet.EXCHANGE_SERVER.equals(type))
			return BackupSetPanel.iconExchange;
		if (BackupSet.EXCHANGE_MAIL.equals(type))
			return BackupSetPanel.iconExMail;
		if (BackupSet.MSSQL.equals(type))
			return BackupSetPanel.iconMSSQL;
		if (BackupSet.MYSQL.equals(type))
			return BackupSetPanel.iconMySQL;
		if (BackupSet.ORACLE.equals(type))
			return BackupSetPanel.iconOracle;
		return BackupSetPanel.iconFile;
	}
}
