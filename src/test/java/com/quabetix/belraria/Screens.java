package com.quabetix.belraria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.quabetix.BeeFramework.model.BeeQuery;
import com.quabetix.belraria.Utils.Login.LoginUtils;
import com.quabetix.belraria.Utils.map.LocationUtil;
import com.quabetix.belraria.activity.EcmobileMainActivity;
import com.quabetix.belraria.activity.LoginActivity;
import com.quabetix.belraria.server.BackendStandIn;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import cn.sharesdk.onekeyshare.OnekeyShare;

/** What the job tests share: the backend stand-in, starting screens, idling until replies. */
public final class Screens {

	private Screens() {
	}

	/**
	 * The backend stand-in, started once and re-seeded; the client's session, the pay switches
	 * and the position (Shenzhen) as at the start.
	 */
	public static BackendStandIn server() {
		// Static client state (session, pay switches, share capture, position) outlives a test, so
		// all of it is set back here.
		BackendStandIn server = BackendStandIn.start();
		server.reset();
		BeeQuery.clearSession();
		PayTask.setTestPaid(false);
		WXAPIFactory.setTestPaid(false);
		OnekeyShare.lastShown = null;
		LocationUtil.latitude = 22.543;
		LocationUtil.longitude = 114.058;
		LocationUtil.city = LocationUtil.localCity;
		return server;
	}

	public static EcmobileMainActivity main() {
		return open(EcmobileMainActivity.class, new Intent());
	}

	public static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setup() runs create, start and resume; idle() then lets the first replies arrive.
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return activity;
	}

	/** The activity that `from` started last, built and shown; it must be of class `screen`. */
	public static <T extends Activity> T next(Activity from, Class<T> screen) {
		// This takes the intent out of the queue, so the next call sees the following start.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return open(screen, intent);
	}

	/** The seed user of the stand-in. */
	public static final String MOBILE = "13800000000", PASSWORD = "123456";

	/** Signs in on the login screen as a user does; returns the finished login screen. */
	public static LoginActivity login(String mobile, String password) {
		LoginActivity login = open(LoginActivity.class, new Intent());
		signIn(login, mobile, password);
		// Either sign of success ends the wait, whichever the login screen produces.
		waitFor("sign-in", () -> login.isFinishing() || LoginUtils.isLogin(login));
		return login;
	}

	/** Types the mobile and the password on a login screen and taps its button. */
	public static void signIn(LoginActivity login, String mobile, String password) {
		type(login, R.id.login_mobile, mobile);
		type(login, R.id.login_password, password);
		click(login, R.id.login_bt);
	}

	public static void type(Activity screen, int id, String text) {
		type(screen.getWindow().getDecorView(), id, text);
	}

	public static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Runs what is due on the main looper for a short while (replies of the stand-in). */
	public static void idle() {
		// About 150 ms in all; the sleeps give the server time to reply between looper runs.
		for (int i = 0; i < 6; i++) {
			ShadowLooper.idleMainLooper();
			sleep(25);
		}
	}

	/** Idles until the condition holds; fails after ten seconds. */
	public static void waitFor(String what, BooleanSupplier condition) {
		// Ten seconds from now.
		long end = System.currentTimeMillis() + 10000;
		// A condition that already holds does not idle at all here.
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			ShadowLooper.idleMainLooper();
			sleep(20);
		}
		// Lets work that follows the awaited reply settle too.
		idle();
	}

	/** The texts of the visible text views below `view`, one per line. */
	public static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	public static String texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/** Waits until the screen shows `text`. */
	public static void waitForText(Activity activity, String text) {
		waitFor("\"" + text + "\" on " + activity.getClass().getSimpleName(),
				() -> texts(activity).contains(text));
	}

	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		// The message names the missing view's resource.
		assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
		view.performClick();
		idle();
	}

	/** The first view below `view` showing `text`, or null. */
	public static View findText(View view, String text) {
		// Matches the whole text only, and only views that are currently children.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = findText(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static void collect(View view, StringBuilder sb) {
		// Invisible and gone views are skipped together with everything below them.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts add no line.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), sb);
			}
		}
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// Restores the interrupt flag that catching the exception cleared.
			Thread.currentThread().interrupt();
		}
	}
}
