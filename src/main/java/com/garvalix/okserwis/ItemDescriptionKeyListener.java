package com.garvalix.okserwis;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * On every key event, copies the row's description into the matching selected repair. Enter also
 * hides the keyboard.
 */
class ItemDescriptionKeyListener implements View.OnKeyListener {
    private final int position;
    private final EditText descriptionField;
    final AddRepairActivity activity;

    ItemDescriptionKeyListener(AddRepairActivity activity, int position, EditText descriptionField) {
        this.activity = activity;
        this.position = position;
        this.descriptionField = descriptionField;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean descriptionState = false;

        for(int k = 0; k < this.activity.selectedRepairs.size(); ++k) {
            // Records are matched to rows by the numeric id of repairKinds at this position.
            if ((this.activity.selectedRepairs.get(k)).id == Integer.valueOf((this.activity.repairKinds.get(this.position)).id)) {
                (this.activity.selectedRepairs.get(k)).description = this.descriptionField.getText().toString();
            }
        }
        // 66 is KeyEvent.KEYCODE_ENTER. Returning true consumes it, so the view does not handle
        // that key.
        if (keyCode == 66) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService("input_method");
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            descriptionState = true;
        }

        return descriptionState;
    }
}
