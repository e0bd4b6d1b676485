package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * The files a backup set holds on the server at the chosen job, as a tree to tick the files and
 * folders to restore in. A folder's contents are listed when it is opened.
 */
public class FileSetBrowseTree extends JPanel {
	/** What to restore: the set, the job and the ticked paths. */
	RestoreSetting fileSet;
	private final JTree tree = new JTree(new DefaultTreeModel(null));
	/** The entries under each folder path; "" holds the top ones. */
	private final HashMap children = new HashMap();

	public FileSetBrowseTree() {
		super(new BorderLayout());
		add(new JScrollPane(tree));
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		tree.setCellRenderer(new CheckRenderer());
		tree.addTreeWillExpandListener(new TreeWillExpandListener() {
			public void treeWillExpand(TreeExpansionEvent e) {
				TreeFolderNode node = (TreeFolderNode) e.getPath().getLastPathComponent();
				// A folder not yet listed holds one placeholder child with no user object. It is
				// listed on its first expand, and nodeStructureChanged then makes the tree show
				// the new children.
				if (node.getChildCount() == 1 && ((CheckTreeNode) node.getFirstChild()).getUserObject() == null) {
					node.reload();
					((DefaultTreeModel) tree.getModel()).nodeStructureChanged(node);
				}
			}

			public void treeWillCollapse(TreeExpansionEvent e) {
			}
		});
		tree.addMouseListener(new MouseReleaseAdapter(this));
	}

	/** A release on a node's check box ticks or unticks it. */
	final void handleMouseReleased(MouseEvent e) {
		TreePath path = tree.getPathForLocation(e.getX(), e.getY());
		// Only the first 18 pixels of the row, where the check box is drawn, toggle it. A click on
		// the label only selects.
		if (path != null && e.getX() < tree.getPathBounds(path).x + 18)
			toggle((CheckTreeNode) path.getLastPathComponent());
	}

	/**
	 * Lists the set's files at the setting's job from the server; the folders above them are
	 * shown as the tree's folders.
	 */
	public void load(RestoreSetting setting) throws Exception {
		fileSet = setting;
		children.clear();
		LocalFile list = new AbstractJob(ContextFactory.getContext(), setting).listServerFiles(BaseCmd.newTimestamp());
		HashSet folders = new HashSet();
		for (Iterator i = list.iterator(); i.hasNext();) {
			Entry entry = (Entry) i.next();
			add(entry);
			// Walks up from each file's parent and adds an entry for each folder not yet seen. It
			// stops at the top, or at a folder already added, since that folder's parents were
			// added with it.
			for (String path = FileUtil.getParentPath(entry.getPath()); !"".equals(path)
					&& folders.add(path); path = FileUtil.getParentPath(path)) {
				HashMap folder = new HashMap();
				folder.put("ItemName", path);
				folder.put("Type", "T");
				add(new Entry(folder));
			}
		}
		TreeFolderNode root = new TreeFolderNode(this, new Entry(), null, "", true, true, true, false);
		root.reload();
		tree.setModel(new DefaultTreeModel(root));
	}

	private void add(Entry entry) {
		String parent = FileUtil.getParentPath(entry.getPath());
		// Entries are grouped by parent path; top-level ones go under "".
		if (!children.containsKey(parent))
			children.put(parent, new ArrayList());
		((ArrayList) children.get(parent)).add(entry);
	}

	/** The entries under the path, files and folders. */
	Object[] selectPendingBackup(String path) {
		ArrayList list = (ArrayList) children.get(path);
		// An unknown path gives no entries.
		return list == null ? new Object[0] : list.toArray();
	}

	/** Ticks the node's path to restore it, or leaves it out again. */
	private void toggle(CheckTreeNode node) {
		// Disabled nodes and placeholders, whose user object is not an Entry, are not toggled.
		if (!node.enabled || !(node.getUserObject() instanceof Entry))
			return;
		Entry entry = (Entry) node.getUserObject();
		// Files and folders are kept in separate lists of the setting, which is changed in place.
		ArrayList paths = entry.isFile() ? fileSet.getSelectedFiles() : fileSet.getSelectedSources();
		node.checked = !node.checked;
		if (node.checked)
			paths.add(entry.getPath());
		else
			paths.remove(entry.getPath());
		// Repaints so the box shows the new state.
		tree.repaint();
	}

	private static class CheckRenderer extends JPanel implements TreeCellRenderer {
		private final JCheckBox box = new JCheckBox();
		private final JLabel label = new JLabel();

		CheckRenderer() {
			super(new BorderLayout());
			setOpaque(false);
			box.setOpaque(false);
			add(box, BorderLayout.WEST);
			add(label);
		}

		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
				boolean leaf, int row, boolean focus) {
			CheckTreeNode node = (CheckTreeNode) value;
			box.setSelected(node.checked);
			box.setEnabled(node.enabled);
			label.setIcon(node.icon);
			label.setText(node.text);
			// One panel serves every row; its state is set from the node on each call.
			return this;
		}
	}
}
