/*
 * Orders BlockEntry objects by key, then by secondary key when the keys are equal. If either
 * argument is null the result is 0, so a null ranks equal to every entry. For example, keys "a"/2
 * sort before "a"/5, and both sort before "b"/1 when the keys are Strings.
 */
package unnamed;

import java.util.Comparator;

class PairComparator implements Comparator {
    private final PitRestoreLister lister;

    PairComparator(PitRestoreLister pitRestoreLister) {
        this.lister = pitRestoreLister;
    }

    public final int compare(Object o1, Object o2) {
        if (o1 == null || o2 == null) {
            return 0;
        }
        BlockEntry blockEntry1 = (BlockEntry)o1;
        BlockEntry blockEntry2 = (BlockEntry)o2;
        int compareResult = blockEntry1.getKey().compareTo(blockEntry2.getKey());
        if (compareResult != 0) {
            return compareResult;
        }
        return blockEntry1.getSecondaryKey().compareTo(blockEntry2.getSecondaryKey());
    }
}
