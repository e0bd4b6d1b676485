package unnamed;

import com.ixdaria.afc.microsoft.ExMessageNodes$ExNode;

import java.util.Comparator;

/** Orders the folders of an Exchange node by their path. */
class DirectoryComparator implements Comparator {
	DirectoryComparator(ExchangeTreeNode node) {
	}

	public int compare(Object a, Object b) {
		// Case is ignored, so paths that differ only in case compare equal.
		return ((ExMessageNodes$ExNode) a).getPath().compareToIgnoreCase(((ExMessageNodes$ExNode) b).getPath());
	}
}
