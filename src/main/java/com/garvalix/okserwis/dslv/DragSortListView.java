/*
 * Drag state lives in dragFrom and dragTo, both -1 when idle. startDrag sets them, dragTo updates
 * the target, and stopDrag resets them before notifying, so a DropListener that changes the
 * adapter sees an idle list. The floating row is only a bitmap drawn over the children in
 * dispatchDraw at floatTop. The real row stays in the layout as INVISIBLE and keeps its slot.
 */
package com.garvalix.okserwis.dslv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView whose rows can be reordered by dragging. The DragSortController (its touch listener)
 * starts a drag on a row; the list then draws a floating copy of the row under the finger, hides
 * the row itself, and tells the DragListener and, on release, the DropListener.
 */
public class DragSortListView extends ListView {

	private DragListener dragListener;
	private DropListener dropListener;
	DragSortController floatViewManager;
	boolean dragEnabled = true;

	private int dragFrom = -1;
	private int dragTo = -1;
	private View hiddenRow;
	private Bitmap floatBitmap;
	private int floatTop;
	/**
	 * Distance from the row's top to the finger when the drag starts, so the float does not jump:
	 * a row at top 200 grabbed at y=230 gives 30, and a finger at 400 then draws the float at 370.
	 */
	private int touchOffset;

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDragListener(DragListener listener) {
		dragListener = listener;
	}

	public void setDropListener(DropListener listener) {
		dropListener = listener;
	}

	public void setFloatViewManager(DragSortController manager) {
		floatViewManager = manager;
	}

	public void setDragEnabled(boolean enabled) {
		dragEnabled = enabled;
	}

	boolean isDragging() {
		return dragFrom != -1;
	}

	/** Lifts the row at position (finger at y) into a floating copy. */
	boolean startDrag(int position, int y) {
		View row = getChildAt(position - getFirstVisiblePosition());
		// Rows outside the visible range have no child view, so only visible rows can be dragged,
		// and a second drag is refused while one is active.
		if (!dragEnabled || row == null || isDragging()) {
			return false;
		}
		floatBitmap = floatViewManager != null ? floatViewManager.onCreateFloatView(row) : null;
		touchOffset = y - row.getTop();
		floatTop = row.getTop();
		hiddenRow = row;
		row.setVisibility(View.INVISIBLE);
		dragFrom = position;
		dragTo = position;
		invalidate();
		return true;
	}

	/** Moves the floating row with the finger and tells the DragListener the slot it is over. */
	void dragTo(int y) {
		floatTop = y - touchOffset;
		int to = slotAt(y);
		if (to != dragTo) {
			dragTo = to;
			if (dragListener != null) {
				dragListener.drag(dragFrom, dragTo);
			}
		}
		invalidate();
	}

	/** Lets the row go: the DropListener gets (from, to) when drop is true (false cancels). */
	void stopDrag(boolean drop) {
		int from = dragFrom;
		int to = dragTo;
		dragFrom = -1;
		dragTo = -1;
		floatBitmap = null;
		if (hiddenRow != null) {
			hiddenRow.setVisibility(View.VISIBLE);
			hiddenRow = null;
		}
		invalidate();
		if (drop && dropListener != null) {
			dropListener.drop(from, to);
		}
	}

	/** The adapter position of the row slot under y (the hidden dragged row's slot included). */
	private int slotAt(int y) {
		for (int i = 0; i < getChildCount(); i++) {
			if (y < getChildAt(i).getBottom()) {
				// Example: with first visible position 5 and child bottoms at 100, 200 and 300,
				// y=150 gives slot 6. A y below the last bottom gives the final adapter position.
				return Math.min(getFirstVisiblePosition() + i, getCount() - 1);
			}
		}
		return getCount() - 1;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (floatBitmap != null) {
			canvas.drawBitmap(floatBitmap, 0, floatTop, null);
		}
	}
}
