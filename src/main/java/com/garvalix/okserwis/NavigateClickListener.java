/*
 * Starts turn-by-turn navigation to the selected workshop's coordinates in the Google Maps app.
 */
package com.garvalix.okserwis;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class NavigateClickListener implements View.OnClickListener {
    final WorkshopActivity activity;

    NavigateClickListener(WorkshopActivity workshopActivity) {
        this.activity = workshopActivity;
    }

    @Override
    public void onClick(View v) {
        // The google.navigation URI takes latitude and longitude joined by a comma, e.g.
        // q=52.23,21.01.
        Uri gmmIntentUri = Uri.parse("google.navigation:q="
                + FindWorkshopActivity.workshops.get(activity.position).latitude + ","
                + FindWorkshopActivity.workshops.get(activity.position).longitude);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        // Setting the package sends the intent straight to the Maps app instead of letting Android
        // choose a handler.
        mapIntent.setPackage("com.google.android.apps.maps");
        activity.startActivity(mapIntent);
    }
}
