/*
 * Posted by LoadBrandsTask through runOnUiThread; it only installs the prepared brand-name adapter
 * on the activity's brandSpinner.
 */
package com.garvalix.okserwis;

import android.widget.ArrayAdapter;

class SetBrandsAdapterTask implements Runnable {

	private final ArrayAdapter<String> adapter;
	final LoadBrandsTask loader;

	SetBrandsAdapterTask(LoadBrandsTask o, ArrayAdapter<String> ar) {
		loader = o;
		adapter = ar;
	}
	
	// populate spinner with brand data
	@Override
	public void run() {
		loader.activity.brandSpinner.setAdapter(adapter);
	}

}
