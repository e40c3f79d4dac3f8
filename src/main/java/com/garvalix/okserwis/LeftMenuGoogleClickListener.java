/*
 * Click handler in the left menu that opens the Google+ profile page in any app that handles
 * ACTION_VIEW for it.
 */
package com.garvalix.okserwis;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class LeftMenuGoogleClickListener implements View.OnClickListener {

    final LeftMenuActivity activity;

    LeftMenuGoogleClickListener(LeftMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                .parse("https://plus.google.com/+motoria")));
    }
}
