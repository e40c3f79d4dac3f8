/*
 * Click handler that opens the workshop finder screen and waits for its result.
 */
package com.garvalix.okserwis;

import android.content.Intent;
import android.view.View;

class OpenWorkshopFinderListener implements View.OnClickListener {
    final AddRepairActivity activity;

    OpenWorkshopFinderListener(AddRepairActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent findWorkshopIntent = new Intent(activity, FindWorkshopActivity.class);
        findWorkshopIntent.putExtra("result", 1);
        // Request code 1 lets onActivityResult match the returned data to this request; the
        // "result" extra also carries 1.
        activity.startActivityForResult(findWorkshopIntent, 1);
    }
}
