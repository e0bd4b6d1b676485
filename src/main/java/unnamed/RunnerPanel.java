/*
 * A modal dialog that lets the user pick an optional target folder, start a restore on a
 * QueryThread, and stop it through the handler held in progressLog. Each control sends its presses
 * through its own ActionEventForwarder to handleAction, which branches on the event source.
 * Changes to the controls and the log, from any thread, go through setControlsEnabled and log,
 * which queue their work on the Swing event thread.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Runs a restore and shows its progress: the files go back to their original place, or under
 * the folder given when "Restore to" is ticked. Stop asks the running restore to end.
 */
public class RunnerPanel extends JDialog {
	final RestoreSetting restoreSet;
	final JCheckBox useFilterCheckBox = new JCheckBox(UIRes.MESSAGES.getString("RESTORE_TO"));
	final JTextField filterField = new JTextField(30);
	final String doneMessage = UIRes.MESSAGES.getString("RESTORE_MGR_END_MSG");
	/** The running restore's handler, null while none runs. */
	JobResultHandler progressLog;
	private final JButton browseButton = new JButton(UIRes.MESSAGES.getString("B_BROWSE"));
	private final JButton startButton = new JButton(UIRes.MESSAGES.getString("T_START"));
	private final JButton stopButton = new JButton(UIRes.MESSAGES.getString("T_STOP"));
	private final JButton closeButton = new JButton(UIRes.MESSAGES.getString("CLOSE"));
	private final JTextArea logArea = new JTextArea(15, 60);
	final JLabel currentLabel = new JLabel(" ");

	public RunnerPanel(Frame owner, RestoreSetting setting) {
		// The true flag makes the dialog modal, so showing it blocks the caller until dispose.
		super(owner, UIRes.MESSAGES.getString("RESTORE_FILES"), true);
		this.restoreSet = setting;
		JPanel target = new JPanel(new FlowLayout(FlowLayout.LEFT));
		target.add(useFilterCheckBox);
		target.add(filterField);
		target.add(browseButton);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(startButton);
		buttons.add(stopButton);
		buttons.add(closeButton);
		JPanel south = new JPanel(new BorderLayout());
		south.add(currentLabel, BorderLayout.NORTH);
		south.add(buttons, BorderLayout.SOUTH);
		logArea.setEditable(false);
		getContentPane().add(target, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(logArea), BorderLayout.CENTER);
		getContentPane().add(south, BorderLayout.SOUTH);
		ComponentStyler.applyStyle(getContentPane());
		useFilterCheckBox.addActionListener(new ActionEventForwarder(this));
		browseButton.addActionListener(new ActionEventForwarder(this));
		startButton.addActionListener(new ActionEventForwarder(this));
		stopButton.addActionListener(new ActionEventForwarder(this));
		closeButton.addActionListener(new ActionEventForwarder(this));
		// Starts idle: Start and Close are on and Stop is off. The folder field and Browse are on
		// only if the box is ticked.
		setControlsEnabled(true);
		pack();
		setLocationRelativeTo(owner);
	}

	final void handleAction(ActionEvent e) {
		// Any source not matched below is taken as Close.
		Object source = e.getSource();
		// Ticking or unticking the box reruns the idle-state enabling, so the folder field and
		// Browse follow the tick.
		if (source == useFilterCheckBox)
			setControlsEnabled(true);
		else if (source == browseButton)
			Cache.chooseFolder(this, filterField);
		else if (source == startButton)
			new QueryThread(this).start();
		else if (source == stopButton) {
			// Stop does nothing while no handler has been set for a running restore.
			if (progressLog != null)
				progressLog.stop(UIRes.MESSAGES.getString("USER_INTERRUPTED"));
		} else
			dispose();
	}

	/** Off while a restore runs, when only Stop is on. */
	void setControlsEnabled(boolean enabled) {
		// Queued on the event thread because worker threads also call this. The enabled value is
		// captured now, but the box's tick is read only when the task runs.
		SwingUtilities.invokeLater(() -> {
			useFilterCheckBox.setEnabled(enabled);
			filterField.setEnabled(enabled && useFilterCheckBox.isSelected());
			browseButton.setEnabled(enabled && useFilterCheckBox.isSelected());
			startButton.setEnabled(enabled);
			closeButton.setEnabled(enabled);
			// Stop is always the opposite of Start and Close.
			stopButton.setEnabled(!enabled);
		});
	}

	void log(String message) {
		// Appends one line per message on the event thread, in call order.
		SwingUtilities.invokeLater(() -> logArea.append(message + "\n"));
	}
}
