/*
 * Cancels the progress dialog when its window is asked to close.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowClosingAdapter extends WindowAdapter {
    private final ProgressDialog dialog;

    WindowClosingAdapter(ProgressDialog progressDialog) {
        this.dialog = progressDialog;
    }

    public final void windowClosing(WindowEvent e) {
        this.dialog.cancel();
    }
}
