package com.garvalix.okserwis;

import android.view.View;

import java.util.Calendar;
import java.util.GregorianCalendar;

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
        // The visit date (dd-MM-yyyy) and the window's first and last day: today and today + 14 days.
        String[] date = activity.dateView.getText().toString().split("-");
        Calendar visitDate = new GregorianCalendar(Integer.valueOf(date[2]), Integer.valueOf(date[1]) - 1, Integer.valueOf(date[0]));
        Calendar today = new GregorianCalendar(activity.year, activity.month, activity.day);
        Calendar lastDay = new GregorianCalendar(activity.year, activity.month, activity.day + 14);
        // A workshop counts as chosen only when the name is non-empty and the id is not 0.
        if(activity.workshopNameView.getText().length()==0||activity.workshopId.equals("0")) {
            activity.showMessage("Do umówienia wizyty należy wskazać interesujący nas Warsztat sieci O.K. Serwis");
        } else if(visitDate.before(today)||visitDate.after(lastDay)) {
            // A date outside today..today+14 days is accepted only with the
            // first-possible-date box checked.
            if(activity.firstPossibleDateBox.isChecked()) {
                if (!activity.detailsField.getText().toString().equals("")) {
                    // sendingFlag blocks a second verification while one is in progress.
                    // VisitPopupDismissListener clears it, and so does a refused or failed send.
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
