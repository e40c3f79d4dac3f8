/*
 * Passes the tapped badge view and a fixed certified-workshop label to WorkshopActivity.showHint.
 */
package com.garvalix.okserwis;

import android.view.View;

class CertifiedBadgeClickListener implements View.OnClickListener {
    final WorkshopActivity activity;

    CertifiedBadgeClickListener(WorkshopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showHint(v, "Warsztat Certyfikowany");
    }
}
