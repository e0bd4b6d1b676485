/*
 * Dialog that differs from AbstractDialog only in the panel it supplies. Each of its four
 * constructors passes its arguments straight to the matching superclass constructor. The owner is
 * a Frame or a Dialog, and a ProgressHandler is optional.
 */
package unnamed;

import java.awt.Dialog;
import java.awt.Frame;

public class AlternatePanelDialog extends AbstractDialog {
    public AlternatePanelDialog(Frame owner, BackupSet settings, String title, ProgressHandler progressHandler) {
        super(owner, settings, title, progressHandler);
    }

    public AlternatePanelDialog(Frame owner, BackupSet settings, String title) {
        super(owner, settings, title);
    }

    public AlternatePanelDialog(Dialog owner, BackupSet settings, String title, ProgressHandler progressHandler) {
        super(owner, settings, title, progressHandler);
    }

    public AlternatePanelDialog(Dialog owner, BackupSet settings, String title) {
        super(owner, settings, title);
    }

    /**
     * Supplies the panel for this dialog type: the schedule panel, as StandardPanelDialog does.
     */
    protected final DialogPanel createPanel(AbstractDialog dialogHost) {
        // This returns the same panel type as StandardPanelDialog.createPanel, so the two dialog
        // classes currently behave the same.
        return new StandardDialogPanel(dialogHost);
    }
}
