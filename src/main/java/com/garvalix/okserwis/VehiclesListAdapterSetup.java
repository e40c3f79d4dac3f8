/*
 * Runs on the UI thread after VehiclesLoader has built the adapter. It attaches the adapter and
 * turns on long-press drag sorting.
 */
package com.garvalix.okserwis;

import com.garvalix.okserwis.dslv.DragSortController;

class VehiclesListAdapterSetup implements Runnable {

	final VehiclesLoader owner;

	VehiclesListAdapterSetup(VehiclesLoader owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.activity.vehiclesListView.setAdapter(owner.activity.adapter);
		// enable drag and drop
		DragSortController floatViewManager = new DragSortController(owner.activity.vehiclesListView);
		floatViewManager.setDragHandleId(R.id.ll_handler);
		// Rows can be reordered but not removed, and a drag starts only from the ll_handler view.
		floatViewManager.setRemoveEnabled(false);
		floatViewManager.setSortEnabled(true);
		floatViewManager.setDragInitMode(DragSortController.ON_LONG_PRESS);
		owner.activity.vehiclesListView.setFloatViewManager(floatViewManager);
		// The controller is registered both as the float view manager and as the touch listener,
		// because it has to receive the list's touches in order to start drags.
		owner.activity.vehiclesListView.setOnTouchListener(floatViewManager);
		owner.activity.vehiclesListView.setDragEnabled(true);
	}
}
