/*
 * Opens NotificationsActivity only when isNetworkAvailable reports a connection. Otherwise it
 * shows a no-connection dialog.
 */
package com.garvalix.okserwis;

import android.content.Intent;
import android.view.View;

class LeftMenuNotificationsClickListener implements View.OnClickListener {

    final LeftMenuActivity activity;

    LeftMenuNotificationsClickListener(LeftMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        // sprawdz dostepnosc sieci
        if (activity.isNetworkAvailable()) {

            // przejdz do widoku powiadomien
            Intent intent = new Intent(activity,
                    NotificationsActivity.class);
            activity.startActivity(intent);

        } else {
            MainActivity.showDialog(activity, "Motoria", "Brak połączenia internetowego.");
        }

        // zamknij panel menu
        activity.drawerLayout.closeDrawer(activity.leftMenuLayout);
    }
}
