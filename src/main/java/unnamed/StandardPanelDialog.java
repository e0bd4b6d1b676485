/*
 * Dialog whose panel is a StandardDialogPanel. Its four constructors pass their arguments
 * unchanged to AbstractDialog, with a Frame or Dialog owner and an optional ProgressHandler.
 */
package unnamed;

import java.awt.Dialog;
import java.awt.Frame;

public class StandardPanelDialog extends AbstractDialog {
    public StandardPanelDialog(Frame owner, BackupSet settings, String title, ProgressHandler progressHandler) {
        super(owner, settings, title, progressHandler);
    }

    public StandardPanelDialog(Frame owner, BackupSet settings, String title) {
        super(owner, settings, title);
    }

    public StandardPanelDialog(Dialog owner, BackupSet settings, String title, ProgressHandler progressHandler) {
        super(owner, settings, title, progressHandler);
    }

    public StandardPanelDialog(Dialog owner, BackupSet settings, String title) {
        super(owner, settings, title);
    }

    /**
     * AbstractDialog calls this to obtain the panel; the host dialog is passed to the new panel.
     */
    protected final DialogPanel createPanel(AbstractDialog dialogHost) {
        return new StandardDialogPanel(dialogHost);
    }
}
