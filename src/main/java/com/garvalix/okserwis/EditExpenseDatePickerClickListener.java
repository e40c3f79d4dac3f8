/*
 * Opens the date picker when the expense date field is clicked, and seeds it with the field's
 * current DD-MM-YYYY text.
 */
package com.garvalix.okserwis;

import android.view.View;

class EditExpenseDatePickerClickListener implements View.OnClickListener {
	final EditExpenseActivity activity;
	
	EditExpenseDatePickerClickListener(final EditExpenseActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(final View v) {											//obsluga klikniecia w pole daty
		// Splitting on hyphens turns text such as "05-03-2013" into the pieces "05", "03" and
		// "2013", in day, month, year order.
		this.activity.showDatePicker(v,this.activity.dateView.getText().toString().split("-"));	//wywolanie dialogu wyboru daty z podanymi wczesniej wartosciami
	}
}
