/*
 * Fetches a vehicle's expenses from the server on a worker thread and rebuilds the activity's
 * expense and monthly-cost lists from the JSON reply. It then posts an ExpensesUiUpdateRunnable to
 * the UI thread with the cost totals and a new list adapter. Mode 1 asks for all expenses, and
 * mode 2 asks for the range typed into the filter popup. That runnable then starts the repairs
 * load with the same mode, which keeps the order the monthly-cost list needs. Any exception ends
 * the run with a generic retry message and no UI update.
 */
package com.garvalix.okserwis;

import com.garvalix.okserwis.adapter.ExpenseListAdapter;
import com.garvalix.okserwis.network.ServerRequest;
import com.garvalix.okserwis.model.Expense;
import com.garvalix.okserwis.model.MonthlyCost;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class ExpensesLoadTask implements Runnable {

    final ExpensesActivity activity;

    /**
     * Only 1 and 2 build a request; any other value leaves the reply empty, so the JSON parse
     * throws and the error message is shown.
     */
    private final int mode;

    ExpensesLoadTask(ExpensesActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        JSONObject responseObject = null;
        try {
            String responseString = "";
            if(mode == 1) {
                responseString = ServerRequest.request(activity.getApplicationContext(), activity.expensesUrl + activity.vehicleId);
            }
            else if(mode == 2){
                // The dateToView text is kept in filterDateTo. RepairCostsLoadTask sends that
                // field as date_to, so both requests share one upper bound.
                activity.filterDateTo = activity.dateToView.getText().toString();
                responseString = ServerRequest.request(activity.getApplicationContext(), activity.expensesUrl + activity.vehicleId + "&date_from=" +
                        activity.dateFromView.getText().toString() + "&date_to=" +
                        activity.filterDateTo);
            }
            responseObject = new JSONObject(responseString);
            // The "costs" object holds the three totals as strings; they are passed on unparsed
            // and summed on the UI thread.
            final String fuelCosts = responseObject.getJSONObject("costs").getString("fuel");
            final String repairCosts = responseObject.getJSONObject("costs").getString("repairs");
            final String othersCosts = responseObject.getJSONObject("costs").getString("expenses");
            // Both lists are replaced, not appended. RepairCostsLoadTask later appends to
            // monthlyCosts, so it has to run after this task.
            ExpensesActivity.expenses = new ArrayList<Expense>();
            activity.monthlyCosts = new ArrayList<MonthlyCost>();
            JSONArray itemsArray = responseObject.getJSONArray("data");
            for(int i=0; i<itemsArray.length(); i++) {
                Float mileage = 0f;
                // A mileage sent as the text "null" becomes 0.
                if(!itemsArray.getJSONObject(i).getString("mileage").equals("null")) {
                    mileage = Float.valueOf(itemsArray.getJSONObject(i).getString("mileage"));
                }
                // An item with a missing field or an unparsable number throws here, leaving both
                // lists filled only up to that item.
                ExpensesActivity.expenses.add(new Expense(Integer.valueOf(itemsArray.getJSONObject(i).getString("expense_id")),
                        itemsArray.getJSONObject(i).getString("date"),
                        itemsArray.getJSONObject(i).getString("expense_kind"),
                        Float.valueOf(itemsArray.getJSONObject(i).getString("cost")),
                        itemsArray.getJSONObject(i).getString("comments"),
                        mileage));
                // Each item also yields a date and cost pair for the monthly totals, kept in the
                // same order as the expenses.
                activity.monthlyCosts.add(new MonthlyCost(itemsArray.getJSONObject(i).getString("date"),
                        Float.valueOf(itemsArray.getJSONObject(i).getString("cost"))));
            }
            // The adapter is built here on the worker thread; only attaching it to the list
            // happens on the UI thread.
            final ExpenseListAdapter adapter = new ExpenseListAdapter(activity, R.layout.expense_item, ExpensesActivity.expenses);
            activity.runOnUiThread(new ExpensesUiUpdateRunnable(this, fuelCosts, repairCosts, othersCosts, adapter, mode));
        } catch (Exception e) {
            System.out.println("Blad podczas wysyłania zgłoszenia device id: " + e.getMessage());
            activity.showMessage("Wystąpił niespodziewany błąd.\nProszę spróbować ponownie za chwilę");
        }
    }
}
