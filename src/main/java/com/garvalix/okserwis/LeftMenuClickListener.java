/*
 * Click handler that opens the main screen's navigation drawer on its left menu layout.
 */
package com.garvalix.okserwis;

import android.view.View;

class LeftMenuClickListener implements View.OnClickListener {

	final MainActivity activity;

	LeftMenuClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// otworz panel menu
		activity.drawerLayout.openDrawer(activity.leftMenuLayout);
	}
}
