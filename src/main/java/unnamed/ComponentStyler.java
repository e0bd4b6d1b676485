package unnamed;

import java.awt.Component;
import java.awt.Container;

/**
 * Gives a component and all it holds the program's font.
 */
public class ComponentStyler {
	public static void applyStyle(Component component) {
		component.setFont(FontSetup.DEFAULT_FONT);
		// Recurses into containers, so nested children get the font too. Components added later do
		// not.
		if (component instanceof Container) {
			Component[] children = ((Container) component).getComponents();
			for (int i = 0; i < children.length; i++)
				applyStyle(children[i]);
		}
	}
}
