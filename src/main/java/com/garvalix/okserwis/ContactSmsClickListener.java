/*
 * Opens the messaging app with the selected workshop's phone number and a prefilled greeting when
 * the workshop screen's SMS contact is tapped.
 */
package com.garvalix.okserwis;

import android.content.Intent;
import android.view.View;

class ContactSmsClickListener implements View.OnClickListener {
    final WorkshopActivity activity;

    ContactSmsClickListener(WorkshopActivity workshopActivity) {
        this.activity = workshopActivity;
    }

    @Override
    public void onClick(View v) {
        // Any exception, such as no app being able to handle the messaging intent, is caught and
        // reported as SMS being unavailable on this device.
        try {
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.setType("vnd.android-dir/mms-sms");
            // The workshop is read from the shared static workshop list at the activity's
            // position.
            sendIntent.putExtra("address", FindWorkshopActivity.workshops.get(activity.position).phone);
            sendIntent.putExtra("sms_body", "Witam serdecznie,\nChcia\u0142bym dowiedzie\u0107 si\u0119 czy ");
            activity.startActivity(sendIntent);
        } catch (Exception e) {
            activity.showMessage("Ze wzgl\u0119du na ograniczenia sprz\u0119towe brak mo\u017cliwo\u015bci " +
                    "wys\u0142ania wiadomo\u015bci SMS.");
        }
    }
}
