/*
 * Drives the first-aid and guides screens the way a user would: each test starts the main screen,
 * taps one of its buttons and builds the started screen from that intent. The tests then drive
 * clicks, the main looper and the location manager through Robolectric shadows, and check layouts,
 * popups, dialogs and started intents. A shadowed geocoder gives one fixed address for every
 * position. The guides test reads its expected data from the stub server's store in AppTestBase,
 * so list sizes and names follow whatever catalogue it holds.
 */
package com.garvalix.okserwis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.view.View;
import android.view.animation.Transformation;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garvalix.okserwis.network.ServerRequest;

import java.time.Duration;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

/** Issue 10: first aid and guides, each job started from the main screen's button. */
public class FirstAidGuidesTest extends AppTestBase {

	/** The device's geocoder: every position is at one known address. */
	@Implements(Geocoder.class)
	public static class KnownAddressGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double lat, double lng, int max) {
			// The three address lines are joined with ", " into the popup's position text, as the
			// assertion after the simulated fix shows.
			Address address = new Address(Locale.getDefault());
			address.setAddressLine(0, "ul. Długa 5");
			address.setAddressLine(1, "00-238 Warszawa");
			address.setAddressLine(2, "Polska");
			return Collections.singletonList(address);
		}
	}

	/** Opens the screen that the main screen's button starts (licence accepted before). */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T openFromMain(int button, Class<T> screen) {
		// Without the accepted-licence flag the main screen would not reach its buttons; commit()
		// writes synchronously, so the flag is set before the activity is built.
		RuntimeEnvironment.getApplication().getSharedPreferences("user_data", 0).edit().putBoolean("licence_accept", true).commit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(button).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		// Fails at once if the button starts a screen other than the one expected, rather than
		// building the wrong class later.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// The screen is built from the started intent, so any extras the main screen put in it
		// reach the screen's onCreate.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static int arrowOf(View section) {
		// Returns the resource id the arrow's drawable was inflated from, so tests can tell
		// arrow_red (closed) from arrow_red_down (open).
		return shadowOf(((ImageView) section.findViewById(R.id.arrowIcon)).getDrawable()).getCreatedFromResId();
	}

	private static PopupWindow latestPopup() {
		// The popup shown most recently anywhere in the application; a test that opens two popups
		// gets only the second.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static void idle(long ms) {
		// Advances the main looper's clock by ms and runs everything due in that time, which lets
		// the expand and collapse animations finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void firstAidShowsTenSectionsAndExpandsOneAtATime() {
		// The panel is filled in onCreate, so its ten section views exist as soon as setup()
		// returns.
		FirstAidActivity activity = openFromMain(R.id.bt_firstAidKit, FirstAidActivity.class);
		LinearLayout panel = (LinearLayout) activity.findViewById(R.id.ll_firstAidPanel);
		assertEquals(10, panel.getChildCount());
		assertEquals(activity.getString(R.string.firstAid_1), ((TextView) panel.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
		assertEquals(activity.getString(R.string.firstAid_10), ((TextView) panel.getChildAt(9).findViewById(R.id.tv_title)).getText().toString());
		// section 2: header, text, picture, header, text, picture
		LinearLayout details2 = (LinearLayout) panel.getChildAt(1).findViewById(R.id.rl_details);
		assertEquals(6, details2.getChildCount());
		assertEquals(activity.getString(R.string.firstAid_2_1_1), ((TextView) details2.getChildAt(0)).getText().toString());
		assertNotNull(((ImageView) details2.getChildAt(2)).getDrawable());
		// Details start collapsed: GONE until their section is tapped.
		assertEquals(View.GONE, details2.getVisibility());
		// section 1 has nothing to expand
		assertEquals(View.GONE, panel.getChildAt(0).findViewById(R.id.arrowIcon).getVisibility());

		// The tap starts an animation; the visibility and arrow checks after it only hold once
		// idle has run it to the end.
		panel.getChildAt(1).performClick();
		idle(1000);
		assertEquals(View.VISIBLE, details2.getVisibility());
		assertEquals(R.drawable.arrow_red_down, arrowOf(panel.getChildAt(1)));

		// Opening section 3 must also collapse section 2 and turn its arrow back, which is what
		// keeps one section open at a time.
		panel.getChildAt(2).performClick();
		idle(1000);
		assertEquals(View.VISIBLE, panel.getChildAt(2).findViewById(R.id.rl_details).getVisibility());
		assertEquals(R.drawable.arrow_red_down, arrowOf(panel.getChildAt(2)));
		assertEquals(R.drawable.arrow_red, arrowOf(panel.getChildAt(1)));
		assertEquals(View.GONE, details2.getVisibility());

		// a second tap closes the open section
		panel.getChildAt(2).performClick();
		idle(1000);
		assertEquals(R.drawable.arrow_red, arrowOf(panel.getChildAt(2)));
		assertEquals(View.GONE, panel.getChildAt(2).findViewById(R.id.rl_details).getVisibility());

		// halfway through, a section with wrapping texts is half its final height (text measured natively)
		LinearLayout details10 = (LinearLayout) panel.getChildAt(9).findViewById(R.id.rl_details);
		// The tap sets an ExpandAnimation on the details view; the test then drives it by hand
		// rather than through the looper.
		panel.getChildAt(9).performClick();
		((ExpandAnimation) details10.getAnimation()).applyTransformation(0.5f, new Transformation());
		// At interpolated time 0.5 the animation has written its midway height into the layout
		// params; that height is read before idle lets the animation finish.
		int half = details10.getLayoutParams().height;
		idle(5000);
		// Allows 2 px because the halfway height is rounded; for example a final height of 301 px
		// gives a half of 150, and 2 × 150 differs by 1.
		assertEquals(details10.getHeight(), 2 * half, 2);
	}

	@Test
	@Config(shadows = KnownAddressGeocoder.class)
	public void alarmPopupShowsNumberAndPositionCallsAndCloses() throws Exception {
		FirstAidActivity activity = openFromMain(R.id.bt_firstAidKit, FirstAidActivity.class);

		// Opening the alarm popup also starts the fade-out animation on the screen's root layout.
		activity.findViewById(R.id.bt_112).performClick();
		PopupWindow popup = latestPopup();
		assertTrue(popup.isShowing());
		View content = popup.getContentView();
		assertEquals("TELEFON ALARMOWY 112", ((TextView) content.findViewById(R.id.tv_name)).getText().toString());
		TextView location = (TextView) content.findViewById(R.id.tv_location);
		assertEquals("Twoje położenie: nieznane", location.getText().toString());
		// Checks for the very animation object held in MainActivity's static field, not merely an
		// equal one.
		assertSame(MainActivity.fadeOutAnimation, activity.findViewById(R.id.rl_firstAid).getAnimation());

		// the position found while the popup is open shows in it
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(52.2297);
		fix.setLongitude(21.0122);
		// Delivers the fix to every network-provider listener, including the one the screen
		// registered; the shadowed geocoder then turns it into the address.
		shadowOf((LocationManager) activity.getSystemService(Activity.LOCATION_SERVICE)).simulateLocation(fix);
		// Polls until the position text changes, because the address lookup may finish after the
		// fix is delivered.
		waitUntil(() -> !location.getText().toString().endsWith("nieznane"));
		assertEquals("Twoje położenie: ul. Długa 5, 00-238 Warszawa, Polska", location.getText().toString());

		// a second tap does not stack another popup
		activity.findViewById(R.id.bt_999).performClick();
		// The second button tap leaves the open popup as the latest one, so no new popup was
		// created.
		assertSame(popup, latestPopup());

		content.findViewById(R.id.bt_call).performClick();
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call intent dials the number of the popup that is open, not of the last button
		// tapped.
		assertEquals("tel:112", call.getDataString());

		content.findViewById(R.id.bt_cancel).performClick();
		assertFalse(popup.isShowing());
		// Closing the popup fades the root back in with MainActivity's shared fade-in animation.
		assertSame(MainActivity.fadeInAnimation, activity.findViewById(R.id.rl_firstAid).getAnimation());

		activity.findViewById(R.id.bt_999).performClick();
		View content999 = latestPopup().getContentView();
		assertEquals("POGOTOWIE RATUNKOWE 999", ((TextView) content999.findViewById(R.id.tv_name)).getText().toString());
		// The 999 popup shows the address found earlier at once, without a new fix, so the last
		// known address outlives the first popup.
		assertEquals("Twoje położenie: ul. Długa 5, 00-238 Warszawa, Polska", ((TextView) content999.findViewById(R.id.tv_location)).getText().toString());
		assertTrue(((TextView) content999.findViewById(R.id.bt_call)).getText().toString().endsWith(" 999"));
		content999.findViewById(R.id.bt_call).performClick();
		assertEquals("tel:999", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void firstAidLocationUpdatesEndWithTheScreen() {
		// The activity is built directly, without the main screen, because only its location
		// listener is under test.
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Activity.LOCATION_SERVICE);
		ActivityController<FirstAidActivity> screen = Robolectric.buildActivity(FirstAidActivity.class).setup();
		// Exactly one listener is expected on the network provider after setup.
		assertEquals(1, shadowOf(manager).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).size());
		// a rotation keeps one listener, and leaving the screen ends it
		screen.recreate();
		// After recreate the count is still one, so the listener of the destroyed instance was
		// removed before the new one registered.
		assertEquals(1, shadowOf(manager).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).size());
		screen.pause().stop().destroy();
		assertTrue(shadowOf(manager).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).isEmpty());
	}

	@Test
	public void redCrossWebsiteAndMailOpen() {
		FirstAidActivity activity = openFromMain(R.id.bt_firstAidKit, FirstAidActivity.class);

		activity.findViewById(R.id.btFirstAidWWW).performClick();
		Intent www = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, www.getAction());
		// The website button opens the link with ACTION_VIEW and leaves it to the system to pick
		// the browser.
		assertEquals("http://www.pck.pl/", www.getDataString());

		activity.findViewById(R.id.btFirstAidMail).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The mail button wraps an ACTION_SEND intent in a chooser; the inner intent travels in
		// EXTRA_INTENT.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("text/plain", mail.getType());
	}

	@Test
	public void guidesListOpensGuidePageWithSslChoice() throws Exception {
		GuidesActivity activity = openFromMain(R.id.bt_guides, GuidesActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.lv_guides);
		// The adapter is set only after the catalogue arrives from the stub server, so the test
		// waits for it before reading the list.
		waitUntil(() -> list.getAdapter() != null);
		JSONArray catalogue = server.store.catalogueArray("guides", "guides");
		// The list shows one row for each entry of the stub's guides catalogue.
		assertEquals(catalogue.length(), list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals(catalogue.getJSONObject(1).getString("nazwa"), ((TextView) row.findViewById(R.id.tv_guideName)).getText().toString());

		// Clicks row 1, passing 1 as both position and id; the second entry is used so that an
		// off-by-one against row 0 would fail.
		list.performItemClick(row, 1, 1);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShowGuideActivity.class.getName(), intent.getComponent().getClassName());
		ShowGuideActivity guide = Robolectric.buildActivity(ShowGuideActivity.class, intent).setup().get();
		assertEquals(catalogue.getJSONObject(1).getString("nazwa"), ((TextView) guide.findViewById(R.id.tv_guideName)).getText().toString());
		WebView webView = (WebView) guide.findViewById(R.id.wv_guide);
		String url = shadowOf(webView).getLastLoadedUrl();
		// The guide screen loads exactly the url it received in the guide_url extra.
		assertEquals(intent.getStringExtra("guide_url"), url);
		// the stub serves the guide's page at its url
		assertTrue(ServerRequest.request(guide, url).contains(catalogue.getJSONObject(1).getString("tresc")));

		// a bad certificate: neither of the dialog's buttons loads the page
		boolean[] choice = new boolean[2];
		// Records which of the two handler calls the web view client makes: index 0 for proceed, 1
		// for cancel.
		SslErrorHandler handler = new SslErrorHandler() {
			@Override
			public void proceed() {
				choice[0] = true;
			}

			@Override
			public void cancel() {
				choice[1] = true;
			}
		};
		SslError error = new SslError(SslError.SSL_UNTRUSTED, new SslCertificate("guide", "ca", new Date(), new Date()), url);
		// Calls the screen's WebViewClient directly with an untrusted-certificate error, as the
		// WebView would.
		shadowOf(webView).getWebViewClient().onReceivedSslError(webView, handler, error);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The positive button is pressed first, then the looper is idled so any posted handler
		// call runs.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);
		assertFalse(choice[0]);
		assertTrue(choice[1]);
		// Resets the cancel flag so the second round proves the negative button cancels on its
		// own.
		choice[1] = false;
		shadowOf(webView).getWebViewClient().onReceivedSslError(webView, handler, error);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(100);
		assertFalse(choice[0]);
		assertTrue(choice[1]);
	}

	@Test
	public void homeButtonsReturnToMainAndBackLeavesFirstAid() {
		FirstAidActivity firstAid = openFromMain(R.id.bt_firstAidKit, FirstAidActivity.class);
		firstAid.findViewById(R.id.bt_home).performClick();
		Intent home = shadowOf(firstAid).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		// FLAG_ACTIVITY_CLEAR_TOP brings the existing main screen forward instead of stacking a
		// new one on top.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

		GuidesActivity guides = openFromMain(R.id.bt_guides, GuidesActivity.class);
		guides.findViewById(R.id.bt_home).performClick();
		home = shadowOf(guides).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

		// Back on the first-aid screen finishes it.
		firstAid.onBackPressed();
		assertTrue(firstAid.isFinishing());
	}
}
