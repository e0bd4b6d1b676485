package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Shows what a piece of work run on its own thread is doing; Cancel, or closing the window,
 * interrupts the work, and once it has ended the button closes the dialog.
 */
public class ProgressDialog extends JDialog {
	final JLabel statusLabel = new JLabel(" ");
	final JButton button = new JButton(UIRes.MESSAGES.getString("CANCEL"));
	private Thread worker;
	private boolean done;

	public ProgressDialog(Dialog owner, String title) {
		// Modal, so setVisible in run blocks until the dialog is disposed.
		super(owner, title, true);
		statusLabel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(button);
		getContentPane().add(statusLabel, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		ComponentStyler.applyStyle(getContentPane());
		// Closing goes through the listener instead of hiding, so a running worker can be
		// interrupted first.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowClosingAdapter(this));
		button.addActionListener(new BackupActionListener(this));
		setSize(450, 130);
		setLocationRelativeTo(owner);
	}

	/** Runs the work, showing the text given while it runs, and shows the dialog until it is closed. */
	public final void run(Runnable work, String status) {
		statusLabel.setText(status);
		worker = new Thread(work);
		// Started before setVisible, because setVisible blocks on a modal dialog.
		new WaitThread(this, worker).start();
		setVisible(true);
	}

	final void onButtonAction(ActionEvent e) {
		cancel();
	}

	/**
	 * Synchronized with setDone, so a click either interrupts the work or closes the dialog, never
	 * both.
	 */
	final synchronized void cancel() {
		if (done)
			dispose();
		else
			worker.interrupt();
	}

	final synchronized void setDone(boolean done) {
		this.done = done;
		SwingUtilities.invokeLater(() -> button.setText(UIRes.MESSAGES.getString("CLOSE")));
	}
}
