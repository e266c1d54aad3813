/*
 * Base class for the screen tests. It starts one HTTP server per test class and clears the app's
 * static user and AQuery state before each test. It also offers helpers that type, click, follow
 * started intents and hand back results, as a user and Android would. Because AQuery answers on
 * background threads and posts its callbacks to the main thread, every check that depends on a
 * request goes through waitFor. waitFor keeps idling the main looper until the result has arrived.
 */
package com.welsadex.healthyhebeiclientqinhuangdao;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.BitmapAjaxCallback;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.LoginActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.registration.RegistrationConfirmActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.registration.RegistrationDetailActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.common.User;

import hospital.HospitalServer;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Runs the app's screens under Robolectric against the hospital server stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * Static and started once per class, so users registered and data changed by one test stay for
	 * the later tests of that class. This is why each test uses its own user name.
	 */
	static HospitalServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// The path is relative to the working directory, so the tests must run from the project
		// root.
		server = new HospitalServer(new File("stubs/server/data"));
		// The port must match the one registerOnServer posts to.
		server.start(8080);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** As a new start of the app: no user, and none of AQuery's statics left by an earlier test. */
	@Before
	public void freshApp() {
		User.my = null;
		// Cancelling before clearing the cache stops a request left over from an earlier test from
		// landing in this test's screens.
		AjaxCallback.cancel();
		BitmapAjaxCallback.clearCache();
	}

	/** Runs the main looper until the condition holds, while AQuery's threads ask the server. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Ten seconds of wall-clock time; when it runs out, the assertion below fails with "timed
		// out".
		long deadline = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling runs every task queued on the main looper, including AQuery callbacks that
			// background threads posted since the last pass. The condition is checked only
			// afterwards.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// Checked before sleeping, so one pass past the deadline at most.
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			// A short real sleep gives the background threads time to reach the server between
			// polls.
			Thread.sleep(10);
		}
	}

	static void waitForToast(String text) throws InterruptedException {
		// Only the latest toast counts. If an identical toast was already showing, this returns at
		// once, which is why tests reset ShadowToast before expecting the same text again.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup() takes the activity through create, start and resume and makes it visible, so its
		// layout and listeners exist when this returns.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Opens the screen that `from` started last, as Android would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
		// getNextStartedActivity removes the intent from the queue, so successive calls walk
		// through the starts in order. If nothing was started, intent is null and the next line
		// throws NullPointerException.
		Intent intent = shadowOf(from).getNextStartedActivity();
		// The cast to T is unchecked, so asking for the wrong screen type fails with
		// ClassCastException at the caller's assignment.
		return (T) start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
	}

	/** Hands the result of a finished screen back to the screen that started it. */
	static void giveResult(Activity caller, Activity finished) {
		// The finished screen's own intent tells Robolectric which startActivityForResult call is
		// being answered. The result data is always null, so the caller sees only the result code.
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), null);
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String rowText(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Stores a user on the stand-in, as the registration screen does. */
	static void registerOnServer(String userName, String realName, String cardNo) throws Exception {
		// Only userName, realName and cardNo vary; the password is the same one logIn types, so
		// users made here can log in through the login screen.
		HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:8080/front/registerAction_register.do").openConnection();
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			// realName is URL-encoded because test names are non-ASCII. userName and cardNo are
			// not encoded, so they must stay URL-safe.
			out.write(("userName=" + userName + "&password=secret1&realName=" + URLEncoder.encode(realName, "UTF-8") + "&sex=1&phone=13800000000"
					+ "&identityCard=130302199001010011&cardNo=" + cardNo + "&cardType=01&hospitalId=1").getBytes(StandardCharsets.UTF_8));
		}
		// Only the status code is checked; the response body is never read.
		assertTrue(connection.getResponseCode() == 200);
	}

	/** Logs in on the login screen that `caller` opened, and gives its result back. */
	static void logIn(Activity caller, String userName) throws Exception {
		// The caller must already have started LoginActivity; next takes that start from its
		// queue.
		LoginActivity login = next(caller);
		logIn(login, userName);
		giveResult(caller, login);
	}

	static void logIn(LoginActivity login, String userName) throws Exception {
		type(login, R.id.editText_login_account, userName);
		type(login, R.id.editText_login_pwd, "secret1");
		click(login, R.id.btn_login);
		// A successful login finishes the screen. A refused one leaves it open, so this wait then
		// fails with "timed out".
		waitFor(login::isFinishing);
	}

	/** Registers a user on the stand-in and logs in as that user on the login screen. */
	static void loggedIn(String userName, String realName, String cardNo) throws Exception {
		registerOnServer(userName, realName, cardNo);
		// Started with a bare intent, so no screen receives its result.
		logIn(start(LoginActivity.class, new Intent()), userName);
	}

	/** Waits for the list's rows and gives their count. */
	static int rows(Activity activity, int listId) throws InterruptedException {
		ListView list = activity.findViewById(listId);
		// Returns as soon as any adapter is set; the count is whatever that adapter holds at that
		// moment.
		waitFor(() -> list.getAdapter() != null);
		return list.getAdapter().getCount();
	}

	static View row(Activity activity, int listId, int position) {
		ListView list = activity.findViewById(listId);
		// Builds a fresh row with no recycled view, independent of what the list has laid out.
		return list.getAdapter().getView(position, null, list);
	}

	static void tapRow(Activity activity, int listId, int position) {
		ListView list = activity.findViewById(listId);
		// Passes a null view and uses the position as the id, so item listeners that read the view
		// get null.
		list.performItemClick(null, position, position);
	}

	/**
	 * Builds the map that the registration screens receive as the "doctor" extra. The section
	 * fields are fixed, so every doctor built here sits in the same section.
	 */
	static HashMap<String, Object> doctor(int id, String doctorName) {
		HashMap<String, Object> doctor = new HashMap<String, Object>();
		doctor.put("id", id);
		doctor.put("doctorName", doctorName);
		doctor.put("sectionId", 1);
		doctor.put("sectionName", "内科");
		return doctor;
	}

	/** Opens the doctor's free slots, as the doctor screens do, and taps the first one. */
	static RegistrationConfirmActivity confirmFirstSlot(HashMap<String, Object> doctor) throws Exception {
		// Waiting for the rows first matters: tapping before the adapter is set would click an
		// empty list.
		RegistrationDetailActivity slots = start(RegistrationDetailActivity.class, new Intent().putExtra("doctor", doctor));
		rows(slots, R.id.listView_registration_section);
		tapRow(slots, R.id.listView_registration_section, 0);
		return next(slots);
	}
}
