/*
 * File chooser that accepts a selection only when the chosen file exists.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.io.File;

import javax.swing.JFileChooser;

class ExistingFileChooser extends JFileChooser {
    public final void approveSelection() {
        File selectedFile = getSelectedFile();
        if (selectedFile.exists()) {
            super.approveSelection();
        } else {
            // Shows a localized error with the missing path appended and does not call
            // approveSelection, so the chooser stays open for another pick.
            Cache.showError(this, new StringBuffer().append(UIRes.MESSAGES.getString("M_ERR_FFOUND")).append(" - ").append(selectedFile.getPath()).toString());
        }
    }
}
