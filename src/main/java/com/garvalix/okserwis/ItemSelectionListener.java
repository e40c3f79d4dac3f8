/*
 * Click handler attached to one repair-kind checkbox row. When the box is checked, it adds a
 * RepairRecord for the kind at its position to the activity's selected list and enables that row's
 * cost field and details. When the box is unchecked, it removes the matching record and resets,
 * dims and disables that row's widgets. In both cases the activity's summary is refreshed
 * afterwards.
 */
package com.garvalix.okserwis;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvalix.okserwis.model.RepairRecord;

class ItemSelectionListener implements View.OnClickListener {
    /**
     * Index into the activity's repairKinds; the kind stored there supplies the id and name used
     * to create and match records in selectedRepairs.
     */
    private final int position;
    private final CheckBox checkBox;
    private final LinearLayout itemDetailsLayout;
    private final EditText costEdit;
    private final CheckBox conditionsCheckbox;
    private final TextView conditionsText;
    private final EditText conditionsEdit;
    final AddRepairActivity activity;

    ItemSelectionListener(AddRepairActivity activity, CheckBox checkBox, int position, EditText costEdit, LinearLayout itemDetailsLayout, CheckBox conditionsCheckbox, TextView conditionsText, EditText conditionsEdit) {
        this.activity = activity;
        this.checkBox = checkBox;
        this.position = position;
        this.costEdit = costEdit;
        this.itemDetailsLayout = itemDetailsLayout;
        this.conditionsCheckbox = conditionsCheckbox;
        this.conditionsText = conditionsText;
        this.conditionsEdit = conditionsEdit;
    }

    @Override
    public void onClick(View view) {
        if (this.checkBox.isChecked()) {
            // The new record starts with three empty strings; TotalCostCalculator skips an empty
            // price when it adds up the total.
            this.activity.selectedRepairs.add(new RepairRecord(Integer.valueOf((this.activity.repairKinds.get(this.position)).id), (this.activity.repairKinds.get(this.position)).name, "", "", ""));
            this.costEdit.setEnabled(true);
            this.costEdit.setAlpha(1.0F);
            this.itemDetailsLayout.setVisibility(View.VISIBLE);
        } else {
            for(int k = 0; k < this.activity.selectedRepairs.size(); ++k) {
                if ((this.activity.selectedRepairs.get(k)).id == Integer.valueOf((this.activity.repairKinds.get(this.position)).id)) {
                    this.activity.selectedRepairs.remove(k);
                    // Text is cleared and conditions are unchecked, so none of this row's input is
                    // kept if the box is checked again.
                    this.costEdit.setEnabled(false);
                    this.costEdit.setAlpha(0.5F);
                    this.costEdit.setText("");
                    // GONE rather than INVISIBLE, so the hidden details take no layout space.
                    this.itemDetailsLayout.setVisibility(View.GONE);
                    this.conditionsCheckbox.setChecked(false);
                    this.conditionsText.setEnabled(false);
                    this.conditionsText.setAlpha(0.5F);
                    this.conditionsText.setText("");
                    this.conditionsEdit.setEnabled(false);
                    this.conditionsEdit.setAlpha(0.5F);
                    this.conditionsEdit.setText("");
                }
            }
        }

        // Runs after both branches, so the summary reflects the record that was just added or
        // removed.
        this.activity.updateSummary();
    }
}
