package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * Tools ▸ Decrypt: decrypts backup files into a folder.
 */
public class DecryptWizard extends JDialog {
	public DecryptWizard(Frame owner) {
		super(owner, UIRes.MESSAGES.getString("DECRYP_WIZARD"), true);
	}
}
