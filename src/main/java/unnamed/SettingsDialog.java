/*
 * Dialog over a BackupSet that takes everything from AbstractDialog except its content panel,
 * which createPanel supplies as a StandardDialogPanel. The constructors cover a Frame or Dialog
 * owner, each with or without a ProgressHandler.
 */
package unnamed;

import java.awt.Dialog;
import java.awt.Frame;

public class SettingsDialog extends AbstractDialog
{

    public SettingsDialog(Frame frame, BackupSet settings, String title)
    {
        super(frame, settings, title);
    }

    public SettingsDialog(Dialog dialog, BackupSet settings, String title)
    {
        super(dialog, settings, title);
    }

    public SettingsDialog(Frame frame, BackupSet settings, String title, ProgressHandler progressHandler)
    {
        super(frame, settings, title, progressHandler);
    }

    public SettingsDialog(Dialog dialog, BackupSet settings, String title, ProgressHandler progressHandler)
    {
        super(dialog, settings, title, progressHandler);
    }

    protected final DialogPanel createPanel(AbstractDialog targetelement)
    {
        return new StandardDialogPanel(targetelement);
    }
}
