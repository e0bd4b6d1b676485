package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.SwingUtilities;

/**
 * The notes.ini box of a Lotus panel: ticking it asks for the file, unless one is set; unticking
 * it drops the file from the set.
 */
class CheckBoxListener implements ItemListener {
	private final LotusBackupPanel panel;

	CheckBoxListener(LotusBackupPanel panel) {
		this.panel = panel;
	}

	public void itemStateChanged(ItemEvent e) {
		boolean ticked = e.getStateChange() == ItemEvent.SELECTED;
		panel.setPathEnabled(ticked);
		// Unticking clears the saved path. Cancelling the browse unticks the box, which calls this
		// again and so clears the path too.
		if (!ticked)
			panel.savePath("");
		else if ("".equals(panel.pathField.getText()))
			// After the event, so that the box shows the tick while the file is chosen.
			SwingUtilities.invokeLater(() -> {
				if (!panel.browsePath())
					panel.iniCheckBox.setSelected(false);
			});
	}
}
