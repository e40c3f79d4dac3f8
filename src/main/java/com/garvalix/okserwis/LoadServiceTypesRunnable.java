/*
 * Downloads the selected workshop's service types and parses them into Service objects on
 * WorkshopActivity.services. It then passes the drawing to the UI thread by posting
 * ServiceTypesLoadedRunnable through runOnUiThread.
 */
package com.garvalix.okserwis;

import com.garvalix.okserwis.model.Service;
import com.garvalix.okserwis.network.ServerRequest;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Downloads the selected workshop's service types into activity.services, then shows them on
 * the UI thread.
 */
class LoadServiceTypesRunnable implements Runnable {

    final WorkshopActivity activity;

    LoadServiceTypesRunnable(WorkshopActivity workshopActivity) {
        this.activity = workshopActivity;
    }

    @Override
    public void run() {
        try {
            // The request URL is the activity's workshop details URL with the selected workshop's
            // id appended.
            String responseJson = ServerRequest.request(activity.getApplicationContext(), activity.workshopDetailsUrl +
                    FindWorkshopActivity.workshops.get(activity.position).id);

            JSONArray json = new JSONArray(responseJson);

            // A new list replaces activity.services before it is filled, so entries from an
            // earlier load don't carry over. Each JSON array element needs servicetype_id,
            // servicetype and icon_url, or parsing throws.
            activity.services = new ArrayList<>();
            for (int i = 0; i < json.length(); i++) {
                activity.services.add(new Service(json.getJSONObject(i).getInt("servicetype_id"),
                        json.getJSONObject(i).getString("servicetype"),
                        json.getJSONObject(i).getString("icon_url")));
            }

            activity.runOnUiThread(new ServiceTypesLoadedRunnable(this));
        } catch (Exception e) {
            // A failure in the request or in parsing is printed to standard output and the user
            // gets a generic retry message; the UI callback is then not posted.
            System.out.println("Blad podczas wysy\u0142ania zg\u0142oszenia device id: " + e.getMessage());
            activity.showMessage("Wyst\u0105pi\u0142 niespodziewany b\u0142\u0105d.\nProsz\u0119 spr\u00f3bowa\u0107 ponownie za chwil\u0119");
        }
    }
}
