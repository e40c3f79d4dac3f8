/*
 * Passes a click on to RegisterActivity.showLicence; the clicked view is not used.
 */
package com.garvalix.okserwis;

import android.view.View;

class RegisterShowLicenceClickListener implements View.OnClickListener {
    final RegisterActivity activity;
    RegisterShowLicenceClickListener(RegisterActivity act) { activity = act; }

    @Override
    public void onClick(View v) {
        activity.showLicence();
    }
}
