/*
 * When the watched field loses focus, fills in the refueling cost as price per liter times liters.
 * If liters is empty but cost is filled, it fills in liters as cost divided by price instead.
 */
package com.garvalix.okserwis;

import android.view.View;

import java.util.Locale;

class CostCalcFocusListener implements View.OnFocusChangeListener {
    final AddRefuelingActivity activity;

    CostCalcFocusListener(AddRefuelingActivity activity) {
        this.activity = activity;
    }

    public void onFocusChange(View editText, boolean focused)
    {
        // Text that Float.valueOf cannot parse throws, and the empty catch leaves every field as
        // it was.
        try {
            if (!focused) {
                if (!activity.literPriceEdit.getText().toString().equals("") && !activity.literAmountEdit.getText().toString().equals("")) {
                    // For example, 5.50 * 40 = 220.00. Locale.ENGLISH keeps a dot as the decimal
                    // separator, so the written value parses back with Float.valueOf.
                    float cost = Float.valueOf(activity.literPriceEdit.getText().toString()) * Float.valueOf(activity.literAmountEdit.getText().toString());
                    activity.costEdit.setText(String.format(Locale.ENGLISH, "%.2f", cost));
                } else if (!activity.literPriceEdit.getText().toString().equals("") && !activity.costEdit.getText().toString().equals("")) {
                    float amount = Float.valueOf(activity.costEdit.getText().toString()) / Float.valueOf(activity.literPriceEdit.getText().toString());
                    activity.literAmountEdit.setText(String.format(Locale.ENGLISH, "%.2f", amount));
                }
            }
        } catch (Exception e) {
        }
    }
}
