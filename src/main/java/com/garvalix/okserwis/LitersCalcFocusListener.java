/*
 * When the watched field loses focus, fills in liters as cost divided by price per liter. If price
 * is empty, it fills in price as cost divided by a nonzero liter amount instead.
 */
package com.garvalix.okserwis;

import android.view.View;

import java.util.Locale;

class LitersCalcFocusListener implements View.OnFocusChangeListener {
    final AddRefuelingActivity activity;

    LitersCalcFocusListener(AddRefuelingActivity activity) {
        this.activity = activity;
    }

    public void onFocusChange(View editText, boolean focused)
    {
        try {
            if (!focused) {
                if (!activity.costEdit.getText().toString().equals("") && !activity.literPriceEdit.getText().toString().equals("")) {
                    // For example, 220 / 5.50 = 40.00, written with two decimals and a dot as the
                    // separator.
                    float amount = Float.valueOf(activity.costEdit.getText().toString()) / Float.valueOf(activity.literPriceEdit.getText().toString());
                    activity.literAmountEdit.setText(String.format(Locale.ENGLISH, "%.2f", amount));
                } else if (!activity.costEdit.getText().toString().equals("") && !activity.literAmountEdit.getText().toString().equals("") && Float.valueOf(activity.literAmountEdit.getText().toString()) != 0) {
                    // Reached only when price is empty. The check above has already excluded a
                    // zero liter amount.
                    float price = Float.valueOf(activity.costEdit.getText().toString()) / Float.valueOf(activity.literAmountEdit.getText().toString());
                    activity.literPriceEdit.setText(String.format(Locale.ENGLISH, "%.2f", price));
                }
            }
        } catch (Exception e) {
        }
    }
}
