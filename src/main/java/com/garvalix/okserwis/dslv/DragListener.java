/*
 * DragSortListView.dragTo calls this only when the hovered slot changes.
 */
package com.garvalix.okserwis.dslv;

/**
 * Told while a row is dragged: the row from position "from" now floats over position "to".
 */
public interface DragListener {
	void drag(int from, int to);
}
