/*
 * Turns raw touch events on a DragSortListView into calls to its startDrag, dragTo and stopDrag.
 * ACTION_DOWN records which row's handle was hit and where. Depending on dragInitMode, the drag
 * then starts at once, after movement beyond the touch slop, or from a delayed Runnable posted to
 * the list. downPosition is the shared state: -1 means no pending drag, and every path that
 * abandons the gesture resets it.
 */
package com.garvalix.okserwis.dslv;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * The touch listener and float view manager of a DragSortListView: a touch on a row's drag handle
 * (setDragHandleId) starts the drag at once (ON_DOWN), after the finger moves (ON_DRAG) or after a
 * long press (ON_LONG_PRESS); moving drags the row and lifting the finger drops it.
 */
public class DragSortController implements View.OnTouchListener {

	public static final int ON_DOWN = 0;
	public static final int ON_DRAG = 1;
	public static final int ON_LONG_PRESS = 2;

	private final DragSortListView list;
	private final int touchSlop;
	private int handleId;
	private boolean removeEnabled;
	private boolean sortEnabled = true;
	private int dragInitMode = ON_DOWN;

	/**
	 * Adapter position of the row whose handle received ACTION_DOWN, or -1 when the current
	 * gesture cannot start a drag.
	 */
	private int downPosition = -1;
	private int downY;

	/**
	 * Posted only in ON_LONG_PRESS mode. It is removed on a move beyond the slop, on lift and on
	 * cancel, so it runs only if the finger stays put for the whole long-press timeout.
	 */
	private final Runnable longPress = new Runnable() {
		@Override
		public void run() {
			start();
		}
	};

	public DragSortController(DragSortListView list) {
		this.list = list;
		touchSlop = ViewConfiguration.get(list.getContext()).getScaledTouchSlop();
	}

	public void setDragHandleId(int id) {
		handleId = id;
	}

	/** Removing rows by gesture is not offered by this list; only the flag is kept. */
	public void setRemoveEnabled(boolean enabled) {
		removeEnabled = enabled;
	}

	public void setSortEnabled(boolean enabled) {
		sortEnabled = enabled;
	}

	public void setDragInitMode(int mode) {
		dragInitMode = mode;
	}

	/** The floating copy of a row: a picture of it. */
	Bitmap onCreateFloatView(View row) {
		// A row not yet laid out has no size, and Bitmap.createBitmap throws for zero width or
		// height. Returning null lets the list drag without drawing a float.
		if (row.getWidth() <= 0 || row.getHeight() <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
		row.draw(new Canvas(bitmap));
		return bitmap;
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		if (!sortEnabled || !list.dragEnabled) {
			return false;
		}
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downPosition = handlePositionAt(x, y);
			downY = y;
			if (downPosition != -1) {
				if (dragInitMode == ON_DOWN) {
					return start();
				} else if (dragInitMode == ON_LONG_PRESS) {
					list.postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
				}
			}
			return false;
		case MotionEvent.ACTION_MOVE:
			if (list.isDragging()) {
				list.dragTo(y);
				return true;
			}
			// Example: with a slop of 16 px and a down at y=100, a move to 117 passes (17 > 16)
			// but a move to 116 does not.
			if (downPosition != -1 && Math.abs(y - downY) > touchSlop) {
				if (dragInitMode == ON_DRAG) {
					start();
					list.dragTo(y);
					return true;
				}
				// the finger moved before the long press: the list scrolls instead
				list.removeCallbacks(longPress);
				downPosition = -1;
			}
			return false;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			list.removeCallbacks(longPress);
			downPosition = -1;
			if (list.isDragging()) {
				list.stopDrag(ev.getActionMasked() == MotionEvent.ACTION_UP);
				return true;
			}
			return false;
		default:
			return list.isDragging();
		}
	}

	/** Starts the drag of the touched row; the list stops its own handling of the touch. */
	private boolean start() {
		if (downPosition == -1 || !list.startDrag(downPosition, downY)) {
			return false;
		}
		long now = android.os.SystemClock.uptimeMillis();
		// A synthetic ACTION_CANCEL makes ListView end its own press and scroll tracking for this
		// gesture, so the following moves neither scroll the list nor trigger an item click.
		MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, downY, 0);
		list.onTouchEvent(cancel);
		cancel.recycle();
		return true;
	}

	/** The position of the row whose drag handle is at (x, y), or -1. */
	private int handlePositionAt(int x, int y) {
		int position = list.pointToPosition(x, y);
		if (position == DragSortListView.INVALID_POSITION) {
			return -1;
		}
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		View handle = handleId == 0 ? row : row.findViewById(handleId);
		if (handle == null || handle.getVisibility() != View.VISIBLE) {
			return -1;
		}
		Rect rect = new Rect();
		handle.getDrawingRect(rect);
		// getDrawingRect is in the handle's own coordinates. It is shifted into the row's
		// coordinates, then by the row's left and top into the list's, so it can be compared with
		// the touch point.
		if (handle != row) {
			((ViewGroup) row).offsetDescendantRectToMyCoords(handle, rect);
		}
		rect.offset(row.getLeft(), row.getTop());
		return rect.contains(x, y) ? position : -1;
	}
}
