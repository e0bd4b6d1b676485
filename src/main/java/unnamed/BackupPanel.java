/*
 * Splits the tab into the BackupSetPanel tree and a detail area. BackupSetPanel is given this
 * panel when it is built, and showNode rebuilds the detail area from a ProfileNode, with
 * createPanel choosing the editor by the node's numeric type. The area is emptied on every call,
 * so no editor outlives the node it was made for.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 * The backup tab: the tree of the profile's sets on the left and, on the right, the panel of the
 * node selected in it.
 */
public class BackupPanel extends JPanel {
	private final JPanel detailPanel = new JPanel(new BorderLayout());
	private final BackupSetPanel setPanel;

	public BackupPanel() {
		super(new BorderLayout());
		setPanel = new BackupSetPanel(this);
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, setPanel, detailPanel);
		// The tree side starts 240 pixels wide.
		split.setDividerLocation(240);
		add(split, BorderLayout.CENTER);
	}

	/** Shows the panel that edits what the node stands for. */
	final void showNode(ProfileNode node) {
		// The old editor is removed first; the revalidate and repaint afterwards are needed, or
		// the new component would not be laid out or drawn.
		detailPanel.removeAll();
		Component panel = node == null ? null : createPanel(node);
		if (panel != null)
			detailPanel.add(panel, BorderLayout.CENTER);
		detailPanel.revalidate();
		detailPanel.repaint();
	}

	private Component createPanel(ProfileNode node) {
		// Only nodes of type 100 and above carry a BackupSet as their tree node's user object;
		// type 0, the profile, carries none, so set stays null there.
		BackupSet set = node.getType() >= 100 ? (BackupSet) node.getNode().getUserObject() : null;
		// Example: type 603 gives a DeltaSettingsPanel for the set, while an unlisted type such as
		// 150 gives null and leaves the detail area empty.
		switch (node.getType()) {
		case 0:
			return new ProfilePanel();
		case 100:
		case 600:
			return new BackupSetDetailPanel(set);
		case 200:
			return createSourcePanel(set);
		case 300:
			return new ItemPanel(set);
		case 400:
			return new FilterPanel(set);
		case 500:
			return createCommandPanel(set);
		case 601:
			return new EncryptSettingsPanel(set);
		case 602:
			return new PathSettingsPanel(set);
		case 603:
			return new DeltaSettingsPanel(set);
		default:
			return null;
		}
	}

	/** The tree in which the set's sources are chosen, by the set's type. */
	private static Component createSourcePanel(BackupSet set) {
		SelectableTreePanel tree;
		// The constant comes first in each equals test, so a set with a null type falls through to
		// null rather than failing; Exchange server and system state sets share one tree.
		if (BackupSet.FILE.equals(set.getType()))
			tree = new ShellFolderTree(set);
		else if (BackupSet.MYSQL.equals(set.getType()))
			tree = new MySqlBackupPanel(set);
		else if (BackupSet.EXCHANGE_SERVER.equals(set.getType()) || BackupSet.SYSTEM_STATE.equals(set.getType()))
			tree = new ExchangeServerTreePanel(set);
		else if (BackupSet.EXCHANGE_MAIL.equals(set.getType()))
			tree = new ExchangeTreePanel(set);
		else if (DominoConst.TYPE.equals(set.getType()) || NotesConst.TYPE.equals(set.getType()))
			tree = new LotusBackupPanel(set);
		else
			return null;
		BasePanel panel = new BasePanel((javax.swing.ImageIcon) BackupSourceIcons.getSourceIcon(set),
				UIRes.MESSAGES.getString("T_SOURCE") + " (" + set.getName() + ")");
		panel.add(tree);
		return panel;
	}

	/** The commands run before and after a backup of the set. */
	private static Component createCommandPanel(BackupSet set) {
		BasePanel panel = new BasePanel(EncryptSettingsPanel.settingsIcon,
				UIRes.MESSAGES.getString("T_CMDTOOL") + " (" + set.getName() + ")");
		JPanel both = new JPanel(new GridLayout(0, 1));
		String[] titles = { "T_PRE_CMD", "T_POST_CMD" };
		// Mode 0 is the pre-backup list and mode 1 the post-backup list, matching the order of
		// titles.
		for (int mode = 0; mode < 2; mode++) {
			CmdToolPanel commands = new CmdToolPanel(set, mode);
			commands.setBorder(Cache.createTitledBorder(UIRes.MESSAGES.getString(titles[mode])));
			both.add(commands);
		}
		// Placed in the NORTH of a BorderLayout so the grid keeps its preferred height instead of
		// stretching to fill the scroll pane.
		JPanel north = new JPanel(new BorderLayout());
		north.add(both, BorderLayout.NORTH);
		panel.add(new JScrollPane(north));
		return panel;
	}

	public final boolean isProfileSelected() {
		ProfileNode node = BackupSetPanel.accessSelectedNode(setPanel);
		return node != null && node.getType() == 0;
	}

	final String getSelectedSetName() {
		ProfileNode node = BackupSetPanel.accessSelectedNode(setPanel);
		// Only a type 100 node gives a name; a type 600 node gives null, although createPanel
		// treats it as a set.
		return node == null || node.getType() != 100 ? null : ((BackupSet) node.getUserObject()).getName();
	}

	public final void selectSource(String setName) {
		setPanel.selectSourceNode(setName);
	}

	/** The set to back up under the name, with the sources chosen for it. */
	public final BackupSet getSourceConfig(String setName) {
		// The set is found in Cache by the name alone; the tree's current selection plays no part.
		return Cache.findSet(setName);
	}
}
