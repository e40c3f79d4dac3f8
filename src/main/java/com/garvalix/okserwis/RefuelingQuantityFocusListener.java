/*
 * On losing focus, derives quantity from cost and price, or else price from cost and quantity, and
 * writes the result with two decimals.
 */
package com.garvalix.okserwis;

import android.view.View;

import java.util.Locale;

class RefuelingQuantityFocusListener implements View.OnFocusChangeListener {
	final EditRefuelingActivity activity;

	RefuelingQuantityFocusListener(EditRefuelingActivity a) {
		this.activity = a;
	}

	@Override
	public void onFocusChange(View v, boolean fl) {
		// Any parse failure ends the update with no field changed.
		try {
			if (!fl) {
				// Price takes precedence: with cost and price filled the quantity is overwritten,
				// e.g. cost 130 and price 6.5 give 20.00.
				if (!activity.costEditText.getText().toString().equals("")
						&& !activity.literPriceEditText.getText()
								.toString().equals("")) {
					float amount = (Float.valueOf(activity.costEditText
							.getText().toString()))
							/ Float.valueOf(activity.literPriceEditText
									.getText().toString());

					// Formatted with Locale.ENGLISH so the decimal separator stays a period that
					// Float.valueOf accepts.
					activity.refuelingNumberEditText.setText(String.format(
							Locale.ENGLISH, "%.2f", amount));
				} else if (!activity.costEditText.getText().toString()
						.equals("")
						&& !activity.refuelingNumberEditText.getText().toString()
								.equals("")
						&& Float.valueOf(activity.refuelingNumberEditText.getText().toString()) != 0) {
					// Reached only when price is empty and quantity is nonzero; e.g. cost 100 over
					// quantity 40 gives price 2.50.
					float price = (Float.valueOf(activity.costEditText
							.getText().toString()))
							/ Float.valueOf(activity.refuelingNumberEditText
									.getText().toString());
					activity.literPriceEditText.setText(String.format(
							Locale.ENGLISH, "%.2f", price));
				}
			}

		} catch (Exception e) {

		}
	}
}
