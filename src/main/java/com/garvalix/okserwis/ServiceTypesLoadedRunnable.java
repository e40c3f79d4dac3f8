/*
 * LoadServiceTypesRunnable posts this onto the UI thread to call addServiceImages once services
 * are filled.
 */
package com.garvalix.okserwis;

class ServiceTypesLoadedRunnable implements Runnable {
    final LoadServiceTypesRunnable task;

    ServiceTypesLoadedRunnable(LoadServiceTypesRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.addServiceImages();
    }
}
