package unnamed;

import com.ixdaria.obm.ui.UIRes;

import javax.swing.ImageIcon;

/**
 * The restore tab. Choosing what to restore from the backup server comes with online restore;
 * until then no restore is set up here.
 */
public class RestorePanel extends BasePanel {
	public RestorePanel() {
		super(new ImageIcon(RestorePanel.class.getResource("/image/ctrlRestore.gif")), UIRes.MESSAGES.getString("C_RESTORE"));
	}

	/** What to restore, or null while nothing is chosen. */
	public final RestoreSetting getRestoreSetting() {
		return null;
	}

	public final void selectSource(String setName) {
	}

	public final void refresh() {
	}
}
