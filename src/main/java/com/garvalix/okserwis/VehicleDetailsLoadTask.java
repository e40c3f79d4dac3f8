/*
 * Fetches one vehicle's details by appending userId and vehicleId to vehicleInfoUrl and passes the
 * JSON text to parseResponse; any failure shows a generic retry message.
 */
package com.garvalix.okserwis;

import com.garvalix.okserwis.network.ServerRequest;

class VehicleDetailsLoadTask implements Runnable {
	final EditVehicleActivity activity;

	VehicleDetailsLoadTask(EditVehicleActivity a) {
		this.activity = a;
	}

	@Override
	public void run() {
		try {

			String json = ServerRequest
					.request(activity.getApplicationContext(),
							(activity.vehicleInfoUrl
									+ activity.userId
									+ "&vehicle_id=" + activity.vehicleId));
			activity.parseResponse(json);
		} catch (Exception e) {
			System.out
					.println("Blad podczas wysyłania zgłoszenia device id: "
							+ e.getMessage());
			activity.showMessage("Wystąpił niespodziewany błąd.\nProszę spróbować ponownie za chwilę");
		}
	}
}
