/*
 * Leaves registration for the main screen; CLEAR_TOP closes the activities above an existing main
 * screen in the task, this one included, instead of opening a second copy.
 */
package com.garvalix.okserwis;

import android.content.Intent;
import android.view.View;

class RegisterToMainClickListener implements View.OnClickListener {
    final RegisterActivity activity;
    RegisterToMainClickListener(RegisterActivity act) { activity = act; }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}
