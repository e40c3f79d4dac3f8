package com.garvalix.okserwis;

import com.garvalix.okserwis.network.ServerRequest;

/**
 * Fetches vehicle details off the UI thread and hands the raw reply to parseVehicleDetails. Any exception
 * becomes the generic retry message.
 */
class LoadVehicleTask implements Runnable {

	final VehicleActivity activity;

	LoadVehicleTask(VehicleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			String result = ServerRequest.request(
					activity.getApplicationContext(),
					activity.getVehicleInfoUrl + activity.userId
							+ "&vehicle_id=" + activity.vehicleId);
			activity.parseVehicleDetails(result);
		} catch (Exception e) {
			System.out.println("Blad podczas wysyłania zgłoszenia device id: "
					+ e.getMessage());
			activity.showMessage("Wystąpił niespodziewany błąd.\nProszę spróbować ponownie za chwilę");
		}
	}
}
