/*
 * Keeps a repair row's follow-up inputs in step with its checkbox in AddRepairActivity. Checking
 * enables the date text and the mileage field. Unchecking disables and empties them and wipes the
 * same values from the matching entry in selectedRepairs. The listener holds the row's views and
 * its index from construction.
 */
package com.garvalix.okserwis;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Enables or disables a row's value text and edit field to follow its checkbox.
 */
class NextRepairCheckboxListener implements View.OnClickListener {
    private final TextView valueText;
    private final EditText valueEdit;
    private final CheckBox checkBox;
    private final int position;
    final AddRepairActivity activity;

    NextRepairCheckboxListener(AddRepairActivity activity, CheckBox checkBox, TextView nextDateText, EditText nextMileageEdit, int position) {
        this.activity = activity;
        this.checkBox = checkBox;
        // The date view and the mileage field are stored under generic names, and both are treated
        // the same way.
        this.valueText = nextDateText;
        this.valueEdit = nextMileageEdit;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The state is read from the stored checkBox, not from the clicked view, so the result
        // follows the box whichever view carries this listener.
        if (this.checkBox.isChecked()) {
            // Re-checking only enables the fields; values cleared earlier are not brought back.
            this.valueText.setEnabled(true);
            this.valueText.setAlpha(1.0F);
            this.valueEdit.setEnabled(true);
            this.valueEdit.setAlpha(1.0F);
        } else {
            // Unchecking greys the fields to half opacity and clears their text.
            this.valueText.setEnabled(false);
            this.valueText.setAlpha(0.5F);
            this.valueText.setText("");
            this.valueEdit.setEnabled(false);
            this.valueEdit.setAlpha(0.5F);
            this.valueEdit.setText("");

            // Also clears the next date and next mileage of the matching selected repair, so the record
            // drops the removed values. The cost is left as it was.
            for(int k = 0; k < this.activity.selectedRepairs.size(); ++k) {
                if ((this.activity.selectedRepairs.get(k)).id == Integer.valueOf((this.activity.repairKinds.get(this.position)).id)) {
                    (this.activity.selectedRepairs.get(k)).nextDate = "";
                    (this.activity.selectedRepairs.get(k)).nextMileage = "";
                }
            }
        }

    }
}
