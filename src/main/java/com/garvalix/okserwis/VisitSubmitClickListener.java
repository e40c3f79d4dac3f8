package com.garvalix.okserwis;

import android.view.View;

class VisitSubmitClickListener implements View.OnClickListener {
    final WorkshopVisitActivity activity;

    VisitSubmitClickListener(WorkshopVisitActivity activity) {
        this.activity = activity;
    }

    /**
     * Checks the visit form in order: workshop, date window, then details. Only then does it start
     * phone verification.
     */
    public void onClick(View view)
    {
        // A workshop counts as chosen only when the name is non-empty and the id is not 0.
        if(activity.workshopNameView.getText().length()==0||activity.workshopId.equals(0)) {
            activity.showMessage("Do umówienia wizyty należy wskazać interesujący nas Warsztat sieci O.K. Serwis");
        } else if(!(Integer.valueOf(activity.dateView.getText().toString().split("-")[0])>=activity.selectedDay&&
                Integer.valueOf(activity.dateView.getText().toString().split("-")[0])<=activity.selectedDay+14)) {
            // A date outside selectedDay..selectedDay+14 is accepted only with the
            // first-possible-date box checked. The check uses the first dash-separated field of
            // the date text, parsed as an integer.
            if(activity.firstPossibleDateBox.isChecked()) {
                if (!activity.detailsField.getText().toString().equals("")) {
                    // sendingFlag blocks a second verification while one is in progress.
                    // PopupDismissListener4 clears it.
                    if (!activity.sendingFlag) {
                        activity.verifyPhoneNumber(activity.phoneField.getText().toString());
                        activity.sendingFlag = true;
                    }
                } else activity.showMessage("Opisz zakres usług dla Twojego pojazdu.");
            } else activity.showMessage("Data wizyty w warsztacie musi zawierać się w najbliższych 2 tygodniach.");
        } else {
            if (!activity.detailsField.getText().toString().equals("")) {
                if (!activity.sendingFlag) {
                    activity.verifyPhoneNumber(activity.phoneField.getText().toString());
                    activity.sendingFlag = true;
                }
            } else activity.showMessage("Opisz zakres usług dla Twojego pojazdu.");
        }
    }
}
