/*
 * Texts the user's roadside help request to the selected workshop. The prefilled message body
 * holds the described location, the coordinates and a map link. It first closes the activity's
 * popup, then picks which of the workshop's numbers to use.
 */
package com.garvalix.okserwis;

import android.content.Intent;
import android.view.View;

class SendSmsClickListener implements View.OnClickListener {
    private final String mapLink;
    final WorkshopActivity activity;

    SendSmsClickListener(WorkshopActivity activity, String mapLink) {
        this.activity = activity;
        this.mapLink = mapLink;
    }

    @Override
    public void onClick(View v) {
        activity.popup.dismiss();

        String numTel = FindWorkshopActivity.workshops.get(activity.position).mobile;
        // The mobile number is preferred; when it is null, empty or the text "null", the landline
        // phone number is used instead.
        if (numTel == null || numTel.equals("") || numTel.equals("null"))
            numTel = FindWorkshopActivity.workshops.get(activity.position).phone;

        // If starting the messaging app fails, the exception is caught and the user is told that
        // SMS is not available on this device.
        try {
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.setType("vnd.android-dir/mms-sms");
            sendIntent.putExtra("address", numTel);
            // Plain newlines separate the fields here, where the email version uses br tags.
            sendIntent.putExtra("sms_body",
                    "Witam serdecznie,\n" +
                            "Potrzebuj\u0119 pomocy drogowej.\n" +
                            "Moja lokalizacja to:\n" +
                            activity.yourLocation +
                            "\nSzeroko\u015b\u0107 geograficzna: " + activity.lat +
                            "\nD\u0142ugo\u015b\u0107 geograficzna: " + activity.lng +
                            "\nLink z pinezk\u0105 mojej pozycji: " + mapLink +
                            "\nPozdrawiam");
            activity.startActivity(sendIntent);
        } catch (Exception e) {
            activity.showMessage("Ze wzgl\u0119du na ograniczenia sprz\u0119towe brak mo\u017cliwo\u015bci " +
                    "wys\u0142ania wiadomo\u015bci SMS.");
        }
    }
}
