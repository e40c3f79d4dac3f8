/*
 * Sends a delete request for the edited vehicle on a worker thread and handles the JSON reply. A
 * nonzero result shows the server's statement, while zero ends the edit screen with a distinct
 * result code and a confirmation message. Any exception shows a generic retry message.
 */
package com.garvalix.okserwis;

import android.app.Activity;
import android.content.Intent;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.garvalix.okserwis.network.ServerRequest;

class VehicleDeleteTask implements Runnable {

    final EditVehicleActivity activity;

    VehicleDeleteTask(EditVehicleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        JSONObject responseObject = null;
        try {
            List<NameValuePair> params = new LinkedList<NameValuePair>();
            params.add(new BasicNameValuePair("user_id", activity.userId));
            params.add(new BasicNameValuePair("vehicle_id", activity.vehicleId));
            String param = "?";
            // URLEncodedUtils escapes both values as UTF-8 and joins them as
            // "user_id=...&vehicle_id=..."; the leading "?" means the URL must not already carry a
            // query.
            String paramString = URLEncodedUtils.format(params, "utf-8");
            param += paramString;
            String responseString = ServerRequest.request(activity.getApplicationContext(), activity.deleteVehicleUrl + param);
            responseObject = new JSONObject(responseString);
            if(responseObject.getInt("result") != 0) {
                activity.showMessage(responseObject.getString("statement"));
            }
            else {
                Intent resultIntent = new Intent();
                // RESULT_FIRST_USER lets the caller tell a deletion apart from an ordinary OK or
                // cancel; the result is set before finish so that it is delivered.
                activity.setResult(Activity.RESULT_FIRST_USER, resultIntent);
                activity.finish();
                activity.showMessage("Pojazd został usunięty.");
            }
        } catch (Exception e) {
            System.out.println("Blad podczas wysyłania zgłoszenia device id: " + e.getMessage());
            activity.showMessage("Wystąpił niespodziewany błąd.\nProszę spróbować ponownie za chwilę");
        }
    }
}
