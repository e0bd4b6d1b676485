package unnamed;

import java.awt.Dialog;
import java.awt.Frame;

public class AlternatePanelDialog extends AbstractDialog {
    /**
     * Each constructor only forwards to AbstractDialog.
     */
    public AlternatePanelDialog(Frame owner, DialogSettings settings, String title, ProgressHandler progressHandler) {
        super(owner, settings, title, progressHandler);
    }

    public AlternatePanelDialog(Frame owner, DialogSettings settings, String title) {
        super(owner, settings, title);
    }

    public AlternatePanelDialog(Dialog owner, DialogSettings settings, String title, ProgressHandler progressHandler) {
        super(owner, settings, title, progressHandler);
    }

    public AlternatePanelDialog(Dialog owner, DialogSettings settings, String title) {
        super(owner, settings, title);
    }

    /**
     * Supplies the alternate panel for this dialog type. This is the only difference from
     * StandardPanelDialog.
     */
    protected final DialogPanel createPanel(DialogHost dialogHost) {
        return new AlternateDialogPanel(dialogHost);
    }
}
