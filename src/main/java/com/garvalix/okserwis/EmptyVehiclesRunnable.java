/*
 * Posted to the UI thread by VehiclesLoader when the server returns no vehicles.
 */
package com.garvalix.okserwis;

class EmptyVehiclesRunnable implements Runnable {

	final VehiclesLoader owner;

	EmptyVehiclesRunnable(VehiclesLoader owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// A null adapter empties the list view.
		owner.activity.vehiclesListView.setAdapter(null);
	}
}
