/*
 * Runnable posted to the UI thread by the subcategory loader; when run, it asks the activity to
 * add the row for its stored position.
 */
package com.garvalix.okserwis;

class BuildSubcategoryRowTask implements Runnable {
    private final int position;
    final LoadSubcategoriesTask loadTask;

    BuildSubcategoryRowTask(LoadSubcategoriesTask loadTask, int position) {
        this.loadTask = loadTask;
        this.position = position;
    }

    @Override
    public void run() {
        this.loadTask.activity.addRepairRow(this.position);
    }
}
