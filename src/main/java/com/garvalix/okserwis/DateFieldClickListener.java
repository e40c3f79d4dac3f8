/*
 * On click, opens the activity's date picker with the current date text split at each dash.
 */
package com.garvalix.okserwis;

import android.view.View;

class DateFieldClickListener implements View.OnClickListener{
    final AddRefuelingActivity activity;

    DateFieldClickListener(AddRefuelingActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        activity.showDatePicker(view, activity.dateText.getText().toString().split("-"));
    }
}
