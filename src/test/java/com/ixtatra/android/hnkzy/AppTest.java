/*
 * Base class for the app's Robolectric tests. Before each test, startServer starts the shared
 * server, resets its data and clears the statics the app keeps across tests in one JVM. The static
 * helpers then act as a user would. HTTP answers arrive on other threads, so the helpers loop the
 * main looper through waitFor. next takes the activity the app last asked for and builds it as
 * Android would, and signIn chains these helpers into a full login.
 */
package com.ixtatra.android.hnkzy;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtatra.android.hnkzy.activity.LoginActivity;
import com.ixtatra.android.hnkzy.activity.MainActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/**
 * Base of the app's tests: the stand-in server with fresh data, and the moves a user makes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * signIn types these credentials, so the reset server data must hold an account with this
	 * number and password; AccountTest also compares the displayed number with PN.
	 */
	public static final String PN = "13800000001";
	public static final String PASSWORD = "123456";

	protected StandInServer server;

	@Before
	public void startServer() {
		// reset runs after ensureStarted, so every test begins from the same data whatever earlier
		// tests changed.
		server = StandInServer.ensureStarted();
		server.reset();
		// Robolectric's media player plays only sources it was told about (the scanner's beep, raw/beep.ogg)
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		// each test is a fresh start of the app: statics of earlier tests go (the app's JVM is shared)
		setStatic(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
		setStatic(de.greenrobot.event.EventBus.class, "defaultInstance", null); // earlier tests' activities stay registered
		setStatic(de.devland.esperandro.Esperandro.class, "instance", null); // it keeps each preferences object
		setStatic(android.support.v4.content.LocalBroadcastManager.class, "mInstance", null); // it keeps earlier tests' receivers
		setStatic(com.ixtatra.android.hnkzy.preferences.MainPreferences.class, "perference", null);
		// These are plain public statics, so they are assigned directly: the cached sync data, the
		// favourites list and the new-device flag would otherwise carry over from earlier tests.
		com.ixtatra.android.hnkzy.preferences.SyncRSPDataPerference.syncRSP = null;
		com.ixtatra.android.hnkzy.util.Comments.allFavs.clear();
		com.ixtatra.android.hnkzy.util.Comments.change_have_new_device = false;
	}

	/**
	 * Writes a static field by reflection, private ones included. A missing field or denied access
	 * becomes an IllegalStateException, so setup fails outright and no stale state is left in
	 * place.
	 */
	private static void setStatic(Class<?> type, String field, Object value) {
		try {
			java.lang.reflect.Field f = type.getDeclaredField(field);
			f.setAccessible(true);
			f.set(null, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main looper until the condition holds (HTTP answers arrive from other threads). */
	public static void waitFor(BooleanSupplier condition) {
		// The deadline is 20 seconds of wall time. Each pass idles the looper, checks the
		// condition, then sleeps 10 ms so background threads can deliver their answers.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// The check comes after the condition test, so one last look is taken after the final
			// idle before the test fails with "timed out".
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Advances the main looper's clock by the given span and runs the tasks that fall due in it,
	 * without waiting in real time.
	 */
	public static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Starts the activity that the app last asked for, as Android would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Class<T> type) {
		Intent intent = started();
		// the main screen's permission request (the library's own screen) is not the job's next screen
		while (intent != null && intent.getComponent().getClassName().startsWith("com.yanzhenjie.permission")) {
			intent = started();
		}
		// If only permission-library intents were queued, intent is null here and the test fails
		// with "no activity started".
		assertTrue("no activity started", intent != null);
		assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(type.getName()));
		// setup creates, starts and resumes the activity and makes it visible, so the returned
		// screen has its views laid out.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The intent of the next activity the app asked for, or null. */
	public static Intent started() {
		// Each call removes the intent from Robolectric's queue, so two calls return different
		// intents, or null once the queue is empty.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Runs the main looper until the dialog on top shows the text in its view id (a loading dialog on top has no such view). */
	public static void waitDialog(int id, String text) {
		waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			// The findViewById check runs first because text would cast a null view when the top
			// dialog lacks this id.
			return d != null && d.isShowing() && d.findViewById(id) != null && text.equals(text(d.getWindow().getDecorView(), id));
		});
	}

	/** Clicks the positive button of the dialog on top. */
	public static void confirm() {
		// Uses the dialog Robolectric saw most recently, so the caller must make sure the
		// confirmation dialog, not a loading dialog, is the latest.
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_pos).performClick();
	}

	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Clicks, then lets the main looper run: ButterKnife's click debouncer (a static flag) re-enables
	 * itself through a post, and a click while it is off is dropped, in this test and in later ones. */
	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the most recent toast of the whole test, so a check can pass on an older toast
	 * unless the expected text differs from it.
	 */
	public static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Signs in through LoginActivity and returns the main screen it opens. */
	public static MainActivity signIn() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_mobile_number, PN);
		type(login, R.id.et_password, PASSWORD);
		click(login, R.id.btn_login);
		// The login answer arrives asynchronously, and MainActivity is asked for only after the
		// login screen finishes.
		waitFor(login::isFinishing);
		return next(MainActivity.class);
	}
}
