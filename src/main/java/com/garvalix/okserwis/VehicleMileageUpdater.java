/*
 * Background job that sends a new mileage value for one vehicle to the edit-mileage endpoint and
 * reacts to the JSON reply. It must run off the UI thread because ServerRequest.request blocks on
 * the network. Request failures, parse failures and replies without a result field all end in the
 * catch, which shows a generic retry message.
 */
package com.garvalix.okserwis;

import com.garvalix.okserwis.network.ServerRequest;

import org.json.JSONObject;

class VehicleMileageUpdater implements Runnable {

	final VehiclesListActivity activity;
	private final int vehicleId;
	private final String value;

	VehicleMileageUpdater(VehiclesListActivity activity, int vehicleId,
			String value) {
		this.activity = activity;
		this.vehicleId = vehicleId;
		this.value = value;
	}

	@Override
	public void run() {
		try {
			// vehicleId and value are appended unencoded, so value must already be valid inside a
			// URL query.
			String result = ServerRequest.request(
					activity.getApplicationContext(), activity.editMileageUrl
							+ vehicleId + "&value=" + value);
			JSONObject json = new JSONObject(result);

			// A result of 0 reloads the whole list. Any other result shows the statement text
			// instead.
			if (json.getInt("result") == 0)
				activity.loadVehicles();
			else
				activity.showMessage(json.getString("statement"));
		} catch (Exception e) {
			System.out.println("Blad podczas wysyłania zgłoszenia device id: "
					+ e.getMessage());
			activity.showMessage("Wystąpił niespodziewany błąd.\nProszę spróbować ponownie za chwilę");
		}
	}
}
