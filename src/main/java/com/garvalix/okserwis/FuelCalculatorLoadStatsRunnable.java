/*
 * Fetches refueling statistics per fuel type for the vehicle, within the filter dates when
 * filtered is true. It fills activity.statsList and a parallel list of type names, then posts
 * FuelCalculatorStatsUpdateRunnable to the UI thread to fill the spinner. The request blocks, so
 * this runs off the UI thread. This response must be a top-level JSON array, unlike the entries
 * response, which is an object holding a "data" array.
 */
package com.garvalix.okserwis;

import android.util.Log;

import com.garvalix.okserwis.model.RefuelingStats;
import com.garvalix.okserwis.network.ServerRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class FuelCalculatorLoadStatsRunnable implements Runnable {

    final FuelCalculatorActivity activity;

    private final boolean filtered;

    FuelCalculatorLoadStatsRunnable(FuelCalculatorActivity activity, boolean filtered) {
        this.activity = activity;
        this.filtered = filtered;
    }

    public void run() {
        try {

            // odpowiedz z serwera
            final String response;

            // The URL is built the same way as in the entries loader, so both lists cover the same
            // date range when filtered.
            if (filtered)
                response = ServerRequest
                        .request(activity.getApplicationContext(), activity.getRefuelingStatsUrl
                                + activity.vehicleId
                                + "&date_from="
                                + activity.dateFromView.getText().toString()
                                + "&date_to="
                                + activity.dateToView.getText().toString());
            else
                response = ServerRequest
                        .request(activity.getApplicationContext(), activity.getRefuelingStatsUrl
                                + activity.vehicleId);

            // stworz obiekt json i pobierz tablice statystyk
            final List<String> items = new ArrayList<String>();
            // statsList is replaced before parsing. A failure partway leaves only the objects
            // parsed so far.
            activity.statsList = new ArrayList<RefuelingStats>();

            final JSONArray json = new JSONArray(response);

            for (int i = 0; i < json.length(); i++) {
                final JSONObject stats = json.getJSONObject(i);
                // Names and stats are added in the same order, so spinner position i always
                // selects statsList.get(i).
                items.add(stats.getString("refueling_type"));

                // last_mileage stays a string, while the other values are converted. A non-numeric
                // value throws and skips the UI update entirely.
                activity.statsList
                        .add(
                                new RefuelingStats(stats.getString("refueling_type"), Integer
                                        .valueOf(stats.getString("refueling_count")), Float
                                        .valueOf(stats.getString("summary_cost")), Float
                                        .valueOf(stats.getString("summary_litres")), stats
                                        .getString("last_mileage"), Float.valueOf(stats
                                        .getString("avg_cost")), Float.valueOf(stats
                                        .getString("avg_fuel_consuption"))));

            }

            activity.runOnUiThread(new FuelCalculatorStatsUpdateRunnable(this, items));

        } catch (Exception e) {

            // komunikat o bledzie

            Log.e("get_refueling_stats", e.getMessage());
            activity.showMessage("Wyst\u0105pi\u0142 niespodziewany b\u0142\u0105d.\nProsz\u0119 spr\u00F3bowa\u0107 ponownie za chwil\u0119");
        }
    }
}
