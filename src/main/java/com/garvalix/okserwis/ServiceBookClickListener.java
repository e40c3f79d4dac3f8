/*
 * Routes the service book button on MainActivity: offline users get a no-connection dialog,
 * logged-in users open their vehicle list, and everyone else opens the service book portal.
 */
package com.garvalix.okserwis;

import android.content.Intent;
import android.view.View;

class ServiceBookClickListener implements View.OnClickListener {

	final MainActivity activity;

	ServiceBookClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// sprawdz dostepnosc sieci
		if (!MainActivity.isNetworkAvailable(activity)) {
			MainActivity.showDialog(activity, "Motoria", "Brak połączenia internetowego.");
		}
		// zalogowany uzytkownik: jego ksiazka serwisowa
		else if (activity.preferences2.getBoolean("login", false)) {
			activity.startActivity(new Intent(activity, VehiclesListActivity.class));
		}
		// niezalogowany: portal ksiazki serwisowej
		else {
			activity.startActivity(new Intent(activity, ServiceBookActivity.class));
		}
	}
}
