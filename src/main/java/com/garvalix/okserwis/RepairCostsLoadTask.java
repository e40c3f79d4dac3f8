/*
 * Second step of the expenses load. It fetches the vehicle's repairs, either all of them (mode 1)
 * or those between the dateFromView text and filterDateTo (mode 2). It adds each costed repair to
 * activity.monthlyCosts as a MonthlyCost, then posts ExpensesDrawGraphRunnable with the same mode
 * to the UI thread.
 */
package com.garvalix.okserwis;

import com.garvalix.okserwis.network.ServerRequest;
import com.garvalix.okserwis.model.MonthlyCost;

import org.json.JSONArray;

/**
 * Appends repair costs to the monthlyCosts that ExpensesLoadTask filled, then draws the graph.
 */
class RepairCostsLoadTask implements Runnable {

    final ExpensesActivity activity;

    private final int mode;

    RepairCostsLoadTask(ExpensesActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        JSONArray responseArray = null;
        try {
            String responseString = "";
            // Any other mode leaves responseString empty, so new JSONArray("") throws, the graph
            // is not drawn and the generic message appears.
            if(mode == 1) {
                responseString = ServerRequest.request(activity.getApplicationContext(), activity.repairsUrl + activity.vehicleId);
            }
            else if(mode == 2){
                responseString = ServerRequest.request(activity.getApplicationContext(), activity.repairsUrl + activity.vehicleId + "&date_from=" +
                    activity.dateFromView.getText().toString() + "&date_to=" +
                    activity.filterDateTo);
            }
            // The repairs response is a bare array, unlike the expenses object.
            responseArray = new JSONArray(responseString);
            for(int i=0; i<responseArray.length(); i++) {
                // A cost of "null" is skipped, not counted as zero.
                if(!responseArray.getJSONObject(i).getString("cost").equals("null")) {
                    // Nothing clears monthlyCosts here. A non-numeric cost throws partway through
                    // and leaves the entries already added.
                    activity.monthlyCosts.add(new MonthlyCost(responseArray.getJSONObject(i).getString("date"),
                            Float.valueOf(responseArray.getJSONObject(i).getString("cost"))));
                }
            }
            // The graph is drawn only after every element has been read, and never on failure.
            activity.runOnUiThread(new ExpensesDrawGraphRunnable(this, mode));
        } catch (Exception e) {
            System.out.println("Blad podczas wysyłania zgłoszenia device id: " + e.getMessage());
            activity.showMessage("Wystąpił niespodziewany błąd.\nProszę spróbować ponownie za chwilę");
        }
    }
}
