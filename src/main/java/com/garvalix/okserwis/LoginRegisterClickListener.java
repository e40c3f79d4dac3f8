/*
 * Opens RegisterActivity for a result with request code 1, so LoginActivity's result handling
 * learns how registration ended.
 */
package com.garvalix.okserwis;

import android.content.Intent;
import android.view.View;

class LoginRegisterClickListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginRegisterClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        final Intent intent = new Intent(activity, RegisterActivity.class);
        activity.startActivityForResult(intent, 1);
    }
}
