/*
 * Key listener that hides the soft keyboard when Enter is pressed in a field and consumes that
 * key, letting every other key pass through unhandled.
 */
package com.garvalix.okserwis;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardOnEnterListener implements View.OnKeyListener {
    final AddRepairActivity activity;

    HideKeyboardOnEnterListener(AddRepairActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean state;
        // Both down and up events are handled, since the action is not
        // checked.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            // "input_method" is the system service name for the InputMethodManager, the same value
            // as Context.INPUT_METHOD_SERVICE.
            InputMethodManager manager = (InputMethodManager) v.getContext().getSystemService("input_method");
            if (manager != null) {
                manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }

            // Returning true consumes Enter, so the view's own handling of that key does not run.
            state = true;
        } else {
            state = false;
        }

        return state;
    }
}
