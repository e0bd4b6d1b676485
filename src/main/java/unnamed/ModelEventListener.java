/*
 * Connects model events to a ModelPanel. A selection shows the selected value only when it is a
 * DataItem. A refresh updates the view's UI before asking the panel to refresh it. A reset clears
 * the selection.
 */
package unnamed;

class ModelEventListener implements ModelListener {
    private final ModelPanel panel;

    ModelEventListener(ModelPanel modelPanel) {
        this.panel = modelPanel;
    }

    public final void onSelect(IndexEvent e) {
        Object value = e.getValue();
        if (value instanceof DataItem) {
            this.panel.showItem((DataItem)value);
        }
    }

    public final void onRefresh(IndexEvent e) {
        this.panel.view.updateUI();
        this.panel.refreshView();
    }

    public final void onReset(IndexEvent e) {
        this.panel.clearSelection();
    }
}
