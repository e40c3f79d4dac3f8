/*
 * Drives the account screens under Robolectric against the shared stub server. Each test types
 * into fields and clicks views, then checks what is shown and what ended up in server.store and
 * the shared preferences. Helpers seed users and notifications straight into the store, log in
 * through the real login screen, and read the latest popup, toast or started activity from
 * Robolectric's shadows. Server answers arrive in the background, so tests wait with waitUntil
 * from the base class, which idles the main looper until the callbacks have run. Several tests
 * also check that the logged requests never contain the text password.
 */
package com.garvalix.okserwis;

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
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.garvalix.okserwis.model.NotificationItem;

/** The account: log in, register, profile, edit profile, push registration and notifications. */
public class AccountTest extends AppTestBase {

	/** The standard md5 hex (32 digits) of the UTF-8 text, as the server keeps passwords. */
	static String md5(String s) throws Exception {
		// The digest is read by BigInteger as a positive number, which drops leading zero digits.
		// %032x pads it back to 32 hex digits, so a hash whose first byte is below 0x10 still
		// equals the stored form.
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
	}

	/**
	 * Inserts a full user row and returns the user_id the store assigns. The password is stored as
	 * its md5 hex. Province index 7 is the one the login test expects to appear in the preferences
	 * by name, and the one the edit profile spinner selects. workshop_id -1 is the same value the
	 * workshop screens fall back to when their choice is cleared.
	 */
	static int addUser(String email, String password) throws Exception {
		return server.store.insert("users", "user_id", new JSONObject().put("email", email).put("password", md5(password))
				.put("name", "Jan").put("lastname", "Kowalski").put("province", 7).put("address", "Polna 1")
				.put("city", "Warszawa").put("post_code", "00-950").put("telephone", "").put("workshop_id", -1)
				.put("days", "7"));
	}

	/**
	 * Delegates to StartTest.prefs(), so both test classes read and write the same preference file
	 * the screens use.
	 */
	static SharedPreferences prefs() {
		return StartTest.prefs();
	}

	/**
	 * Runs the tasks already queued on the main looper once, without polling. It is used where a
	 * click posts work but no server answer is awaited.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * performClick runs the view's click listener at once on the calling thread. Anything it sends
	 * to the server still has to be waited for.
	 */
	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	static void click(View view, int id) {
		view.findViewById(id).performClick();
	}

	/** The content of the popup shown last. */
	static View popup() {
		// Returns null while no popup has been shown in this application. Because it reports the
		// latest popup, a dismissed one is still returned until a newer one appears.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return popup == null ? null : popup.getContentView();
	}

	/**
	 * setText replaces the whole text without key events, so the screen's checks see only the
	 * final value.
	 */
	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static void waitForToast(String text) throws InterruptedException {
		// Matches by prefix so a toast whose text continues after the given words still counts.
		// Polling is needed because most toasts appear only after the server has answered.
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith(text));
	}

	/** Logs in through the login screen; returns it (finished on success). */
	static LoginActivity logIn(String email, String password) throws InterruptedException {
		// setup() takes the activity through create, start and resume, so its views exist before
		// typing.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_login, email);
		type(login, R.id.et_password, password);
		// The click only sends the request. Callers wait for isFinishing on success, or for a
		// toast or a preference on failure.
		click(login, R.id.btLogin);
		return login;
	}

	static String lastSmsCode() throws Exception {
		// The stub's sms table acts as the outbox, and its last row is the newest message. An
		// empty outbox makes get(-1) throw.
		List<JSONObject> outbox = server.store.table("sms");
		String message = outbox.get(outbox.size() - 1).getString("message");
		// The code is taken as the text after the last space. A message ending in " 4821" yields
		// "4821".
		return message.substring(message.lastIndexOf(' ') + 1);
	}

	static String started(Activity activity) {
		// The queued intent is taken off the list, so a second call returns the next started
		// activity or null.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	/**
	 * The drawer's profile button leads to login when logged out. After the login result comes
	 * back, the header shows the user and the profile opens. Clearing the login preference sends
	 * the button back to login.
	 */
	@Test
	public void logInFromTheDrawerShowsTheUserAndOpensTheProfile() throws Exception {
		addUser("jan@example.pl", "żółć007"); // its md5 starts with 0
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
		// The licence flag is committed before setup(), so the main screen sees it from its first
		// lifecycle step.
		prefs().edit().putBoolean("licence_accept", true).commit();
		MainActivity main = controller.setup().get();
		click(main, R.id.bt_profile);
		// The intent is kept so that login's result can be handed back to the main screen below.
		Intent toLogin = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

		LoginActivity login = logIn("jan@example.pl", "żółć007");
		waitUntil(login::isFinishing);
		assertTrue(prefs().getBoolean("login", false));
		// Checking the whole request log as text means no request may carry a field name or value
		// that contains the word password.
		assertFalse(server.requests.toString().contains("password"));
		assertEquals("Warszawa", prefs().getString("city", ""));
		// The user row holds province index 7, so login stores the province name in the
		// preferences, not the index.
		assertEquals("mazowieckie", prefs().getString("province", ""));
		// Robolectric does not route one activity's result to another by itself, so the test
		// delivers login's code and intent to the main screen by hand.
		shadowOf(main).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		assertEquals("Witaj Jan Kowalski", text(main, R.id.tv_header));
		assertEquals("jan@example.pl", text(main, R.id.tv_userDetails));
		assertEquals(ProfileActivity.class.getName(), started(main));

		// logged out (pref login cleared): the profile button leads to the login screen again
		prefs().edit().putBoolean("login", false).commit();
		// Pausing and resuming makes the main screen act on the changed login preference without
		// being rebuilt.
		controller.pause().resume();
		click(main, R.id.bt_profile);
		assertEquals(LoginActivity.class.getName(), started(main));
		assertEquals("", text(main, R.id.tv_header));
	}

	/**
	 * A wrong password leaves the login screen open and the login preference false. The toast text
	 * comes from the server's answer.
	 */
	@Test
	public void wrongPasswordShowsTheServersStatement() throws Exception {
		addUser("jan@example.pl", "tajne123");
		LoginActivity login = logIn("jan@example.pl", "zle-haslo");
		waitForToast("Nieprawidłowy adres e-mail lub hasło.");
		assertFalse(login.isFinishing());
		assertFalse(prefs().getBoolean("login", false));
	}

	/** The register form filled in correctly, agreements ticked. */
	static RegisterActivity registerForm(String telephone) {
		// The main screen is started first, so register runs with the same preconditions as in the
		// app.
		StartTest.startMain();
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(register, R.id.et_insertName, "Anna");
		type(register, R.id.et_insertLastName, "Nowak");
		type(register, R.id.et_insertEmail, "anna@example.pl");
		type(register, R.id.et_insertPassword, "żółć007");
		type(register, R.id.et_insertPassword2, "żółć007");
		type(register, R.id.et_insertCity, "Kraków");
		// The post code is typed as two parts. The server later receives them joined as 30-001.
		type(register, R.id.et_insertPostCode, "30");
		type(register, R.id.et_insertPostCode2, "001");
		type(register, R.id.et_insertTelephone, telephone);
		((Spinner) register.findViewById(R.id.spinner_insertProvince)).setSelection(6);
		((CheckBox) register.findViewById(R.id.cb_agree2)).setChecked(true);
		// Province position 6 was selected and cb_agree2 ticked above. The document icon opens the
		// terms popup, and its ok button ticks cb_agree and closes the popup.
		click(register, R.id.iv_document);
		View terms = popup();
		assertEquals("Powrót", text(terms, R.id.bt_cancel));
		click(terms, R.id.bt_ok);
		// A content view that is no longer attached shows that the terms popup was dismissed, not
		// only hidden.
		assertFalse(terms.isAttachedToWindow());
		assertTrue(((CheckBox) register.findViewById(R.id.cb_agree)).isChecked());
		return register;
	}

	/**
	 * Without a phone, registering skips SMS and finishes with result 1. Login then answers that
	 * result with a confirmation dialog, and the new account can log in.
	 */
	@Test
	public void registerWithoutPhoneCreatesTheAccountAndLoginConfirms() throws Exception {
		RegisterActivity register = registerForm("");
		click(register, R.id.btCreateAccount);
		waitUntil(register::isFinishing);
		// Result code 1 is the success value that login's result handler checks for.
		assertEquals(1, shadowOf(register).getResultCode());
		JSONObject user = server.store.table("users").get(0);
		assertEquals("Nowak", user.getString("lastname"));
		assertEquals(md5("żółć007"), user.getString("password"));
		assertFalse(server.requests.toString().contains("password"));
		// The two post code fields arrive joined with a dash, and spinner position 6 is stored as
		// province 6.
		assertEquals("30-001", user.getString("post_code"));
		assertEquals(6, user.getInt("province"));
		assertEquals("", user.getString("telephone"));

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.bt_register);
		Intent toRegister = shadowOf(login).getNextStartedActivityForResult().intent;
		// A result of 1 is handed to login, just as the register screen returns it on success.
		shadowOf(login).receiveResult(toRegister, 1, new Intent());
		assertEquals("Potwierdzenie rejestracji", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		logIn("anna@example.pl", "żółć007");
		waitUntil(() -> prefs().getBoolean("login", false));
		// Province 6 stored at registration comes back after login as its name in the preferences.
		assertEquals("małopolskie", prefs().getString("province", ""));
	}

	/**
	 * A phone number triggers an SMS code. A wrong code keeps the popup open. Dismissing it means
	 * the next attempt sends a fresh code, and only the latest code completes registration with
	 * the phone stored.
	 */
	@Test
	public void registerWithPhoneSendsSmsAndRegistersOnceTheCodeMatches() throws Exception {
		RegisterActivity register = registerForm("600100200");
		click(register, R.id.btCreateAccount);
		// The popup's code field appears only after the server has sent the SMS, so the wait
		// covers the round trip.
		waitUntil(() -> popup().findViewById(R.id.et_smsCode) != null);
		View first = popup();
		assertEquals("600100200", server.store.table("sms").get(0).getString("number"));
		((EditText) first.findViewById(R.id.et_smsCode)).setText("1");
		// The code 1 is typed into the popup and does not match the one sent.
		click(first, R.id.bt_ok);
		waitForToast("Wpisany kod weryfikacyjny jest nieprawidłowy.");
		assertTrue(first.isAttachedToWindow());
		// closed with Back: the next "create account" sends a new code
		register.popupWindow.dismiss();
		// popupWindow is dismissed directly, as Back would do. The screen then asks for a new SMS,
		// which the count of 2 below confirms.
		click(register, R.id.btCreateAccount);
		// The new popup is a different instance from the first, so identity shows that it was
		// rebuilt.
		waitUntil(() -> popup() != first);
		View popup = popup();
		assertEquals(2, server.store.table("sms").size());
		((EditText) popup.findViewById(R.id.et_smsCode)).setText(lastSmsCode());
		// The code from the newest SMS is typed in. The older code is no longer expected.
		click(popup, R.id.bt_ok);
		waitUntil(register::isFinishing);
		assertEquals("600100200", server.store.table("users").get(0).getString("telephone"));
	}

	/**
	 * After the gateway refuses a short number, the form is corrected and the code is sent. The
	 * popup's cancel button then registers the account with an empty telephone.
	 */
	@Test
	public void registerWithPhoneVerifiedLaterRegistersWithoutIt() throws Exception {
		RegisterActivity register = registerForm("12");
		click(register, R.id.btCreateAccount);
		// the gateway refuses the number: after correcting it the code is sent
		waitUntil(() -> !register.smsRequested);
		type(register, R.id.et_insertTelephone, "600100200");
		click(register, R.id.btCreateAccount);
		waitUntil(() -> popup().findViewById(R.id.et_smsCode) != null);
		// Cancel in the SMS popup registers without the phone instead of abandoning the
		// registration.
		click(popup(), R.id.bt_cancel);
		waitUntil(register::isFinishing);
		assertEquals("", server.store.table("users").get(0).getString("telephone"));
	}

	/**
	 * Each rule is broken in turn and then put right before the next click, so every toast comes
	 * from one check: different passwords, too short, an empty field, a bad e-mail, and the two
	 * agreements.
	 */
	@Test
	public void registerFormChecks() throws Exception {
		RegisterActivity register = registerForm("");
		type(register, R.id.et_insertPassword2, "inne-haslo");
		click(register, R.id.btCreateAccount);
		waitForToast("Podane hasła są różne...");
		type(register, R.id.et_insertPassword, "haslo");
		type(register, R.id.et_insertPassword2, "haslo");
		click(register, R.id.btCreateAccount);
		waitForToast("Długość hasła musi zawierać minimum 6 znaków...");
		type(register, R.id.et_insertPassword, "haslo123");
		type(register, R.id.et_insertPassword2, "haslo123");
		type(register, R.id.et_insertName, "");
		click(register, R.id.btCreateAccount);
		waitForToast("Pola wymagane nie mogą być puste...");
		type(register, R.id.et_insertName, "Anna");
		type(register, R.id.et_insertEmail, "anna@");
		click(register, R.id.btCreateAccount);
		waitForToast("Niepoprawny adres e-mail...");
		type(register, R.id.et_insertEmail, "anna@example.pl");
		((CheckBox) register.findViewById(R.id.cb_agree)).setChecked(false);
		click(register, R.id.btCreateAccount);
		waitForToast("Musisz zaakceptować warunki regulaminu serwisu AutoDemo.");
		((CheckBox) register.findViewById(R.id.cb_agree)).setChecked(true);
		((CheckBox) register.findViewById(R.id.cb_agree2)).setChecked(false);
		click(register, R.id.btCreateAccount);
		waitForToast("Musisz wyrazić zgodę na przetwarzanie Twoich danych osobowych.");
		assertFalse(register.isFinishing());
		// None of the failed attempts reached the server's users table.
		assertTrue(server.store.table("users").isEmpty());
	}

	/**
	 * Both forms open FindWorkshopActivity with the extra result set to 1, show the returned
	 * workshop name, and clear it with the delete icon.
	 */
	@Test
	public void workshopIsPickedAndClearedInRegisterAndEditProfile() throws Exception {
		addUser("jan@example.pl", "tajne123");
		waitUntil(logIn("jan@example.pl", "tajne123")::isFinishing);
		Activity[] screens = {Robolectric.buildActivity(RegisterActivity.class).setup().get(),
				Robolectric.buildActivity(EditProfileActivity.class).setup().get()};
		int[] fields = {R.id.tv_insertWorkshop, R.id.tv_editWorkshop};
		// The same steps run on both screens. Only the field id differs, while iv_deleteWorkshop
		// is shared.
		for (int i = 0; i < 2; i++) {
			click(screens[i], fields[i]);
			Intent find = shadowOf(screens[i]).getNextStartedActivityForResult().intent;
			assertEquals(FindWorkshopActivity.class.getName(), find.getComponent().getClassName());
			assertEquals(1, find.getIntExtra("result", 0));
			// The returned workshop_id 4 and its name are what the screen keeps from the result.
			// Result code 1 is the one it accepts.
			shadowOf(screens[i]).receiveResult(find, 1, new Intent().putExtra("workshop_id", 4).putExtra("workshop_name", "Auto-Serwis"));
			assertEquals("Auto-Serwis", text(screens[i], fields[i]));
			click(screens[i], R.id.iv_deleteWorkshop);
			assertEquals("", text(screens[i], fields[i]));
		}
		// After clearing, workshopId is the string "-1", the same value new users are stored with.
		assertEquals("-1", ((RegisterActivity) screens[0]).workshopId);
		assertEquals("-1", ((EditProfileActivity) screens[1]).workshopId);
	}

	/**
	 * Seeds one notification of type date for the user. The date is in ISO form, as the server
	 * keeps it.
	 */
	static void addNotification(int userId, String isoDate, String text) throws Exception {
		server.store.insert("notifications", "notification_id", new JSONObject().put("user_id", userId)
				.put("vehicle_id", 0).put("type", "date").put("date", isoDate).put("description", text));
	}

	/**
	 * The profile shows the user, an empty province for index 0, and the notifications list. It
	 * reloads the list on resume, reloads again after edit profile is cancelled, opens the
	 * notifications screen, and logs out by clearing the login preference.
	 */
	@Test
	public void profileShowsTheUserAndNotificationsAndLogsOut() throws Exception {
		int userId = addUser("jan@example.pl", "tajne123");
		// The row returned by find is changed in place, so the server answers with province 0 from
		// now on.
		server.store.find("users", "user_id", userId).put("province", 0);
		addNotification(userId, "2020-01-10", "Przegląd");
		waitUntil(logIn("jan@example.pl", "tajne123")::isFinishing);
		ActivityController<ProfileActivity> controller = Robolectric.buildActivity(ProfileActivity.class).setup();
		ProfileActivity profile = controller.get();
		assertEquals("Jan Kowalski", text(profile, R.id.tv_header));
		assertEquals("", text(profile, R.id.tv_userProvince));
		ListView list = profile.findViewById(R.id.lv_notifications);
		waitUntil(() -> list.getAdapter() != null);
		View row = list.getAdapter().getView(0, null, list);
		// The ISO date 2020-01-10 is shown as dd-MM-yyyy, here 10-01-2020.
		assertEquals("10-01-2020", ((TextView) row.findViewById(R.id.tv_notificationDate)).getText().toString());
		assertEquals("Przegląd", ((TextView) row.findViewById(R.id.tv_notificationContent)).getText().toString());
		// deleted meanwhile: back on the profile the list is empty
		server.store.table("notifications").clear();
		// Resuming the profile fetches the list again, which now comes back empty and shows the
		// empty-list label.
		controller.pause().resume();
		waitUntil(() -> list.getAdapter().getCount() == 0 && profile.findViewById(R.id.tv_noNotifications).isShown());

		click(profile, R.id.btEditProfile);
		Intent toEdit = shadowOf(profile).getNextStartedActivityForResult().intent;
		assertEquals(EditProfileActivity.class.getName(), toEdit.getComponent().getClassName());
		// back from edit profile without saving: the data is shown again, no province stays empty
		shadowOf(profile).receiveResult(toEdit, Activity.RESULT_CANCELED, null);
		assertEquals("", text(profile, R.id.tv_userProvince));
		click(profile, R.id.btAddCar);
		assertEquals(NotificationsActivity.class.getName(), started(profile));
		click(profile, R.id.btLogout);
		waitUntil(profile::isFinishing);
		// The default of true passed to getBoolean means false can only come from a value that
		// logout wrote.
		assertFalse(prefs().getBoolean("login", true));
	}

	/**
	 * Seeds the standard user, logs in, starts the main screen and opens edit profile. Tests that
	 * use it expect user_id 1 and the password tajne123.
	 */
	static EditProfileActivity editProfile() throws Exception {
		addUser("jan@example.pl", "tajne123");
		waitUntil(logIn("jan@example.pl", "tajne123")::isFinishing);
		StartTest.startMain();
		return Robolectric.buildActivity(EditProfileActivity.class).setup().get();
	}

	/**
	 * A wrong old password is refused with a toast. The right one saves the new city and password.
	 * The server and the preferences both end up with the new password's md5, and edit profile
	 * finishes with result code 0.
	 */
	@Test
	public void editProfileSavesDataAndPassword() throws Exception {
		EditProfileActivity edit = editProfile();
		assertEquals(7, ((Spinner) edit.findViewById(R.id.spinner_editProvince)).getSelectedItemPosition());
		type(edit, R.id.et_editCity, "Radom");
		((CheckBox) edit.findViewById(R.id.cb_changePassword)).setChecked(true);
		// Ticking cb_changePassword is what makes the password section visible and part of the
		// save.
		assertEquals(View.VISIBLE, edit.findViewById(R.id.rl_changePassword).getVisibility());
		type(edit, R.id.et_editOldPassword, "zle");
		click(edit, R.id.btSaveAccountData);
		waitForToast("Stare hasło jest niepoprawne.");
		type(edit, R.id.et_editOldPassword, "tajne123");
		type(edit, R.id.et_editPassword, "nowe-hasło8");
		type(edit, R.id.et_editPassword2, "nowe-hasło8");
		click(edit, R.id.btSaveAccountData);
		waitUntil(edit::isFinishing);
		waitForToast("Dane profilu zostały pomyślnie zmienione.");
		// Edit profile reports success with code 0, unlike register and delete, which return 1.
		assertEquals(0, shadowOf(edit).getResultCode());
		assertEquals("Radom", prefs().getString("city", ""));
		JSONObject user = server.store.table("users").get(0);
		assertEquals("Radom", user.getString("city"));
		assertEquals(md5("nowe-hasło8"), user.getString("password"));
		// The preferences keep the md5, not the typed password.
		assertEquals(md5("nowe-hasło8"), prefs().getString("password", ""));
		assertFalse(server.requests.toString().contains("password"));
	}

	/**
	 * A changed phone needs an SMS code before it is saved. Dismissing the popup makes the next
	 * save send a new code. On a second screen, the cancel button saves the profile with the
	 * telephone cleared.
	 */
	@Test
	public void editProfileChangesThePhoneAfterSmsOrSavesWithoutIt() throws Exception {
		EditProfileActivity edit = editProfile();
		type(edit, R.id.et_editTelephone, "500600700");
		click(edit, R.id.btSaveAccountData);
		waitUntil(() -> popup() != null);
		View first = popup();
		assertEquals("Edytuj bez telefonu", text(first, R.id.bt_cancel));
		// closed with Back: the next save sends a new code
		edit.popupWindow.dismiss();
		// Dismissing the popup directly works like Back, so this save asks for a fresh SMS code.
		click(edit, R.id.btSaveAccountData);
		waitUntil(() -> popup() != first);
		View popup = popup();
		((EditText) popup.findViewById(R.id.et_smsCode)).setText(lastSmsCode());
		// Only the newest code is used here. The first popup's code is never entered.
		click(popup, R.id.bt_ok);
		waitUntil(edit::isFinishing);
		assertEquals("500600700", server.store.table("users").get(0).getString("telephone"));
		assertEquals("500600700", prefs().getString("telephone", ""));

		EditProfileActivity again = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
		type(again, R.id.et_editTelephone, "511222333");
		click(again, R.id.btSaveAccountData);
		// The popup variable still holds the previous content view, so a different one means the
		// second screen opened its own popup.
		waitUntil(() -> popup() != popup);
		click(popup(), R.id.bt_cancel);
		waitUntil(again::isFinishing);
		// Saving without the phone stores an empty telephone and drops the previously verified
		// number.
		assertEquals("", server.store.table("users").get(0).getString("telephone"));
	}

	/**
	 * The confirmation dialog's positive button deletes the user on the server, clears the login
	 * preference and finishes with result code 1.
	 */
	@Test
	public void deleteAccountAfterConfirmation() throws Exception {
		EditProfileActivity edit = editProfile();
		click(edit, R.id.btDeleteAccount);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Czy napewno chcesz usunąć swoje konto?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(edit::isFinishing);
		waitForToast("Konto zostało pomyślnie usunięte.");
		assertEquals(1, shadowOf(edit).getResultCode());
		assertFalse(prefs().getBoolean("login", true));
		assertTrue(server.store.table("users").isEmpty());
	}

	/**
	 * Login starts GCMIntentService to register the device, and the test runs it by hand. After
	 * logout and a second login no registration starts again. A received message is shown as a
	 * toast.
	 */
	@Test
	public void pushRegistrationSendsTheDeviceIdAndMessagesShowAsToast() throws Exception {
		int userId = addUser("jan@example.pl", "tajne123");
		LoginActivity login = logIn("jan@example.pl", "tajne123");
		waitUntil(login::isFinishing);
		Intent registration = shadowOf(login.getApplication()).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), registration.getComponent().getClassName());
		// Robolectric only records started services, so the service is built and given the intent
		// with startCommand to make it run.
		Robolectric.buildService(GCMIntentService.class, registration).create().startCommand(0, 1);
		waitUntil(() -> server.store.table("devices").size() == 1);
		JSONObject device = server.store.table("devices").get(0);
		assertEquals(userId, device.getInt("user_id"));
		// The device_id sent to the server is the registration id kept by GCMRegistrar.
		assertEquals(com.google.android.gcm.GCMRegistrar.getRegistrationId(login), device.getString("device_id"));

		// after a logout, registered already: the next login does not register again, and the device id stays
		ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
		click(profile, R.id.btLogout);
		waitUntil(profile::isFinishing);
		waitUntil(logIn("jan@example.pl", "tajne123")::isFinishing);
		// No service was started by the second login, so registration is not repeated once an id
		// exists.
		assertNull(shadowOf(login.getApplication()).getNextStartedService());
		assertEquals(1, server.store.table("devices").size());

		Robolectric.buildActivity(LoginActivity.class).setup();
		// A receive action with a message extra is shown as a toast that starts with "New Message:
		// ".
		Intent message = new Intent(com.google.android.gcm.GCMBaseIntentService.ACTION_RECEIVE).putExtra("message", "Przegląd za 7 dni");
		Robolectric.buildService(GCMIntentService.class, message).create().startCommand(0, 2);
		waitForToast("New Message: Przegląd za 7 dni");
	}

	/**
	 * Logs in with the standard credentials, so the caller must have added that user. The wait
	 * ends when the list adapter is set, that is, once the server's list has arrived.
	 */
	static NotificationsActivity notificationsScreen(int userId) throws Exception {
		waitUntil(logIn("jan@example.pl", "tajne123")::isFinishing);
		StartTest.startMain();
		NotificationsActivity screen = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
		waitUntil(() -> ((ListView) screen.findViewById(R.id.lv_notifications)).getAdapter() != null);
		return screen;
	}

	/**
	 * The stored days and sms values fill the settings panel, which toggles with its button.
	 * Saving writes sms "0" and the time picked at spinner position 4, which the server stores as
	 * 21:00.
	 */
	@Test
	public void notificationsShowListAndSettingsAndSaveSettings() throws Exception {
		int userId = addUser("jan@example.pl", "tajne123");
		addNotification(userId, "2031-05-01", "Wymiana opon");
		// The stored row is changed in place before login, so the settings come back as days "30"
		// and sms "1".
		server.store.find("users", "user_id", userId).put("days", "30").put("sms", "1");
		NotificationsActivity screen = notificationsScreen(userId);
		assertEquals("Wymiana opon", screen.notifications.get(0).content);
		assertEquals(View.GONE, screen.findViewById(R.id.ll_settings).getVisibility());
		click(screen, R.id.bt_notificationsSettings);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_settings).getVisibility());
		assertEquals("30", ((Spinner) screen.findViewById(R.id.spinner_notificationsDays)).getSelectedItem());
		assertTrue(((CheckBox) screen.findViewById(R.id.cb_changeSms)).isChecked());

		((CheckBox) screen.findViewById(R.id.cb_changeSms)).setChecked(false);
		((Spinner) screen.findViewById(R.id.spinner_notificationsTime)).setSelection(4);
		// sms was unticked and the time spinner set to position 4 above. The save sends both.
		click(screen, R.id.bt_save);
		waitForToast("Ustawienia powiadomień zostały zapisane.");
		JSONObject user = server.store.find("users", "user_id", userId);
		assertEquals("0", user.getString("sms"));
		assertEquals("21:00", user.getString("time"));
		// The settings button toggles the panel, so a second click hides it again.
		click(screen, R.id.bt_notificationsSettings);
		assertEquals(View.GONE, screen.findViewById(R.id.ll_settings).getVisibility());
	}

	/**
	 * The new notification popup starts at the date seven days ahead. A date picked in the picker
	 * is shown as dd-MM-yyyy and stored as ISO. Tapping a list row asks for confirmation and then
	 * deletes the notification on the server and on screen.
	 */
	@Test
	public void notificationIsAddedWithPickedDateAndDeletedFromTheList() throws Exception {
		int userId = addUser("jan@example.pl", "tajne123");
		NotificationsActivity screen = notificationsScreen(userId);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_noNotifications).getVisibility());
		click(screen, R.id.bt_notificationsAddNew);
		View popup = popup();
		assertEquals(NotificationsActivity.dateAfterDays(7), text(popup, R.id.tv_notificationDate));
		click(popup, R.id.tv_notificationDate);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months count from 0, so 2 is March, shown as 05-03-2030.
		picker.updateDate(2030, 2, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The picker's listener is posted to the main looper, so one idle pass is needed before
		// the popup shows the date.
		idle();
		assertEquals("05-03-2030", text(popup, R.id.tv_notificationDate));
		((EditText) popup.findViewById(R.id.etContent)).setText("Ubezpieczenie OC");
		// The content was typed above. Save sends the picked date and the text.
		click(popup, R.id.bt_save);
		waitUntil(() -> screen.notifications.size() == 1 && screen.findViewById(R.id.tv_noNotifications).getVisibility() == View.GONE);
		NotificationItem item = screen.notifications.get(0);
		assertEquals("05-03-2030", item.date);
		assertEquals("Ubezpieczenie OC", item.content);
		// The shown date 05-03-2030 reached the server as 2030-03-05.
		assertEquals("2030-03-05", server.store.table("notifications").get(0).getString("date"));

		ListView list = screen.findViewById(R.id.lv_notifications);
		// performItemClick with position 0 runs the list's item handler, which asks for
		// confirmation before deleting.
		list.performItemClick(null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> screen.notifications.isEmpty() && list.getAdapter().getCount() == 0);
		assertTrue(server.store.table("notifications").isEmpty());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_noNotifications).getVisibility());
	}

	@Test
	public void emptyNotificationIsRefusedWithTheServersStatement() throws Exception {
		addUser("jan@example.pl", "tajne123");
		// User id 1 is the first id the cleared store gives out.
		NotificationsActivity screen = notificationsScreen(1);
		click(screen, R.id.bt_notificationsAddNew);
		// Saving with empty content is refused by the server, not by the form. The toast carries
		// the server's text.
		click(popup(), R.id.bt_save);
		waitForToast("Treść powiadomienia nie może być pusta.");
		assertTrue(server.store.table("notifications").isEmpty());
	}

	/**
	 * Each account screen's home button starts the main screen with FLAG_ACTIVITY_CLEAR_TOP, so
	 * the screens above it are removed.
	 */
	@Test
	public void homeButtonsReturnToTheMainScreen() throws Exception {
		addUser("jan@example.pl", "tajne123");
		waitUntil(logIn("jan@example.pl", "tajne123")::isFinishing);
		Class<?>[] screens = {RegisterActivity.class, ProfileActivity.class, EditProfileActivity.class, NotificationsActivity.class};
		for (Class<?> screen : screens) {
			@SuppressWarnings("unchecked")
			Activity activity = Robolectric.buildActivity((Class<Activity>) screen).setup().get();
			// The cast above is unchecked because buildActivity needs a Class of an Activity type,
			// and the array holds plain Class values.
			click(activity, R.id.bt_home);
			Intent home = shadowOf(activity).getNextStartedActivity();
			assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
			assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		}
	}
}
