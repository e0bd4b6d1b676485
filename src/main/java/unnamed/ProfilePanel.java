/*
 * A panel with the profile icon and a localized title, whose only content is the profile settings
 * panel in a scroll pane with an empty line border.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import javax.swing.ImageIcon;
import javax.swing.JScrollPane;

public class ProfilePanel extends BasePanel
{

	public final static ImageIcon profileIcon = new ImageIcon(ProfilePanel.class.getResource("/image/nodeProfile.gif"));

	public ProfilePanel()
	{
		super(profileIcon, UIRes.MESSAGES.getString("T_PROFILE"));

		JScrollPane scrollPane = new JScrollPane(new ProfileSettingsPanel());
		scrollPane.setBorder(new EmptyLineBorder());
		add(scrollPane);
	}
}
