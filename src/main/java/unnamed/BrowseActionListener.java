/*
 * Lets the user pick a path with a file chooser opened at the path field's current text, then
 * writes the chosen path back into that field and reports the change to the panel.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

class BrowseActionListener implements ActionListener
{

	private final PathSettingsPanel owner;

	BrowseActionListener(PathSettingsPanel owner)
	{
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e)
	{
		JFileChooser chooser = Cache.createFileChooser(owner.pathField.getText());

		if(chooser.showDialog(owner, UIRes.MESSAGES.getString("B_OK")) == JFileChooser.APPROVE_OPTION)
		{
			File file = chooser.getSelectedFile();

			// A null selection leaves both the field and the panel untouched.
			if(file == null)
			{
				return;
			}

			// Ok clicked
			owner.pathField.setText(file.getPath());
			PathSettingsPanel.pathChanged(owner);
		}
	}
}
