/*
 * Runs off the main thread to fetch the petrol station list from the server as a JSON array. It
 * fills the activity's petrolStations with id and name pairs, and builds a matching list of names.
 * The UI work is then handed to StationSpinnerRunnable on the main thread.
 */
package com.garvalix.okserwis;

import java.util.ArrayList;
import java.util.List;

import com.garvalix.okserwis.network.ServerRequest;
import com.garvalix.okserwis.model.Brand;

import org.json.JSONArray;

class LoadStationsRunnable implements Runnable {
    final AddRefuelingActivity activity;

    LoadStationsRunnable(AddRefuelingActivity activity) {
        this.activity = activity;
    }

    public void run()
    {
        try {
            final String response = ServerRequest.request(activity.getApplicationContext(), activity.getStationsUrl);
            activity.petrolStations = new ArrayList<Brand>();
            final JSONArray jsonArray = new JSONArray(response);
            final List<String> spinnerList = new ArrayList<String>();
            for (int r = 0; r < jsonArray.length(); r++) {
                // Each array item must hold "station_id" and "station". A missing key throws and
                // ends in the catch below.
                activity.petrolStations.add(new Brand(jsonArray.getJSONObject(r).getString("station_id"),
                        jsonArray.getJSONObject(r).getString("station")));
                // Names are added in the same order as petrolStations, so a spinner position is
                // also an index into petrolStations.
                spinnerList.add(jsonArray.getJSONObject(r).getString("station"));
            }
            // The spinner's adapter is set on the UI thread, so the names are passed to
            // StationSpinnerRunnable through runOnUiThread.
            activity.runOnUiThread(new StationSpinnerRunnable(this, spinnerList));
        } catch(Exception e){
            System.out.println("Blad podczas wysyłania zgłoszenia device id: " +e.getMessage());
            activity.showResult("Wystąpił niespodziewany błąd.\n" +
                    "Proszę spróbować ponownie za chwilę");
        }
    }
}
