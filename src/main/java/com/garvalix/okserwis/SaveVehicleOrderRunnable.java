/*
 * Tells the server that a vehicle in VehiclesListActivity moved from one index to another. The
 * request runs on the thread that executes this.
 */
package com.garvalix.okserwis;

import com.garvalix.okserwis.network.ServerRequest;

import org.json.JSONObject;

/**
 * Reports the from/to move to the server. It only surfaces errors: a result of 0 shows nothing.
 */
class SaveVehicleOrderRunnable implements Runnable {

    private final int from;
    private final int to;
    final VehiclesListActivity activity;

    SaveVehicleOrderRunnable(VehiclesListActivity activity, int from, int to) {
        this.activity = activity;
        this.from = from;
        this.to = to;
    }

    @Override
    public void run() {
        try {
            // sortVehiclesUrl must end with the parameter that takes the user id. user_id falls back to 0
            // when it is unset.
            String reponseJson = ServerRequest.request(activity.getApplicationContext(), activity.sortVehiclesUrl +
                    activity.preferences.getInt("user_id", 0) + "&from=" + from + "&to=" + to);

            // The reply must be a JSON object with an integer result; anything else throws and
            // ends in the generic message.
            JSONObject json = new JSONObject(reponseJson);

            if (json.getInt("result") != 0) {
                activity.showMessage(json.getString("statement"));
            }
        } catch (Exception e) {
            System.out.println("Blad podczas wysy\u0142ania zg\u0142oszenia device id: " + e.getMessage());
            activity.showMessage("Wyst\u0105pi\u0142 niespodziewany b\u0142\u0105d.\nProsz\u0119 spr\u00f3bowa\u0107 ponownie za chwil\u0119");
        }
    }
}
