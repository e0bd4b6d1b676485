package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * Tools ▸ Unzip: restores a set's extra local copy.
 */
public class BackupSetSettingsDialog extends JDialog {
	private final BackupSet backupSet;

	public BackupSetSettingsDialog(Frame owner, BackupSet backupSet) {
		super(owner, UIRes.MESSAGES.getString("UNZIPLC"), true);
		this.backupSet = backupSet;
	}
}
