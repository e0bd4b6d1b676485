/*
 * A backup-set dialog with a TreeToolbar at the bottom; each refresh updates the base dialog first
 * and then the toolbar's buttons.
 */
package unnamed;

public class SouthPanelFrame extends BaseBorderDialog {
	protected TreeToolbar southPanel;

	public SouthPanelFrame(BackupSet backupSet) {
		super(backupSet);
		this.southPanel = null;

		this.southPanel = new TreeToolbar(backupSet);
		this.contentPanel.add("South", this.southPanel);
	}

	public final void refresh() {
		super.refresh();
		if (this.southPanel != null)
			this.southPanel.refreshButtons();
	}
}
