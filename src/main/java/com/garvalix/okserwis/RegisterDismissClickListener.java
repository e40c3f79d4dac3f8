/*
 * Closes the registration activity's popup window and changes nothing else, so no registration is
 * started.
 */
package com.garvalix.okserwis;

import android.view.View;

class RegisterDismissClickListener implements View.OnClickListener {
    final RegisterActivity activity;
    RegisterDismissClickListener(RegisterActivity act) { activity = act; }

    @Override
    public void onClick(View v) {
        activity.popupWindow.dismiss();
    }
}
