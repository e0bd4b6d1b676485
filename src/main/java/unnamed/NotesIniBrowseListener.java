package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The Change button of a Lotus panel: chooses its notes.ini file. */
class NotesIniBrowseListener implements ActionListener {
	private final LotusBackupPanel panel;

	NotesIniBrowseListener(LotusBackupPanel panel) {
		this.panel = panel;
	}

	/**
	 * All choosing and saving of the path is left to the panel's browsePath.
	 */
	public void actionPerformed(ActionEvent e) {
		panel.browsePath();
	}
}
