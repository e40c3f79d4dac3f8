package com.garvalix.okserwis;

import android.view.View;

class RegisterActionClickListener implements View.OnClickListener {
    final RegisterActivity activity;
    RegisterActionClickListener(RegisterActivity act) { activity = act; }

    @Override
    public void onClick(View v) {
        activity.showLicence();
    }
}
