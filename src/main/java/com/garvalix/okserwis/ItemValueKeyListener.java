package com.garvalix.okserwis;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * On every key event, stores the edit field's text as the cost of the matching selected repair.
 * Enter hides the keyboard.
 */
class ItemValueKeyListener implements View.OnKeyListener {
    private final int position;
    private final EditText valueEdit;
    final AddRepairActivity activity;

    ItemValueKeyListener(AddRepairActivity activity, int position, EditText valueEdit) {
        this.activity = activity;
        this.position = position;
        this.valueEdit = valueEdit;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean costState = false;

        for(int k = 0; k < this.activity.selectedRepairs.size(); ++k) {
            // If no selected repair has this row's id, nothing is stored.
            if ((this.activity.selectedRepairs.get(k)).id == Integer.valueOf((this.activity.repairKinds.get(this.position)).id)) {
                (this.activity.selectedRepairs.get(k)).cost = this.valueEdit.getText().toString();
            }
        }
        // 66 is KEYCODE_ENTER. Returning true marks the event as handled.
        if (keyCode == 66) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService("input_method");
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            costState = true;
        }

        return costState;
    }
}
