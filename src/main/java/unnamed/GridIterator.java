package unnamed;

import java.util.Iterator;

/**
 * Iterates over the cells of a PagedGrid row by row, stopping at the first empty cell.
 */
class GridIterator implements Iterator
{
    private int index;
    private final PagedGrid grid;

    public final synchronized boolean hasNext()
    {
        // The first cell read is index 0. With 3 columns, index 4 maps to row 1, column 1.
        int index = this.index + 1;

        if (index == (PagedGrid.getColumnCount(grid) * PagedGrid.getRowCount(grid))) return false;

        return PagedGrid.getCells(grid)[index/PagedGrid.getColumnCount(grid)][index%PagedGrid.getColumnCount(grid)] != null;
    }
    public final synchronized Object next()
    {
        // hasNext runs first, so a call past the end returns null instead of throwing.
        if (hasNext()) return PagedGrid.getCells(grid)[++index/PagedGrid.getColumnCount(grid)][index%PagedGrid.getColumnCount(grid)];
        return null;
    }
    /**
     * Leaves the grid unchanged without throwing.
     */
    public final void remove()
    {
        // removal is not supported
    }

    public GridIterator(PagedGrid grid)
    {
        this.grid = grid;
        // Before the first cell, so that next() returns cell 0 first.
        index = -1;
    }
}
