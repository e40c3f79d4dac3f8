package com.garvalix.okserwis;

import android.widget.PopupWindow;

class ExpensesMenuDismissListener implements PopupWindow.OnDismissListener {

    final ExpensesActivity activity;

    ExpensesMenuDismissListener(ExpensesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        // Fades back in the summary hidden when the menu opened.
        activity.costsSummaryLayout.startAnimation(MainActivity.fadeInAnimation);
    }
}
