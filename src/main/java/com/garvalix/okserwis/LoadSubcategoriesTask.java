/*
 * Runnable that fetches the repair kinds of one category by appending the category id to the
 * subcategory URL, then rebuilds the activity's repairKinds list from the JSON array. For each
 * kind it posts a BuildSubcategoryRowTask with that kind's index to the UI thread, so rows are
 * built one by one while parsing goes on.
 */
package com.garvalix.okserwis;

import com.garvalix.okserwis.model.Brand;
import com.garvalix.okserwis.network.ServerRequest;

import java.util.ArrayList;

import org.json.JSONArray;

class LoadSubcategoriesTask implements Runnable {
    private final String categoryId;
    final AddRepairActivity activity;

    LoadSubcategoriesTask(AddRepairActivity activity, String categoryId) {
        this.activity = activity;
        this.categoryId = categoryId;
    }

    @Override
    public void run() {
        try {
            String jsonData = ServerRequest.request(this.activity.getApplicationContext(), this.activity.getFixSubcategoriesUrl + this.categoryId);
            // The list is replaced before parsing; row tasks and row listeners later look up kinds
            // in it by index.
            this.activity.repairKinds = new ArrayList<>();
            JSONArray jsonArr = new JSONArray(jsonData);

            for(int i = 0; i < jsonArr.length(); ++i) {
                this.activity.repairKinds.add(new Brand(jsonArr.getJSONObject(i).getString("subcategory_id"), jsonArr.getJSONObject(i).getString("subcategory")));
                // Posted right after element i is added, so index i is already in repairKinds when
                // the row task reads it.
                this.activity.runOnUiThread(new BuildSubcategoryRowTask(this, i));
            }
        } catch (Exception e) {
            // Failures are printed, and the user is told as when the categories fail to load.
            System.out.println("Blad podczas wysy\u0142ania zg\u0142oszenia device id: " + e.getMessage());
            this.activity.showMessage("Wyst\u0105pi\u0142 niespodziewany b\u0142\u0105d.\nProsz\u0119 spr\u00f3bowa\u0107 ponownie za chwil\u0119");
        }

    }
}
