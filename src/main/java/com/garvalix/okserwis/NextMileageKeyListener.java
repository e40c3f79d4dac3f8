/*
 * Copies a repair row's next-mileage field into AddRepairActivity.selectedRepairs and closes the
 * soft keyboard on Enter. One instance is both the field's TextWatcher and its key listener, and
 * is bound to a row by position.
 */
package com.garvalix.okserwis;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * On every change of the text (typed on any keyboard), copies the row's next mileage into the
 * matching selected repair. Enter also hides the keyboard.
 */
class NextMileageKeyListener implements View.OnKeyListener, TextWatcher {
    private final int position;
    private final EditText nextMileageEdit;
    final AddRepairActivity activity;

    NextMileageKeyListener(AddRepairActivity activity, int position, EditText nextMileageEdit) {
        this.activity = activity;
        this.position = position;
        this.nextMileageEdit = nextMileageEdit;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every matching record gets the raw text, with no parsing or trimming, so an empty field
        // stores an empty string. If no record matches, the value stays only in the field.
        for(int k = 0; k < this.activity.selectedRepairs.size(); ++k) {
            // Records are matched to rows by the numeric id of repairKinds at this position.
            if ((this.activity.selectedRepairs.get(k)).id == Integer.valueOf((this.activity.repairKinds.get(this.position)).id)) {
                (this.activity.selectedRepairs.get(k)).nextMileage = this.nextMileageEdit.getText().toString();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean descriptionState = false;

        // Returning true consumes Enter, so the view does not handle
        // that key.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            // The event action is not checked, so this runs for both the press and the release of
            // Enter.
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService("input_method");
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            descriptionState = true;
        }

        // Any other key returns false and passes on to the view.
        return descriptionState;
    }
}
