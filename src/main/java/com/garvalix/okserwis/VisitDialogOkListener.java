/*
 * Closes WorkshopVisitActivity's alert dialog and then finishes the activity when the dialog's
 * button is pressed.
 */
package com.garvalix.okserwis;

import android.content.DialogInterface;

class VisitDialogOkListener implements DialogInterface.OnClickListener {
    final WorkshopVisitActivity activity;

    VisitDialogOkListener(WorkshopVisitActivity workshopVisitActivity) {
        this.activity = workshopVisitActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.alertDialog.dismiss();
        activity.finish();
    }
}
