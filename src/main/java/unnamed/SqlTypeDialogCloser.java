/*
 * Window listener that passes the given JSelectSQLTypeDialog to its class's static closeDialog
 * when it closes; events from other windows are ignored.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class SqlTypeDialogCloser
  extends WindowAdapter
{
  private final JSelectSQLTypeDialog dialog;

  SqlTypeDialogCloser(JSelectSQLTypeDialog dialog)
  {
     this.dialog = dialog;
  }

  public final void windowClosing(WindowEvent evt)
  {
    if(evt.getSource() == dialog)
    {
      JSelectSQLTypeDialog.closeDialog(dialog);
      return;
    }
  }
}
