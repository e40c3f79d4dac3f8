/*
 * Moves from the splash screen to MainActivity when the continue button is tapped.
 */
package com.garvalix.okserwis;

import android.content.Intent;
import android.view.View;

class SplashContinueListener implements View.OnClickListener {

	final SplashScreen screen;

	SplashContinueListener(SplashScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(screen, MainActivity.class);
		screen.startActivity(intent);
		// Finishing the splash screen removes it from the back stack, so Back from MainActivity
		// does not return to it.
		screen.finish();
	}
}
