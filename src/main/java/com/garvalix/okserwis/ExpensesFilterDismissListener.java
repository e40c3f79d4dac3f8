/*
 * Popup dismiss listener for the expenses filter that fades the costs summary back in with the
 * shared fade-in animation.
 */
package com.garvalix.okserwis;

import android.widget.PopupWindow;

class ExpensesFilterDismissListener implements PopupWindow.OnDismissListener {

    final ExpensesActivity activity;

    ExpensesFilterDismissListener(ExpensesActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs however the popup was closed.
     */
    @Override
    public void onDismiss() {
        // Fades back in the summary hidden when the filter opened.
        activity.costsSummaryLayout.startAnimation(MainActivity.fadeInAnimation);
    }
}
