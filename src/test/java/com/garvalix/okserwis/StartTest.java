/*
 * These Robolectric tests cover the start screens, with the stub server inherited from
 * AppTestBase. The app and the tests share state through the "user_data" preference file:
 * startMain() presets the licence flag there and prefs() reads it back. Other helpers fetch the
 * application's latest popup, advance the looper while drawing so the drawer's animation finishes,
 * and turn a click into the intent it started. Most checks idle the main looper first, because the
 * screens post their work instead of running it inline.
 */
package com.garvalix.okserwis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.PopupWindow;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import com.garvalix.okserwis.config.ServerConfig;
import com.garvalix.okserwis.network.ServerRequest;

/** The start: the splash, the licence, the drawer, leaving, and the main screen's buttons. */
public class StartTest extends AppTestBase {

	/** The main screen with the licence accepted before (the popup does not show). */
	static MainActivity startMain() {
		// commit() writes synchronously, so the flag is already stored when the activity reads it
		// during setup.
		prefs().edit().putBoolean("licence_accept", true).commit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	static android.content.SharedPreferences prefs() {
		// The file name must match the one the app reads, and mode 0 is the private mode.
		return RuntimeEnvironment.getApplication().getSharedPreferences("user_data", 0);
	}

	static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Lets the drawer's slide run: time passes and the window draws its frames. */
	static void slide(MainActivity main) {
		// The 480x800 bitmap only serves as a drawing target; drawing the decor view is what lets
		// the animation see frames.
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		for (int i = 0; i < 10; i++) {
			// Ten steps of 100 ms move the looper clock on by one second in total, with a draw
			// after each step.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			main.getWindow().getDecorView().draw(new Canvas(bitmap));
		}
	}

	static Intent click(MainActivity main, int id) {
		main.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// This returns null when the click started no activity, which the no-network test relies
		// on.
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void splashTapOpensMainScreenAndCloses() {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		splash.findViewById(R.id.rl_splash).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void licenceOkIsSavedAndNotShownAgain() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		PopupWindow popup = latestPopup();
		assertTrue(popup.isShowing());
		WebView licence = popup.getContentView().findViewById(R.id.mainWebview);
		// The licence popup's web view loads the bundled asset page.
		assertEquals("file:///android_asset/umowa.html", shadowOf(licence).getLastLoadedUrl());
		popup.getContentView().findViewById(R.id.bt_ok).performClick();
		assertFalse(popup.isShowing());
		assertTrue(prefs().getBoolean("licence_accept", false));
		assertFalse(main.isFinishing());

		// A second main screen is built after the licence was accepted; the latest popup must
		// still be the first one, so no new popup was created.
		Robolectric.buildActivity(MainActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(latestPopup() == popup);
	}

	@Test
	public void licenceCancelClosesTheApp() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		PopupWindow popup = latestPopup();
		popup.getContentView().findViewById(R.id.bt_cancel).performClick();
		assertFalse(popup.isShowing());
		assertTrue(main.isFinishing());
		// Cancel must leave the flag unset, so that the next start shows the licence again.
		assertFalse(prefs().getBoolean("licence_accept", false));
	}

	@Test
	public void drawerOpensWithMenuButtonAndBackClosesIt() {
		MainActivity main = startMain();
		main.findViewById(R.id.bt_LeftMenu).performClick();
		slide(main);
		assertTrue(main.drawerLayout.isDrawerOpen(main.leftMenuLayout));
		main.onBackPressed();
		slide(main);
		assertFalse(main.drawerLayout.isDrawerOpen(main.leftMenuLayout));
		// With the drawer open, back only closes the drawer: no leave confirmation appears and the
		// activity keeps running.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(main.isFinishing());
	}

	@Test
	public void backAsksToLeaveTakLeavesNieStays() {
		MainActivity main = startMain();
		main.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Czy na pewno chcesz zamknąć aplikację O.K. Serwis?", shadowOf(dialog).getMessage().toString());
		// The negative button keeps the app open, and the positive one below finishes it.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());

		main.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
	}

	@Test
	public void showDialogOkDismissesIt() {
		MainActivity main = startMain();
		MainActivity.showDialog(main, "Tytuł", "Treść");
		// MainActivity.dialog is a static field holding the dialog that showDialog created.
		assertTrue(MainActivity.dialog.isShowing());
		MainActivity.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(MainActivity.dialog.isShowing());
	}

	@Test
	public void serviceBookWithoutNetworkShowsTheDialog() {
		MainActivity main = startMain();
		ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how the shadow reports no connection at all.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		// A null intent proves the click started nothing and showed the dialog instead.
		assertNull(click(main, R.id.bt_serwisBook));
		assertEquals("Brak połączenia internetowego.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void serviceBookOpensTheUsersBookWhenLoggedInElseThePortal() {
		MainActivity main = startMain();
		assertEquals(ServiceBookActivity.class.getName(), click(main, R.id.bt_serwisBook).getComponent().getClassName());
		// The login flag is read at click time, so the same button chooses a different screen once
		// the flag changes.
		prefs().edit().putBoolean("login", true).commit();
		assertEquals(VehiclesListActivity.class.getName(), click(main, R.id.bt_serwisBook).getComponent().getClassName());
	}

	@Test
	public void mainButtonsOpenTheirScreens() {
		MainActivity main = startMain();
		assertEquals(FirstAidActivity.class.getName(), click(main, R.id.bt_firstAidKit).getComponent().getClassName());
		Intent findWorkshop = click(main, R.id.bt_findWorkshop);
		assertEquals(FindWorkshopActivity.class.getName(), findWorkshop.getComponent().getClassName());
		// Without the "result" extra, the workshop finder opens for browsing; the add-vehicle test
		// shows the picking call, which passes result 1.
		assertFalse(findWorkshop.hasExtra("result"));
		assertEquals(GuidesActivity.class.getName(), click(main, R.id.bt_guides).getComponent().getClassName());
	}

	@Test
	public void logoAndSocialIconsOpenTheirPages() {
		MainActivity main = startMain();
		// The ids and the expected data strings are paired by index.
		int[] ids = {R.id.iv_logo, R.id.iv_facebook, R.id.iv_twitter, R.id.iv_google};
		String[] pages = {"http://www.motoria.example/", "fb://profile/motoria", "twitter://user?screen_name=motoria",
				"https://plus.google.com/+motoria"};
		for (int i = 0; i < ids.length; i++) {
			Intent intent = click(main, ids[i]);
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(pages[i], intent.getDataString());
		}
	}

	@Test
	public void bannerLoadsThePageOfTheStubServer() throws Exception {
		MainActivity main = startMain();
		WebView banner = main.findViewById(R.id.webView_banner);
		assertEquals(ServerConfig.bannerUrl, shadowOf(banner).getLastLoadedUrl());
		// The banner URL points at the stub server's port, so the page really comes from this
		// run's server.
		assertTrue(ServerConfig.bannerUrl.startsWith("http://localhost:" + server.port() + "/"));
		assertNotNull(ServerRequest.request(main, ServerConfig.bannerUrl));
	}
}
