/*
 * Fetches the petrol stations from getStationsUrl on a background thread. It reads a JSON array of
 * objects with "station_id" and "station" and fills activity.petrolStations with Brand entries.
 * The names go, in the same order, into a separate list that is then posted in
 * PopulateStationsSpinnerTask to the UI thread. Because index i matches in both lists, a spinner
 * position maps straight to its Brand.
 */
package com.garvalix.okserwis;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import com.garvalix.okserwis.network.ServerRequest;
import com.garvalix.okserwis.model.Brand;

class LoadStationsTask implements Runnable {
	final EditRefuelingActivity activity;
	
	LoadStationsTask(final EditRefuelingActivity activity) {
		this.activity = activity;
	}
	
	public void run() {
		try {
			//pobranie stacji paliw
			final String result = ServerRequest.request(this.activity.getApplicationContext(),this.activity.getStationsUrl);
						
			// The list is replaced before parsing starts. If parsing stops partway, the activity
			// keeps a partial list and the spinner is not refilled.
			this.activity.petrolStations = new ArrayList<Brand>();			//tworzenie nowej listy stacji paliw
			final JSONArray jsonArray = new JSONArray(result);		//rozbior informacji o stacjach paliw
			String station;															//utworzenie zmiennej pomocniczej przechowującej tymczasowo nazwe stacji paliw
			final List<String> stationsList = new ArrayList<String>();			//utworzenie ArrayList wymaganej do Spinnera (wyswietlanie stacji paliw)
			// A missing key in any element throws JSONException, which ends in the catch block
			// with the generic message.
			for (int i = 0; i < jsonArray.length(); i++) {
				this.activity.petrolStations.add(new Brand(jsonArray.getJSONObject(i).getString("station_id"),jsonArray.getJSONObject(i).getString("station")));	//dodanie stacji paliw do listy z ID
				station = jsonArray.getJSONObject(i).getString("station");						//nadanie wartosci zmiennej przechowujacej nazwe stacji paliw
				stationsList.add(station);														//dodanie elementu na liste stacji paliw
			}
			
			this.activity.runOnUiThread(new PopulateStationsSpinnerTask(this,stationsList));	//wyswietlenie stacji paliw
		} catch (Exception e) {
			System.out.println("Blad podczas wysyłania zgłoszenia device id: " + e.getMessage());
			this.activity.showMessage("Wystąpił niespodziewany błąd.\nProszę spróbować ponownie za chwilę");
		}
	}
}
