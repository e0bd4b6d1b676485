package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * A dialog that edits an item of a backup set's settings (a new one when none is given) in the
 * panel its subclass makes; OK keeps the edit if the panel accepts it.
 */
public abstract class AbstractDialog extends JDialog {
	private final BackupSet settings;
	private final ProgressHandler item;
	private final DialogPanel panel;

	public AbstractDialog(Frame owner, BackupSet settings, String title, ProgressHandler item) {
		super(owner, title, true);
		this.settings = settings;
		this.item = item;
		// createPanel runs inside the constructor, before any field of a subclass is set. settings
		// and item are already assigned when it is called.
		this.panel = createPanel(this);
		build();
	}

	public AbstractDialog(Frame owner, BackupSet settings, String title) {
		this(owner, settings, title, null);
	}

	public AbstractDialog(Dialog owner, BackupSet settings, String title, ProgressHandler item) {
		super(owner, title, true);
		this.settings = settings;
		this.item = item;
		this.panel = createPanel(this);
		build();
	}

	public AbstractDialog(Dialog owner, BackupSet settings, String title) {
		this(owner, settings, title, null);
	}

	private void build() {
		JButton ok = new JButton(UIRes.MESSAGES.getString("B_OK"));
		JButton cancel = new JButton(UIRes.MESSAGES.getString("CANCEL"));
		ok.addActionListener(e -> {
			// A panel that refuses keeps the dialog open. Cancel closes it without applying.
			if (panel.apply())
				dispose();
		});
		cancel.addActionListener(e -> dispose());
		JPanel buttons = new JPanel();
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(panel, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		ComponentStyler.applyStyle(this);
		pack();
		setLocationRelativeTo(getOwner());
	}

	protected abstract DialogPanel createPanel(AbstractDialog dialogHost);

	public final BackupSet getSettings() {
		return settings;
	}

	/** The item edited, or null for a new one. */
	public final ProgressHandler getItem() {
		return item;
	}
}
