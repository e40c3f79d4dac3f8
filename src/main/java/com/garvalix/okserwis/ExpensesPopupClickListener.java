/*
 * Opens the date filter popup centred on screen after fading out the costs summary; the matching
 * fade-in is in ExpensesPopupDismissListener.
 */
package com.garvalix.okserwis;

import android.view.Gravity;
import android.view.View;

class ExpensesPopupClickListener implements View.OnClickListener {

    final ExpensesActivity activity;

    ExpensesPopupClickListener(ExpensesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.costsSummaryLayout.startAnimation(MainActivity.fadeOutAnimation);
        activity.dateFilterPopup.showAtLocation(activity.dateFilterPopupView, Gravity.CENTER, 0, 0);
    }
}
