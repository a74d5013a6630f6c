/*
 * Opens the More tab's screens and checks that each of them reaches the backend that
 * Screens.server() returns: the about page and agreement page, feedback, recommended apps and
 * share. It also checks that a banner's promotion page hands its share to the share sheet, and
 * that a push broadcast is logged with its custom key. The returned server is kept in a field so
 * that the feedback test can read back what the backend recorded. The share checks read
 * OnekeyShare.lastShown, the last share sheet built.
 */
package com.quabetix.belraria;

import static com.quabetix.belraria.Screens.click;
import static com.quabetix.belraria.Screens.next;
import static com.quabetix.belraria.Screens.texts;
import static com.quabetix.belraria.Screens.waitFor;
import static com.quabetix.belraria.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.quabetix.BeeFramework.activity.WebViewActivity;
import com.quabetix.belraria.activity.EcmobileMainActivity;
import com.quabetix.belraria.activity.mykaracitvity.more.BelraRia_MoreView_AboutActivity;
import com.quabetix.belraria.activity.mykaracitvity.more.BelraRia_MoreView_HelpAndReturnActivity;
import com.quabetix.belraria.activity.mykaracitvity.more.BelraRia_More_RecommentActivity;
import com.quabetix.belraria.activity.mykaracitvity.webActivity.WebShareViewActivity;
import com.quabetix.belraria.server.BackendStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import cn.sharesdk.onekeyshare.OnekeyShare;

/** The More tab's jobs, a banner's promotion page and a push message. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {

	/**
	 * Replaced before each test; the feedback test reads the feedbacks it recorded.
	 */
	private BackendStandIn server;

	@Before
	public void setUp() {
		server = Screens.server();
	}

	/**
	 * Each call opens a new main activity through Screens.main() and switches it to the fourth
	 * tab.
	 */
	private static EcmobileMainActivity moreTab() {
		EcmobileMainActivity main = Screens.main();
		click(main, R.id.toolbar_tabfour_layout);
		return main;
	}

	@Test
	public void aboutShowsTheVersionAndTheAgreementOpensTheStandInsPage() throws Exception {
		EcmobileMainActivity main = moreTab();
		click(main, R.id.moreview_about);
		BelraRia_MoreView_AboutActivity about = next(main, BelraRia_MoreView_AboutActivity.class);
		assertEquals("1.0", belrariaApp.versionName);
		assertTrue(texts(about).contains("belraria v" + belrariaApp.versionName));

		click(main, R.id.moreview_userAgreement);
		WebViewActivity web = next(main, WebViewActivity.class);
		assertTrue(texts(web).contains("用户协议"));
		String url = shadowOf((WebView) web.findViewById(R.id.bee_webview)).getLastLoadedUrl();
		// The page URL is the api_base_url resource followed by "page/agreement".
		assertEquals(web.getString(R.string.api_base_url) + "page/agreement", url);
		// Fetches that URL over a real connection, so the backend must be serving at the base URL;
		// try-with-resources closes the stream.
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("用户协议"));
		}
	}

	@Test
	public void feedbackIsRefusedWhenEmptyAndKeptByTheStandInWhenTyped() {
		EcmobileMainActivity main = moreTab();
		click(main, R.id.moreview_helpAndReturn);
		BelraRia_MoreView_HelpAndReturnActivity help = next(main, BelraRia_MoreView_HelpAndReturnActivity.class);
		click(help, R.id.help_commit);
		assertEquals("意见不能为空", ShadowToast.getTextOfLatestToast());
		// The empty text is refused on the screen itself, before any request, so the backend has
		// kept nothing.
		assertTrue(server.feedbacks().isEmpty());

		EditText advice = (EditText) help.findViewById(R.id.help_advice);
		advice.setText("希望增加夜间服务");
		click(help, R.id.help_commit);
		// The field is cleared once the submit succeeds, so an empty field shows the reply has
		// been handled.
		waitFor("thanks", () -> advice.getText().length() == 0);
		assertEquals("提交成功，感谢你对mykar的宝贵意见", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.feedbacks().size());
		assertEquals("希望增加夜间服务", server.feedbacks().get(0).optString("content"));
	}

	@Test
	public void recommendedAppsListTheStandInsAppsAndARowOpensItsPage() {
		EcmobileMainActivity main = moreTab();
		click(main, R.id.moreview_recomment);
		BelraRia_More_RecommentActivity apps = next(main, BelraRia_More_RecommentActivity.class);
		waitForText(apps, "停车宝");
		assertTrue(texts(apps).contains("车险助手"));

		ListView list = (ListView) apps.findViewById(R.id.screen_listview);
		// Position 1 and id 1 select the second app; its row opens an ACTION_VIEW intent to that
		// app's store page.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent page = shadowOf(apps).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("market://details?id=com.example.parking", page.getDataString());
	}

	@Test
	public void shareFromTheMoreTabHandsTheAppsTitleTextAndLinkToTheShareSheet() {
		click(moreTab(), R.id.moreview_share);
		OnekeyShare share = OnekeyShare.lastShown;
		assertEquals("迈卡车生活", share.getTitle());
		assertEquals("这个养车软件不错哦,推荐给你哟", share.getText());
		assertEquals("http://www.carlife.example/app", share.getUrl());
	}

	@Test
	public void aBannerOpensItsPromotionPageWhoseShareReachesTheShareSheet() {
		Screens.login(Screens.MOBILE, Screens.PASSWORD);
		EcmobileMainActivity main = Screens.main();
		ViewPager banner = (ViewPager) main.findViewById(R.id.banner_viewpager);
		waitFor("banners", () -> banner.getChildCount() > 0);
		banner.getChildAt(0).performClick();
		WebShareViewActivity page = next(main, WebShareViewActivity.class);
		String weburl = page.getIntent().getStringExtra("weburl");
		// weburl is checked only by its prefix; the web view must then load it unchanged.
		assertTrue(weburl.startsWith("http://127.0.0.1:18931/page/activity"));
		assertEquals(weburl, shadowOf((WebView) page.findViewById(R.id.webshare_webview)).getLastLoadedUrl());

		click(page, R.id.topview_right_layout);
		waitFor("share", () -> OnekeyShare.lastShown != null);
		OnekeyShare share = OnekeyShare.lastShown;
		assertEquals("迈卡车生活", share.getTitle());
		assertEquals("新用户洗车一元体验", share.getText());
		// The shared link is the first promotion page, ending in activity1.
		assertEquals("http://127.0.0.1:18931/page/activity1", share.getUrl());
	}

	@Test
	public void aPushTextMessageReachesTheReceiverWhichReadsItsCustomKey() {
		// Clears the logs so that lines from earlier tests cannot satisfy the check.
		ShadowLog.clear();
		Intent push = new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE")
				.putExtra("title", "迈卡").putExtra("content", "您的订单已完成")
				.putExtra("custom_content", "{\"key\":\"order_42\"}");
		RuntimeEnvironment.getApplication().sendBroadcast(push);
		// idle() delivers the broadcast to the receiver on the main looper.
		Screens.idle();
		StringBuilder logs = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CustomPushReceiver")) {
			logs.append(item.msg).append('\n');
		}
		// The trailing newline makes the value end exactly at order_42; the collected logs are the
		// failure message.
		assertTrue(logs.toString(), logs.toString().contains("get custom value:order_42\n"));
	}
}
