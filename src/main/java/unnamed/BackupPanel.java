package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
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
		split.setDividerLocation(240);
		add(split, BorderLayout.CENTER);
	}

	/** Shows the panel that edits what the node stands for. */
	final void showNode(ProfileNode node) {
		detailPanel.removeAll();
		Component panel = node == null ? null : createPanel(node);
		if (panel != null)
			detailPanel.add(panel, BorderLayout.CENTER);
		detailPanel.revalidate();
		detailPanel.repaint();
	}

	private Component createPanel(ProfileNode node) {
		BackupSet set = node.getType() >= 100 ? (BackupSet) node.getNode().getUserObject() : null;
		switch (node.getType()) {
		case 100:
			return new BackupSetPanel2(set);
		default:
			return null;
		}
	}

	public final boolean isProfileSelected() {
		ProfileNode node = BackupSetPanel.accessSelectedNode(setPanel);
		return node != null && node.getType() == 0;
	}

	final String getSelectedSetName() {
		ProfileNode node = BackupSetPanel.accessSelectedNode(setPanel);
		return node == null || node.getType() != 100 ? null : ((BackupSet) node.getUserObject()).getName();
	}

	public final void selectSource(String setName) {
		setPanel.selectSourceNode(setName);
	}

	/** The set to back up under the name, with the sources chosen for it. */
	public final BackupSet getSourceConfig(String setName) {
		return Cache.findSet(setName);
	}
}
