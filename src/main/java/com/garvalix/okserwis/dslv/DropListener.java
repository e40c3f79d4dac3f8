/*
 * Called by DragSortListView.stopDrag after its drag state is cleared, never on a cancel.
 */
package com.garvalix.okserwis.dslv;

/**
 * Told when a dragged row is let go: it was at "from" and belongs at "to" (the index once it is
 * taken out of the list). The list does not move the data itself.
 */
public interface DropListener {
	void drop(int from, int to);
}
