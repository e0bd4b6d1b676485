package unnamed;

/**
 * Selects, with all it holds, the node the popup menu was opened on.
 */
class SelectAllAction extends SelectAction {
	SelectAllAction(SelectableTreePanel owner, String name) {
		// No override: it does what SelectAction does, under its own label.
		super(owner, name);
	}
}
