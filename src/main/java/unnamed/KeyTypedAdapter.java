/*
 * Passes each key-typed event from an AWT component to the panel's handleKeyTyped, and other key
 * events do nothing.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyTypedAdapter extends KeyAdapter {

    private DeltaSettingsPanel target;

    KeyTypedAdapter(DeltaSettingsPanel panel) {
        target = panel;
    }

    public final void keyTyped(KeyEvent keyevent) {
        target.handleKeyTyped(keyevent);
    }
}
