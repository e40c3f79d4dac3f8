/*
 * Click handler on the workshop screen that fills the dialer with the phone number of the workshop
 * the activity is showing.
 */
package com.garvalix.okserwis;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class CallClickListener implements View.OnClickListener {
    final WorkshopActivity activity;

    CallClickListener(WorkshopActivity workshopActivity) {
        this.activity = workshopActivity;
    }

    /**
     * Opens the dialer with the workshop's phone number.
     */
    @Override
    public void onClick(View v) {
        try {
            // The workshop is looked up by the activity's position in the static list
            // FindWorkshopActivity.workshops.
            Intent callIntent = new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + FindWorkshopActivity.workshops.get(activity.position).phone));
            activity.startActivity(callIntent);
        } catch (Exception e) {
            activity.showMessage("Ze wzgl\u0119du na ograniczenia sprz\u0119towe brak mo\u017cliwo\u015bci " +
                    "wykonania po\u0142\u0105czenia.");
        }
    }
}
