package unnamed;

import java.awt.Dialog;
import java.awt.Frame;

/**
 * Settings dialog that only adds the default panel; every constructor passes its arguments on to
 * the base class.
 */
public class SettingsDialog extends AbstractDialog
{

    public SettingsDialog(Frame frame, BackupSet backupsettings, String s)
    {
        super(frame, backupsettings, s);
    }

    public SettingsDialog(Dialog dialog, BackupSet backupsettings, String s)
    {
        super(dialog, backupsettings, s);
    }

    public SettingsDialog(Frame frame, BackupSet backupsettings, String s, ProgressHandler progresshandler)
    {
        super(frame, backupsettings, s, progresshandler);
    }

    public SettingsDialog(Dialog dialog, BackupSet backupsettings, String s, ProgressHandler progresshandler)
    {
        super(dialog, backupsettings, s, progresshandler);
    }

    /**
     * Called by the base dialog when it needs a panel for a target element.
     */
    protected final DialogPanel createPanel(AbstractDialog targetelement)
    {
        return new StandardDialogPanel(targetelement);
    }
}
