/*
 * Accept button in the terms popup: closes the popup and ticks the agreement checkbox that the
 * validation step requires to be checked.
 */
package com.garvalix.okserwis;

import android.view.View;

class RegisterAcceptTermsClickListener implements View.OnClickListener {
    final RegisterActivity activity;
    RegisterAcceptTermsClickListener(RegisterActivity act) { activity = act; }

    @Override
    public void onClick(View v) {
        activity.popupWindow.dismiss();
        activity.agreeCheckBox.setChecked(true);
    }
}
