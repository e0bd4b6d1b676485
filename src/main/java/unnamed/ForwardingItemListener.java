/*
 * Item listener that hands every item event to the FilterEditDialog given at construction.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ForwardingItemListener implements ItemListener {
    private FilterEditDialog target;

    ForwardingItemListener(FilterEditDialog actionTarget) {
        this.target = actionTarget;
    }

    public final void itemStateChanged(ItemEvent e) {
        this.target.handleItemStateChanged(e);
    }
}
