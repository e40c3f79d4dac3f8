/*
 * Sends a workshop visit request to the given URL and reads the server's JSON reply. When the
 * result code is zero, it posts a success alert to the UI thread.
 */
package com.garvalix.okserwis;

import com.garvalix.okserwis.network.ServerRequest;

import org.json.JSONObject;

class SubmitVisitRunnable implements Runnable {

    private final String url;
    final WorkshopVisitActivity activity;

    SubmitVisitRunnable(WorkshopVisitActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            String responseJson = ServerRequest.request(activity.getApplicationContext(), url);

            JSONObject json = new JSONObject(responseJson);

            // A non-zero result means the server refused the request, and its statement text is
            // shown to the user unchanged.
            if (json.getInt("result") != 0) {
                activity.showMessage(json.getString("statement"));
            } else {
                activity.runOnUiThread(new VisitSubmittedRunnable(this));
            }
        } catch (Exception e) {
            // Network or parsing failures are printed to standard output and answered with a
            // generic retry message.
            System.out.println("Blad podczas wysy\u0142ania zg\u0142oszenia device id: " + e.getMessage());
            activity.showMessage("Wyst\u0105pi\u0142 niespodziewany b\u0142\u0105d.\nProsz\u0119 spr\u00f3bowa\u0107 ponownie za chwil\u0119");
        }
    }
}
