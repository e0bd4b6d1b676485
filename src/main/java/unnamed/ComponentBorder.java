package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * A sunken one-pixel border in the shades of its owner's background, for the cells of a status
 * bar.
 */
public class ComponentBorder extends AbstractBorder {
	private final Component owner;

	public ComponentBorder(Component owner) {
		this.owner = owner;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		// Dark top and left, light bottom and right make the sunken look. The shades are read from
		// the owner at each paint, so a new background shows.
		g.setColor(owner.getBackground().darker());
		g.drawLine(x, y, x + width - 1, y);
		g.drawLine(x, y, x, y + height - 1);
		g.setColor(owner.getBackground().brighter());
		g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
		g.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
	}

	public Insets getBorderInsets(Component c) {
		// One pixel each side, the width of the lines drawn.
		return new Insets(1, 1, 1, 1);
	}
}
