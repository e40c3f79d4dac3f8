/*
 * Sends a delete request for one expense and reacts to the server's JSON reply: a nonzero result
 * shows the server's statement, zero reloads the expenses list, and any exception shows a generic
 * retry message.
 */
package com.garvalix.okserwis;

import com.garvalix.okserwis.network.ServerRequest;

import org.json.JSONObject;

class ExpenseDeleteTask implements Runnable {

    final ExpensesActivity activity;

    private final String url;
    private final int id;

    ExpenseDeleteTask(ExpensesActivity activity, String url, int id) {
        this.activity = activity;
        this.url = url;
        this.id = id;
    }

    @Override
    public void run() {
        try {
            // The id is appended straight onto the URL, so the URL must already end where the id
            // belongs.
            String responseString = ServerRequest.request(activity.getApplicationContext(), this.url + this.id);
            JSONObject responseObject = new JSONObject(responseString);
            if(responseObject.getInt("result") != 0) {
                activity.showMessage(responseObject.getString("statement"));
            }
            else {
                activity.dateFilterPopup.dismiss();
                // Mode 1 requests the full list, so any date filter is dropped after a delete.
                activity.loadExpenses(1);
            }
        } catch (Exception e) {
            System.out.println("Blad podczas wysyłania zgłoszenia device id: " + e.getMessage());
            activity.showMessage("Wystąpił niespodziewany błąd.\nProszę spróbować ponownie za chwilę");
        }
    }
}
