/*
 * Emails the user's roadside help request to the selected workshop. The HTML body holds the user's
 * described location, latitude, longitude and a map link. It first closes the activity's popup,
 * then stops early if the workshop has no usable address.
 */
package com.garvalix.okserwis;

import android.content.Intent;
import android.text.Html;
import android.view.View;

class SendEmailHtmlClickListener implements View.OnClickListener {
    /**
     * Link to the user's position, used both as the anchor target and as its visible text.
     */
    private final String mapLink;
    final WorkshopActivity activity;

    SendEmailHtmlClickListener(WorkshopActivity workshopActivity, String mapLink) {
        this.activity = workshopActivity;
        this.mapLink = mapLink;
    }

    @Override
    public void onClick(View v) {
        // The popup is dismissed before the address check, so it closes even when no email can be
        // sent.
        activity.popup.dismiss();

        // An address that is empty or the text "null" means the workshop has no email, and the
        // user is told so instead of a mail app being opened.
        if (FindWorkshopActivity.workshops.get(activity.position).email.equals("null") ||
                FindWorkshopActivity.workshops.get(activity.position).email.equals("")) {
            activity.showMessage("Brak mo\u017cliwosci kontaktu z wybranym warsztatem poprzez wiadomo\u015b\u0107 mail.");
            return;
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/html");
        shareIntent.putExtra(Intent.EXTRA_EMAIL,
                new String[]{FindWorkshopActivity.workshops.get(activity.position).email});
        shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                FindWorkshopActivity.workshops.get(activity.position).name);
        // Html.fromHtml turns the markup into styled text, so the br tags become line breaks and
        // the a tag becomes a link span.
        shareIntent.putExtra(Intent.EXTRA_TEXT,
                Html.fromHtml("Witam serdecznie,<br/><br/>" +
                        "Potrzebuj\u0119 pomocy drogowej. Moja lokalizacja to:<br/>" +
                        activity.yourLocation +
                        "<br/>Szeroko\u015b\u0107 geograficzna: " + activity.lat +
                        "<br/>D\u0142ugo\u015b\u0107 geograficzna: " + activity.lng +
                        "<br/>Link z pinezk\u0105 mojej pozycji: <a href=\"" + mapLink + "\">" + mapLink + "</a>" +
                        "<br/><br/>" +
                        "Pozdrawiam"));
        activity.startActivity(Intent.createChooser(shareIntent, "Wy\u015blij wiadomo\u015b\u0107 E-mail"));
    }
}
