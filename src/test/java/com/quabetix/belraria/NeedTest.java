/*
 * Covers publishing a need, listing my needs with their quote counts, and opening and accepting a
 * quote through to payment and the order list. Some tests use the publish screen itself; the
 * others publish with the publish helper, which signs in and binds a car when the backend has
 * none, then sends the request through BelraRia_PublishModel. myNeeds opens a new main activity on
 * the third tab, and quotes and quote walk from a need row to its quote list and then to a seller.
 * The server field is used to check the issues, bound cars and orders the backend recorded.
 */
package com.quabetix.belraria;

import static com.quabetix.belraria.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quabetix.belraria.activity.EcmobileMainActivity;
import com.quabetix.belraria.activity.mykaracitvity.BelraRia_PublishNeedActivity;
import com.quabetix.belraria.activity.mykaracitvity.more.BelraRia_MoreSeparateActivity;
import com.quabetix.belraria.activity.mykaracitvity.order.BelraRia_AllOrderActivity;
import com.quabetix.belraria.activity.mykaracitvity.pay.BelraRia_Pay_OnlineActivity;
import com.quabetix.belraria.activity.mykaracitvity.profile.BelraRia_PublishOrderActivity;
import com.quabetix.belraria.activity.mykaracitvity.profile.BelraRia_RodShangHuActivity;
import com.quabetix.belraria.activity.mykaracitvity.shanghu.BelraRia_ShangHuActivity;
import com.quabetix.belraria.model.BelraRia_CarModel;
import com.quabetix.belraria.model.BelraRia_PublishModel;
import com.quabetix.belraria.protocol.BIND_CAR_INFO;
import com.quabetix.belraria.protocol.QUOTESHANGHU;
import com.quabetix.belraria.protocol.SHANGHUSERVICETAG;
import com.quabetix.belraria.server.BackendStandIn;

import java.time.Duration;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** Publish-a-need jobs: publish a need, my needs and their quotes, accept a quote and pay. */
@RunWith(RobolectricTestRunner.class)
public class NeedTest {
	/**
	 * Set before each test; bindCar and publish read it to wait on, and to reuse, the backend's
	 * bound cars and issues.
	 */
	private BackendStandIn server;

	@Before
	public void setUp() {
		server = Screens.server();
	}

	@Test
	public void publishANeedFromTheHomeTab() throws Exception {
		login(MOBILE, PASSWORD);
		// The car is bound before the publish screen opens, so the screen can show it in its car
		// line.
		bindCar();
		EcmobileMainActivity main = main();
		click(main, R.id.bt_need);
		BelraRia_PublishNeedActivity need = next(main, BelraRia_PublishNeedActivity.class);
		waitForText(need, "我的车辆：奥迪 2015款 30 TFSI 舒适型 粤B12345");

		click(need, R.id.publish_service);
		IntentForResult started = shadowOf(need).getNextStartedActivityForResult();
		// The service picker must be started for a result with the PUBLISH_FUWU request code.
		assertEquals(CommenCodetConst.PUBLISH_FUWU, started.requestCode);
		// The picker is opened with the same intent; Robolectric does not return its result on its
		// own, so receiveResult below passes the code and intent back.
		BelraRia_MoreSeparateActivity tags = open(BelraRia_MoreSeparateActivity.class, started.intent);
		((View) Screens.findText(tags.getWindow().getDecorView(), "洗车").getParent()).performClick(); // the cell
		assertTrue(tags.isFinishing());
		shadowOf(need).receiveResult(started.intent, shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
		assertTrue(texts(need).contains("服务项目：洗车"));

		type(need, R.id.publish_desc, "周六上午洗车");
		click(need, R.id.publish_submit);
		waitFor("published", need::isFinishing);
		JSONObject is = server.issues().get(0);
		assertEquals("洗车", is.getString("goods_name"));
		assertEquals("周六上午洗车", is.getString("desc"));
		// The issue must carry the car_id of the car the backend recorded as bound.
		assertEquals(server.boundCars().get(0).getInt("car_id"), is.getInt("car_id"));
	}

	@Test
	public void myNeedsListTheirQuoteCountsAndAQuoteOpensItsSellerWithThePrice() throws Exception {
		publish("洗车");
		BelraRia_PublishOrderActivity mine = myNeeds();
		waitForText(mine, "需求项目：洗车");
		// Four sellers quote for 洗车.
		assertTrue(texts(mine).contains("报价商家：4家"));
		// Need row 0 and quote 0 give the first, cheapest quote, which shows 20.00.
		BelraRia_ShangHuActivity seller = quote(mine, 0, 0);
		assertTrue(texts(seller).contains("快速洗车\n￥20.00"));
		waitForText(seller, "宝安途安汽车服务");
	}

	@Test
	public void acceptAQuoteMakesTheOrderThenPaymentLeadsToTheOrderList() throws Exception {
		publish("洗车");
		// Quotes are listed cheapest first, so quote 1 is seller 3 at 25.00, next after the 20.00
		// one.
		BelraRia_ShangHuActivity seller = quote(myNeeds(), 0, 1);
		click(seller, R.id.bt_shanghu);
		// The pay screen is started only after the order exists, so this wait comes before the
		// orders are read.
		waitFor("pay screen", () -> shadowOf(seller).peekNextStartedActivityForResult() != null);
		IntentForResult started = shadowOf(seller).getNextStartedActivityForResult();
		assertEquals(CommenCodetConst.ORDER_PAY, started.requestCode);
		// The last order is the one made by the accept.
		JSONObject o = server.orders().get(server.orders().size() - 1);
		assertEquals(server.issues().get(0).getInt("issue_id"), o.getInt("issue_id"));
		assertEquals(3, o.getInt("seller_id"));
		assertEquals("25.00", o.getString("pay_amount"));
		assertEquals(o.getInt("order_id"), server.issues().get(0).getInt("order_id"));
		// The order takes the issue's add_time as its appointment_time, and the issue records the
		// new order_id.
		assertEquals(server.issues().get(0).getLong("add_time"), o.getLong("appointment_time"));

		BelraRia_Pay_OnlineActivity pay = open(BelraRia_Pay_OnlineActivity.class, started.intent);
		assertTrue(texts(pay).contains("订单：" + o.getInt("order_id")));
		// Finishing without paying still returns a result, after which the seller screen starts
		// the order list and finishes.
		pay.finish();
		shadowOf(seller).receiveResult(started.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
		Intent go = shadowOf(seller).getNextStartedActivity();
		assertEquals("go2orderlist", go.getAction());
		assertTrue(seller.isFinishing());
		// The main activity, opened with the go2orderlist intent, goes on to start the order list.
		BelraRia_AllOrderActivity orders = next(open(EcmobileMainActivity.class, go), BelraRia_AllOrderActivity.class);
		waitForText(orders, "罗湖精洗车行" + o.getInt("order_id"));

		BelraRia_ShangHuActivity other = quote(myNeeds(), 0, 2);
		click(other, R.id.bt_shanghu);
		// A second quote on a need that already has an accepted quote is refused with this toast.
		waitFor("refused", () -> "该需求已确认报价".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void publishWantsAServiceAndACar() {
		login(MOBILE, PASSWORD);
		EcmobileMainActivity main = main();
		click(main, R.id.bt_need);
		BelraRia_PublishNeedActivity need = next(main, BelraRia_PublishNeedActivity.class);
		waitForText(need, "我的车辆：请先添加车辆");
		click(need, R.id.publish_submit);
		// The service is checked before the car, so with neither set the service message comes
		// first.
		assertEquals("请选择服务项目", ShadowToast.getTextOfLatestToast());
		click(need, R.id.publish_service);
		Intent tag = new Intent().putExtra("servicetag", new SHANGHUSERVICETAG("洗车", "", -1, -1));
		// A SHANGHUSERVICETAG result is built directly rather than opening the picker, answering
		// the started request.
		shadowOf(need).receiveResult(shadowOf(need).getNextStartedActivity(), Activity.RESULT_OK, tag);
		click(need, R.id.publish_submit);
		assertEquals("请先添加车辆", ShadowToast.getTextOfLatestToast());
		// Neither refused submit reached the backend.
		assertTrue(server.issues().isEmpty());
	}

	@Test
	public void onlySellersOfTheServiceQuoteCheapestFirstAndANeedWithoutQuotesOpensNothing() throws Exception {
		publish("保养");
		publish("镀膜");
		BelraRia_PublishOrderActivity mine = myNeeds();
		ListView needs = (ListView) mine.findViewById(R.id.carNum_listView);
		waitForText(mine, "需求项目：镀膜");
		// (?s) lets . cross lines; the newest need, 镀膜, comes first with 0 quotes, and 保养 follows
		// with 2.
		assertTrue(texts(needs).matches("(?s)需求项目：镀膜\n.*报价商家：0家\n需求项目：保养\n.*报价商家：2家\n"));
		needs.performItemClick(null, 0, 0);
		// A need with no quotes starts no screen.
		assertNull(shadowOf(mine).getNextStartedActivity());

		BelraRia_ShangHuActivity seller = quote(mine, 1, 1);
		// issues() keeps publish order, so index 0 is 保养, which the screen shows in row 1.
		long issue = server.issues().get(0).getLong("issue_id");
		assertEquals(issue, seller.shanghu.issue_id);
		// The quote id is issue_id * 1000 + 4; for issue_id 7 that gives 7004.
		assertEquals(issue * 1000 + 4, seller.shanghu.quote_id);
		assertTrue(texts(seller).contains("大保养\n￥680.00"));
	}

	@Test
	public void moreThanTwentyQuotesLoadPageByPageInPriceOrder() throws Exception {
		for (int i = 0; i < 20; i++) {
			JSONObject g = new JSONObject().put("goods_id", 900 + i).put("goods_name", "洗车" + i)
					.put("goods_price", String.format("%d.00", 40 + i)).put("goods_brief", "").put("tag_id", 1);
			server.sellers().put(900 + i, new JSONObject().put("seller_id", 900 + i).put("seller_name", "洗车店" + i)
					.put("goods", new org.json.JSONArray().put(g)));
		}
		publish("洗车");
		ListView list = quotes(myNeeds(), 0);
		// 22 rows are a first page of 20 quotes plus header and footer; 24 quotes in all give 26
		// once the second page is in.
		waitFor("first page", () -> list.getAdapter().getCount() == 22);
		// Scrolls near the end so that the footer's 查看更多 view is laid out and shown.
		list.setSelection(list.getCount() - 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // lays the list out
		View more = Screens.findText(list, "查看更多");
		assertTrue("more to load", more != null && more.isShown());
		more.performClick();
		waitFor("second page", () -> list.getAdapter().getCount() == 26);
		double last = 0;
		for (int i = 1; i <= 24; i++) { // below the pull-down header
			double price = Double.parseDouble(((QUOTESHANGHU) list.getAdapter().getItem(i)).goods_price);
			// Strictly rising, so no two of the 24 prices may be equal.
			assertTrue(price > last);
			last = price;
		}
		// With every quote loaded, the footer's load-more view is hidden.
		assertFalse(more.isShown());
	}

	/** The seed user signed in, with one car bound. */
	private void bindCar() {
		BIND_CAR_INFO car = new BIND_CAR_INFO();
		car.car_sn = "粤B12345";
		car.car_id = 111;
		new BelraRia_CarModel(RuntimeEnvironment.getApplication()).bindCar(car);
		// Returns only once the backend has recorded the car.
		waitFor("car bound", () -> server.boundCars().size() == 1);
	}

	/** Publishes a need for the service named `service` with the bound car, as the publish screen does. */
	private void publish(String service) {
		// A car is bound only when none is, so several publish calls share one sign-in and one
		// car.
		if (server.boundCars().isEmpty()) {
			login(MOBILE, PASSWORD);
			bindCar();
		}
		BelraRia_PublishModel model = new BelraRia_PublishModel(RuntimeEnvironment.getApplication());
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("tag_id", -1);
		params.put("service_tag_name", service);
		// bind_id is the backend's id field of the first bound car, not car_id.
		params.put("bind_id", server.boundCars().get(0).optInt("id"));
		params.put("desc", "");
		model.publish(params);
		int n = server.issues().size();
		// n is taken after the request is sent; the wait ends when the backend holds more issues
		// than that.
		waitFor("published", () -> server.issues().size() > n);
	}

	/** My tab's published-needs tile. */
	private static BelraRia_PublishOrderActivity myNeeds() {
		EcmobileMainActivity main = main();
		click(main, R.id.toolbar_tabthree_layout);
		click(main, R.id.myview_publish_order);
		return next(main, BelraRia_PublishOrderActivity.class);
	}

	/** Taps need row `need` of my needs; the list of its quotes. */
	private static ListView quotes(BelraRia_PublishOrderActivity mine, int need) {
		ListView needs = (ListView) mine.findViewById(R.id.carNum_listView);
		waitFor("my needs", () -> needs.getAdapter() != null);
		// Need row need is used as both the position and the id.
		needs.performItemClick(null, need, need);
		ListView list = (ListView) next(mine, BelraRia_RodShangHuActivity.class).findViewById(R.id.rob_listView);
		waitFor("quotes", () -> list.getAdapter() != null);
		return list;
	}

	/** Taps need row `need` of my needs, then quote row `quote` of its quotes. */
	private static BelraRia_ShangHuActivity quote(BelraRia_PublishOrderActivity mine, int need, int quote) {
		ListView list = quotes(mine, need);
		list.performItemClick(null, quote + 1, quote + 1); // below the pull-down header
		// The list's context is the quotes activity, from which the seller screen is started.
		return next((Activity) list.getContext(), BelraRia_ShangHuActivity.class);
	}
}
