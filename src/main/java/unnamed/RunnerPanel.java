package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * Runs a restore and shows its progress.
 */
public class RunnerPanel extends JDialog {
	private final RestoreSetting setting;

	public RunnerPanel(Frame owner, RestoreSetting setting) {
		super(owner, UIRes.MESSAGES.getString("RESTORE_FILES"), true);
		this.setting = setting;
	}
}
