package com.garvalix.okserwis;

import android.widget.PopupWindow;

class WorkshopPopupDismissListener implements PopupWindow.OnDismissListener {
    final WorkshopActivity activity;

    WorkshopPopupDismissListener(WorkshopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        // Restores the screen with MainActivity's shared fade-in once the workshop popup is
        // dismissed.
        activity.layout.startAnimation(MainActivity.fadeInAnimation);
    }
}
