package unnamed;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * A panel of the window: a header with an icon, a title and an optional toolbar, and the
 * content added to its centre.
 */
public class BasePanel extends JPanel {
	private final JPanel header = new JPanel(new BorderLayout());
	private final JLabel titleLabel = new JLabel();

	public BasePanel() {
		super(new BorderLayout());
		// The title is the default font in bold at 14 points.
		titleLabel.setFont(FontSetup.DEFAULT_FONT.deriveFont(Font.BOLD, 14f));
		titleLabel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		header.add(titleLabel, BorderLayout.NORTH);
		// The header takes NORTH, which leaves CENTER for the panel's content.
		super.add(header, BorderLayout.NORTH);
	}

	public BasePanel(ImageIcon icon, String title) {
		this();
		setPanelIcon(icon);
		setPanelTitle(title);
	}

	public final void setPanelIcon(ImageIcon icon) {
		titleLabel.setIcon(icon);
	}

	public final void setPanelTitle(String title) {
		titleLabel.setText(title);
	}

	public final void setToolBar(JToolBar toolBar) {
		// The toolbar sits below the title, in the header's SOUTH.
		header.add(toolBar, BorderLayout.SOUTH);
	}
}
