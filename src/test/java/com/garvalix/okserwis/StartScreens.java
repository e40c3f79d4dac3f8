/*
 * Each screen is captured as a PNG under native graphics. start() takes the launcher from the
 * manifest, taps its root layout, builds whatever activity that tap started and pumps the main
 * looper before capturing. save() paints the decor view and any popup still showing onto one
 * bitmap.
 */
package com.garvalix.okserwis;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: the README's start command. It starts the manifest's launcher activity under Robolectric
 * against the running stub server, taps through to MainActivity and saves a screenshot of each screen
 * (with its popup, if one is open) in target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreens {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		// The launch intent comes from the package manager, so the first screen always follows the
		// manifest's launcher declaration rather than a fixed class.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// This cast is unchecked, which the annotation on the method silences.
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
		save(splash, "splash");
		splash.findViewById(R.id.rl_splash).performClick();
		// The tap only records the intent in the shadow; nothing runs until the next line builds
		// an activity from it.
		Intent next = shadowOf(splash).getNextStartedActivity();
		Activity main = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
		// Fifty rounds of idling with a 20 ms sleep give background loads about a second of real
		// time to post their results before the capture.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		save(main, "main");
	}

	private static void save(Activity activity, String name) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, so the activity must have been set up
		// before save() is called.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		root.draw(canvas);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (popup != null && popup.isShowing()) {
			View view = popup.getContentView().getRootView();
			// The popup is centred on the screen: a 480x800 root and a 400x600 popup shift the
			// canvas by 40 and 100.
			canvas.translate((root.getWidth() - view.getWidth()) / 2f, (root.getHeight() - view.getHeight()) / 2f);
			view.draw(canvas);
		}
		// The directory is relative to the working directory the run starts in.
		new File("target/screens").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved target/screens/" + name + ".png");
	}
}
