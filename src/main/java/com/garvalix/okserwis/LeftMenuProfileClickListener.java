/*
 * Routes the profile menu item. With a connection, a logged-in user goes to ProfileActivity and
 * anyone else goes to LoginActivity. Without a connection, a dialog is shown. The drawer closes in
 * every case.
 */
package com.garvalix.okserwis;

import android.content.Intent;
import android.view.View;

class LeftMenuProfileClickListener implements View.OnClickListener {

    final LeftMenuActivity activity;

    LeftMenuProfileClickListener(LeftMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        // sprawdz dostepnosc sieci
        if (activity.isNetworkAvailable()) {

            // sprawdz czy uzytkownik jest zalogowany
            if (activity.loggedIn) {

                // jesli tak, przejdz do profilu
                Intent intent = new Intent(activity,
                        ProfileActivity.class);
                activity.startActivity(intent);

            } else {

                // jesli nie przejdz do rejestrowania lub logowania
                Intent intent = new Intent(activity,
                        LoginActivity.class);
                // Login is started for a result with request code 1, so its outcome returns to the
                // menu activity's result handling.
                activity.startActivityForResult(intent, 1);
            }

        } else {
            MainActivity.showDialog(activity, "Motoria", "Brak połączenia internetowego.");
        }


        // zamknij panel menu
        activity.drawerLayout.closeDrawer(activity.leftMenuLayout);
    }
}
