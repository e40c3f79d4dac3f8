/*
 * These Robolectric tests cover the vehicle screens against the stub server, whose in-memory store
 * both seeds data and is read back after the app writes to it. Before each test the preferences
 * are reset to a logged-in user 1. The helpers then insert vehicles and photos, open each screen
 * the way a user would (main screen, list, row buttons) and build the next activity from the
 * intent the previous one started. Loads and saves run in the background, so checks poll with
 * waitUntil, quiet and settle instead of asserting once. The static listScreen keeps the list's
 * controller so a test can drive its lifecycle.
 */
package com.garvalix.okserwis;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

import com.garvalix.okserwis.config.ServerConfig;
import com.garvalix.okserwis.network.ServerRequest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 5: the service book's vehicles (list, order, mileage, add, take-over, edit, delete, details, sale). */
public class VehiclesTest extends AppTestBase {

	@Before
	public void logIn() {
		// clear() drops any selection or user left by an earlier test before the login keys are
		// set; licence_accept keeps the licence popup from covering the screens.
		RuntimeEnvironment.getApplication().getSharedPreferences("user_data", 0).edit().clear().putBoolean("licence_accept", true)
				.putBoolean("login", true).putInt("user_id", 1).commit();
	}

	/** A Skoda Octavia (II) 1.9 TDI (neither first in its list) of user (workshop 1, 120000 km unless mileage is null) at the end of their list. */
	private static JSONObject vehicle(int user, String registration, Integer mileage) throws Exception {
		// The position is the number of vehicles already stored for all users, so each new vehicle
		// goes to the end. Vehicles inserted in order get positions 0, 1, 2, and the tests read
		// the first one back as id 1.
		JSONObject v = new JSONObject().put("user_id", user).put("position", server.store.select("vehicles", r -> true).size())
				.put("brand_id", 5).put("brand", "Skoda").put("model_id", 11).put("model", "Octavia (II)").put("version_id", 22)
				.put("version", "1.9 TDI").put("capacity", "1896").put("KM", "105").put("year", "2008").put("fuel_id", 2)
				.put("transmission_id", 1).put("air_condition", 1).put("registration_number", registration).put("vin_number", "")
				.put("date_last_overview", "10-01-2024").put("date_valid_overview", "10-01-2027").put("date_insurance", "")
				.put("workshop_id", 1).put("all_workshops", 0).put("mileage", mileage);
		// The store keeps this very object and writes the new vehicle_id into it. Later put calls
		// on the returned value therefore change the stored row, which the sale and take-over
		// tests rely on.
		server.store.insert("vehicles", "vehicle_id", v);
		return v;
	}

	private static byte[] png(int width, int height) throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// The image is a blank RGB picture of the given size; only its dimensions are checked.
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", png);
		return png.toByteArray();
	}

	/** A 40x30 picture kept as the vehicle's photo, as the app sends it (Base64). */
	private static void photo(JSONObject vehicle) throws Exception {
		// insert returns the new photo row's id, which links the vehicle to its picture.
		vehicle.put("photo_id", server.store.insert("photos", "photo_id",
				new JSONObject().put("data", Base64.getEncoder().encodeToString(png(40, 30)))));
	}

	/** The user takes a picture with the camera the photo area offers; the camera answers result (null or no URI). */
	private static void takePhoto(Activity screen, Intent result) throws Exception {
		// The first initial intent of the chooser is the camera. The helper writes an 800x600 PNG
		// to the camera's output file itself before delivering the result, so the app finds a
		// picture there even when the result carries no URI.
		Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
		Intent camera = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream out = new FileOutputStream(output.getPath())) {
			out.write(png(800, 600));
		}
		shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, result);
	}

	/** The user picks a file holding data from the gallery the photo area offers. */
	private static void pickFile(Activity screen, byte[] data) throws Exception {
		screen.findViewById(R.id.rl_vehiclePhoto).performClick();
		Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
		// EXTRA_INTENT of the chooser is the gallery request; the picked file sits in the cache
		// directory and comes back as a file URI.
		assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		File picked = new File(screen.getCacheDir(), "picked");
		try (FileOutputStream out = new FileOutputStream(picked)) {
			out.write(data);
		}
		shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
	}

	/** Waits until the background loads stop changing the spinner's list. */
	private static void quiet(Spinner spinner) throws Exception {
		// The loop only ends after a full round of ten idles (about 300 ms) leaves the same
		// adapter in place. A spinner with no adapter at all skips the loop.
		Object adapter = null;
		while (adapter != spinner.getAdapter()) {
			adapter = spinner.getAdapter();
			for (int i = 0; i < 10; i++) {
				Thread.sleep(30);
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void settle() {
		// This advances the looper clock by 500 ms without real waiting, so delayed posts and
		// animations complete.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	static ActivityController<VehiclesListActivity> listScreen;

	/** The user's service book, opened from the main screen; waits for count rows. */
	private static VehiclesListActivity openList(int count) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.bt_serwisBook).performClick();
		// The list is built from the intent the main screen started, so it sees exactly the extras
		// that screen put in.
		listScreen = Robolectric.buildActivity(VehiclesListActivity.class, started(main, VehiclesListActivity.class)).setup();
		VehiclesListActivity list = listScreen.get();
		// Both the adapter count and the laid-out children are awaited, because row() reads
		// children and those exist only after layout.
		waitUntil(() -> list.vehiclesListView.getCount() == count && list.vehiclesListView.getChildCount() == count);
		settle();
		return list;
	}

	private static View row(VehiclesListActivity list, int position) {
		return list.vehiclesListView.getChildAt(position);
	}

	private static void tap(VehiclesListActivity list, int position) {
		// The position is passed as both position and id.
		list.vehiclesListView.performItemClick(row(list, position), position, position);
		settle();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static Intent started(Activity activity, Class<?> screen) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static JSONObject stored(int id) {
		return server.store.find("vehicles", "vehicle_id", id);
	}

	@Test
	public void listShowsVehiclesAndTapSelectsAndExpands() throws Exception {
		JSONObject focus = vehicle(1, "WA 12345", 120000);
		photo(focus);
		vehicle(1, "KR 777", null);
		vehicle(2, "PO 1", 5000);
		VehiclesListActivity list = openList(2);
		View first = row(list, 0);
		assertEquals("Skoda Octavia (II)", text(first, R.id.tvVehicleName));
		assertEquals("WA 12345", text(first, R.id.tvVehicleRegistrationNumber));
		assertEquals("Przebieg: 120000", text(first, R.id.tvVehicleMileage));
		assertEquals(View.GONE, row(list, 1).findViewById(R.id.tvVehicleMileage).getVisibility());
		assertEquals(R.drawable.no_photo2, shadowOf(((ImageView) row(list, 1).findViewById(R.id.ivVehicle)).getDrawable()).getCreatedFromResId());
		waitUntil(() -> ((ImageView) row(list, 0).findViewById(R.id.ivVehicle)).getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) ((ImageView) row(list, 0).findViewById(R.id.ivVehicle)).getDrawable()).getBitmap().getWidth() == 40);

		tap(list, 0);
		android.content.SharedPreferences prefs = list.preferences;
		// Tapping a row stores the selected vehicle in the list's preferences for the other
		// screens to read.
		assertEquals(focus.getInt("vehicle_id"), prefs.getInt("vehicle_id", 0));
		// The stored label keeps the model only up to its bracket, trailing space included: brand
		// plus "Octavia (II)" gives "Skoda Octavia ".
		assertEquals("Skoda Octavia ", prefs.getString("vehicle", ""));
		assertEquals("120000", prefs.getString("vehicle_mileage", ""));
		// fuel_kind is copied from the vehicle's fuel_id of 2.
		assertEquals(2, prefs.getInt("fuel_kind", -1));
		// The workshop name comes from the server's workshop 1; the vehicle row holds only
		// workshop_id.
		assertEquals("Auto Serwis Mokotów", prefs.getString("vehicle_workshop", ""));
		assertEquals(1, prefs.getInt("vehicle_workshop_id", 0));
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.ll_buttons).getVisibility());
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.bt_vehicleDetails).getVisibility());
		// A second tap on the open row collapses it again.
		tap(list, 0);
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.ll_buttons).getVisibility());
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.bt_vehicleDetails).getVisibility());
	}

	@Test
	public void pickModeReturnsTheTappedVehicle() throws Exception {
		vehicle(1, "WA 12345", 120000);
		int id = vehicle(1, "KR 777", null).getInt("vehicle_id");
		// The "result" extra puts the list in pick mode, where a tap returns the vehicle instead
		// of expanding the row.
		VehiclesListActivity list = Robolectric.buildActivity(VehiclesListActivity.class, new Intent().putExtra("result", 1)).setup().get();
		waitUntil(() -> list.vehiclesListView.getChildCount() == 2);
		tap(list, 1);
		assertEquals(1, shadowOf(list).getResultCode());
		assertEquals(id, shadowOf(list).getResultIntent().getIntExtra("vehicle_id", 0));
		assertEquals("Skoda Octavia ", shadowOf(list).getResultIntent().getStringExtra("vehicle_name"));
		assertTrue(list.isFinishing());
	}

	@Test
	public void draggingTheHandleReordersAndTheServerKeepsTheOrder() throws Exception {
		// This gives positions 0, 1 and 2; only "A 1" has no mileage.
		vehicle(1, "A 1", null);
		vehicle(1, "B 2", 2);
		vehicle(1, "C 3", 3);
		VehiclesListActivity list = openList(3);
		tap(list, 0);
		ListView lv = list.vehiclesListView;
		View handle = row(list, 0).findViewById(R.id.ll_handler);
		int[] at = new int[2], origin = new int[2];
		handle.getLocationInWindow(at);
		lv.getLocationInWindow(origin);
		// The handle's window position minus the list's gives the handle centre in the list's own
		// coordinates.
		float x = at[0] - origin[0] + handle.getWidth() / 2f;
		float y = at[1] - origin[1] + handle.getHeight() / 2f;
		// getTop() is relative to the list, so the target is the centre of the second row in the
		// same coordinates.
		float target = row(list, 1).getTop() + row(list, 1).getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		lv.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Looper time past the long-press timeout lets the drag start before the move arrives.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		lv.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, target, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, target, 0));
		settle();
		assertEquals("B 2", list.vehicles.get(0).registrationNumber);
		assertEquals("A 1", list.vehicles.get(1).registrationNumber);
		// After the swap, row 0 shows the mileage of "B 2". The mileage line must become visible
		// again even though that row view showed "A 1" without mileage.
		assertEquals("Przebieg: 2", text(row(list, 0), R.id.tvVehicleMileage));
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tvVehicleMileage).getVisibility());
		// the drag closed the open row; a tap on any row opens it again
		for (int i = 0; i < 2; i++) {
			tap(list, i);
			assertEquals(View.VISIBLE, row(list, i).findViewById(R.id.ll_buttons).getVisibility());
		}
		// The new order reaches the server in the background: vehicle 1 ("A 1") ends at position
		// 1.
		waitUntil(() -> stored(1).optInt("position") == 1);
		// A fresh main screen and list read the order back from the server, not from memory.
		VehiclesListActivity reloaded = openList(3);
		assertEquals("B 2", text(row(reloaded, 0), R.id.tvVehicleRegistrationNumber));
		assertEquals("A 1", text(row(reloaded, 1), R.id.tvVehicleRegistrationNumber));
		assertEquals("C 3", text(row(reloaded, 2), R.id.tvVehicleRegistrationNumber));
	}

	/** Opens the mileage popup of the first row and saves value in it. */
	private static void saveMileage(VehiclesListActivity list, String value) {
		// The first row must already be expanded for its mileage button to respond.
		row(list, 0).findViewById(R.id.bt_changeMileage).performClick();
		PopupWindow popup = shadowOf(list.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		((EditText) popup.getContentView().findViewById(R.id.et_mileage)).setText(value);
		popup.getContentView().findViewById(R.id.bt_save).performClick();
		settle();
	}

	@Test
	public void mileageUpdateRefusesLowerAndSavesHigher() throws Exception {
		vehicle(1, "WA 12345", 120000);
		VehiclesListActivity list = openList(1);
		tap(list, 0);
		row(list, 0).findViewById(R.id.bt_changeMileage).performClick();
		PopupWindow popup = shadowOf(list.getApplication()).getLatestPopupWindow();
		assertEquals("120000", ((EditText) popup.getContentView().findViewById(R.id.et_mileage)).getText().toString());
		popup.getContentView().findViewById(R.id.bt_cancel).performClick();
		assertFalse(popup.isShowing());
		// Cancel restores the fade-in animation on the list's layout.
		assertEquals(MainActivity.fadeInAnimation, list.vehiclesLayout.getAnimation());

		stored(1).put("mileage", 100000); // the server would take 119000: the popup itself must refuse it
		saveMileage(list, "119000");
		// 119000 is refused against the 120000 the row shows, and a toast appears.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("Aktualizowany przebieg musi być wyższy od poprzedniego.", ShadowToast.getTextOfLatestToast());
		// An empty field counts as not higher and gets the same toast; the store keeps its value.
		saveMileage(list, "");
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("Aktualizowany przebieg musi być wyższy od poprzedniego.", ShadowToast.getTextOfLatestToast());
		assertEquals(100000, stored(1).getInt("mileage"));
		saveMileage(list, "125000");
		// The save and the list reload are both asynchronous, so the store is polled first and the
		// row afterwards.
		waitUntil(() -> stored(1).optInt("mileage") == 125000);
		waitUntil(() -> list.vehiclesListView.getChildCount() == 1
				&& text(row(list, 0), R.id.tvVehicleMileage).equals("Przebieg: 125000"));
	}

	@Test
	public void rowShortcutsOpenTheScreensAndResultsReload() throws Exception {
		vehicle(1, "WA 12345", 120000);
		VehiclesListActivity list = openList(1);
		tap(list, 0);
		View first = row(list, 0);
		first.findViewById(R.id.bt_workshopVisit).performClick();
		started(list, WorkshopVisitActivity.class);
		first.findViewById(R.id.bt_fuelCalc).performClick();
		started(list, FuelCalculatorActivity.class);
		first.findViewById(R.id.bt_serviceHistory).performClick();
		started(list, ServiceHistoryActivity.class);
		first.findViewById(R.id.bt_expensesSummary).performClick();
		started(list, ExpensesActivity.class);
		first.findViewById(R.id.bt_vehicleDetails).performClick();
		started(list, VehicleActivity.class);
		first.findViewById(R.id.bt_editVehicle).performClick();
		Intent edit = started(list, EditVehicleActivity.class);

		stored(1).put("registration_number", "WA 2");
		// Result code 3 from the edit screen makes the list reload from the server.
		shadowOf(list).receiveResult(edit, 3, new Intent());
		waitUntil(() -> list.vehiclesListView.getChildCount() == 1 && text(row(list, 0), R.id.tvVehicleRegistrationNumber).equals("WA 2"));

		list.findViewById(R.id.btAddVehicle).performClick();
		Intent add = started(list, AddVehicleActivity.class);
		vehicle(1, "KR 777", null);
		// Result code 2 from the add screen also triggers a reload, which now picks up the second
		// vehicle.
		shadowOf(list).receiveResult(add, 2, new Intent());
		waitUntil(() -> list.vehiclesListView.getChildCount() == 2);
		server.store.delete("vehicles", "vehicle_id", 2);
		// RESULT_FIRST_USER, the code after a delete, reloads as well. The edit intent is reused
		// only to route the result.
		shadowOf(list).receiveResult(edit, Activity.RESULT_FIRST_USER, new Intent());
		waitUntil(() -> list.vehiclesListView.getChildCount() == 1);
		// The second vehicle is stored again so that the refresh below must show two rows.
		vehicle(1, "KR 777", null);

		// another screen changed a mileage: the list reloads when it comes back
		stored(1).put("mileage", 130000);
		// The static flag marks that another screen changed data; resuming must reload the list
		// and clear the flag.
		VehiclesListActivity.needsRefresh = true;
		listScreen.pause().resume();
		assertFalse(VehiclesListActivity.needsRefresh);
		waitUntil(() -> list.vehiclesListView.getChildCount() == 2 && text(row(list, 0), R.id.tvVehicleMileage).equals("Przebieg: 130000"));
	}

	@Test
	public void aRefreshPendingFromAnotherScreenLoadsANewListOnce() throws Exception {
		vehicle(1, "WA 12345", 120000);
		VehiclesListActivity.needsRefresh = true;
		openList(1);
		// 300 ms of real time lets a second load start if one would. Only one getvehicles request
		// may appear in the server's request log.
		Thread.sleep(300);
		assertFalse(VehiclesListActivity.needsRefresh);
		assertEquals(1, server.requests.stream().filter(r -> r.contains("getvehicles")).count());
	}

	private static AddVehicleActivity openAdd() throws Exception {
		// The add screen is opened from an empty list.
		VehiclesListActivity list = openList(0);
		list.findViewById(R.id.btAddVehicle).performClick();
		AddVehicleActivity add = Robolectric.buildActivity(AddVehicleActivity.class, started(list, AddVehicleActivity.class)).setup().get();
		// Seven brands come from the stub; the type spinner must also have filled before the form
		// is usable.
		waitUntil(() -> add.brandSpinner.getCount() == 7 && add.typeSpinner.getCount() > 0);
		quiet(add.typeSpinner);
		return add;
	}

	/** Chooses the item named name in the spinner and waits for the next spinner to fill. */
	private static void choose(Spinner spinner, String name, Spinner next) throws Exception {
		for (int i = 0; i < spinner.getCount(); i++) {
			if (spinner.getItemAtPosition(i).equals(name)) {
				// The old adapter is kept so that the wait recognises the replacement list and not
				// the previous one.
				Object old = next == null ? null : next.getAdapter();
				spinner.setSelection(i);
				settle();
				if (next != null) {
					waitUntil(() -> next.getAdapter() != old && next.getCount() > 0);
					quiet(next);
				}
				return;
			}
		}
		// Fails the test when the spinner has no item with that name.
		throw new AssertionError("no " + name);
	}

	@Test
	public void addVehicleWithCascadePhotoAndWorkshop() throws Exception {
		AddVehicleActivity add = openAdd();
		choose(add.brandSpinner, "Ford", add.modelSpinner);
		assertEquals("Focus (Mk2)", add.modelSpinner.getItemAtPosition(0));
		choose(add.modelSpinner, "Focus (Mk3)", add.typeSpinner);
		choose(add.typeSpinner, "1.6 TDCi", null);
		// The engine capacity and power fields are filled from the chosen version.
		assertEquals("1560", text(add.getWindow().getDecorView(), R.id.tv_vehicleEngineVersion));
		assertEquals("115", text(add.getWindow().getDecorView(), R.id.tv_vehicleEnginePower));

		add.yearEdit.setText("2012");
		add.registrationEdit.setText("WE 4321");
		add.mileageEdit.setText("90000");
		add.findViewById(R.id.tv_vehicleDateValidOverview).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so month 2 is written as 03 in the day-month-year
		// text.
		picker.updateDate(2027, 2, 5);
		press(picker, DialogInterface.BUTTON_POSITIVE);
		assertEquals("05-03-2027", add.validOverviewView.getText().toString());

		add.findViewById(R.id.tv_editWorkshop).performClick();
		Intent finder = started(add, FindWorkshopActivity.class);
		// Result 1 opens the finder in pick mode; the name and id it returns fill the form.
		assertEquals(1, finder.getIntExtra("result", 0));
		shadowOf(add).receiveResult(finder, 1, new Intent().putExtra("workshop_name", "Auto Serwis Mokotów").putExtra("workshop_id", 1));
		assertEquals("Auto Serwis Mokotów", add.workshopName.getText().toString());

		add.photoLayout.performClick();
		// An empty result intent makes the app read the camera's output file, after which the
		// placeholder hides.
		takePhoto(add, new Intent());
		assertEquals(View.GONE, add.photoPlaceholder.getVisibility());

		add.addButton.performClick();
		waitUntil(() -> add.isFinishing() && ShadowToast.getTextOfLatestToast() != null);
		// Result code 2 is the one the list treats as a vehicle added.
		assertEquals(2, shadowOf(add).getResultCode());
		assertEquals("Pojazd został dodany.", ShadowToast.getTextOfLatestToast());
		JSONObject saved = stored(1);
		assertEquals("Ford", saved.getString("brand"));
		assertEquals("Focus (Mk3)", saved.getString("model"));
		assertEquals("1.6 TDCi", saved.getString("version"));
		assertEquals(90000, saved.getInt("mileage"));
		assertEquals(1, saved.getInt("workshop_id"));
		assertEquals("05-03-2027", saved.getString("date_valid_overview"));
		// The photo URL is read from the server's vehicle list.
		String url = new org.json.JSONArray(ServerRequest.request(add, ServerConfig.baseUrl + "servicebook/getvehicles/?user_id=1"))
				.getJSONObject(0).getString("photo");
		assertTrue(add.photoBase64.length() > 0);
		// The bytes served at that URL must equal the Base64 the form held. The MIME decoder
		// ignores line breaks, which the basic decoder would reject.
		assertArrayEquals(Base64.getMimeDecoder().decode(add.photoBase64), new java.net.URL(url).openStream().readAllBytes());
	}

	@Test
	public void photoPickedFromTheGallery() throws Exception {
		AddVehicleActivity add = openAdd();
		pickFile(add, png(300, 200));
		assertEquals(View.GONE, add.photoPlaceholder.getVisibility());
		assertEquals(300, ((BitmapDrawable) add.photoView.getDrawable()).getBitmap().getWidth());
		BufferedImage sent = ImageIO.read(new java.io.ByteArrayInputStream(Base64.getMimeDecoder().decode(add.photoBase64)));
		// The 300-pixel preview shows the picked picture, but the upload is 600x400, twice each
		// side.
		assertEquals(600, sent.getWidth());
		assertEquals(400, sent.getHeight());
	}

	@Test
	public void addVehicleChecksTheForm() throws Exception {
		AddVehicleActivity add = openAdd();
		add.addButton.performClick();
		// An empty form is refused before any field-specific checks run.
		assertEquals("Uzupełnij pola obowiązkowe...", ShadowToast.getTextOfLatestToast());
		add.yearEdit.setText("2012");
		add.registrationEdit.setText("WE 4321");
		// A 14-character VIN is refused by the 17-character rule.
		add.vinEdit.setText("WF0AXXGCDA1234");
		add.addButton.performClick();
		assertEquals("Numer VIN musi składać się z 17 znaków.", ShadowToast.getTextOfLatestToast());
		add.vinEdit.setText("");
		// The delete icon clears the workshop name and resets its id to 0.
		add.findViewById(R.id.iv_deleteWorkshop).performClick();
		assertEquals("", add.workshopName.getText().toString());
		assertEquals(0, add.workshopId);

		add.lastOverviewView.performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The last-overview picker allows no day later than now.
		assertTrue(picker.getDatePicker().getMaxDate() <= System.currentTimeMillis());
		// the form's today is the 10th, so that a later day of the same month exists
		add.day = 10;
		// The month is written one-based, so day 11 of the form's own month and year is one day
		// after its today of the 10th.
		add.lastOverviewView.setText(String.format("11-%02d-%d", add.month + 1, add.year));
		add.addButton.performClick();
		assertEquals("Data ostatniego przeglądu nie może pochodzić z przyszłości.", ShadowToast.getTextOfLatestToast());
		// The reset makes the next toast assertion read a toast that a new press produced, not the
		// one still recorded.
		ShadowToast.reset();
		// The first day of the next year is also refused, so the year is compared as well.
		add.lastOverviewView.setText("01-01-" + (add.year + 1));
		add.addButton.performClick();
		assertEquals("Data ostatniego przeglądu nie może pochodzić z przyszłości.", ShadowToast.getTextOfLatestToast());
		// No refused attempt may reach the server.
		assertTrue(server.store.table("vehicles").isEmpty());
	}

	private static AlertDialog takeOver(AddVehicleActivity add, String code) throws Exception {
		add.findViewById(R.id.btBuyVehicle).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(code);
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		return dialog;
	}

	@Test
	public void takeOverMovesTheSoldVehicleAndAssignsItsWorkshop() throws Exception {
		// The vehicle belongs to user 2, and its sale code is set straight on the stored object.
		JSONObject sold = vehicle(2, "PO 1", 5000).put("sale_code", "K7P2M9QX");
		AddVehicleActivity add = openAdd();
		AlertDialog first = takeOver(add, "K7P2M9QX");
		// A new dialog replacing the code dialog means the code was accepted and the workshop
		// question is showing.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != first);
		AlertDialog assign = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(assign).getMessage().toString().contains("Auto Serwis Mokotów"));
		// The vehicle has already moved to user 1 before the question is answered.
		assertEquals(1, sold.getInt("user_id"));
		// Resetting the workshop to 0 makes the later check prove that the positive answer
		// assigned workshop 1.
		sold.put("workshop_id", 0);
		press(assign, DialogInterface.BUTTON_POSITIVE);
		waitUntil(add::isFinishing);
		assertEquals(2, shadowOf(add).getResultCode());
		assertEquals(1, sold.getInt("workshop_id"));
	}

	@Test
	public void takeOverOfAVehicleWithoutWorkshopAddsIt() throws Exception {
		// With workshop 0 there is no question: the vehicle is added at once and the screen
		// finishes.
		JSONObject sold = vehicle(2, "PO 1", 5000).put("sale_code", "K7P2M9QX").put("workshop_id", 0);
		AddVehicleActivity add = openAdd();
		takeOver(add, "K7P2M9QX");
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Pojazd został dodany.", ShadowToast.getTextOfLatestToast());
		assertTrue(add.isFinishing());
		assertEquals(2, shadowOf(add).getResultCode());
		assertEquals(1, sold.getInt("user_id"));
	}

	@Test
	public void takeOverRefusesAWrongCode() throws Exception {
		JSONObject sold = vehicle(2, "PO 1", 5000).put("sale_code", "K7P2M9QX");
		AddVehicleActivity add = openAdd();
		takeOver(add, "K7P2M9QA");
		waitUntil(() -> "Nieprawidłowy kod przekazania pojazdu.".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		// A wrong code leaves the owner unchanged and keeps the screen open.
		assertEquals(2, sold.getInt("user_id"));
		assertFalse(add.isFinishing());
	}

	/** The edit screen of the first vehicle, opened from its row; waits for the form to fill. */
	private static EditVehicleActivity openEdit() throws Exception {
		VehiclesListActivity list = openList(1);
		tap(list, 0);
		row(list, 0).findViewById(R.id.bt_editVehicle).performClick();
		EditVehicleActivity edit = Robolectric.buildActivity(EditVehicleActivity.class, started(list, EditVehicleActivity.class)).setup().get();
		// restoreSelection turning false and the stored version showing mean the form finished
		// restoring the vehicle's choices.
		waitUntil(() -> !edit.restoreSelection && "1.9 TDI".equals(edit.typeSpinner.getSelectedItem()));
		quiet(edit.typeSpinner);
		return edit;
	}

	@Test
	public void editVehicleFillsTheFormAndSaves() throws Exception {
		photo(vehicle(1, "WA 12345", 120000));
		EditVehicleActivity edit = openEdit();
		waitUntil(() -> edit.photoHint.getVisibility() == View.GONE);
		assertEquals("Skoda", edit.brandSpinner.getSelectedItem());
		assertEquals("Octavia (II)", edit.modelSpinner.getSelectedItem());
		assertEquals("1896", edit.engineVersionView.getText().toString());
		assertEquals("105", edit.enginePowerView.getText().toString());
		assertEquals("Diesel", edit.fuelSpinner.getSelectedItem());
		assertEquals("WA 12345", edit.registrationField.getText().toString());
		assertEquals("120000", edit.mileageField.getText().toString());
		assertEquals("Auto Serwis Mokotów", edit.workshopView.getText().toString());
		// The old photo id is kept to prove that the save creates a new photo row.
		int oldPhoto = stored(1).getInt("photo_id");

		edit.registrationField.setText("WA 54321");
		edit.mileageField.setText("121000");
		ShadowBitmapFactory.setAllowInvalidImageData(false); // the decoder answers null, as on a device
		pickFile(edit, "no picture".getBytes());
		// Bytes the decoder cannot read leave no photo to send.
		assertEquals("", edit.photoBase64);
		edit.photoLayout.performClick();
		// A camera result with no intent still works through the output file, and that picture is
		// the one saved.
		takePhoto(edit, null);
		edit.saveButton.performClick();
		waitUntil(() -> edit.isFinishing() && ShadowToast.getTextOfLatestToast() != null);
		// Result code 3 is what the list and details screens treat as an edit.
		assertEquals(3, shadowOf(edit).getResultCode());
		assertEquals("Dane pojazdu zostały zmienione.", ShadowToast.getTextOfLatestToast());
		assertEquals("WA 54321", stored(1).getString("registration_number"));
		// Fields the form did not change keep their stored values.
		assertEquals("Octavia (II)", stored(1).getString("model"));
		assertEquals("1.9 TDI", stored(1).getString("version"));
		assertEquals("1896", stored(1).getString("capacity"));
		assertEquals("105", stored(1).getString("KM"));
		assertEquals(121000, stored(1).getInt("mileage"));
		assertTrue(stored(1).getInt("photo_id") != oldPhoto);
	}

	@Test
	public void editVehicleRefusesALowerMileageAndAFutureDate() throws Exception {
		vehicle(1, "WA 12345", 120000);
		EditVehicleActivity edit = openEdit();
		// 110000 is below the stored 120000, so the save is refused.
		edit.mileageField.setText("110000");
		edit.saveButton.performClick();
		assertEquals("Obecny przebieg nie może być niższy od poprzedniego.", ShadowToast.getTextOfLatestToast());
		edit.mileageField.setText("121000");
		// initYear plus one lies in the future, whatever the day.
		edit.lastOverviewDateView.setText("01-01-" + (edit.initYear + 1));
		edit.saveButton.performClick();
		assertEquals("Data ostatniego przeglądu nie może pochodzić z przyszłości.", ShadowToast.getTextOfLatestToast());
		assertEquals(120000, stored(1).getInt("mileage"));
		assertFalse(edit.isFinishing());
	}

	@Test
	public void deleteVehicleAfterConfirmation() throws Exception {
		vehicle(1, "WA 12345", 120000);
		// A refueling for vehicle 1; deleting the vehicle must remove it as well.
		server.store.insert("refuelings", "refueling_id", new JSONObject().put("vehicle_id", 1).put("date", "2024-01-01").put("cost", 100.0));
		EditVehicleActivity edit = openEdit();
		edit.findViewById(R.id.btDeleteVehicle).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Czy napewno chcesz usunąć wybrany pojazd?", shadowOf(dialog).getMessage().toString());
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		waitUntil(() -> edit.isFinishing() && ShadowToast.getTextOfLatestToast() != null);
		// RESULT_FIRST_USER is the code the list treats as a delete.
		assertEquals(Activity.RESULT_FIRST_USER, shadowOf(edit).getResultCode());
		assertEquals("Pojazd został usunięty.", ShadowToast.getTextOfLatestToast());
		assertNull(stored(1));
		assertTrue(server.store.table("refuelings").isEmpty());
	}

	private static VehicleActivity openDetails() throws Exception {
		VehiclesListActivity list = openList(1);
		tap(list, 0);
		row(list, 0).findViewById(R.id.bt_vehicleDetails).performClick();
		VehicleActivity details = Robolectric.buildActivity(VehicleActivity.class, started(list, VehicleActivity.class)).setup().get();
		// Registration text appearing marks that the details finished loading.
		waitUntil(() -> details.registrationView.getText().length() > 0);
		return details;
	}

	@Test
	public void detailsShowTheVehicleAndReloadAfterEdit() throws Exception {
		photo(vehicle(1, "WA 12345", null));
		VehicleActivity details = openDetails();
		assertEquals("Skoda Octavia ", details.headerView.getText().toString());
		assertEquals("Skoda Octavia (II) 1.9 TDI", details.vehicleNameView.getText().toString());
		assertEquals("Diesel", details.fuelTypeView.getText().toString());
		// transmission_id 1 shows as "Automatyczna", air_condition 1 as "Tak", and a null mileage
		// as empty text.
		assertEquals("Automatyczna", details.transmissionView.getText().toString());
		assertEquals("Tak", details.airConditionView.getText().toString());
		assertEquals("", details.mileageView.getText().toString());
		assertEquals("Auto Serwis Mokotów", details.workshopView.getText().toString());
		waitUntil(() -> details.photoTextView.getVisibility() == View.GONE);

		details.findViewById(R.id.btRepairs).performClick();
		started(details, ServiceHistoryActivity.class);
		details.findViewById(R.id.btExpenses).performClick();
		started(details, ExpensesActivity.class);
		details.findViewById(R.id.btEditVehicle).performClick();
		Intent edit = started(details, EditVehicleActivity.class);
		stored(1).put("registration_number", "WA 2");
		// Result code 3 from the edit screen reloads the details from the server.
		shadowOf(details).receiveResult(edit, 3, new Intent());
		waitUntil(() -> details.registrationView.getText().toString().equals("WA 2"));
	}

	@Test
	public void sellShowsTheCodeThatTakesTheVehicleOver() throws Exception {
		vehicle(1, "WA 12345", 120000);
		VehicleActivity details = openDetails();
		details.findViewById(R.id.btSellVehicle).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		press(confirm, DialogInterface.BUTTON_POSITIVE);
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != confirm);
		AlertDialog code = ShadowAlertDialog.getLatestAlertDialog();
		String sale = stored(1).getString("sale_code");
		// The server generates the sale code and stores it on the vehicle row; the dialog message
		// starts with that code and a line break.
		assertTrue(shadowOf(code).getMessage().toString().startsWith("Wygenerowany kod to:\t" + sale + "\n"));
		// Clearing the flag first makes the later check prove that the code dialog's button set
		// it.
		VehiclesListActivity.needsRefresh = false;
		press(code, DialogInterface.BUTTON_POSITIVE);
		assertTrue(details.isFinishing());
		assertTrue(VehiclesListActivity.needsRefresh);

		// the buyer (user 2) takes it over with the code
		RuntimeEnvironment.getApplication().getSharedPreferences("user_data", 0).edit().putInt("user_id", 2).commit();
		// With user 2 in the preferences, the add screen acts for the buyer.
		AddVehicleActivity add = openAdd();
		AlertDialog first = takeOver(add, sale);
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != first);
		// Declining the workshop question still finishes the screen with the vehicle moved to user
		// 2.
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(add.isFinishing());
		assertEquals(2, stored(1).getInt("user_id"));
	}

	@Test
	public void serviceBookPortalLoadsAndHidesItsLoader() throws Exception {
		// Without login the service book button opens the portal page instead of the list.
		RuntimeEnvironment.getApplication().getSharedPreferences("user_data", 0).edit().putBoolean("login", false).commit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.bt_serwisBook).performClick();
		ServiceBookActivity portal = Robolectric.buildActivity(ServiceBookActivity.class, started(main, ServiceBookActivity.class)).setup().get();
		WebView web = portal.findViewById(R.id.eksWebView);
		assertEquals("https://app.portal.example", shadowOf(web).getLastLoadedUrl());
		assertEquals(View.VISIBLE, portal.progressBar.getVisibility());
		// The shadow web view loads nothing, so the test reports the finished page by hand and
		// expects the loader to hide.
		shadowOf(web).getWebViewClient().onPageFinished(web, "https://app.portal.example");
		assertEquals(View.GONE, portal.progressBar.getVisibility());
	}

	@Test
	public void homeButtonsReturnToTheMainScreen() throws Exception {
		vehicle(1, "WA 12345", 120000);
		// The preset vehicle_id lets the edit and details screens, built here without extras, load
		// a vehicle.
		RuntimeEnvironment.getApplication().getSharedPreferences("user_data", 0).edit().putInt("vehicle_id", 1).commit();
		for (Class<? extends Activity> screen : List.of(VehiclesListActivity.class, AddVehicleActivity.class,
				EditVehicleActivity.class, VehicleActivity.class)) {
			Activity activity = Robolectric.buildActivity(screen).setup().get();
			activity.findViewById(R.id.bt_home).performClick();
			Intent home = started(activity, MainActivity.class);
			// The home intent must carry CLEAR_TOP, returning to the existing main screen.
			assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		}
	}
}
