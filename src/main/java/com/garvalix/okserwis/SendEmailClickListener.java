/*
 * Opens an app chooser for writing a plain-text email to the selected workshop, with its address
 * filled in, its name as the subject and a short greeting as the body.
 */
package com.garvalix.okserwis;

import android.content.Intent;
import android.view.View;

class SendEmailClickListener implements View.OnClickListener {
    final WorkshopActivity activity;

    SendEmailClickListener(WorkshopActivity workshopActivity) {
        this.activity = workshopActivity;
    }

    @Override
    public void onClick(View v) {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        // EXTRA_EMAIL expects an array of recipients, so the single workshop address is wrapped in
        // one.
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                new String[]{FindWorkshopActivity.workshops.get(activity.position).email});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                FindWorkshopActivity.workshops.get(activity.position).name);
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                "Witam serdecznie,\nChcia\u0142bym dowiedzie\u0107 si\u0119 czy ");
        // createChooser makes the user pick the mail app on each tap.
        activity.startActivity(Intent.createChooser(emailIntent, "Send Email"));
    }
}
