/*
 * Fetches guide data from the given URL on a worker thread and passes the raw response to the
 * activity's parseGuides. Any failure, including one thrown inside parseGuides, is printed and
 * followed by a generic error message.
 */
package com.garvalix.okserwis;

import com.garvalix.okserwis.network.ServerRequest;

class GuidesLoadRunnable implements Runnable {

    final GuidesActivity activity;

    private final String url;

    GuidesLoadRunnable(GuidesActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        try {

            // wysylanie zgloszenia pod serwer
            final String response = ServerRequest.request(
                    activity.getApplicationContext(), url);

            // parseGuides runs on this worker thread, not the UI thread.
            activity.parseGuides(response);

        } catch (Exception e) {

            // komunikat o bledzie
            System.out
                    .println("Blad podczas wysy\u0142ania zg\u0142oszenia device id: "
                            + e.getMessage());

            activity.showMessage("Wyst\u0105pi\u0142 niespodziewany b\u0142\u0105d.\nProsz\u0119 spr\u00F3bowa\u0107 ponownie za chwil\u0119");
        }
    }
}
