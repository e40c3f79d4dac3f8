/*
 * SubmitVisitRunnable posts this to the UI thread after the server accepts the visit request. It
 * shows an alert saying the request was passed on and that confirmation will follow.
 */
package com.garvalix.okserwis;

class VisitSubmittedRunnable implements Runnable {
    final SubmitVisitRunnable task;

    VisitSubmittedRunnable(SubmitVisitRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.showAlert("AutoPunkt", "Twoja pro\u015bba wizyty w warsztacie " +
                "zosta\u0142a przekazana do naszego konsultanta. " +
                "Czekaj na informacj\u0119 o potwierdzeniu wizyty.");
    }
}
