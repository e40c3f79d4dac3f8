/*
 * Fades the costs summary back in when the popup it is attached to closes, undoing the fade-out
 * done when a popup opens.
 */
package com.garvalix.okserwis;

import android.widget.PopupWindow;

class ExpensesPopupDismissListener implements PopupWindow.OnDismissListener {

    final ExpensesActivity activity;

    ExpensesPopupDismissListener(ExpensesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.costsSummaryLayout.startAnimation(MainActivity.fadeInAnimation);
    }
}
