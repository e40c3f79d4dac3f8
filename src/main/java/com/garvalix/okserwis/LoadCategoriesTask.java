/*
 * Runnable that fetches the repair categories from the server and parses the JSON array into the
 * activity's parallel lists of names and ids. It then posts SetCategoryAdapterTask to the UI
 * thread, which binds the names to the spinner; views are touched only in that posted task. Any
 * failure is printed and shown to the user as a message.
 */
package com.garvalix.okserwis;

import com.garvalix.okserwis.model.Brand;
import com.garvalix.okserwis.network.ServerRequest;

import java.util.ArrayList;

import org.json.JSONArray;

class LoadCategoriesTask implements Runnable {
    final AddRepairActivity activity;

    LoadCategoriesTask(AddRepairActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            String jsonData = ServerRequest.request(this.activity.getApplicationContext(), this.activity.getFixCategoriesUrl);
            // Both lists are rebuilt in the same loop, so index k refers to the same category in
            // categories and in categoryItems.
            this.activity.categories = new ArrayList<>();
            this.activity.categoryItems = new ArrayList<>();
            JSONArray jsonArr = new JSONArray(jsonData);

            // Each element must be an object with string fields "category" and "category_id". A
            // missing field throws, which ends the loop in the catch and leaves the lists partly
            // filled with no adapter set.
            for(int k = 0; k < jsonArr.length(); ++k) {
                this.activity.categories.add(jsonArr.getJSONObject(k).getString("category"));
                this.activity.categoryItems.add(new Brand(jsonArr.getJSONObject(k).getString("category_id"), jsonArr.getJSONObject(k).getString("category")));
            }

            // Posted only after the loop, so the adapter receives the complete list.
            this.activity.runOnUiThread(new SetCategoryAdapterTask(this));
        } catch (Exception e) {
            System.out.println("Blad podczas wysy\u0142ania zg\u0142oszenia device id: " + e.getMessage());
            this.activity.showMessage("Wyst\u0105pi\u0142 niespodziewany b\u0142\u0105d.\nProsz\u0119 spr\u00f3bowa\u0107 ponownie za chwil\u0119");
        }

    }
}
