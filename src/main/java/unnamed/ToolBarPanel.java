package unnamed;

import javax.swing.JToolBar;

/**
 * A toolbar fixed in its panel.
 */
public class ToolBarPanel extends JToolBar {
	public ToolBarPanel(int orientation) {
		super(orientation);
		// It cannot be dragged out of its panel, and it draws no border.
		setFloatable(false);
		setBorderPainted(false);
	}
}
