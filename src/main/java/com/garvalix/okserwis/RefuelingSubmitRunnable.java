/*
 * Sends the refueling request URL to the server in the background and reads a JSON reply. A
 * nonzero "result" shows the server's "statement". Zero returns result code 1 to the caller and
 * closes the activity. Failures show a generic error.
 */
package com.garvalix.okserwis;

import android.content.Intent;

import com.garvalix.okserwis.network.ServerRequest;

import org.json.JSONObject;

class RefuelingSubmitRunnable implements Runnable {
    final AddRefuelingActivity activity;
    private final String url;

    RefuelingSubmitRunnable(AddRefuelingActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    public void run() {
        try {
            String response = ServerRequest.request(activity.getApplicationContext(), url);
            JSONObject jResult = new JSONObject(response);
            // Any nonzero result counts as refused, and the activity stays open so the entry can
            // be corrected.
            if(jResult.getInt("result")!=0){
                activity.showResult(jResult.getString("statement"));
            } else {
                Intent intent = new Intent();
                // Result code 1 tells the calling activity that a refueling was added.
                activity.setResult(1, intent);
                activity.finish();
                activity.showResult("Tankowanie zostało dodane.");
            }
        } catch(Exception e){
            System.out.println("Blad podczas wysyłania zgłoszenia device id: " +e.getMessage());
            activity.showResult("Wystąpił niespodziewany błąd.\n" +
                    "Proszę spróbować ponownie za chwilę");
        }
    }
}
