package com.quabetix.belraria;

import static com.quabetix.belraria.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;

import com.quabetix.belraria.activity.EcmobileMainActivity;
import com.quabetix.belraria.activity.LoginActivity;
import com.quabetix.belraria.activity.mykaracitvity.BelraRia_CalendarActivity;
import com.quabetix.belraria.activity.mykaracitvity.car.BelraRia_ChooseCarNumActivity;
import com.quabetix.belraria.activity.mykaracitvity.order.*;
import com.quabetix.belraria.activity.mykaracitvity.pay.BelraRia_Pay_OnlineActivity;
import com.quabetix.belraria.activity.mykaracitvity.shanghu.*;
import com.quabetix.belraria.component.DatePicker;
import com.quabetix.belraria.protocol.*;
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

import java.util.ArrayList;
import java.util.Calendar;

import cn.sharesdk.onekeyshare.OnekeyShare;

/** Reserve and order jobs: reserve, order lists, detail and cancel, review, the older order screens. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
	private BackendStandIn server;

	@Before
	public void setUp() {
		server = Screens.server();
	}

	@Test
	public void reserveServicesCarAndTimeThenPayAndSeeTheOrder() throws Exception {
		// Seller 1 with service rows 1 and 2 picked; the confirm screen totals them at 180.00.
		BelraRia_Reserve_AfterActivity after = reserve(1, 1, 2);
		assertTrue(texts(after).contains("180.00元"));
		click(after, R.id.reserve_after_commitOrder);
		waitFor("order", () -> server.orders().size() == 2);
		JSONObject o = server.orders().get(1);
		assertEquals(2, o.getJSONArray("_goods").length());
		// 111 is the `car_id` that `bindCar` planted as the default car.
		assertEquals(111, o.getInt("car_id"));
		// The screen carries the date in milliseconds, but the server stores seconds.
		assertEquals(after.getIntent().getLongExtra("date", 0) / 1000, o.getLong("appointment_time"));
		BelraRia_Pay_OnlineActivity pay = next(after, BelraRia_Pay_OnlineActivity.class);
		assertTrue(texts(pay).contains("订单：" + o.getInt("order_id")));
		pay.finish();
		// Closing the pay screen and handing its result back makes the confirm screen start the
		// main screen with the `go2orderlist` action.
		back(after, pay);
		Intent go = shadowOf(after).getNextStartedActivity();
		assertEquals("go2orderlist", go.getAction());
		// The main screen, opened with that intent, goes straight on to the order list.
		BelraRia_AllOrderActivity orders = next(open(EcmobileMainActivity.class, go), BelraRia_AllOrderActivity.class);
		waitForText(orders, "车之美汽车美容" + o.getInt("order_id"));
		assertTrue(texts(orders).contains("订单状态：待商家确认"));
	}

	@Test
	public void remindOfflineSellerBySms() throws Exception {
		// For seller 4, committing brings up a popup window rather than going straight to payment.
		BelraRia_Reserve_AfterActivity after = reserve(4, 1);
		click(after, R.id.reserve_after_commitOrder);
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		pop.findViewById(R.id.btn_remind_sms).performClick();
		waitFor("remind", () -> server.reminds().size() == 1);
		// The reminder refers to the order just placed, at index 1.
		assertEquals(server.orders().get(1).getInt("order_id"), server.reminds().get(0).getInt("order_id"));
		assertEquals(4, server.reminds().get(0).getInt("seller_id"));
		// Sending the SMS reminder still leads on to the pay screen.
		next(after, BelraRia_Pay_OnlineActivity.class);
	}

	@Test
	public void sellerPageLeadsToLoginFirst() throws Exception {
		// The car is bound but no one is signed in, so tapping the time button goes to login
		// first.
		bindCar();
		BelraRia_ReserveActivity reserve = seller(1);
		click(reserve, R.id.reserve_arrive_bt);
		LoginActivity login = next(reserve, LoginActivity.class);
		signIn(login, MOBILE, PASSWORD);
		// After signing in, the seller page lists the bound car.
		waitForRow(reserve, R.id.reserve_listview, "2015款 30 TFSI");
	}

	@Test
	public void finishedOrdersFromMyTabArePagedAndVoucherHelpOpens() throws Exception {
		// Ten finished orders, each with `pay_status` 2 (see `copyOrder`), so the list needs a
		// second page.
		for (int i = 0; i < 10; i++) {
			copyOrder(3);
		}
		BelraRia_AllOrderActivity orders = next(myTab(R.id.myview_order), BelraRia_AllOrderActivity.class);
		ListView list = (ListView) orders.findViewById(R.id.all_collection_listview);
		// The first page has 12 adapter entries, and the load-more footer is the last one, at
		// position 11.
		waitFor("first page", () -> list.getAdapter() != null && list.getAdapter().getCount() == 12);
		assertTrue(texts(orders).contains("订单状态：未评价"));
		// the footer's "查看更多"
		((ViewGroup) list.getAdapter().getView(11, null, list)).getChildAt(0).performClick();
		// Loading more adds one entry.
		waitFor("second page", () -> list.getAdapter().getCount() == 13);
		// The top-right button opens the voucher-code screen.
		click(orders, R.id.topview_right_layout);
		next(orders, BelraRia_VerifyCodeActivity.class);
	}

	@Test
	public void orderDetailShowsGoodsAndCancelRemovesIt() throws Exception {
		int id = copyOrder(1);
		// The intent the tile started is taken and the list is built here, so the test holds its
		// controller and can pause and resume it later.
		Intent intent = shadowOf(myTab(R.id.myview_sure_order)).getNextStartedActivity();
		ActivityController<BelraRia_AllOrderActivity> orders = Robolectric.buildActivity(BelraRia_AllOrderActivity.class, intent).setup();
		ListView list = (ListView) orders.get().findViewById(R.id.all_collection_listview);
		waitFor("list", () -> rows(list).contains("车之美汽车美容" + id));
		list.performItemClick(null, 1, 0);
		BelraRia_OrderDetail_Activity detail = next(orders.get(), BelraRia_OrderDetail_Activity.class);
		waitForRow(detail, R.id.reserve_after_listview, "精致洗车");
		String shown = rows((ListView) detail.findViewById(R.id.reserve_after_listview));
		// Hidden rows count too, and `texts` puts a newline after each text, hence the `\n` inside
		// the amounts.
		assertTrue(shown, shown.contains("待商家确认") && shown.contains("合计：\n30.00元") && shown.contains("预计用时：\n0.5小时"));
		click(detail, R.id.topview_right_layout);
		// Confirms the cancel dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		waitFor("cancel", detail::isFinishing);
		assertEquals(1, server.orders().size());
		back(orders.get(), detail);
		// Pausing and resuming makes the list reload, and the cancelled row must be gone.
		orders.pause().resume();
		idle();
		assertFalse(texts(orders.get()).contains("车之美汽车美容" + id));
	}

	@Test
	public void orderDetailOffersPaymentOnlyWhileUnpaid() throws Exception {
		int id = copyOrder(1);
		JSONObject order = server.orders().get(server.orders().size() - 1).put("pay_select", 0); // online
		login(MOBILE, PASSWORD);
		ActivityController<BelraRia_OrderDetail_Activity> detail = Robolectric.buildActivity(
				BelraRia_OrderDetail_Activity.class, new Intent().putExtra("order_id", (long) id)).setup();
		View pay = detail.get().findViewById(R.id.reserve_after_commitOrder);
		// The pay button is shown only while the order is unpaid.
		waitFor("unpaid", pay::isShown);
		order.put("pay_status", 2);
		// Resuming reloads the order, which now has `pay_status` 2, so the paid state shows and
		// the same button view hides.
		detail.pause().resume(); // back from payment
		waitForRow(detail.get(), R.id.reserve_after_listview, "已支付");
		assertFalse(pay.isShown());
	}

	@Test
	public void reviewFinishedOrderEarnsPointsListsItAndShares() throws Exception {
		BelraRia_AllOrderActivity orders = next(myTab(R.id.myview_order), BelraRia_AllOrderActivity.class);
		// The seed order is finished and not yet reviewed.
		waitForText(orders, "未评价");
		((ListView) orders.findViewById(R.id.all_collection_listview)).performItemClick(null, 1, 0);
		BelraRia_OrderFinishDetail_Activity detail = next(orders, BelraRia_OrderFinishDetail_Activity.class);
		waitForRow(detail, R.id.reserve_after_listview, "精致洗车");
		assertTrue(rows((ListView) detail.findViewById(R.id.reserve_after_listview)).contains("0.5小时"));
		click(detail, R.id.belraria_collection_text);
		BelraRia_Apprise_CommitActivity commit = next(detail, BelraRia_Apprise_CommitActivity.class);
		((RatingBar) commit.findViewById(R.id.rating_atui)).setRating(4);
		((RatingBar) commit.findViewById(R.id.rating_env)).setRating(5);
		((RatingBar) commit.findViewById(R.id.rating_zhiliang)).setRating(3);
		type(commit, R.id.edit_say, "洗得很亮");
		click(commit, R.id.apprise_commit);
		waitFor("review", commit::isFinishing);
		JSONObject c = server.comments().get(server.comments().size() - 1);
		assertEquals("洗得很亮", c.getString("comment_content"));
		// Ratings of 4, 5 and 3 average 4 stars, stored doubled as 8.0: (4+5+3)/3×2.
		assertEquals(8.0, c.getDouble("average_num"), 0.01);
		BelraRia_AppriseSuccessActivity success = next(commit, BelraRia_AppriseSuccessActivity.class);
		assertTrue(texts(success).contains("评价成功，获得30 积分"));
		click(success, R.id.apprise_share);
		// `lastShown` keeps the last share dialog's text; `Screens.server()` clears it.
		assertEquals("去他们家做了精致洗车,评价：洗得很亮", OnekeyShare.lastShown.getText());
		BelraRia_ReserveActivity reserve = seller(1);
		// The new review raises the seller's review count to 3 and appears in the seller's
		// introduction list.
		waitForRow(reserve, R.id.reserve_listview, "3人已评价");
		click(reserve, R.id.seller_info_bt);
		waitForRow(next(reserve, BelraRia_IntroductionActivity.class), R.id.introduction_list, "洗得很亮");
	}

	@Test
	public void apprisedAndSureOrderShowTheGivenOrdersWithStateTexts() throws Exception {
		// Marks the seed order as reviewed and plants its comment, so the reviewed screen has
		// something to load.
		JSONObject seed = server.orders().get(0).put("is_comment", 1);
		server.comments().add(new JSONObject("{id:1,uid:1,nickname:'x',avatar:'',seller_id:1,comment_content:'很满意',"
				+ "average_num:8.0,comment_time:0}").put("order_id", seed.getInt("order_id")));
		login(MOBILE, PASSWORD);
		BelraRia_ApprisedActivity apprised = open(BelraRia_ApprisedActivity.class,
				new Intent().putExtra("order_id", seed.getLong("order_id")));
		waitForText(apprised, "很满意");
		assertTrue(texts(apprised).contains("精致洗车、"));
		// The stored average of 8.0 is shown as 4.0 stars.
		assertEquals(4.0f, ((RatingBar) apprised.findViewById(R.id.apprise_star)).getRating(), 0.01f);

		ArrayList<BELRARIA_ORDER> given = new ArrayList<>();
		for (int s = 0; s < 5; s++) {
			// s = 0..4 gives `order_status` 0,1,2,3,3 and `is_comment` 0,0,0,0,1, one order per
			// state text checked below.
			JSONObject o = new JSONObject(seed.toString()).put("order_status", Math.min(s, 3)).put("is_comment", s / 4);
			given.add(BELRARIA_ORDER.getDataFromJson(o));
		}
		BelraRia_SureOrderActivity sure = open(BelraRia_SureOrderActivity.class, new Intent().putExtra("orders", given));
		String t = rows((ListView) sure.findViewById(R.id.all_collection_listview));
		for (String state : new String[] { "未提交", "待商家确认", "商家已确认", "未评价", "已评价" }) {
			assertTrue(state, t.contains("订单状态：" + state + "\n"));
		}
		// At least one row shows the seed order's voucher code.
		assertTrue(t.contains("凭证码：" + seed.getInt("order_code")));
		// a row that showed the code, reused for a finished order, hides it
		ListView l = (ListView) sure.findViewById(R.id.all_collection_listview);
		// Row status 2 shows the code; passing that row as the convert view for row status 3 must
		// hide it.
		View row = l.getAdapter().getView(l.getHeaderViewsCount() + 2, null, l);
		row = l.getAdapter().getView(l.getHeaderViewsCount() + 3, row, l);
		assertEquals(View.GONE, row.findViewById(R.id.shanhu_verfyCode).getVisibility());
		assertTrue(t.contains("车之美汽车美容" + seed.getInt("order_id")));
		// A reply whose `data` is empty yields an order with `order_id` 0.
		assertEquals(0, BELRARIA_ORDER.fromJson(new JSONObject("{ret:1,msg:'x',data:{}}")).order_id);
	}

	@Test
	public void reserveAfterSendsGoodsCountsAndTimeInSeconds() throws Exception {
		login(MOBILE, PASSWORD);
		SHANGHUDETAIL seller = new SHANGHUDETAIL();
		seller.seller_id = 1;
		seller.is_login = 1;
		ArrayList<SHANGHUDETAIL_GOODS_LIST> goods = new ArrayList<>();
		// A quantity of 0 is sent as 1, so the total is 2×30.00 + 1×150.00 = 210.00.
		goods.add(goods(11, "30.00", 2));
		goods.add(goods(12, "150.00", 0));
		BelraRia_Reserve_AfterActivity after = open(BelraRia_Reserve_AfterActivity.class, new Intent().putExtra("list", goods)
				.putExtra("seller", seller).putExtra("car", new BIND_CAR_INFO()).putExtra("date", 1700000000999L));
		assertTrue(texts(after).contains("210.00元"));
		click(after, R.id.reserve_after_commitOrder);
		waitFor("order", () -> server.orders().size() == 2);
		JSONObject o = server.orders().get(1);
		assertEquals(2, o.getJSONArray("_goods").getJSONObject(0).getInt("goods_num"));
		assertEquals(1, o.getJSONArray("_goods").getJSONObject(1).getInt("goods_num"));
		assertEquals("210.00", o.getString("order_amount"));
		// 1700000000999 ms is sent as 1700000000 s; the remainder is dropped.
		assertEquals(1700000000L, o.getLong("appointment_time"));
		// Round-trips goods through `toJson`/`fromJson`, and the price string must survive it.
		assertEquals("30.00", SHANGHUDETAIL_GOODS_LIST.fromJson(goods.get(0).toJson()).goods_price);
	}

	/** Signed in with a bound car, on the page of seller id: picks the services at rows, a time, and confirms. */
	private BelraRia_Reserve_AfterActivity reserve(int id, int... rows) throws Exception {
		login(MOBILE, PASSWORD);
		bindCar();
		BelraRia_ReserveActivity reserve = seller(id);
		ListView list = (ListView) reserve.findViewById(R.id.reserve_listview);
		waitForRow(reserve, R.id.reserve_listview, "2015款 30 TFSI");
		for (int pos : rows) {
			// Each pick clicks with a freshly built row view at that position.
			list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
		}
		click(reserve, R.id.reserve_catType_bt);
		// The car chooser lists the bound car's plate.
		assertTrue(texts(next(reserve, BelraRia_ChooseCarNumActivity.class)).contains("粤B12345"));
		click(reserve, R.id.order_commit_bt);
		// Committing before a time is chosen only shows the "choose a time" toast.
		assertEquals("请选择时间", ShadowToast.getTextOfLatestToast());
		click(reserve, R.id.reserve_arrive_bt);
		BelraRia_CalendarActivity calendar = next(reserve, BelraRia_CalendarActivity.class);
		// Today at 00:30, which checks that an hour of 0 is shown as `00:30`.
		Calendar night = Calendar.getInstance();
		night.set(Calendar.HOUR_OF_DAY, 0);
		night.set(Calendar.MINUTE, 30);
		((DatePicker) calendar.findViewById(R.id.calendar_time)).setDate(night);
		click(calendar, R.id.calendar_ok);
		// Hands the calendar's result back so the reserve page shows the chosen time.
		back(reserve, calendar);
		assertEquals("00:30", text(reserve, R.id.reserve_arriveData));
		click(reserve, R.id.order_commit_bt);
		return next(reserve, BelraRia_Reserve_AfterActivity.class);
	}

	/** The seller page as tab two's list opens it. */
	private static BelraRia_ReserveActivity seller(int id) {
		EcmobileMainActivity main = main();
		click(main, R.id.toolbar_tabtwo_layout);
		ListView l = (ListView) main.findViewById(R.id.around_listview);
		waitForText(main, "车之美汽车美容");
		// Position 0 is skipped, and only rows holding a `SHANGHU` with the wanted `seller_id` are
		// clicked; `next` fails if none started a screen.
		for (int i = 1; i < l.getCount(); i++) {
			if (l.getItemAtPosition(i) instanceof SHANGHU && ((SHANGHU) l.getItemAtPosition(i)).seller_id == id) {
				l.performItemClick(null, i, i);
			}
		}
		return next(main, BelraRia_ReserveActivity.class);
	}

	/** Signed in, the main screen after a click on the My tab's tile. */
	private static EcmobileMainActivity myTab(int tile) {
		login(MOBILE, PASSWORD);
		EcmobileMainActivity main = main();
		click(main, R.id.toolbar_tabthree_layout);
		click(main, tile);
		return main;
	}

	private static SHANGHUDETAIL_GOODS_LIST goods(int id, String price, int n) {
		SHANGHUDETAIL_GOODS_LIST g = new SHANGHUDETAIL_GOODS_LIST();
		g.goods_id = id;
		g.goods_name = "g" + id;
		g.goods_price = price;
		g.goods_num = n;
		return g;
	}

	/** A copy of the seed user's order with a new id and the given order_status; returns its id. */
	private int copyOrder(int status) throws Exception {
		// `3000` plus the current list size gives a new id each call as the list grows.
		int id = 3000 + server.orders().size();
		// Copies the seed order through a JSON string so the new record is independent of the
		// seed; status 3 is marked paid (2), any other status unpaid (1).
		server.orders().add(new JSONObject(server.orders().get(0).toString()).put("order_id", id).put("order_status", status)
				.put("pay_status", status == 3 ? 2 : 1));
		return id;
	}

	private void bindCar() throws Exception {
		// Record of the default car that `reserve` and the seller page expect (`car_id` 111, plate
		// `粤B12345`).
		server.boundCars().add(new JSONObject("{id:900,uid:1,car_id:111,car_sn:'粤B12345',is_default:1,car_name:'2015款 30 TFSI',"
				+ "brand_id:1,brand_name:'奥迪',series_id:11,series_name:'奥迪A4L'}"));
	}

	/** Hands the result that callee set back to caller. */
	private static void back(Activity caller, Activity callee) {
		// Robolectric does not return a finished activity's result to its caller on its own;
		// idling afterwards lets the caller react to it.
		shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
		idle();
	}

	/** The texts of all rows of the list, headers and footers too, shown or not. */
	private static String rows(ListView l) {
		StringBuilder sb = new StringBuilder();
		// Builds each position with a null convert view, so rows beyond the screen are read too;
		// views inside a row that are not visible are still left out by `texts`, and a list
		// without an adapter gives "".
		for (int i = 0; l.getAdapter() != null && i < l.getAdapter().getCount(); i++) {
			sb.append(texts(l.getAdapter().getView(i, null, l)));
		}
		return sb.toString();
	}

	private static void waitForRow(Activity a, int list, String text) {
		// Looks the list up again on every poll, so a list that gets its adapter late is still
		// read.
		waitFor(text, () -> rows((ListView) a.findViewById(list)).contains(text));
	}
}
