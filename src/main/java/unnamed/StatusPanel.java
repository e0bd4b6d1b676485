/*
 * A status bar with a coloured text cell on the left and optional keyed labels on the right. The
 * right-hand panel is removed in the constructor and added back only when the first label arrives,
 * so an empty bar shows the text alone. Adding a key that is already present updates that label's
 * text instead. ERROR_COLOR and OK_COLOR are offered for setStatus.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class StatusPanel extends JPanel {
	protected Hashtable labelMap = new Hashtable();
	JLabel textLabel = new JLabel();
	JPanel buttonPanel = new JPanel();
	Border cellBorder;
	boolean refreshing;
	public static final Color ERROR_COLOR = new Color(170, 17, 51);
	public static final Color OK_COLOR = new Color(51, 119, 51);

	public StatusPanel() {
		// Every cell shares one border: the ComponentBorder for this panel plus two pixels of side
		// padding.
		this.cellBorder = BorderFactory.createCompoundBorder(new ComponentBorder(this), BorderFactory.createEmptyBorder(0, 2, 0, 2));

		setLayout(new BorderLayout(0, 0));
		setSize(400, 20);
		add("Center", this.textLabel);
		this.buttonPanel.setLayout(new FlowLayout(1, 2, 0));
		add("East", this.buttonPanel);
		this.textLabel.setBorder(this.cellBorder);
		this.buttonPanel.setBorder(new EmptyBorder(0, 0, 0, -2));
		remove(this.buttonPanel);
	}

	public final void addLabel(String key, String text) {
		if (key == null)
			return;
		if (this.labelMap.containsKey(key)) {
			updateLabel(key, text);
			return;
		}
		JLabel label = new JLabel(text);
		label.setBorder(this.cellBorder);
		this.labelMap.put(key, label);
		if (this.buttonPanel.getComponentCount() == 0)
			add("East", this.buttonPanel);
		this.buttonPanel.add(label);
	}

	public final void updateLabel(String key, String text) {
		if (key == null) {
			return;
		}
		JLabel label = (JLabel) this.labelMap.get(key);
		// Unknown keys are ignored, as are null keys.
		if (label == null) {
			return;
		}
		label.setText(text);
	}

	public final void setStatusText(String text) {
		setStatus(Color.black, text);
	}

	public final void setStatus(Color color, String text) {
		this.textLabel.setForeground(color);
		this.textLabel.setText(text);
	}

	static final void setRefreshing(StatusPanel panel, boolean refreshing) {
		panel.refreshing = refreshing;
	}
}
