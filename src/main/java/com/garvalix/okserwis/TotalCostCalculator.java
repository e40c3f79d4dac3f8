/*
 * Click handler that adds the prices of all selected repairs to the details cost field and writes
 * the total, with two decimals, into the summary cost field.
 */
package com.garvalix.okserwis;

import android.view.View;

import java.util.Locale;

class TotalCostCalculator implements View.OnClickListener {
    final AddRepairActivity activity;

    TotalCostCalculator(AddRepairActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        float sumAmount = 0.0F;

        for(int k = 0; k < this.activity.selectedRepairs.size(); ++k) {
            // Empty text and a lone "." are skipped, since Float.valueOf would throw on them; the
            // details field below uses the same check.
            if (!this.activity.selectedRepairs.get(k).price.equals("") && !this.activity.selectedRepairs.get(k).price.equals(".")) {
                sumAmount += Float.valueOf(this.activity.selectedRepairs.get(k).price);
            }
        }

        if (!this.activity.detailsCostEdit.getText().toString().equals("") && !this.activity.detailsCostEdit.getText().toString().equals(".")) {
            sumAmount += Float.valueOf(this.activity.detailsCostEdit.getText().toString());
        }

        // Locale.ENGLISH keeps a dot as the decimal separator, so a sum of 12.5 is written as
        // "12.50".
        this.activity.summaryCostEdit.setText(String.format(Locale.ENGLISH, "%.2f", sumAmount));
    }
}
