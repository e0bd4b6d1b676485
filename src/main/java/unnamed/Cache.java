package unnamed;

import com.ixdaria.obc.core.bset.event.BackupSetEvent;
import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * The window's entry to the backup sets of the profile and to their running backups. The sets
 * live in BackupSetRegistry; the listeners, the backup tree, follow each change.
 */
public class Cache {
	/**
	 * The one instance; only its listener list is held per instance, the rest is static.
	 */
	static final Cache instance = new Cache();

	private final ArrayList listeners = new ArrayList();
	/**
	 * Keyed by set name. A Hashtable is synchronized: the run thread removes entries while the
	 * window thread adds and reads them.
	 */
	private static final Hashtable running = new Hashtable();
	private static long lastId;

	final void addListener(ServerStateListener listener) {
		listeners.add(listener);
	}

	private static ServerStateListener[] listeners() {
		return (ServerStateListener[]) instance.listeners.toArray(new ServerStateListener[0]);
	}

	public static void newBackupSet(boolean save, boolean select) {
		newSet(BackupSet.FILE, save, select);
	}

	public static void newSystemStateSet(boolean save, boolean select) {
		newSet(BackupSet.SYSTEM_STATE, save, select);
	}

	public static void newLotusSet(boolean save, boolean select) {
		newSet(BackupSet.LOTUS_DOMINO, save, select);
	}

	public static void newExchangeSet(boolean save, boolean select) {
		newSet(BackupSet.EXCHANGE_SERVER, save, select);
	}

	public static void newExchangeMailSet(boolean save, boolean select) {
		newSet(BackupSet.EXCHANGE_MAIL, save, select);
	}

	public static void newSqlSet(boolean save, boolean select) {
		newSet(BackupSet.MSSQL, save, select);
	}

	public static void newMySqlSet(boolean save, boolean select) {
		newSet(BackupSet.MYSQL, save, select);
	}

	public static void newOracleSet(boolean save, boolean select) {
		newSet(BackupSet.ORACLE, save, select);
	}

	/**
	 * Adds a set of the type with a name no other set has and an id no set has had. It is saved
	 * with the profile now if save is set, else on the next Save; select shows it in the tree.
	 */
	private static void newSet(String type, boolean save, boolean select) {
		ArrayList sets = BackupSetRegistry.getBackupSets();
		// An id beats both the clock and the last id given, so sets made in the same millisecond
		// still differ. Example: lastId 1000 and clock 1000 give 1001.
		long id = Math.max(System.currentTimeMillis(), lastId + 1);
		// Skips ids that sets already hold.
		while (BackupSetRegistry.getBackupSet(String.valueOf(id)) != null)
			id++;
		lastId = id;
		String name = null;
		// Numbering starts one past the count of sets and climbs past names in use. Example: with
		// 3 sets and "-4" taken, the name ends "-5". The loop runs at least once, since name
		// starts null.
		for (int n = sets.size() + 1; name == null || findSet(name) != null; n++)
			name = UIRes.MESSAGES.getString("C_BSET") + "-" + n;
		BackupSet set = new BackupSet();
		set.setId(String.valueOf(id));
		set.setName(name);
		set.setType(type);
		sets.add(set);
		// A copy of the listeners, so one may add or drop listeners while being told.
		ServerStateListener[] l = listeners();
		for (int i = 0; i < l.length; i++)
			l[i].setAdded(set, select);
		// A failed save is shown in a dialog; the set stays added.
		if (save)
			saveQuietly();
	}

	static BackupSet findSet(String name) {
		ArrayList sets = BackupSetRegistry.getBackupSets();
		for (int i = 0; i < sets.size(); i++) {
			if (((BackupSet) sets.get(i)).getName().equals(name))
				return (BackupSet) sets.get(i);
		}
		return null;
	}

	/**
	 * An unknown name does nothing. The removal is not saved here.
	 */
	public static void deleteBackupSet(String name) {
		BackupSet set = findSet(name);
		if (set == null)
			return;
		BackupSetRegistry.getBackupSets().remove(set);
		ServerStateListener[] l = listeners();
		for (int i = 0; i < l.length; i++)
			l[i].setRemoved(name);
	}

	/** Writes the profile; with feedback the status bar tells that it was saved. */
	public static void save(boolean noFeedback) throws Exception {
		ContextFactory.getContext().saveProfile();
		ServerStateListener[] l = listeners();
		for (int i = 0; i < l.length; i++)
			l[i].setsSaved();
		// Nothing shows with noFeedback, or with no main window.
		if (!noFeedback && ContextFactory.mainFrame != null)
			ContextFactory.mainFrame.setInfoMessage(UIRes.MESSAGES.getString("M_INF_SAVED"));
	}

	private static void saveQuietly() {
		try {
			save(true);
		} catch (Exception e) {
			showError(ContextFactory.getMainWindow(), e.getMessage());
		}
	}

	/**
	 * Asks the backup server again for the user's account and shows it; a refusal is shown in
	 * the status bar, and clears the account's figures and, once the server answers, the refusal.
	 */
	public static void reload() {
		if (ContextFactory.mainFrame == null)
			return;
		String refusal = ContextFactory.getContext().refresh();
		ContextFactory.mainFrame.refreshInfoPanel();
		StatusPanel panel = ContextFactory.mainFrame.getInfoPanel();
		if (panel == null)
			return;
		// With the account unknown, its quota and last-backup figures are blanked rather than left
		// stale.
		if (ContextFactory.getContext().getJobInfo() == null) {
			panel.updateLabel(BackupManagerFrame.quotaKey, "");
			panel.updateLabel(BackupManagerFrame.lastBackupKey, "");
		}
		// Only a status shown in the error colour is cleared, so other messages stay.
		if (refusal != null)
			panel.setStatus(StatusPanel.ERROR_COLOR, refusal);
		else if (StatusPanel.ERROR_COLOR.equals(panel.textLabel.getForeground()))
			panel.setStatusText("");
	}

	/** The name of the set selected in the backup tree, or null. */
	public static String getSelectedSetName() {
		if (ContextFactory.mainFrame == null || ContextFactory.mainFrame.getBackupPanel() == null)
			return null;
		return ContextFactory.mainFrame.getBackupPanel().getSelectedSetName();
	}

	public static void showProfile() {
		ServerStateListener[] l = listeners();
		for (int i = 0; i < l.length; i++)
			l[i].showProfile();
	}

	/** With no set in the profile, the backup tab shows the profile. */
	public static void showEmpty(boolean empty, boolean select) {
		if (empty)
			showProfile();
	}

	public static boolean isRunning(String name) {
		return running.containsKey(name);
	}

	public static int runningCount() {
		return running.size();
	}

	/**
	 * Runs a backup of the set on its own thread; its lines go to the status bar. A set that is
	 * running is left to run.
	 */
	public static void startBackup(String name, BackupSet config) {
		// A set already running is not started twice.
		if (name == null || config == null || isRunning(name))
			return;
		// Only an Exchange server set asks for the type; closing the dialog without one starts
		// nothing.
		String type = "DATABASE";
		if (BackupSet.EXCHANGE_SERVER.equals(config.getType())) {
			JSelectSQLTypeDialog dialog = new JSelectSQLTypeDialog(ContextFactory.getMainWindow());
			dialog.setVisible(true);
			if ((type = dialog.getSelectedType()) == null)
				return;
		}
		// Lines come from the run thread, so they are passed to the event thread. The window is
		// checked there, as it may be gone by then.
		BackgroundRunner runner = new BackgroundRunner(config, message -> SwingUtilities.invokeLater(() -> {
			if (ContextFactory.mainFrame != null)
				ContextFactory.mainFrame.setInfoMessage(message);
		}), name, type);
		// Marked running before its thread starts, so isRunning is true at once.
		running.put(name, runner);
		runner.start();
	}

	/** Asks the run of the set to stop, through its stop file; the run stops within seconds. */
	public static void stopBackup(String name) {
		BackupSet set = findSet(name);
		if (set == null || !isRunning(name))
			return;
		try {
			// The folder is made first, so the write does not fail on a new profile.
			set.getInterruptFile().getParentFile().mkdirs();
			Files.writeString(set.getInterruptFile().toPath(), "USER\n");
		} catch (IOException e) {
			showError(ContextFactory.getMainWindow(), e.getMessage());
		}
	}

	/**
	 * The backup run: the set's job with the account the backup server gives, its log lines and
	 * its end passed to the log; the window then shows the account again. An Exchange server or
	 * System State set runs its Exchange backup of the type given (DATABASE or LOG).
	 */
	static void execute(BackupSet set, Logger log, String name, String backupType) {
		// The finally runs on every end, the early return and exceptions included. The set always
		// leaves running and the account is shown again.
		try {
			Context context = ContextFactory.getContext();
			String refusal = context.refresh();
			// Without an account the job is not run. The refusal is logged, or a no-server text
			// when there is none.
			if (context.getJobInfo() == null) {
				log.log(refusal != null ? refusal : UIRes.MESSAGES.getString("M_ERR_NO_SERVER"));
				return;
			}
			BackupSetEvent event = new BackupSetEvent();
			event.addListener(new ActivityAdapter() {
				public void doLogInfo(ActivityEvent e) {
					log.log(e.toString());
				}

				public void onStopSuccess(ActivityEvent e) {
					log.log(e.toString());
				}
			});
			if (BackupSet.EXCHANGE_SERVER.equals(set.getType()) || BackupSet.SYSTEM_STATE.equals(set.getType())) {
				try {
					new ExchangeBackupTask(context, name, BaseCmd.newTimestamp(), backupType, event).run();
				} catch (com.ixdaria.afc.microsoft.MSExchangeExpt e) {
					// An Exchange failure ends the run as a log line rather than an exception.
					log.log(e.getMessage());
				}
			} else
				new BackupSetCmd(context, name, event, "").run();
		} finally {
			running.remove(name);
			// reload touches Swing, so it runs on the event thread.
			SwingUtilities.invokeLater(Cache::reload);
		}
	}

	public static void showError(Component parent, String message) {
		JOptionPane.showMessageDialog(parent, message, ContextFactory.getProductName(), JOptionPane.ERROR_MESSAGE);
	}

	/** 0 when the user answers yes. */
	public static int showConfirmDialog(String message, String title) {
		// Closing the dialog gives a value other than 0, so it counts as no.
		return JOptionPane.showConfirmDialog(ContextFactory.getMainWindow(), message, title, JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE);
	}

	/** A form: the texts of the keys, each with a colon, beside their fields. */
	public static JPanel createForm(String[] keys, Component[] fields) {
		// Any number of rows in one column, 4 pixels apart, so each label lines up with its field.
		// fields must be at least as long as keys.
		JPanel labels = new JPanel(new GridLayout(0, 1, 0, 4));
		JPanel values = new JPanel(new GridLayout(0, 1, 0, 4));
		for (int i = 0; i < keys.length; i++) {
			labels.add(new JLabel(UIRes.MESSAGES.format("P_COLON", UIRes.MESSAGES.getString(keys[i]))));
			values.add(fields[i]);
		}
		JPanel form = new JPanel(new BorderLayout(5, 0));
		form.add(labels, BorderLayout.WEST);
		form.add(values, BorderLayout.CENTER);
		return form;
	}

	/** A chooser of folders, opened at the path given. */
	public static JFileChooser createFileChooser(String path) {
		JFileChooser chooser = new JFileChooser(path);
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		chooser.setDialogTitle(UIRes.MESSAGES.getString("T_SelectDir"));
		return chooser;
	}

	/** Lets the user choose a folder, opened at the field's path; the one chosen goes into the field. */
	public static void chooseFolder(Component parent, JTextField field) {
		JFileChooser chooser = createFileChooser(field.getText());
		if (chooser.showDialog(parent, UIRes.MESSAGES.getString("B_OK")) == JFileChooser.APPROVE_OPTION
				&& chooser.getSelectedFile() != null)
			field.setText(chooser.getSelectedFile().getPath());
	}

	public static TitledBorder createTitledBorder(String title) {
		// White highlight, grey shadow.
		TitledBorder border = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),
				title);
		border.setTitleFont(FontSetup.DEFAULT_FONT);
		return border;
	}
}
