/*
 * A modal dialog that has FileUtil.unzipAll extract a source folder into a target folder. Each of
 * its two text fields has a folder browser beside it. OK runs the unzip through a ProgressDialog,
 * while Cancel only disposes the dialog. The source field starts with the root path of the set's
 * extra local settings.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Tools ▸ Unzip: restores a set's extra local copy (its folder is offered) into a folder.
 */
public class BackupSetSettingsDialog extends JDialog {
	private final BackupSet backupSet;
	private final JTextField fromField = new JTextField(30);
	private final JTextField toField = new JTextField(30);

	public BackupSetSettingsDialog(Frame owner, BackupSet backupSet) {
		super(owner, UIRes.MESSAGES.getString("UNZIPLC"), true);
		this.backupSet = backupSet;
		// A null set is accepted and just leaves the source field empty.
		if (backupSet != null)
			fromField.setText(backupSet.getExtraLocalSettings().getRootPath());
		JPanel form = Cache.createForm(new String[] { "F_LCOPY_DIR", "RESTORE_TO" },
				new Component[] { withBrowse(fromField), withBrowse(toField) });
		form.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		JButton ok = new JButton(UIRes.MESSAGES.getString("B_OK"));
		JButton cancel = new JButton(UIRes.MESSAGES.getString("CANCEL"));
		ok.addActionListener(e -> unzip());
		cancel.addActionListener(e -> dispose());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(form, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		ComponentStyler.applyStyle(getContentPane());
		pack();
		setLocationRelativeTo(owner);
	}

	private JPanel withBrowse(JTextField field) {
		JButton browse = new JButton(UIRes.MESSAGES.getString("B_BROWSE"));
		browse.addActionListener(e -> Cache.chooseFolder(this, field));
		JPanel panel = new JPanel(new BorderLayout(5, 0));
		panel.add(field, BorderLayout.CENTER);
		panel.add(browse, BorderLayout.EAST);
		return panel;
	}

	private void unzip() {
		// Both paths are trimmed, so a field holding only spaces counts as empty; when both are
		// empty, only the source error is shown.
		String fromPath = fromField.getText().trim(), toPath = toField.getText().trim();
		if ("".equals(fromPath) || "".equals(toPath)) {
			Cache.showError(this, UIRes.MESSAGES.getString("".equals(fromPath) ? "M_ERR_LCOPY_DIR" : "M_ERR_RESTORE_TO"));
			return;
		}
		File from = new File(fromPath);
		File to = new File(toPath);
		// An IOException from the unzip is shown as an error with its message rather than thrown,
		// and the source path is passed to the progress dialog.
		new ProgressDialog(this, getTitle()).run(() -> {
			try {
				FileUtil.unzipAll(from, to);
			} catch (IOException e) {
				Cache.showError(this, e.getMessage());
			}
		}, from.getPath());
	}
}
