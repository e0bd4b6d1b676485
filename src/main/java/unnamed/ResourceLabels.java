package unnamed;

import com.ixdaria.obm.ui.UIRes;

/**
 * Texts of the backup tree that are not in the tree's own code.
 */
public class ResourceLabels {
	/** The node of a set's backup label. */
	public static final String LABEL = UIRes.MESSAGES.getString("T_LABEL");
}
