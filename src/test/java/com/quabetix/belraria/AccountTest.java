/*
 * Robolectric tests that drive the account screens against the local server from Screens.server():
 * signing in, registering with an SMS code, being signed out by a sign-in elsewhere, logging out,
 * editing nickname and avatar, changing the password, and exitLogin. Each test clicks and types
 * through the Screens helpers, waits for asynchronous replies with waitFor, and checks both the
 * screens and the server's state. The private helpers open screens, wait for toasts, click popup
 * buttons and make raw HTTP calls outside the app.
 */
package com.quabetix.belraria;

import static com.quabetix.belraria.Screens.MOBILE;
import static com.quabetix.belraria.Screens.PASSWORD;
import static com.quabetix.belraria.Screens.click;
import static com.quabetix.belraria.Screens.next;
import static com.quabetix.belraria.Screens.signIn;
import static com.quabetix.belraria.Screens.text;
import static com.quabetix.belraria.Screens.texts;
import static com.quabetix.belraria.Screens.type;
import static com.quabetix.belraria.Screens.waitFor;
import static com.quabetix.belraria.Screens.waitForText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.model.BeeCallback;
import com.quabetix.BeeFramework.model.BeeQuery;
import com.quabetix.belraria.Utils.Login.LoginUtils;
import com.quabetix.belraria.Utils.string.StringUtils;
import com.quabetix.belraria.activity.EcmobileMainActivity;
import com.quabetix.belraria.activity.LoginActivity;
import com.quabetix.belraria.activity.mykaracitvity.profile.BelraRia_ChangPwActivity;
import com.quabetix.belraria.activity.mykaracitvity.profile.BelraRia_Register_PassActivity;
import com.quabetix.belraria.activity.mykaracitvity.profile.BelraRia_Register_VerifyActivity;
import com.quabetix.belraria.activity.mykaracitvity.profile.BelraRia_UserInfoActivity;
import com.quabetix.belraria.activity.mykaracitvity.profile.BelraRia_UserNameActivity;
import com.quabetix.belraria.model.ProtocolConst;
import com.quabetix.belraria.server.BackendStandIn;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Account jobs: log in, register, logged in elsewhere, log out, profile, password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private BackendStandIn server;

	@Before
	public void setUp() {
		// Each test starts with a fresh server; a test that stops it has to start another before
		// further requests.
		server = Screens.server();
	}

	@Test
	public void logInFromMyTabShowsTheUserAndWrongPasswordIsRefused() {
		EcmobileMainActivity main = Screens.main();
		LoginActivity login = loginFromMyTab(main);
		// "654321" is not this account's password, so the server refuses it and the login screen
		// stays open.
		signIn(login, MOBILE, "654321");
		toast(login.getString(R.string.invalid_password));
		assertFalse(login.isFinishing());
		assertFalse(LoginUtils.isLogin(main));
		// With the server down the request gets no reply, so the generic failure toast shows
		// instead of the password message.
		server.stop();
		signIn(login, MOBILE, PASSWORD);
		toast("登录失败");
		assertFalse(login.isFinishing());

		// A new server lets the same credentials succeed this time.
		server = Screens.server();
		signIn(login, MOBILE, PASSWORD);
		waitFor("sign-in", login::isFinishing);
		assertTrue(LoginUtils.isLogin(main));
		waitForText(main, MOBILE);
		// Once signed in, the My tab shows the account's points and balance as the server holds
		// them.
		assertEquals("500", text(main, R.id.my_jifen));
		assertEquals("100.00", text(main, R.id.my_balance));
		assertFalse(main.findViewById(R.id.myview_login).isShown());
	}

	@Test
	public void registerWithTheSmsCodeSignsTheNewUserIn() {
		String phone = "13900001111", pw = "abc密码";
		EcmobileMainActivity main = Screens.main();
		LoginActivity login = loginFromMyTab(main);
		type(login, R.id.login_mobile, phone);
		click(login, R.id.login_register);
		BelraRia_Register_VerifyActivity verify = after(login, BelraRia_Register_VerifyActivity.class);
		String code = server.lastSmsCode(phone);

		// Types any code other than the real one: "1111" when the sent code is "0000", otherwise
		// "0000".
		type(verify, R.id.register_verifycodeEdit, code.equals("0000") ? "1111" : "0000");
		click(verify, R.id.register_verify);
		toast("验证码错误");
		// A wrong code must not move on to the password screen.
		assertNull(shadowOf(verify).peekNextStartedActivity());

		type(verify, R.id.register_verifycodeEdit, code);
		click(verify, R.id.register_verify);
		BelraRia_Register_PassActivity pass = after(verify, BelraRia_Register_PassActivity.class);
		type(pass, R.id.register_pw, pw);
		type(pass, R.id.register_pw_repeat, pw);
		click(pass, R.id.register_submit);
		waitFor("registration", pass::isFinishing);
		assertTrue(LoginUtils.isLogin(main));
		// The password screen opens the main screen when registration succeeds.
		assertEquals(EcmobileMainActivity.class.getName(), shadowOf(pass).getNextStartedActivity().getComponent().getClassName());
		waitForText(main, phone);
		// the stand-in holds the account with the password hashed as StringUtils does
		assertEquals(StringUtils.getMD5(pw), server.user(phone).optString("password"));
	}

	@Test
	public void signInElsewhereEndsThisSessionWithTheDialogToLogin() throws Exception {
		Screens.login(MOBILE, PASSWORD);
		ActivityController<EcmobileMainActivity> controller = Robolectric.buildActivity(EcmobileMainActivity.class).setup();
		EcmobileMainActivity main = controller.get();
		click(main, R.id.toolbar_tabthree_layout);
		waitForText(main, MOBILE);

		// Signs the same account in again straight over HTTP, outside the app, which gives MOBILE
		// a new session on the server.
		assertEquals(0, new JSONObject(post("user/signin", "mobile=" + MOBILE + "&password=" + StringUtils.getMD5(PASSWORD))).getInt("ret"));
		// The dialog is awaited only after this pause and resume of the main screen.
		controller.pause().resume();
		waitFor("dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(texts(dialog.getWindow().getDecorView()).contains("账号在其他地方登陆"));
		assertFalse(LoginUtils.isLogin(main));
		assertTrue(main.findViewById(R.id.myview_login).isShown());

		// Confirming closes the dialog and opens the login screen.
		dialog.findViewById(R.id.yes).performClick();
		assertFalse(dialog.isShowing());
		next(main, LoginActivity.class);
	}

	@Test
	public void logOutFromUserInfoEndsTheSession() {
		EcmobileMainActivity main = loggedInMyTab();
		// The server holds the session before logout, so the later check shows that logout ended
		// it there as well.
		assertTrue(server.signedIn(MOBILE));
		BelraRia_UserInfoActivity info = userInfo(main);
		click(info, R.id.userInfo_exit);
		popupClick(R.id.bt_logout);
		waitFor("logout", info::isFinishing);
		assertFalse(LoginUtils.isLogin(main));
		assertFalse(server.signedIn(MOBILE));
		assertTrue(main.findViewById(R.id.myview_login).isShown());
		// Points fall back to "0" once signed out.
		assertEquals("0", text(main, R.id.my_jifen));
	}

	@Test
	public void changeNicknameAndAvatar() throws Exception {
		EcmobileMainActivity main = loggedInMyTab();
		BelraRia_UserInfoActivity info = userInfo(main);
		click(info, R.id.userInf_name_bt);
		BelraRia_UserNameActivity name = next(info, BelraRia_UserNameActivity.class);
		type(name, R.id.userName_edit, "新昵称");
		click(name, R.id.userName_bt);
		waitFor("nickname saved", name::isFinishing);
		// Robolectric does not deliver activity results by itself, so the name screen's result is
		// handed to info here.
		shadowOf(info).receiveResult(name.getIntent(), shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
		assertEquals("新昵称", text(info, R.id.userInfo_name));
		assertEquals("新昵称", server.user(MOBILE).optString("nickname"));

		// A 7 x 5 PNG in the cache plays the picked photo; a shown width of 7 identifies it later.
		File png = new File(info.getCacheDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		click(info, R.id.userInfo_icon_layout);
		popupClick(R.id.putPhoto);
		Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Answers the pick intent as a gallery would, with the file's Uri.
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		ImageView shown = (ImageView) info.findViewById(R.id.usrinfo_icon);
		// width() is -1 until a bitmap is set, and 7 only once the picked image is shown.
		waitFor("avatar uploaded and shown", () -> width(shown) == 7);
		// The bytes served at the account's avatar_big url must equal the file that was picked.
		assertArrayEquals(Files.readAllBytes(png.toPath()), get(server.user(MOBILE).optString("avatar_big")));

		click(info, R.id.topview_left_layout);
		// Going back, info's result is handed to main by hand so the My tab refreshes.
		shadowOf(main).receiveResult(info.getIntent(), shadowOf(info).getResultCode(), null);
		ImageView icon = (ImageView) main.findViewById(R.id.myview_icon);
		waitFor("avatar on the My tab", () -> width(icon) == 7);
		// Opening user info again shows the saved nickname.
		assertEquals("新昵称", text(userInfo(main), R.id.userInfo_name));
	}

	@Test
	public void changePasswordLogsOutAndOnlyTheNewOneSignsIn() {
		EcmobileMainActivity main = loggedInMyTab();
		BelraRia_UserInfoActivity info = userInfo(main);
		click(info, R.id.userInfo_passw_bt);
		BelraRia_ChangPwActivity change = next(info, BelraRia_ChangPwActivity.class);
		type(change, R.id.changepw_old, PASSWORD);
		type(change, R.id.changepw_new, "654321");
		type(change, R.id.changepw_repeat, "654321");
		click(change, R.id.changepw_submit);
		waitFor("password changed", change::isFinishing);
		// With change's result, info finishes itself and reports RESULT_OK to main.
		shadowOf(info).receiveResult(change.getIntent(), shadowOf(change).getResultCode(), null);
		assertTrue(info.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
		assertFalse(LoginUtils.isLogin(main));
		shadowOf(main).receiveResult(info.getIntent(), Activity.RESULT_OK, null);
		// Runs queued main-looper work so the My tab's update lands before the check.
		Screens.idle();
		assertTrue(main.findViewById(R.id.myview_login).isShown()); // 登录/注册, as after a logout

		// Opened directly rather than from the My tab.
		LoginActivity login = Screens.open(LoginActivity.class, new Intent());
		signIn(login, MOBILE, PASSWORD);
		toast(main.getString(R.string.invalid_password));
		assertFalse(login.isFinishing());
		// Screens.login uses the new password; a finishing login screen means it was accepted.
		assertTrue(Screens.login(MOBILE, "654321").isFinishing());
	}

	@Test
	public void exitLoginDropsTheSessionThatLoginCarries() throws Exception {
		Screens.login(MOBILE, PASSWORD);
		Application app = RuntimeEnvironment.getApplication();
		// isLogin plus a real user-info reply for MOBILE show that the session works before it is
		// dropped.
		assertTrue(LoginUtils.isLogin(app));
		assertEquals(MOBILE, infoReply(app).getJSONObject("data").getJSONObject("user_info").getString("mobile"));

		LoginUtils.exitLogin(app);
		assertFalse(LoginUtils.isLogin(app));
		// no cookie goes out any more, though the stand-in still holds the session
		assertEquals(101110, infoReply(app).getInt("ret"));
		assertTrue(server.signedIn(MOBILE));
	}

	/**
	 * Opens the login screen from the login button on the third tab.
	 */
	private static LoginActivity loginFromMyTab(EcmobileMainActivity main) {
		click(main, R.id.toolbar_tabthree_layout);
		click(main, R.id.myview_login);
		return next(main, LoginActivity.class);
	}

	/**
	 * Signs in through Screens.login, opens main on the My tab and waits until the phone number
	 * shows.
	 */
	private static EcmobileMainActivity loggedInMyTab() {
		Screens.login(MOBILE, PASSWORD);
		EcmobileMainActivity main = Screens.main();
		click(main, R.id.toolbar_tabthree_layout);
		waitForText(main, MOBILE);
		return main;
	}

	private static BelraRia_UserInfoActivity userInfo(EcmobileMainActivity main) {
		click(main, R.id.myview_logined);
		return next(main, BelraRia_UserInfoActivity.class);
	}

	/** Waits until `from` starts an activity, then opens it. */
	private static <T extends Activity> T after(Activity from, Class<T> screen) {
		// peek leaves the started intent in place for next to take.
		waitFor(screen.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
		return next(from, screen);
	}

	private static void toast(String text) {
		// Matches only the latest toast, so an earlier toast with the same text counts if it is
		// still the latest.
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static int width(ImageView image) {
		// -1 when the view shows no bitmap.
		return image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() : -1;
	}

	private static void popupClick(int id) {
		// The latest popup must be showing; idling afterwards lets the clicked button's work run.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(id).performClick();
		Screens.idle();
	}

	/**
	 * Asks for user info through BeeQuery, the app's own client, so the request carries whatever
	 * session the app holds; waits until a reply comes back.
	 */
	private static JSONObject infoReply(Application app) {
		// A one-slot array lets the anonymous callback store the reply for the waiting code.
		JSONObject[] reply = new JSONObject[1];
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				reply[0] = jo;
			}
		};
		new BeeQuery(app).ajax(cb.url(ProtocolConst.USERINFO).type(JSONObject.class));
		waitFor("user info", () -> reply[0] != null);
		return reply[0];
	}

	private static String post(String path, String form) throws Exception {
		// Posts a form straight to the server, without any session of the app.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18931/" + path).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static byte[] get(String url) throws Exception {
		// Reads the whole body of url, here the uploaded avatar.
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}
}
