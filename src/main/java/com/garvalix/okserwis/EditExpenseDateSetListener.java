/*
 * Takes the date chosen in the picker and writes it back into the given view as zero-padded
 * DD-MM-YYYY text. That is the same shape the click listener splits and the expense save listener
 * parses.
 */
package com.garvalix.okserwis;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

class EditExpenseDateSetListener implements DatePickerDialog.OnDateSetListener {
	final EditExpenseActivity activity;
	private final View dateView;
	
	EditExpenseDateSetListener(final EditExpenseActivity activity, final View dateView) {
		this.activity = activity;
		this.dateView = dateView;
	}
	
	public void onDateSet(final DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {		//obsluga wyboru daty
		String date = "";															//ustawienia daty
		
		if (dayOfMonth < 10)														//uzupelnianie danych o wyzerowanie jezeli dzien jest mniejszy od 10 (1, 2, ... 9)
			date += 0;
		date += dayOfMonth + "-";													//zapisanie dnia i myślnika, zeby uzyskać efekt np. 01-01-2013 format to DD-MM-YYYY
		if (monthOfYear + 1 < 10)													//uzupelnianie danych o wyzerowanie jezeli miesiac jest mniejszy od 10 (1, 2, ... 9), dodanie 1 do miesiaca, bo miesiace sa liczone od 0
			date += 0;
		// The addition runs before the string join because evaluation goes left to right. Picking
		// 3 March 2013 arrives as day 3 and monthOfYear 2, so the month becomes 3, not "21", and
		// the result is "03-03-2013".
		date += monthOfYear + 1 + "-" + year;										//wpisanie daty
		((TextView)this.dateView).setText(date);									//umieszczenie daty w polu
	}
}
