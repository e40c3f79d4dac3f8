/*
 * Fills in the missing refueling figure in EditRefuelingActivity when a field loses focus: cost
 * from quantity and price, or price per unit from cost and quantity.
 */
package com.garvalix.okserwis;

import android.view.View;

import java.util.Locale;

class RefuelingLitersRecalcFocusListener implements
		View.OnFocusChangeListener {
	final EditRefuelingActivity activity;

	RefuelingLitersRecalcFocusListener(EditRefuelingActivity a) {
		this.activity = a;
	}

	@Override
	public void onFocusChange(View v, boolean fl) {
		try {
			// Runs only on focus loss; non-numeric text throws and is swallowed, leaving every
			// field unchanged.
			if (!fl) {
				// With quantity and price filled, cost = quantity * price. Otherwise price = cost
				// / quantity, e.g. 100 / 20 gives "5.00".
				if (!activity.refuelingNumberEditText.getText()
						.toString().equals("")
						&& !activity.literPriceEditText.getText().toString()
								.equals("")) {
					// This branch wins whenever quantity and price are both set, so a typed cost
					// is overwritten; for example, 20 at 5.5 becomes "110.00".
					float amount = (Float
							.valueOf(activity.refuelingNumberEditText.getText()
									.toString()) * Float
							.valueOf(activity.literPriceEditText.getText()
									.toString()));
					// The dot-separated format lets Float.valueOf read the value back.
					activity.costEditText.setText(String.format(Locale.ENGLISH,
							"%.2f", amount));
				} else if (!activity.refuelingNumberEditText.getText().toString()
						.equals("")
						&& !activity.costEditText.getText().toString()
								.equals("")
						&& Float.valueOf(activity.refuelingNumberEditText.getText().toString()) != 0) {
					// The zero check above matters because float division by zero gives Infinity
					// instead of throwing, and that would be written into the price field.
					float price = (Float.valueOf(activity.costEditText
							.getText().toString()) / Float
							.valueOf(activity.refuelingNumberEditText.getText()
									.toString()));
					activity.literPriceEditText.setText(String.format(
							Locale.ENGLISH, "%.2f", price));
				}
			}

		} catch (Exception e) {

		}
	}
}
