package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The restore tab: the backup set and the job to restore from (the latest files, or those of an
 * earlier job at that point in time), and the set's files on the server to tick.
 */
public class RestorePanel extends BasePanel {
	private static final String LATEST = UIRes.MESSAGES.getString("RESTORE_LATEST");
	private final JComboBox setBox = new JComboBox();
	private final JComboBox jobBox = new JComboBox();
	private final JButton refreshButton = new JButton(UIRes.MESSAGES.getString("B_REFRESH"));
	private final FileSetBrowseTree browseTree = new FileSetBrowseTree();
	private final JLabel statusLabel = new JLabel(" ");
	private RestoreSetting setting;
	/**
	 * True while the boxes are refilled. The item events the refill fires are ignored, so the
	 * server is asked once, not once per added item.
	 */
	private boolean refreshing;

	public RestorePanel() {
		super(new ImageIcon(RestorePanel.class.getResource("/image/ctrlRestore.gif")), UIRes.MESSAGES.getString("C_RESTORE"));
		JPanel choices = new JPanel(new FlowLayout(FlowLayout.LEFT));
		choices.add(new JLabel(UIRes.MESSAGES.format("P_COLON", UIRes.MESSAGES.getString("C_BSET"))));
		choices.add(setBox);
		choices.add(new JLabel(UIRes.MESSAGES.format("P_COLON", UIRes.MESSAGES.getString("RESTORE_POINT"))));
		choices.add(jobBox);
		choices.add(refreshButton);
		JPanel content = new JPanel(new BorderLayout());
		content.add(choices, BorderLayout.NORTH);
		content.add(browseTree, BorderLayout.CENTER);
		content.add(statusLabel, BorderLayout.SOUTH);
		add(content);
		ComponentStyler.applyStyle(content);
		setBox.addItemListener(new ComboItemListener(this));
		jobBox.addItemListener(new ComboItemListener(this));
		refreshButton.addActionListener(new ActionDispatcher(this));
	}

	/** A set chosen lists its jobs; a job chosen shows its files. */
	final void onItemStateChanged(ItemEvent e) {
		// The old item's DESELECTED event also arrives; only SELECTED acts.
		if (e.getStateChange() != ItemEvent.SELECTED)
			return;
		if (e.getSource() == setBox)
			listJobs();
		else
			showFiles();
	}

	/**
	 * Refresh reloads the files of the current set and job without relisting the jobs.
	 */
	final void handleAction(ActionEvent e) {
		showFiles();
	}

	/** What to restore, or null while no set is chosen. */
	public final RestoreSetting getRestoreSetting() {
		return setting;
	}

	public final void selectSource(String setName) {
		listSets(setName);
	}

	public final void refresh() {
		// Keeps the chosen set if it is still listed. A non-editable JComboBox ignores a name it
		// does not hold, so the first set added then stays selected.
		listSets(setBox.getSelectedItem());
	}

	/** Lists the profile's sets again and shows the files of the one chosen, asking the server once. */
	private void listSets(Object chosen) {
		refreshing = true;
		setBox.removeAllItems();
		for (int i = 0; i < BackupSetRegistry.getBackupSets().size(); i++)
			setBox.addItem(((BackupSet) BackupSetRegistry.getBackupSets().get(i)).getName());
		// Null when the box was empty; the first set added is then selected.
		if (chosen != null)
			setBox.setSelectedItem(chosen);
		// Must be cleared before listJobs, which would otherwise return at once.
		refreshing = false;
		listJobs();
	}

	/** The jobs of the chosen set that have a job log, newest first, after the latest files. */
	private void listJobs() {
		if (refreshing)
			return;
		refreshing = true;
		jobBox.removeAllItems();
		// LATEST is always index 0. showFiles treats any higher index as a job.
		jobBox.addItem(LATEST);
		// Looked up in the cache by name. An unknown name leaves only LATEST.
		BackupSet set = Cache.findSet((String) setBox.getSelectedItem());
		if (set != null) {
			RestoreSetting jobs = new RestoreSetting(ContextFactory.getContext());
			jobs.setBackupSetId(set.getId());
			JobList list = new AbstractJob(ContextFactory.getContext(), jobs).getJobList();
			for (int i = 0; i < list.size(); i++)
				jobBox.addItem(list.getJob(i).getJobId());
		}
		refreshing = false;
		showFiles();
	}

	private void showFiles() {
		if (refreshing)
			return;
		BackupSet set = Cache.findSet((String) setBox.getSelectedItem());
		// Cleared first, so a missing set or a failed load never leaves the previous choice in
		// place.
		setting = null;
		if (set == null)
			return;
		RestoreSetting chosen = new RestoreSetting(ContextFactory.getContext());
		chosen.setBackupSetId(set.getId());
		if (jobBox.getSelectedIndex() > 0)
			chosen.setJobId((String) jobBox.getSelectedItem());
		try {
			browseTree.load(chosen);
			// Set only once the tree has loaded. A failure puts its message in the status line.
			setting = chosen;
			statusLabel.setText(" ");
		} catch (Exception e) {
			statusLabel.setText(e.getMessage());
		}
	}
}
