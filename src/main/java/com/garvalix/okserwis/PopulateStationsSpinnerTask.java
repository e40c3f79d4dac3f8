/*
 * Fills the station spinner with the names collected by LoadStationsTask. It then preselects the
 * station recorded in the refueling entry being edited, found in
 * FuelCalculatorActivity.refuelingEntries at the activity's position.
 */
package com.garvalix.okserwis;

import android.widget.ArrayAdapter;

import java.util.List;

class PopulateStationsSpinnerTask implements Runnable {
	final LoadStationsTask task;
	private final List<String> stations;
	
	PopulateStationsSpinnerTask(final LoadStationsTask task, final List<String> stations) {
		this.task = task;
		this.stations = stations;
	}
	
	public void run() {
		final ArrayAdapter adapter = new ArrayAdapter(this.task.activity.getApplication(),R.layout.spinner_item,this.stations);	//ustawienia wygladu popupa do wyboru stacji paliw
		this.task.activity.petrolStationSpinner.setAdapter(adapter);							//umieszczenie listy stacji paliw w Spinnerze
		// The loop does not stop at the first match, so with a duplicated name the last one wins.
		// With no match, the spinner keeps its default first item.
		for (int i = 0; i < this.stations.size(); i++)	//dojscie do stacji paliw (jezeli jest wybrana w znalezionym wpisie uzupelnienie paliw)
			if (this.stations.get(i).equals(FuelCalculatorActivity.refuelingEntries.get(this.task.activity.position).petrolStation))
				this.task.activity.petrolStationSpinner.setSelection(i);		//ustawienie wybranej stacji
	}
}
