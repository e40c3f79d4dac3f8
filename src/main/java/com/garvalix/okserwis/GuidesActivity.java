/*
 * Lists guides fetched from the server. onCreate wires the list and the back button, then starts
 * GuidesLoadRunnable on a new thread with the guides URL, but only when a connected network
 * exists. parseGuides turns the JSON array into Guide objects, builds the adapter and posts
 * GuidesSetAdapterRunnable to the UI thread. With no network nothing is loaded and the list stays
 * empty.
 */
package com.garvalix.okserwis;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;

import com.garvalix.okserwis.adapter.GuideListAdapter;
import com.garvalix.okserwis.config.ServerConfig;
import com.garvalix.okserwis.model.Guide;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class GuidesActivity extends Activity {

	ListView guidesList;
	String guidesUrl = ServerConfig.baseUrl + "guides/get_guides/";
	List<Guide> guides;
	GuideListAdapter guidesAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_guides);

        // Przycisk powrotu:
        ImageView backButton = (ImageView) findViewById(R.id.bt_home);
        backButton.setOnClickListener(new GuidesBackClickListener(this));
        
        // Inicjalizacja widoku listy:
        guidesList = (ListView) findViewById(R.id.lv_guides);
        guidesList.setOnItemClickListener(new GuideItemClickListener(this));

        if (isNetworkAvailable())
        	loadGuides(guidesUrl);
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // The network counts as available only when an active network exists and reports itself
        // connected; a null from getActiveNetworkInfo means there is none.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	private void loadGuides(String url) {
		new Thread(new GuidesLoadRunnable(this, url)).start();
	}

	/**
	 * Parsowanie odpowiedzi serwera z informacjami dotyczącymi poradników.
	 * Wypełnia listę guides. Po przeparsowaniu odpowiedzi
	 * ustawia adapter listy.
	 * @param jsonResponse - String JSON
	 */
	final void parseGuides(String jsonResponse) {
		JSONArray jsonArray;
		try {
			jsonArray = new JSONArray(jsonResponse);
			guides = new ArrayList();
			for (int i = 0; i < jsonArray.length(); ++i) {
				// Each item needs url, poradnik_id and nazwa. The id is the last path segment of
				// url with ".rar" and ".zip" removed, so "a/b/guide1.zip" gives "guide1".
				String path[] = jsonArray.getJSONObject(i).getString("url").split("/");
				String id = path[path.length - 1].replace(".rar", "").replace(".zip", "");
				guides.add(new Guide(jsonArray.getJSONObject(i).getInt("poradnik_id"), jsonArray.getJSONObject(i).getString("nazwa"), id, jsonArray.getJSONObject(i).getString("url")));
			}
			
			guidesAdapter = new GuideListAdapter(this, R.layout.guide_item, guides);
			// Only the adapter is built here; attaching it goes through runOnUiThread, so this
			// method can run on the loading thread.
			runOnUiThread(new GuidesSetAdapterRunnable(this));
		} catch (JSONException e) {
			// A missing key or a malformed response ends parsing here. guides is left partly
			// filled and no new adapter is built.
			showMessage("Błąd parsowania odpowiedzi serwera.");
			e.printStackTrace();
		}
	}
	
	final void showMessage(String message) {
		runOnUiThread(new GuidesToastRunnable(this, message));
	}
}
