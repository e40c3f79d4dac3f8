package com.garvalix.okserwis;

import com.garvalix.okserwis.dslv.DragSortController;

class VehiclesListAdapterSetup implements Runnable {

	final VehiclesLoader owner;

	VehiclesListAdapterSetup(VehiclesLoader owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// The controller is registered both as float view manager and as touch listener, so it
		// receives the list's touches.
		owner.activity.vehiclesListView.setAdapter(owner.activity.adapter);
		// enable drag and drop
		DragSortController floatViewManager = new DragSortController(owner.activity.vehiclesListView);
		floatViewManager.c(R.id.ll_handler);
		floatViewManager.b(false);
		floatViewManager.a(true);
		floatViewManager.a(2);
		owner.activity.vehiclesListView.setFloatViewManager(floatViewManager);
		owner.activity.vehiclesListView.setOnTouchListener(floatViewManager);
		owner.activity.vehiclesListView.setDragEnabled(true);
	}
}
