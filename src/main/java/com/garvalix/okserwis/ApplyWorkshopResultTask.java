/*
 * Carries a vehicle id, workshop id and workshop name from TakeOverVehicleTask to its activity,
 * and opens the assign-workshop dialog with them when run.
 */
package com.garvalix.okserwis;

class ApplyWorkshopResultTask implements Runnable {
	
	private final int vehicleId;
	private final int workshopId;
	private final String workshopName;
	final TakeOverVehicleTask task;
	
	ApplyWorkshopResultTask(TakeOverVehicleTask o, int vId, int wId, String wName) {
		task = o;
		vehicleId = vId;
		workshopId = wId;
		workshopName = wName;
	}
	
	@Override
	public void run() {
		task.activity.showAssignWorkshopDialog(vehicleId, workshopId, workshopName);
	}

}
