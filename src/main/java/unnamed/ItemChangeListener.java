/*
 * Adapts AWT item events to a FilterEditDialog by passing each ItemEvent unchanged to its
 * handleItemStateChanged.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Forwards item state changes to its owner.
 */
class ItemChangeListener implements ItemListener
{
    private FilterEditDialog owner;

    ItemChangeListener(FilterEditDialog owner) { this.owner = owner; }

    public final void itemStateChanged(ItemEvent event) { owner.handleItemStateChanged(event); }
}
