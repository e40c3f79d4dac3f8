/*
 * On losing focus, fills a missing refueling figure from the other two: cost from price times
 * quantity, or else quantity from cost divided by price.
 */
package com.garvalix.okserwis;

import android.view.View;

import java.util.Locale;

class RefuelingPriceRecalcFocusListener implements
		View.OnFocusChangeListener {
	final EditRefuelingActivity activity;

	RefuelingPriceRecalcFocusListener(EditRefuelingActivity a) {
		this.activity = a;
	}

	@Override
	public void onFocusChange(View v, boolean fl) {
		// Unparsable text in any field drops the update silently.
		try {
			if (!fl) {
				// Quantity takes precedence: with price and quantity both filled the cost is
				// overwritten, e.g. 6.50 times 40 gives 260.00.
				if (!activity.literPriceEditText.getText().toString()
						.equals("")
						&& !activity.refuelingNumberEditText.getText()
								.toString().equals("")) {
					float amount = (Float.valueOf(activity.literPriceEditText
							.getText().toString()) * Float
							.valueOf(activity.refuelingNumberEditText.getText()
									.toString()));
					// Locale.ENGLISH keeps the decimal separator a period, so Float.valueOf can
					// parse the value back later.
					activity.costEditText.setText(String.format(Locale.ENGLISH,
							"%.2f", amount));
				} else if (!activity.literPriceEditText.getText().toString()
						.equals("")
						&& !activity.costEditText.getText().toString()
								.equals("")) {
					// Reached only when quantity is empty; e.g. cost 100 and price 5 give 20.00.
					float ref_num = (Float.valueOf(activity.costEditText
							.getText().toString()) / Float
							.valueOf(activity.literPriceEditText.getText()
									.toString()));
					activity.refuelingNumberEditText.setText(String.format(
							Locale.ENGLISH, "%.2f", ref_num));
				}
			}

		} catch (Exception e) {

		}
	}
}
