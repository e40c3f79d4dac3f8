/*
 * When the watched field loses focus, recomputes cost from liters times price if both are filled.
 * If price is empty, it derives price from cost and a nonzero liter amount instead. When liters,
 * price and cost are all filled, the cost is overwritten.
 */
package com.garvalix.okserwis;

import android.view.View;

import java.util.Locale;

class PriceCalcFocusListener implements View.OnFocusChangeListener {
    final AddRefuelingActivity activity;

    PriceCalcFocusListener(AddRefuelingActivity activity) {
        this.activity = activity;
    }

    public void onFocusChange(View editText, boolean focused)
    {
        // Text that cannot be parsed throws, and the empty catch leaves the fields unchanged.
        try {
            if (!focused) {
                if (!activity.literAmountEdit.getText().toString().equals("") && !activity.literPriceEdit.getText().toString().equals("")) {
                    // For example, 40 * 5.50 = 220.00, formatted with two decimals and a dot.
                    float cost = Float.valueOf(activity.literAmountEdit.getText().toString()) * Float.valueOf(activity.literPriceEdit.getText().toString());
                    activity.costEdit.setText(String.format(Locale.ENGLISH, "%.2f", cost));
                } else if (!activity.literAmountEdit.getText().toString().equals("") && !activity.costEdit.getText().toString().equals("") && Float.valueOf(activity.literAmountEdit.getText().toString()) != 0) {
                    // Cost divided by liters, for example 220 / 40 = 5.50. A zero liter amount
                    // leaves the price empty.
                    float price = Float.valueOf(activity.costEdit.getText().toString()) / Float.valueOf(activity.literAmountEdit.getText().toString());
                    activity.literPriceEdit.setText(String.format(Locale.ENGLISH, "%.2f", price));
                }
            }
        } catch (Exception e) {
        }
    }
}
