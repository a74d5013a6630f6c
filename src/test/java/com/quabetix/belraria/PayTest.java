package com.quabetix.belraria;

import static com.quabetix.belraria.Screens.MOBILE;
import static com.quabetix.belraria.Screens.click;
import static com.quabetix.belraria.Screens.text;
import static com.quabetix.belraria.Screens.texts;
import static com.quabetix.belraria.Screens.type;
import static com.quabetix.belraria.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.quabetix.BeeFramework.activity.WebViewActivity;
import com.quabetix.belraria.activity.EcmobileMainActivity;
import com.quabetix.belraria.activity.mykaracitvity.pay.*;
import com.quabetix.belraria.activity.mykaracitvity.profile.*;
import com.quabetix.belraria.model.Belraria_OrderModel;
import com.quabetix.belraria.server.BackendStandIn;
import com.quabetix.belraria.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Paying an order, the balance and the credits. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

	private BackendStandIn server;

	@Before
	public void setUp() {
		server = Screens.server();
	}

	@Test
	public void alipayAndWeChatLeaveTheOrderUnpaidAndCashMarksIt() throws Exception {
		// Goods 12, quantity 1; the amount due starts at 150.00.
		BelraRia_Pay_OnlineActivity online = payOnline("12|1");
		click(online, R.id.bt_alipay);
		click(online, R.id.btn_pay);
		payScreen(online, PayActivity.class);
		// An unpaid Alipay answer only shows a toast.
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
		click(online, R.id.bt_wxpay);
		click(online, R.id.btn_pay);
		payScreen(online, WXPayEntryActivity.class);
		// `payScreen` already consumed the WeChat intent, so null means nothing further was
		// started.
		assertNull(shadowOf(online).getNextStartedActivity());
		assertEquals(1, stored(online).getInt("pay_status"));

		click(online, R.id.bt_cashpay);
		click(online, R.id.btn_pay);
		// Cash needs a confirmation; it sets `pay_select` to 1 but leaves `pay_status` at 1.
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		waitFor("paid screen", () -> shadowOf(online).peekNextStartedActivity() != null);
		Screens.next(online, BelraRia_Pay_AlreadyActivity.class);
		assertEquals(1, stored(online).getInt("pay_select"));
		assertEquals(1, stored(online).getInt("pay_status"));
	}

	@Test
	public void balanceAndPointsCoveringTheOrderPayItAndThePaidScreenLeadsHome() throws Exception {
		// Goods 11: all 500 points (5.00) plus 25.00 of the 100.00 balance cover it, so 0.00 is
		// left to pay and the button switches to balance payment.
		BelraRia_Pay_OnlineActivity online = payOnline("11|1");
		click(online, R.id.useScore_Check);
		click(online, R.id.useMoney_Check);
		assertEquals("0.00元", text(online, R.id.payView_needPay));
		assertEquals("余额支付", text(online, R.id.btn_pay));
		click(online, R.id.btn_pay);
		waitFor("paid screen", () -> shadowOf(online).peekNextStartedActivity() != null);
		assertEquals(2, stored(online).getInt("pay_status"));
		// The balance drops from 100.00 to 75.00 and the points to 0.
		assertEquals("75.00", server.user(MOBILE).getString("cash_sum"));
		assertEquals("0", server.user(MOBILE).getString("score_sum"));

		BelraRia_Pay_AlreadyActivity paid = Screens.next(online, BelraRia_Pay_AlreadyActivity.class);
		assertTrue(texts(paid).contains("支付成功"));
		click(paid, R.id.back_home);
		Intent home = shadowOf(paid).getNextStartedActivity();
		assertEquals(EcmobileMainActivity.class.getName(), home.getComponent().getClassName());
		// Going home clears the task and closes the paid screen.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		assertTrue(paid.isFinishing());

		// Paying the same order again is refused with a toast.
		click(online, R.id.btn_pay);
		waitFor("refusal", () -> "订单已支付".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void balanceAndPointsLowerTheAmountDueOnScreenAndAtTheServer() throws Exception {
		BelraRia_Pay_OnlineActivity online = payOnline("12|1");
		// Each toggle recomputes the amount due. The balance takes 100.00 (150→50), points take
		// 5.00 (→45), dropping the balance gives 145.00, and adding it back gives 45.00 again.
		assertEquals("150.00元", text(online, R.id.payView_needPay));
		click(online, R.id.useMoney_Check);
		assertEquals("50.00元", text(online, R.id.payView_needPay));
		click(online, R.id.useScore_Check);
		assertEquals("45.00元", text(online, R.id.payView_needPay));
		click(online, R.id.useMoney_Check);
		assertEquals("145.00元", text(online, R.id.payView_needPay));
		click(online, R.id.useMoney_Check);
		click(online, R.id.bt_alipay);
		click(online, R.id.btn_pay);
		Intent sent = payScreen(online, PayActivity.class);
		// Only the remaining 45.00 goes into the signed Alipay request.
		assertTrue(sent.getStringExtra("signedstr").contains("total_fee=\"45.00\""));
		// unpaid: the balance and the points stay
		assertEquals("100.00", server.user(MOBILE).getString("cash_sum"));
		assertEquals("500", server.user(MOBILE).getString("score_sum"));
	}

	@Test
	public void aPaidAnswerOfAlipayOrWeChatOpensThePaidScreen() throws Exception {
		BelraRia_Pay_OnlineActivity online = payOnline("12|1");
		// Makes the Alipay screen answer "paid".
		PayTask.setTestPaid(true);
		click(online, R.id.bt_alipay);
		click(online, R.id.btn_pay);
		payScreen(online, PayActivity.class);
		Intent paid = shadowOf(online).getNextStartedActivity();
		assertEquals(BelraRia_Pay_AlreadyActivity.class.getName(), paid.getComponent().getClassName());
		// The paid screen gets the id of the order just paid.
		assertEquals(online.order.order_id, paid.getLongExtra("order_id", -1));

		WXAPIFactory.setTestPaid(true);
		click(online, R.id.bt_wxpay);
		click(online, R.id.btn_pay);
		payScreen(online, WXPayEntryActivity.class);
		Screens.next(online, BelraRia_Pay_AlreadyActivity.class);
	}

	@Test
	public void notEnoughShowsItsScreenAndBackCloses() {
		// Opened on its own, without extras.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BelraRia_Pay_NotEnoughActivity.class);
		Activity screen = Screens.open(BelraRia_Pay_NotEnoughActivity.class, intent);
		assertEquals("余额支付", text(screen, R.id.belraria_top_text));
		click(screen, R.id.top_view_back);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void balanceTopUpStaysUnpaidAndARefundEmptiesIt() throws Exception {
		// Waits until the profile has loaded, then opens the balance tile.
		BelraRia_BalanceActivity balance = myTab(R.id.layout_balance, BelraRia_BalanceActivity.class);
		assertEquals("100.00元", text(balance, R.id.balance_text));
		type(balance, R.id.balance_amount, "50");
		click(balance, R.id.balance_alipay);
		payScreen(balance, PayActivity.class);
		click(balance, R.id.balance_wxpay);
		payScreen(balance, WXPayEntryActivity.class);
		int n = server.orders().size();
		for (JSONObject topUp : server.orders().subList(n - 2, n)) {
			assertEquals("50.00", topUp.getString("pay_amount"));
			assertEquals(1, topUp.getInt("pay_status"));
		}
		// Unpaid top-ups leave the balance unchanged.
		assertEquals("100.00", server.user(MOBILE).getString("cash_sum"));

		click(balance, R.id.balance_refund);
		IntentForResult started = shadowOf(balance).getNextStartedActivityForResult();
		Activity refund = Screens.open(Belraria_ReturnMoney_Activity.class, started.intent);
		assertEquals("100.00元", text(refund, R.id.return_balance));
		type(refund, R.id.edit_returnMoney, "100");
		type(refund, R.id.edit_password, Screens.PASSWORD);
		click(refund, R.id.btn_return);
		// Confirms the refund dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		waitFor("refund", refund::isFinishing);
		assertEquals("0.00", server.user(MOBILE).getString("cash_sum"));
		shadowOf(balance).receiveResult(started.intent, shadowOf(refund).getResultCode(), shadowOf(refund).getResultIntent());
		// The balance screen reloads once it gets the refund's result.
		waitFor("new balance", () -> text(balance, R.id.balance_text).equals("0.00元"));
	}

	@Test
	public void creditsShowTheHistoryPagedAndTheRules() throws Exception {
		for (int i = 1; i <= 24; i++) {
			// 24 entries worth 1..24 points add 300 to the seed user's 500, giving 800 points,
			// shown as worth 8 yuan.
			server.addScore(MOBILE, i, "评价订单" + i);
		}
		BelraRia_CreditActivity credit = myTab(R.id.layout_credit, BelraRia_CreditActivity.class);
		assertTrue(texts(credit).contains("800分\n可抵现金\n8元"));
		ListView list = (ListView) credit.findViewById(R.id.credit_listview);
		// The first page holds 20 entries.
		waitFor("first page", () -> rows(list) == 20);
		View desc = Screens.findText(list, "评价订单24");
		// The description starts at the row's left padding.
		assertEquals(((View) desc.getParent()).getPaddingLeft(), desc.getLeft()); // at the left, above the date
		loadMore(list);
		// Once every entry is loaded, the footer text disappears.
		assertFalse(texts(list).contains("查看更多"));
		// A refresh goes back to the first page of 20, after which loading more must work again.
		credit.onRefresh(0); // as the pull-down does
		waitFor("first page again", () -> rows(list) == 20);
		loadMore(list);

		click(credit, R.id.belraria_collection_text);
		WebViewActivity rules = Screens.next(credit, WebViewActivity.class);
		assertEquals("积分规则", text(rules, R.id.belraria_top_text));
		WebView web = (WebView) rules.findViewById(R.id.bee_webview);
		// The rules open in a web view loading a fixed URL.
		assertEquals("http://127.0.0.1:18931/page/credit_rule", shadowOf(web).getLastLoadedUrl());
	}

	/** Signs in, opens the My tab and its tile `tile` once the profile is in. */
	private <T extends Activity> T myTab(int tile, Class<T> screen) {
		Screens.login(MOBILE, Screens.PASSWORD);
		EcmobileMainActivity main = Screens.main();
		click(main, R.id.toolbar_tabthree_layout);
		// The seed user's balance of 100.00 on the My tab shows the profile reply has arrived.
		Screens.waitForText(main, "100.00");
		click(main, tile);
		return Screens.next(main, screen);
	}

	/** The order placed through the app's own order commit, shown on the pay screen. */
	private BelraRia_Pay_OnlineActivity payOnline(String goods) {
		Screens.login(MOBILE, Screens.PASSWORD);
		Belraria_OrderModel model = new Belraria_OrderModel(RuntimeEnvironment.getApplication());
		// The appointment time is one day (86400 s) from now, in seconds.
		model.commitOrder(goods, 0, System.currentTimeMillis() / 1000 + 86400, "订单");
		// The commit is answered asynchronously, so it polls until the model holds the order.
		waitFor("order", () -> model.order != null);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BelraRia_Pay_OnlineActivity.class);
		return Screens.open(BelraRia_Pay_OnlineActivity.class, intent.putExtra("order", model.order));
	}

	/** Runs the pay screen that `from` started for a result and hands its result back. */
	private Intent payScreen(Activity from, Class<? extends Activity> screen) {
		// Polls because some pay screens are started only after a reply arrives.
		waitFor("pay screen", () -> shadowOf(from).peekNextStartedActivityForResult() != null);
		IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
		// Pops the same intent from the plain started queue as well, so later checks of that queue
		// see only what comes after.
		assertEquals(started.intent, shadowOf(from).getNextStartedActivity());
		assertEquals(screen.getName(), started.intent.getComponent().getClassName());
		Activity pay = Screens.open(screen, started.intent);
		// The pay screen finishes once it has its answer; its result code and intent are then
		// handed back.
		waitFor("pay answer", pay::isFinishing);
		shadowOf(from).receiveResult(started.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
		Screens.idle();
		return started.intent;
	}

	private JSONObject stored(BelraRia_Pay_OnlineActivity online) {
		for (JSONObject o : server.orders()) {
			if (o.optLong("order_id") == online.order.order_id) {
				return o;
			}
		}
		throw new AssertionError("no order " + online.order.order_id);
	}

	private static int rows(ListView list) {
		// Counts only the wrapped adapter's entries, leaving out header and footer views; a list
		// with no adapter counts 0.
		return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** Scrolls to the end of the history, taps the footer and waits for all 25 entries. */
	private static void loadMore(ListView list) {
		// `getCount()` includes the footer, so this scrolls to the last entry and brings the
		// footer on screen, where its view exists and can be found.
		list.setSelection(list.getCount() - 2);
		// Lets the list lay out its new children before the footer text is searched for.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // lays the list out
		Screens.findText(list, "查看更多").performClick();
		// After the tap, the second page brings the total to 25.
		waitFor("second page", () -> rows(list) == 25);
	}
}
