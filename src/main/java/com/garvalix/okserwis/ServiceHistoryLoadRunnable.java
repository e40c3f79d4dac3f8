/*
 * Background loader for the vehicle's service history. It fetches a JSON array for the stored
 * vehicle_id and turns each visit and its detail rows into model objects on the activity. It then
 * posts ServiceHistoryUpdateRunnable to the UI thread. Any network, JSON or number-parsing error
 * stops the load and shows a generic error, and in that case the update step is not posted.
 */
package com.garvalix.okserwis;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.garvalix.okserwis.model.RepairRecord;
import com.garvalix.okserwis.model.ServiceHistoryEntry;
import com.garvalix.okserwis.network.ServerRequest;

class ServiceHistoryLoadRunnable implements Runnable {
	final ServiceHistoryActivity activity;
	ServiceHistoryLoadRunnable(ServiceHistoryActivity act) { activity = act; }

	@Override
	public void run() {
		try {
        	// vehicle_id is appended directly to repairsUrl; when none is stored, -1 is used.
        	String reply = ServerRequest.request(activity.getApplicationContext(), activity.repairsUrl + activity.userPrefs.getInt("vehicle_id", -1));

        	JSONArray result = new JSONArray(reply);
            
        	// repairRecords is replaced with a new list rather than cleared, so each load starts
        	// empty.
        	activity.repairRecords = new ArrayList<ServiceHistoryEntry>();
            for (int i=0; i<result.length(); i++) {
                JSONObject visit = result.getJSONObject(i);
                // A new details list is made for every visit, so each entry keeps its own list
                // even though the activity field is reused.
                activity.currentDetails = new ArrayList<RepairRecord>();
                JSONArray details = visit.getJSONArray("details");
                    for (int j=0; j<details.length(); j++) {
                        // Numeric ids arrive as JSON strings and are parsed with Integer.valueOf,
                        // which throws on empty or non-numeric text and aborts the whole load.
                        activity.currentDetails.add(new RepairRecord(
                                Integer.valueOf(details.getJSONObject(j).getString("subcategory_id")),
                                details.getJSONObject(j).getString("subcategory_name"),
                                details.getJSONObject(j).getString("cost"),
                                details.getJSONObject(j).getString("date"),
                                details.getJSONObject(j).getString("mileage")));
                    }

                			activity.repairRecords.add(new ServiceHistoryEntry(
                        Integer.valueOf(result.getJSONObject(i).getString("repair_id")),
                        result.getJSONObject(i).getString("date"),
                        result.getJSONObject(i).getString("mileage"),
                        result.getJSONObject(i).getString("comments"),
                        result.getJSONObject(i).getString("details_cost"),
                        result.getJSONObject(i).getString("cost"),
                        Integer.valueOf(result.getJSONObject(i).getString("workshop_id")),
                        result.getJSONObject(i).getString("workshop"),
                        result.getJSONObject(i).getString("other_workshop_name"),
                        result.getJSONObject(i).getString("comment"),
                        activity.currentDetails,
                                Integer.valueOf(result.getJSONObject(i).getString("authorization"))));
            }

        	activity.runOnUiThread(new ServiceHistoryUpdateRunnable(this));

        	
		} catch (Exception ex) {
			System.out.println("Blad podczas wysyłania zgłoszenia device id: " + ex.getMessage());
			activity.showMessage("Wystąpił niespodziewany błąd.\nProszę spróbować ponownie za chwilę");
		}
	}
}
