/*
 * Listener for one cost field on the add-repair screen. It copies the field's text into the
 * selected repair whose id matches the repair kind at its row, and it also closes the soft
 * keyboard on Enter.
 */
package com.garvalix.okserwis;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * On every change of the text (typed on any keyboard), stores the edit field's text as the cost of
 * the matching selected repair. Enter hides the keyboard.
 */
class CostKeyListener implements View.OnKeyListener, TextWatcher {
    /**
     * Row index into the activity's repairKinds, fixed when the row is built.
     */
    private final int position;
    private final EditText valueEdit;
    final AddRepairActivity activity;

    CostKeyListener(AddRepairActivity activity, int position, EditText valueEdit) {
        this.activity = activity;
        this.position = position;
        this.valueEdit = valueEdit;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every selected repair is checked, so duplicates with the same id all get the new price.
        // The raw text is stored unparsed, including an empty string.
        for(int k = 0; k < this.activity.selectedRepairs.size(); ++k) {
            // If no selected repair has this row's id, nothing is stored.
            if ((this.activity.selectedRepairs.get(k)).id == Integer.valueOf((this.activity.repairKinds.get(this.position)).id)) {
                (this.activity.selectedRepairs.get(k)).price = this.valueEdit.getText().toString();
            }
        }
    }

    /**
     * Left empty because TextWatcher requires this method; only afterTextChanged does work.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean costState = false;

        // Returning true marks the event as handled.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService("input_method");
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            costState = true;
        }

        // Keys other than Enter return false and reach the field as usual.
        return costState;
    }
}
