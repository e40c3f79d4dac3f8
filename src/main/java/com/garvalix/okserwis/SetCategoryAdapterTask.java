/*
 * UI-thread step after the categories load: wraps the activity's category names in an ArrayAdapter
 * using the spinner_item layout and sets that adapter on the category spinner.
 */
package com.garvalix.okserwis;

import android.widget.ArrayAdapter;

class SetCategoryAdapterTask implements Runnable {
    final LoadCategoriesTask loadTask;

    SetCategoryAdapterTask(LoadCategoriesTask loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    public void run() {
        ArrayAdapter<String> categoryAdapter = new ArrayAdapter<>(this.loadTask.activity, R.layout.spinner_item, this.loadTask.activity.categories);
        this.loadTask.activity.categorySpinner.setAdapter(categoryAdapter);
    }
}
