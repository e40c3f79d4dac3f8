/*
 * Shows a full-screen splash with two slide-in animations and waits for a tap anywhere on the root
 * layout, which SplashContinueListener handles.
 */
package com.garvalix.okserwis;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SplashScreen extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);	
		setContentView(R.layout.splashscreen);
		
		RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.rl_splash);
		rootLayout.setOnClickListener(new SplashContinueListener(this));
		
		// The image moves in diagonally from 1000 px up and to the left over 1.5 s; the text moves
		// in from 2000 px to the right over 3 s, so it lands after the image.
		TranslateAnimation imageAnimation  = new TranslateAnimation(-1000f, 0f, -1000f, 0f);
		TranslateAnimation textAnimation  = new TranslateAnimation(2000f, 0f, 0f, 0f);
		imageAnimation.setDuration(1500);
		textAnimation.setDuration(3000);
		
		ImageView image = (ImageView) findViewById(R.id.ivSplash);
		TextView text = (TextView) findViewById(R.id.tvSplash);
		image.startAnimation(imageAnimation);
		text.startAnimation(textAnimation);
	}

}
