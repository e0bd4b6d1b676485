/*
 * Sets Swing defaults: a light grey scroll-bar track and a plain 12-point Dialog font for buttons,
 * labels, option panes and tooltips.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;

import javax.swing.UIManager;

public class FontSetup
{
	public static Font DEFAULT_FONT = new Font("Dialog", 0, 12);

	public static final void initUIDefaults()
	{
		UIManager.put("ScrollBar.track", new Color(221, 221, 221));
		UIManager.put("Button.font", DEFAULT_FONT);
		UIManager.put("Label.font", DEFAULT_FONT);
		UIManager.put("OptionPane.font", DEFAULT_FONT);
		UIManager.put("ToolTip.font", DEFAULT_FONT);
	}
}
