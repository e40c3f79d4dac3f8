/*
 * Opens the service's profile page in its installed app through the app's URI scheme, and falls
 * back to the web page when that fails.
 */
package com.garvalix.okserwis;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class LeftMenuFacebookClickListener implements View.OnClickListener {

    final LeftMenuActivity activity;

    LeftMenuFacebookClickListener(LeftMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // startActivity throws when no installed app handles the scheme, and the catch turns that
        // into the web fallback. The fallback call itself is not guarded.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("fb://profile/motoria")));
        } catch (Exception e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("https://pl-pl.facebook.com/motoria")));
        }
    }
}
