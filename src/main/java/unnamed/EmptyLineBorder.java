package unnamed;

import java.awt.Color;

import javax.swing.border.MatteBorder;

/**
 * A single grey line above a panel's content.
 */
public class EmptyLineBorder extends MatteBorder {
	public EmptyLineBorder() {
		// Insets are top, left, bottom, right: only the top edge gets a one-pixel line.
		super(1, 0, 0, 0, Color.gray);
	}
}
