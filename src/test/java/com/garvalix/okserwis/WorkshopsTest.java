/*
 * Acceptance tests, run under Robolectric, for finding workshops, viewing one workshop, contacting
 * it and booking a visit, driven against the test server that AppTestBase provides. Each test
 * reaches its screen as a user would: it clicks a button, takes the intent the activity started
 * and builds the next activity from that intent, so the screen gets the caller's real extras.
 * PlacesGeocoder stands in for the device geocoder with fixed answers. The @Before method seeds
 * two vehicles and a logged-in user. The helpers then wait on visible effects such as a replaced
 * adapter, a shown popup or a new SMS row, because lookups and server calls finish off the main
 * thread.
 */
package com.garvalix.okserwis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garvalix.okserwis.model.Workshop;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 9: finding workshops, a workshop's details and contacts, and booking a visit. */
@Config(shadows = WorkshopsTest.PlacesGeocoder.class)
public class WorkshopsTest extends AppTestBase {

	/** The device's position: the centre of Warsaw. */
	static final double LAT = 52.2297, LNG = 21.0122;

	/** The device's geocoder: every position is at one address; it knows the places Warszawa and Kraków. */
	@Implements(Geocoder.class)
	public static class PlacesGeocoder {
		/** How long looking up a position's address takes. */
		static volatile long lookupMillis;

		@Implementation
		protected List<Address> getFromLocation(double lat, double lng, int max) throws InterruptedException {
			// Blocks whichever thread calls the geocoder; slowAddressLookupDoesNotHoldTheScreen
			// sets 5000 ms here to prove the caller is not the main thread.
			Thread.sleep(lookupMillis);
			return Collections.singletonList(address(lat, lng, "ul. Marszałkowska 1", "00-001 Warszawa", "Polska"));
		}

		/**
		 * Forward geocoding for the typed place in the search form; max is ignored and at most one
		 * address is returned.
		 */
		@Implementation
		protected List<Address> getFromLocationName(String name, int max) throws IOException {
			List<Address> found = new ArrayList<>();
			// This name raises IOException, so the form's failure path is tested for an
			// unreachable geocoder as well as for an unknown place.
			if (name.equals("bez sieci")) {
				throw new IOException("no network");
			} else if (name.equals("Warszawa")) {
				// The Warsaw place resolves to the same point as the device fix, so a search from
				// the typed place and one from the fix count distances from one origin.
				found.add(address(LAT, LNG, "Warszawa", "Polska", null));
			} else if (name.equals("Kraków")) {
				found.add(address(50.0614, 19.9366, "Kraków", "Polska", null));
			}
			// Any other name gives an empty list, which the finder must treat as an unknown place.
			return found;
		}

		static Address address(double lat, double lng, String... lines) {
			Address address = new Address(Locale.getDefault());
			address.setLatitude(lat);
			address.setLongitude(lng);
			for (int i = 0; i < lines.length; i++) {
				address.setAddressLine(i, lines[i]);
			}
			return address;
		}
	}

	/**
	 * Id the store gave the first vehicle; the default-vehicle test compares the booked visit's
	 * vehicle_id with it.
	 */
	int vehicleId;

	/** A logged-in user (id 5) with a vehicle that goes to workshop 1 and one with no workshop. */
	@Before
	public void vehicles() throws Exception {
		// The static delay outlives a test, so it is reset here; otherwise one slow test would
		// slow every later lookup.
		PlacesGeocoder.lookupMillis = 0;
		vehicleId = vehicle(0, "Ford", "Focus", 1);
		vehicle(1, "Opel", "Astra", 0);
		// The vehicles' user_id and the saved user_id are both 5, and submitVisit expects the code
		// SMS to go to this saved telephone.
		prefs().edit().putBoolean("licence_accept", true).putBoolean("login", true).putInt("user_id", 5)
				.putString("telephone", "600100200").commit();
		// Robolectric's LocationManager starts with location off; turning it on lets the finder
		// receive the fixes that simulateLocation sends.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLocationEnabled(true);
	}

	/**
	 * Inserts a vehicle row into the test server's store and returns the id the store generated;
	 * position also becomes the registration suffix, and workshopId 0 leaves the vehicle with no
	 * workshop.
	 */
	static int vehicle(int position, String brand, String model, int workshopId) throws Exception {
		return server.store.insert("vehicles", "vehicle_id", new JSONObject().put("user_id", 5).put("position", position)
				.put("brand", brand).put("model", model).put("registration_number", "WA " + position).put("mileage", 1000)
				.put("fuel_id", 1).put("workshop_id", workshopId));
	}

	static android.content.SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("user_data", Context.MODE_PRIVATE);
	}

	/** The finder as the main screen's button opens it. */
	static FindWorkshopActivity openFinder() {
		// setup() runs create, start and resume, so the button's listener is attached before the
		// click.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.bt_findWorkshop).performClick();
		// Building from the started intent keeps whatever extras MainActivity put on it;
		// getNextStartedActivity also removes that intent from the queue.
		return Robolectric.buildActivity(FindWorkshopActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/** The device reports its position; the finder answers with the workshops around it. */
	static void fix(FindWorkshopActivity finder, double lat, double lng) throws Exception {
		// The adapter is captured first because the finder is expected to set a new adapter for
		// each result, and the wait compares identity, not contents.
		ListAdapter before = finder.workshopList.getAdapter();
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) finder.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		// Both conditions are needed: the workshop list and the reverse-geocoded address arrive
		// separately, so waiting for only one would let a test read a null lastQuery or an old
		// list.
		waitUntil(() -> finder.workshopList.getAdapter() != before && finder.lastQuery != null);
	}

	/** Sends the search form and waits for the new list. */
	static void search(FindWorkshopActivity finder) throws Exception {
		// Same identity trick as in fix; if the finder reused its adapter for a new result, this
		// wait would never end.
		ListAdapter before = finder.workshopList.getAdapter();
		finder.searchPopupView.findViewById(R.id.bt_filter).performClick();
		waitUntil(() -> finder.workshopList.getAdapter() != before);
	}

	/**
	 * Reads the finder's static workshop list, which is shared across finder instances, and keeps
	 * its order, so tests can check the sort as well as the contents.
	 */
	static List<String> listed() {
		List<String> names = new ArrayList<>();
		for (Workshop workshop : FindWorkshopActivity.workshops) {
			names.add(workshop.name);
		}
		return names;
	}

	/** The details of the workshop in the given row of the list around my position. */
	static WorkshopActivity openWorkshop(int row) throws Exception {
		// Every details test goes through the list around the Warsaw fix, so the row index picks
		// the workshop in nearest-first order: row 0 is the tyre shop and row 1 the Mokotów
		// workshop.
		FindWorkshopActivity finder = openFinder();
		fix(finder, LAT, LNG);
		shadowOf(finder.workshopList).performItemClick(row);
		return Robolectric.buildActivity(WorkshopActivity.class, shadowOf(finder).getNextStartedActivity()).setup().get();
	}

	/** The visit form as the row's button opens it in the user's service book, the row tapped first. */
	static WorkshopVisitActivity openVisit(int row) throws Exception {
		// Path into the service book from the main screen, with the same build-from-started-intent
		// pattern as openFinder.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.bt_serwisBook).performClick();
		VehiclesListActivity list = Robolectric.buildActivity(VehiclesListActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		// The list fills asynchronously; two rows are the two vehicles seeded by @Before, and
		// getChildAt below needs the rows laid out.
		waitUntil(() -> list.vehiclesListView.getChildCount() == 2);
		// The row is tapped first to select that vehicle; idling the main looper then runs what
		// the tap posted before the row's own visit button is pressed.
		list.vehiclesListView.performItemClick(list.vehiclesListView.getChildAt(row), row, row);
		shadowOf(Looper.getMainLooper()).idle();
		list.vehiclesListView.getChildAt(row).findViewById(R.id.bt_workshopVisit).performClick();
		return Robolectric.buildActivity(WorkshopVisitActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String toast() {
		// Toasts are queued on the main looper, so it is drained before the latest text is read.
		shadowOf(Looper.getMainLooper()).idle();
		// String.valueOf turns a missing toast into the text "null", so an assertion fails with a
		// message instead of a NullPointerException.
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	static Intent click(Activity activity, View view) {
		// Returns the intent the click started, or null if it started none; each call consumes one
		// intent from the queue.
		view.performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Fills the form, submits it and answers the SMS popup with the code the phone got (or a wrong one). */
	static void submitVisit(WorkshopVisitActivity visit, boolean wrongCodeFirst) throws Exception {
		// The SMS count before the click lets the method find the one new message even when an
		// earlier submit in the same test already sent one.
		int sent = server.store.table("sms").size();
		visit.findViewById(R.id.btAddVisit).performClick();
		waitUntil(() -> visit.popupWindow != null && visit.popupWindow.isShowing());
		// Exactly one SMS per submit: the code is sent once, not re-sent when the popup opens.
		assertEquals(sent + 1, server.store.table("sms").size());
		JSONObject sms = server.store.table("sms").get(sent);
		assertEquals("600100200", sms.getString("number"));
		// The greedy pattern drops everything up to the last colon-space, so a message of the form
		// "…: 123456" leaves the code 123456.
		String code = sms.getString("message").replaceAll(".*: ", "");
		EditText codeField = visit.popupView.findViewById(R.id.et_smsCode);
		if (wrongCodeFirst) {
			// A six-digit code that the test treats as wrong; after it the toast must appear and
			// no visit row may exist.
			codeField.setText("000000");
			visit.popupView.findViewById(R.id.bt_ok).performClick();
			assertEquals("Wpisany kod weryfikacyjny jest nieprawidłowy. Upewnij się, że jest zgodny z kodem, który "
					+ "otrzymałeś w wiadomości SMS.", toast());
			assertTrue(server.store.table("visits").isEmpty());
		}
		// The same field is reused, so the right code replaces the wrong one and the popup is not
		// reopened.
		codeField.setText(code);
		visit.popupView.findViewById(R.id.bt_ok).performClick();
		// The confirmation dialog appears only after the server accepts the visit; callers then
		// read the stored visit row.
		waitUntil(() -> visit.alertDialog != null && visit.alertDialog.isShowing());
	}

	/**
	 * The map starts at zoom 6 with no workshops; one fix fills both the map and the list from the
	 * same result.
	 */
	@Test
	public void nearbyWorkshopsShowOnTheMapAndInTheList() throws Exception {
		FindWorkshopActivity finder = openFinder();
		GoogleMap map = finder.googleMap;
		assertEquals(6f, map.camera.position.zoom, 0);
		fix(finder, LAT, LNG);

		assertEquals("ul. Marszałkowska 1, 00-001 Warszawa, Polska", finder.lastQuery);
		// The location listener is removed after the first fix, so later moves of the device do
		// not reload the list.
		assertNull(map.onMyLocationChangeListener);
		assertEquals(7, map.markers.size());
		assertEquals("Opony Wola", map.markers.get(0).getTitle());
		// Snippets are the workshop address, two tabs and the distance to two decimals; the third
		// marker's address has no city, so the snippet shows it as stored.
		assertEquals("ul. Wolska 45, Warszawa\t\tOdległość: 3.64 km", map.markers.get(0).snippet);
		assertEquals("ul. Grochowska 200\t\tOdległość: 5.34 km", map.markers.get(2).snippet);
		ListView list = finder.workshopList;
		assertEquals(7, list.getAdapter().getCount());
		View row = list.getAdapter().getView(6, null, list);
		assertEquals("Gdańsk Auto Klinika", ((TextView) row.findViewById(R.id.tv_workshopName)).getText().toString());
		assertEquals("Odległość od Twojej lokalizacji: 290.31 km",
				((TextView) row.findViewById(R.id.tv_workshopDistance)).getText().toString());
		// the camera takes in every workshop, from Kraków to Gdańsk
		assertEquals(100, map.camera.padding);
		assertEquals(50.022, map.camera.bounds.southwest.latitude, 1e-9);
		assertEquals(54.396, map.camera.bounds.northeast.latitude, 1e-9);
		assertEquals(View.GONE, finder.noResultsText.getVisibility());
		assertEquals(View.GONE, finder.loader.getVisibility());
	}

	/**
	 * The search button is enabled only after the finder is ready, so the test waits for it before
	 * opening the form.
	 */
	@Test
	public void searchAroundMyPositionByDistanceNameAndServiceType() throws Exception {
		FindWorkshopActivity finder = openFinder();
		waitUntil(() -> finder.searchButton.isEnabled());
		fix(finder, LAT, LNG);
		finder.searchButton.performClick();
		assertTrue(finder.searchDialog.isShowing());
		View form = finder.searchPopupView;

		AutoCompleteTextView name = form.findViewById(R.id.et_workshop_name);
		// The name field suggests all seven workshop names from the current result.
		assertEquals(7, name.getAdapter().getCount());
		name.setText("serwis");
		((RadioButton) form.findViewById(R.id.rb_distance25)).setChecked(true);
		LinearLayout icons = form.findViewById(R.id.ll_services);
		assertEquals(4, icons.getChildCount());
		// Tapping a service icon selects it, which shows as full opacity, and shows that service's
		// name in the form's caption.
		icons.getChildAt(2).performClick();
		assertEquals(1f, icons.getChildAt(2).getAlpha(), 0);
		assertEquals("Serwis układów klimatyzacji", ((TextView) form.findViewById(R.id.tv_dialog)).getText().toString());
		search(finder);

		assertFalse(finder.searchDialog.isShowing());
		// Name "serwis", 25 km and the chosen service together leave two workshops, and the map
		// keeps only their markers.
		assertEquals(List.of("Auto Serwis Mokotów", "Klima Serwis Piaseczno"), listed());
		assertEquals(2, finder.googleMap.markers.size());

		// the dialog's cancel (Back) closes it and brings the screen back
		finder.searchButton.performClick();
		// cancel() goes through the dialog's cancel listener, as the Back key does, unlike
		// dismiss().
		finder.searchDialog.cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(finder.searchDialog.isShowing());
		// Compared by identity: the finder must reuse MainActivity's shared fade-in animation.
		assertTrue(finder.contentLayout.getAnimation() == MainActivity.fadeInAnimation);
	}

	/**
	 * This test keeps using the form view captured at the first opening, so the finder is expected
	 * to reuse it across openings; later searches still carry earlier entries such as Warszawa and
	 * 25 km unless changed.
	 */
	@Test
	public void searchParametersPlaceDistanceServicesAndName() throws Exception {
		FindWorkshopActivity finder = openFinder();
		waitUntil(() -> finder.searchButton.isEnabled());
		finder.searchButton.performClick();
		View form = finder.searchPopupView;
		EditText place = form.findViewById(R.id.et_yourLocation);

		// no position yet and no place: nothing is sent
		form.findViewById(R.id.bt_filter).performClick();
		// With no fix and an empty place the form refuses to search and stays open.
		assertEquals("Uzupełnij pole Twojej lokalizacji, aby znaleźć warsztat.", toast());
		assertTrue(finder.searchDialog.isShowing());

		// a place the geocoder does not know, or no geocoder to reach: nothing is sent either
		for (String unknown : new String[] {"Atlantyda", "bez sieci"}) {
			place.setText(unknown);
			form.findViewById(R.id.bt_filter).performClick();
			assertEquals("Nie udało się odnaleźć podanej lokalizacji.", toast());
			assertTrue(finder.searchDialog.isShowing());
		}

		// a typed place is geocoded, and the distance counts from it
		place.setText("Kraków");
		((RadioButton) form.findViewById(R.id.rb_distance10)).setChecked(true);
		search(finder);
		// 10 km around the geocoded Kraków point leaves only the Kraków workshop, so the origin is
		// the typed place, not the device.
		assertEquals(List.of("Auto Centrum Kraków"), listed());

		// every chosen service type must be offered
		finder.searchButton.performClick();
		place.setText("Warszawa");
		((RadioButton) form.findViewById(R.id.rb_distance25)).setChecked(true);
		LinearLayout icons = form.findViewById(R.id.ll_services);
		// Services 0 and 3 are both chosen; only a workshop offering every chosen service is kept,
		// not one offering any of them.
		icons.getChildAt(0).performClick();
		icons.getChildAt(3).performClick();
		search(finder);
		assertEquals(List.of("Stacja Kontroli Praga"), listed());

		// a name that no workshop has: no results
		finder.searchButton.performClick();
		((AutoCompleteTextView) form.findViewById(R.id.et_workshop_name)).setText("Nieznany");
		search(finder);
		// An empty result still replaces the adapter, so search's wait ends, and it clears the
		// markers and shows the no-results text.
		assertTrue(FindWorkshopActivity.workshops.isEmpty());
		assertTrue(finder.googleMap.markers.isEmpty());
		assertEquals(View.VISIBLE, finder.noResultsText.getVisibility());
	}

	/**
	 * The position is sent without fix(), because fix() waits for lastQuery and so could not
	 * measure whether the main thread was blocked.
	 */
	@Test
	public void slowAddressLookupDoesNotHoldTheScreen() throws Exception {
		FindWorkshopActivity finder = openFinder();
		PlacesGeocoder.lookupMillis = 5000;
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(LAT);
		location.setLongitude(LNG);
		long start = System.currentTimeMillis();
		shadowOf((LocationManager) finder.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		shadowOf(Looper.getMainLooper()).idle();
		// Under 4000 ms while the lookup sleeps 5000 ms proves the address lookup runs off the
		// main thread.
		assertTrue(System.currentTimeMillis() - start < 4000);
		// the workshops come meanwhile, and the address after the lookup
		waitUntil(() -> FindWorkshopActivity.workshops != null && FindWorkshopActivity.workshops.size() == 7 && finder.lastQuery != null);
		assertEquals("ul. Marszałkowska 1, 00-001 Warszawa, Polska", finder.lastQuery);
	}

	@Test
	public void distancesCountFromTheFixNearestFirst() throws Exception {
		FindWorkshopActivity finder = openFinder();
		// Fix at the Kraków point, so the order turns around: nearest first from the south.
		fix(finder, 50.0614, 19.9366);
		assertEquals(List.of("Auto Centrum Kraków", "Serwis Łódź Bałuty", "Klima Serwis Piaseczno", "Auto Serwis Mokotów",
				"Opony Wola", "Stacja Kontroli Praga", "Gdańsk Auto Klinika"), listed());
		for (int i = 1; i < FindWorkshopActivity.workshops.size(); i++) {
			assertTrue(FindWorkshopActivity.workshops.get(i - 1).distance <= FindWorkshopActivity.workshops.get(i).distance);
		}
		// Distances are stored rounded to two decimals, so an exact comparison with delta 0 holds.
		assertEquals(4.42, FindWorkshopActivity.workshops.get(0).distance, 0);
	}

	/**
	 * A marker tap highlights the matching list row; the info window and the list open the details
	 * screen, or in pick mode return the workshop.
	 */
	@Test
	public void markerHighlightsItsRowAndWorkshopsOpenOrArePicked() throws Exception {
		FindWorkshopActivity finder = openFinder();
		fix(finder, LAT, LNG);
		GoogleMap map = finder.googleMap;
		Marker praga = map.markers.get(2);
		// Returning false lets the map keep its default marker handling, such as showing the info
		// window, while the finder highlights the row.
		assertFalse(map.onMarkerClickListener.onMarkerClick(praga));
		ListView list = finder.workshopList;
		assertEquals(R.drawable.workshops_list_bcg_selected,
				shadowOf(list.getAdapter().getView(2, null, list).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.workshops_list_bcg,
				shadowOf(list.getAdapter().getView(0, null, list).getBackground()).getCreatedFromResId());

		// from the marker's info window and from the list
		map.onInfoWindowClickListener.onInfoWindowClick(praga);
		Intent details = shadowOf(finder).getNextStartedActivity();
		assertEquals(WorkshopActivity.class.getName(), details.getComponent().getClassName());
		// The details screen gets the list index, the fix's latitude and the looked-up address; it
		// reads the workshop from the shared list by that index.
		assertEquals(2, details.getIntExtra("position", -1));
		assertEquals(LAT, details.getDoubleExtra("lat", 0), 0);
		assertEquals("ul. Marszałkowska 1, 00-001 Warszawa, Polska", details.getStringExtra("your_location"));
		shadowOf(list).performItemClick(1);
		assertEquals(1, shadowOf(finder).getNextStartedActivity().getIntExtra("position", -1));

		// in pick mode the info window returns the workshop to the caller
		FindWorkshopActivity picker = Robolectric.buildActivity(FindWorkshopActivity.class,
				new Intent(finder, FindWorkshopActivity.class).putExtra("result", 1)).setup().get();
		// A finder started with result 1 is in pick mode; it needs its own fix because the list
		// loads only after one.
		fix(picker, LAT, LNG);
		picker.googleMap.onInfoWindowClickListener.onInfoWindowClick(picker.googleMap.markers.get(2));
		assertTrue(picker.isFinishing());
		assertEquals(1, shadowOf(picker).getResultCode());
		// Row 2 is the workshop with id 3, returned together with its name and result code 1.
		assertEquals(3, shadowOf(picker).getResultIntent().getIntExtra("workshop_id", 0));
		assertEquals("Stacja Kontroli Praga", shadowOf(picker).getResultIntent().getStringExtra("workshop_name"));
	}

	@Test
	public void workshopDetailsPinAndServiceIcons() throws Exception {
		// Row 1 around the Warsaw fix is the Mokotów workshop; the labels are filled from its
		// record, with a prefix on the name.
		WorkshopActivity workshop = openWorkshop(1);
		assertEquals("Warsztat: Auto Serwis Mokotów", text(workshop, R.id.tv_workshopName));
		assertEquals("ul. Puławska 120, Warszawa", text(workshop, R.id.tv_workshopAddress));
		assertEquals("223456789", text(workshop, R.id.tv_workshopPhoneNumber));
		assertEquals("mokotow@autoserwis.pl", text(workshop, R.id.tv_workshopEmail));
		assertEquals("http://www.autoserwis-mokotow.pl", text(workshop, R.id.tv_workshopWWW));
		assertEquals("pon.-pt. 8-18, sob. 9-13", text(workshop, R.id.tv_workshopHours));
		GoogleMap map = workshop.googleMap;
		assertEquals(1, map.markers.size());
		assertEquals("Auto Serwis Mokotów", map.markers.get(0).getTitle());
		assertEquals(52.1935, map.markers.get(0).position.latitude, 0);
		// The details map shows only this workshop, at zoom 12.
		assertEquals(12f, map.camera.position.zoom, 0);

		// its three services and the certified badge; a tap shows the name
		LinearLayout icons = workshop.findViewById(R.id.ll_services);
		// Icons are added and their bitmaps loaded asynchronously, so both the child count and the
		// bitmap are awaited.
		waitUntil(() -> icons.getChildCount() == 4);
		waitUntil(() -> ((BitmapDrawable) ((ImageView) icons.getChildAt(2)).getDrawable()).getBitmap() != null);
		// The loaded icon is scaled to 48 px wide.
		assertEquals(48, ((BitmapDrawable) ((ImageView) icons.getChildAt(2)).getDrawable()).getBitmap().getWidth());
		icons.getChildAt(1).performClick();
		assertEquals("Serwis ogumienia", text(workshop, R.id.tv_dialog));
		icons.getChildAt(3).performClick();
		assertEquals("Warsztat Certyfikowany", text(workshop, R.id.tv_dialog));

		// a workshop with no e-mail, no website and no badge; its icon's address fails: the icon stays empty
		JSONObject tyres = server.store.catalogueArray("workshops", "service_types").getJSONObject(1);
		// An icon address built from this value cannot be loaded, so the failure path of the icon
		// loader runs.
		tyres.put("color", "none");
		try {
			WorkshopActivity wola = openWorkshop(0);
			assertEquals(View.GONE, wola.findViewById(R.id.ll_workshopEmail).getVisibility());
			assertEquals(View.GONE, wola.findViewById(R.id.ll_workshopWWW).getVisibility());
			LinearLayout wolaIcons = wola.findViewById(R.id.ll_services);
			waitUntil(() -> wolaIcons.getChildCount() == 1);
			// There is no event to wait for when a load fails, so the test gives the loader time
			// and then drains the looper before checking.
			Thread.sleep(500);
			shadowOf(Looper.getMainLooper()).idle();
			// After a failed load the icon keeps an empty bitmap and the screen stays open.
			assertNull(((BitmapDrawable) ((ImageView) wolaIcons.getChildAt(0)).getDrawable()).getBitmap());
			assertFalse(wola.isFinishing());
		} finally {
			tyres.put("color", "2E7D32");
		}
	}

	@Test
	public void contactsEndInIntentsWithTheWorkshopsData() throws Exception {
		WorkshopActivity workshop = openWorkshop(1);

		// Navigation targets the workshop's coordinates in the Google Maps app package.
		Intent navigate = click(workshop, workshop.findViewById(R.id.bt_navigate));
		assertEquals("google.navigation:q=52.1935,21.0245", navigate.getDataString());
		assertEquals("com.google.android.apps.maps", navigate.getPackage());
		Intent call = click(workshop, workshop.findViewById(R.id.bt_call));
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:223456789", call.getDataString());
		Intent sms = click(workshop, workshop.findViewById(R.id.bt_sendSms));
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals("223456789", sms.getStringExtra("address"));
		// E-mail opens through a chooser, so the real mail intent is the one wrapped in
		// EXTRA_INTENT.
		Intent email = click(workshop, workshop.findViewById(R.id.ll_workshopEmail)).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("mokotow@autoserwis.pl", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		Intent www = click(workshop, workshop.findViewById(R.id.ll_workshopWWW));
		assertEquals(Intent.ACTION_VIEW, www.getAction());
		assertEquals("http://www.autoserwis-mokotow.pl", www.getDataString());

		// my position by SMS (to the mobile) and by e-mail
		workshop.findViewById(R.id.bt_sendPosition).performClick();
		// The popup shows the fix's address followed by its coordinates.
		assertTrue(workshop.popup.isShowing());
		assertTrue(((TextView) workshop.popupView.findViewById(R.id.tv_location)).getText().toString()
				.startsWith("ul. Marszałkowska 1, 00-001 Warszawa, Polska\n\nSzerokość geograficzna: 52.2297"));
		Intent position = click(workshop, workshop.popupView.findViewById(R.id.bt1));
		// Choosing an option in the popup also closes it.
		assertFalse(workshop.popup.isShowing());
		// The position SMS goes to a different number from the workshop's phone, and its body
		// holds the address and a Google Maps link with the fix's coordinates.
		assertEquals("601234567", position.getStringExtra("address"));
		assertTrue(position.getStringExtra("sms_body").contains("ul. Marszałkowska 1, 00-001 Warszawa, Polska"));
		assertTrue(position.getStringExtra("sms_body").contains("maps.google.com/maps?q=loc:52.2297,21.0122"));
		// The popup is reopened because the first choice closed it.
		workshop.findViewById(R.id.bt_sendPosition).performClick();
		Intent mail = click(workshop, workshop.popupView.findViewById(R.id.bt2)).getParcelableExtra(Intent.EXTRA_INTENT);
		// The position e-mail is HTML, goes to the workshop's address and carries the latitude
		// line.
		assertEquals("text/html", mail.getType());
		assertEquals("mokotow@autoserwis.pl", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Szerokość geograficzna: 52.2297"));
	}

	@Test
	public void visitIsBookedWithThePickedVehicleWorkshopAndDate() throws Exception {
		// Row 0 is the Ford whose workshop is 1, so both choices come filled in from the vehicle.
		WorkshopVisitActivity visit = openVisit(0);
		assertEquals("Ford Focus", text(visit, R.id.tv_selectVehicle));
		assertEquals("Auto Serwis Mokotów", text(visit, R.id.tv_selectWorkshop));

		// the vehicle from the list in pick mode
		visit.findViewById(R.id.tv_selectVehicle).performClick();
		ShadowActivity.IntentForResult pickVehicle = shadowOf(visit).getNextStartedActivityForResult();
		assertEquals(VehiclesListActivity.class.getName(), pickVehicle.intent.getComponent().getClassName());
		// The vehicle list opens with result 1, which puts it in pick mode; the test answers as
		// that list would.
		assertEquals(1, pickVehicle.intent.getIntExtra("result", 0));
		// A third vehicle is stored so the returned id is real and differs from the default one.
		int otherVehicle = vehicle(2, "Fiat", "Panda", 2);
		shadowOf(visit).receiveResult(pickVehicle.intent, 1,
				new Intent().putExtra("vehicle_id", otherVehicle).putExtra("vehicle_name", "Fiat Panda"));
		assertEquals("Fiat Panda", text(visit, R.id.tv_selectVehicle));

		// the workshop from the finder in pick mode
		visit.findViewById(R.id.tv_selectWorkshop).performClick();
		ShadowActivity.IntentForResult pickWorkshop = shadowOf(visit).getNextStartedActivityForResult();
		FindWorkshopActivity finder = Robolectric.buildActivity(FindWorkshopActivity.class, pickWorkshop.intent).setup().get();
		fix(finder, LAT, LNG);
		shadowOf(finder.workshopList).performItemClick(2);
		assertTrue(finder.isFinishing());
		// The finder's real result is passed back, so the form takes the workshop exactly as pick
		// mode returns it.
		shadowOf(visit).receiveResult(pickWorkshop.intent, shadowOf(finder).getResultCode(), shadowOf(finder).getResultIntent());
		assertEquals("Stacja Kontroli Praga", text(visit, R.id.tv_selectWorkshop));

		// a date three days on from the picker (the device's clock shows today), the contact by SMS, the hours
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		Calendar date = Calendar.getInstance();
		date.add(Calendar.DAY_OF_MONTH, 3);
		visit.findViewById(R.id.tv_selectDate).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The form shows and sends the date as day-month-year with two-digit day and month;
		// Calendar months count from 0, hence the added 1.
		String dateText = String.format("%02d-%02d-%d", date.get(Calendar.DAY_OF_MONTH), date.get(Calendar.MONTH) + 1,
				date.get(Calendar.YEAR));
		assertEquals(dateText, text(visit, R.id.tv_selectDate));
		((EditText) visit.findViewById(R.id.et_selectServices)).setText("Przegląd okresowy");
		((EditText) visit.findViewById(R.id.et_preferredHours)).setText("10-12");
		((RadioButton) visit.findViewById(R.id.rb_contactSms)).setChecked(true);
		submitVisit(visit, false);

		JSONObject booked = server.store.table("visits").get(0);
		assertEquals(otherVehicle, booked.getInt("vehicle_id"));
		assertEquals(3, booked.getInt("workshop_id"));
		assertEquals(dateText, booked.getString("date"));
		// The flag is 0 because a fixed date was picked; SMS contact is stored as contact type 1.
		assertEquals(0, booked.getInt("first_possible_date"));
		assertEquals("Przegląd okresowy", booked.getString("details"));
		assertEquals(1, booked.getInt("contact_type"));
		// Confirming the success dialog closes the form.
		visit.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(visit.isFinishing());
	}

	/**
	 * The first-possible-date box is checked, so the form needs no date.
	 */
	@Test
	public void wrongSmsCodeBooksNothingAndTheVehiclesWorkshopGoesByDefault() throws Exception {
		WorkshopVisitActivity visit = openVisit(0);
		((CheckBox) visit.findViewById(R.id.cb_selectFirstPossibleDate)).setChecked(true);
		((EditText) visit.findViewById(R.id.et_selectServices)).setText("Wymiana opon");
		// a number the SMS gateway refuses: no code popup, and the form can be sent again once it is corrected
		visit.phoneField.setText("5015");
		visit.findViewById(R.id.btAddVisit).performClick();
		// sendingFlag guards against double sending; waiting for it to clear shows the refused
		// request has finished and the form can be sent again.
		waitUntil(() -> !visit.sendingFlag);
		assertTrue(visit.popupWindow == null || !visit.popupWindow.isShowing());
		visit.phoneField.setText("600100200");
		// The wrong code is tried first; only the right one books the visit.
		submitVisit(visit, true);

		JSONObject booked = server.store.table("visits").get(0);
		assertEquals(vehicleId, booked.getInt("vehicle_id"));
		assertEquals(1, booked.getInt("workshop_id"));
		// With first-possible-date checked, the row has no date and the flag is 1, while the
		// vehicle and workshop stay the Ford's defaults.
		assertTrue(booked.isNull("date"));
		assertEquals(1, booked.getInt("first_possible_date"));

		// a vehicle with no workshop
		WorkshopVisitActivity noWorkshop = openVisit(1);
		((EditText) noWorkshop.findViewById(R.id.et_selectServices)).setText("Wymiana opon");
		noWorkshop.findViewById(R.id.btAddVisit).performClick();
		// The second vehicle has no workshop, so no workshop id is set and the submit stops before
		// any SMS.
		assertEquals("Do umówienia wizyty należy wskazać interesujący nas Warsztat sieci O.K. Serwis", toast());
		// a name shown without a workshop id is refused too
		ShadowToast.reset();
		// Only the visible name changes; the form checks the stored workshop id, so the booking is
		// still refused.
		noWorkshop.workshopNameView.setText("Warsztat spoza sieci");
		noWorkshop.findViewById(R.id.btAddVisit).performClick();
		assertEquals("Do umówienia wizyty należy wskazać interesujący nas Warsztat sieci O.K. Serwis", toast());
	}

	@Test
	public void visitDateMustFallWithinTwoWeeksAlsoInTheNextMonth() throws Exception {
		// The date window counts from the form's own year, month and day fields, which the test
		// sets directly instead of changing the clock.
		WorkshopVisitActivity visit = openVisit(0);
		((EditText) visit.findViewById(R.id.et_selectServices)).setText("Przegląd");
		TextView date = visit.findViewById(R.id.tv_selectDate);
		// the screen was opened on 25 January 2027
		visit.year = 2027;
		visit.month = Calendar.JANUARY;
		visit.day = 25;
		String outside = "Data wizyty w warsztacie musi zawierać się w najbliższych 2 tygodniach.";

		// One day before the opening day is refused, and so is the fifteenth day after it: 6 days
		// to the month's end plus 9 is 15.
		date.setText("24-01-2027");
		visit.findViewById(R.id.btAddVisit).performClick();
		assertEquals(outside, toast());
		date.setText("09-02-2027");
		visit.findViewById(R.id.btAddVisit).performClick();
		assertEquals(outside, toast());
		// A refused date sends no code SMS.
		assertTrue(server.store.table("sms").isEmpty());

		// Fourteen days on, across the month end, is the last day accepted, so the code SMS goes
		// out.
		date.setText("08-02-2027");
		visit.findViewById(R.id.btAddVisit).performClick();
		waitUntil(() -> visit.popupWindow != null && visit.popupWindow.isShowing());
		assertEquals(1, server.store.table("sms").size());
		// Cancelling the code popup only closes it; the form stays open with its entries.
		visit.popupView.findViewById(R.id.bt_cancel).performClick();
		assertFalse(visit.popupWindow.isShowing());

		// outside the window with the first possible date
		date.setText("09-02-2027");
		((CheckBox) visit.findViewById(R.id.cb_selectFirstPossibleDate)).setChecked(true);
		visit.findViewById(R.id.btAddVisit).performClick();
		// With first-possible-date checked the fifteen-day date is no longer checked, so a second
		// SMS is sent.
		waitUntil(() -> server.store.table("sms").size() == 2);
	}

	@Test
	public void homeButtonsReturnToTheMainScreen() throws Exception {
		WorkshopActivity workshop = openWorkshop(0);
		FindWorkshopActivity finder = openFinder();
		WorkshopVisitActivity visit = openVisit(0);
		for (Activity screen : new Activity[] {finder, workshop, visit}) {
			Intent home = click(screen, screen.findViewById(R.id.bt_home));
			assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
			// Every screen's home button returns to MainActivity with FLAG_ACTIVITY_CLEAR_TOP, so
			// the screens above it are removed, not stacked again.
			assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		}
	}
}
