/*
 * Downloads a vehicle's refuelings, limited to the filter dates when filtered is true, and turns
 * each JSON object into a RefuelingEntry in the activity's static list. While doing so it tracks
 * the highest mileage and then builds the list adapter. The request blocks, so this runs off the
 * UI thread, and the finished adapter is handed to the UI thread through
 * FuelCalculatorEntriesAdapterRunnable. Any failure ends the load early and shows a generic error
 * message. Failures include a missing key, a non-numeric field or an unknown fuel id.
 */
package com.garvalix.okserwis;

import android.util.Log;

import com.garvalix.okserwis.adapter.RefuelingListAdapter;
import com.garvalix.okserwis.model.RefuelingEntry;
import com.garvalix.okserwis.network.ServerRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class FuelCalculatorLoadEntriesRunnable implements Runnable {

    final FuelCalculatorActivity activity;

    private final boolean filtered;

    FuelCalculatorLoadEntriesRunnable(FuelCalculatorActivity activity, boolean filtered) {
        this.activity = activity;
        this.filtered = filtered;
    }

    public void run() {
        // the base odometer for a new refueling is the highest of the refuelings this load lists
        FuelCalculatorActivity.maxMileage = 0;
        try {

            // wysylanie zgloszenia pod serwer
            final String response;

            // vehicleId is appended directly after getRefuelingUrl, so that prefix must already
            // end where the id belongs. The filter dates are sent exactly as the date listeners
            // wrote them, day-month-year.
            if (filtered)
                response = ServerRequest
                        .request(activity.getApplicationContext(), activity.getRefuelingUrl
                                + activity.vehicleId
                                + "&date_from="
                                + activity.dateFromView.getText().toString()
                                + "&date_to="
                                + activity.dateToView.getText().toString());
            else
                response = ServerRequest
                        .request(activity.getApplicationContext(), activity.getRefuelingUrl
                                + activity.vehicleId);
            // The full response is logged at error level under this tag on every load, not only
            // when something fails.
            Log.e("WPISY_SPALANIA", response);

            // stworz obiekt json i pobierz tablice tankowan
            final JSONObject json = new JSONObject(response);
            // A fresh list replaces the static one before parsing. If parsing fails partway, the
            // list keeps only the entries read so far.
            FuelCalculatorActivity.refuelingEntries = new ArrayList<RefuelingEntry>();
            final JSONArray entries = json.getJSONArray("data");

            for (int i = 0; i < entries.length(); i++) {

                // Every field arrives as a string and is converted here. fuel_id is used directly
                // as an index into fuelTypes, so an id outside that array throws and aborts the
                // whole load.
                FuelCalculatorActivity.refuelingEntries.add(new RefuelingEntry(Integer.valueOf(entries
                        .getJSONObject(i).getString("refueling_id")), entries.getJSONObject(i)
                        .getString("date"), activity.fuelTypes[Integer.valueOf(entries
                        .getJSONObject(i).getString("fuel_id"))], entries.getJSONObject(i)
                        .getString("petrol"), Float.valueOf(entries.getJSONObject(i).getString(
                        "cost")), Float.valueOf(entries.getJSONObject(i).getString("liter_price")),
                        Float.valueOf(entries.getJSONObject(i).getString("liters_number")), Float
                                .valueOf(entries.getJSONObject(i).getString("mileage")), Integer
                                .valueOf(entries.getJSONObject(i).getString("refueling_kind")), Integer
                                .valueOf(entries.getJSONObject(i).getString("tyres_kind")), Float
                                .valueOf(entries.getJSONObject(i).getString("mileage_difference")),
                        Integer.valueOf(entries.getJSONObject(i).getString("to_count"))));

                // Mileage is parsed a second time just to update the maximum. For example, entries
                // of 980 and 1200.5 leave maxMileage at 1200.5, and an empty "data" array leaves
                // it at 0.
                float mileageValue = Float.valueOf(entries.getJSONObject(i).getString("mileage"));

                if (mileageValue > FuelCalculatorActivity.maxMileage)
                    FuelCalculatorActivity.maxMileage = mileageValue;
            }

            // The adapter is only built on this worker thread. It is attached to the list view on
            // the UI thread in the next step.
            activity.refuelingAdapter = new RefuelingListAdapter(activity, R.layout.refueling_item, FuelCalculatorActivity.refuelingEntries);
            activity.runOnUiThread(new FuelCalculatorEntriesAdapterRunnable(this));

        } catch (Exception e) {

            // komunikat o bledzie

            System.out.println("Blad podczas wysy\u0142ania zg\u0142oszenia device id: "
                    + e.getMessage());
            activity.showMessage("Wyst\u0105pi\u0142 niespodziewany b\u0142\u0105d.\nProsz\u0119 spr\u00F3bowa\u0107 ponownie za chwil\u0119");

        }
    }
}
