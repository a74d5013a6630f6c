package com.quabetix.belraria;

import static com.quabetix.belraria.Screens.click;
import static com.quabetix.belraria.Screens.next;
import static com.quabetix.belraria.Screens.text;
import static com.quabetix.belraria.Screens.texts;
import static com.quabetix.belraria.Screens.type;
import static com.quabetix.belraria.Screens.waitFor;
import static com.quabetix.belraria.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quabetix.belraria.Utils.Login.LoginUtils;
import com.quabetix.belraria.activity.EcmobileMainActivity;
import com.quabetix.belraria.activity.mykaracitvity.Belraria_CityActivity;
import com.quabetix.belraria.activity.mykaracitvity.car.BelraRia_ChooseCarActivity;
import com.quabetix.belraria.activity.mykaracitvity.car.BelraRia_ChooseCarNumActivity;
import com.quabetix.belraria.activity.mykaracitvity.weizhang.BelraRia_WeiZhangInfo_Activity;
import com.quabetix.belraria.activity.mykaracitvity.weizhang.BelraRia_WeiZhangInfo_AddActivity;
import com.quabetix.belraria.activity.mykaracitvity.weizhang.BelraRia_WeiZhang_Activity;
import com.quabetix.belraria.activity.mykaracitvity.weizhang.BelraRia_WeiZhang_CarActivity;
import com.quabetix.belraria.model.BelraRia_CarModel;
import com.quabetix.belraria.protocol.BIND_CAR_INFO;
import com.quabetix.belraria.server.BackendStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Cars and traffic violations. */
@RunWith(RobolectricTestRunner.class)
public class CarTest {

	private BackendStandIn server;

	@Before
	public void setUp() {
		server = Screens.server();
	}

	@Test
	public void bindACarFromTheHomeTab() {
		EcmobileMainActivity main = Screens.main();
		login();
		click(main, R.id.topview_left_layout);
		// Peeked before next takes it, because receiveResult later needs this same request intent
		// to route the chooser's result back to main.
		Intent asked = shadowOf(main).peekNextStartedActivity();
		BelraRia_ChooseCarActivity choose = next(main, BelraRia_ChooseCarActivity.class);
		click(choose, R.id.choose_carXi_bt);
		assertEquals("请先选择品牌", ShadowToast.getTextOfLatestToast());
		pick(choose, R.id.choose_brand_bt, 1);
		click(choose, R.id.choose_carType_bt);
		assertEquals("请先选择车系", ShadowToast.getTextOfLatestToast());
		click(choose, R.id.choose_brand_bt); // the brand drawer again, closed without a pick
		click(choose, R.id.belraria_choose_bt);
		pick(choose, R.id.choose_carXi_bt, 0);
		pick(choose, R.id.choose_carType_bt, 0);
		click(choose, R.id.carNum_spinner); // the plate prefix: 京
		GridView grid = (GridView) popup().getContentView().findViewById(R.id.carGrid);
		// Position 1 is the grid cell whose prefix the final plate shows as 京.
		grid.performItemClick(null, 1, 1);
		type(choose, R.id.myview_CarNum, "A66666");
		click(choose, R.id.chooseCar_bt); // no colour yet
		assertEquals("请选择您完善爱车信息后再绑定", ShadowToast.getTextOfLatestToast());
		type(choose, R.id.myview_CarColor, "白色");
		click(choose, R.id.chooseCar_bt);
		waitFor("bound", choose::isFinishing);
		assertEquals("京A66666 2015款 320Li 时尚型", car("car_sn", "car_name"));

		// Delivering the chooser's result and then idling lets the home tab refresh, after which
		// it shows the brand and the plate on two lines.
		shadowOf(main).receiveResult(asked, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
		Screens.idle();
		assertTrue(texts(main).contains("宝马\n京A66666"));
	}

	@Test
	public void editAndUnbindAMyCar() {
		login();
		// Binding through the model skips the UI, so the home tab already has a car and its left
		// button opens my cars rather than the chooser that it opens once no car is left.
		bind("京A12345", "");
		EcmobileMainActivity main = Screens.main();
		click(main, R.id.topview_left_layout);
		// Built by hand from the peeked intent rather than with next, so the test keeps the
		// controller and can pause and resume the list later.
		ActivityController<BelraRia_ChooseCarNumActivity> mine = Robolectric.buildActivity(
				BelraRia_ChooseCarNumActivity.class, shadowOf(main).peekNextStartedActivity()).setup();
		BelraRia_ChooseCarActivity edit = editRow(mine);
		assertEquals("A12345", text(edit, R.id.myview_CarNum));
		assertEquals("奥迪A4L 2015款 30 TFSI 舒适型", seriesAndModel(edit));
		type(edit, R.id.myview_CarNum, "A54321");
		pick(edit, R.id.choose_brand_bt, 0);
		pick(edit, R.id.choose_carXi_bt, 1);
		pick(edit, R.id.choose_carType_bt, 0);
		click(edit, R.id.chooseCar_bt);
		waitFor("saved", edit::isFinishing);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertEquals("京A54321 奥迪Q5", car("car_sn", "series_name"));

		mine.pause().resume();
		waitForText(mine.get(), "京A54321");
		click(editRow(mine), R.id.bt_cardel);
		waitFor("unbound", () -> server.boundCars().isEmpty());
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// back on the home tab, which reloads the cars and now offers to bind one
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		Screens.idle();
		// No text with the plate prefix remains, so the home tab no longer lists a car.
		assertFalse(texts(main).contains("京A"));
		click(main, R.id.topview_left_layout);
		next(main, BelraRia_ChooseCarActivity.class);
	}

	@Test
	public void homeTabShowsTheBoundCarOnceLoggedIn() {
		login();
		bind("粤B12345", "深圳");
		// Logging out after binding checks that the home tab hides a car while nobody is logged
		// in.
		LoginUtils.exitLogin(RuntimeEnvironment.getApplication());
		EcmobileMainActivity main = Screens.main();
		assertFalse(texts(main).contains("粤B12345"));
		login();
		// waitForText covers the reload that the second login triggers; brand and plate share one
		// text, split by a newline.
		waitForText(main, "奥迪\n粤B12345");
		click(main, R.id.bt_weizhang);
		next(main, BelraRia_WeiZhang_CarActivity.class);
	}

	@Test
	public void checkViolationsWithTheCodeImage() {
		login();
		bind("粤B12345", "深圳");
		EcmobileMainActivity main = Screens.main();
		click(main, R.id.bt_weizhang);
		BelraRia_WeiZhang_CarActivity cars = next(main, BelraRia_WeiZhang_CarActivity.class);
		ListView list = (ListView) cars.findViewById(R.id.listView_carlist);
		// One car is bound, yet the wait expects two rows, so the adapter counts one row more than
		// the bound cars.
		waitFor("car list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		list.performItemClick(null, 0, 0);
		// The query starts asynchronously, so the test waits for the started intent before next
		// takes it.
		waitFor("query", () -> shadowOf(cars).peekNextStartedActivity() != null);
		BelraRia_WeiZhang_Activity wz = next(cars, BelraRia_WeiZhang_Activity.class);
		PopupWindow pop = popup();
		// The popup is fetched only once, so the wait checks that it is non-null, showing, and
		// already holds a bitmap before anything reads it.
		waitFor("code popup", () -> pop != null && pop.isShowing() && image(pop) != null);
		Bitmap first = image(pop);
		assertTrue(first.getWidth() > 0);
		String code = server.weizhangCode();

		View box = pop.getContentView();
		// A code that is always wrong: 1111 when the real code is 0000, otherwise 0000.
		type(box, R.id.edit_code, code.equals("0000") ? "1111" : "0000");
		box.findViewById(R.id.btn_yes).performClick();
		waitFor("refused", () -> "验证码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(pop.isShowing());
		assertEquals(code, server.weizhangCode()); // the picture still shows the code
		box.findViewById(R.id.img_code).performClick();
		waitFor("new image", () -> image(pop) != first);
		assertNotEquals(code, server.weizhangCode());

		// The fresh code is accepted, which closes the popup and lists the violations.
		type(box, R.id.edit_code, server.weizhangCode());
		box.findViewById(R.id.btn_yes).performClick();
		waitForText(wz, "驾驶机动车不按导向车道行驶");
		assertFalse(pop.isShowing());
		String shown = texts(wz);
		// Passing shown as the message prints the whole screen text when the check fails.
		assertTrue(shown, shown.contains("车牌号：粤B12345\n查询地：深圳") && shown.contains("300.0") && shown.contains("5.0"));
		assertTrue(shown, shown.contains("2015-04-18\n17:05:00") && shown.contains("200.0元\n3.0分"));
		click(wz, R.id.topview_right_layout);
		// The top right button opens the add form, filled with the bound car's series and model.
		assertEquals("奥迪A4L 2015款 30 TFSI 舒适型", seriesAndModel(next(wz, BelraRia_WeiZhangInfo_AddActivity.class)));
	}

	@Test
	public void queryACarLoggedOut() {
		// Logged out, the home tab's violation button opens the query form directly.
		BelraRia_WeiZhangInfo_Activity info = queryForm();
		city(info, "广州");
		// For 广州 the frame-number row hides, so only the plate and engine number are typed.
		waitFor("city rules", () -> !info.findViewById(R.id.layout_classno).isShown());
		type(info, R.id.edit_carno, "A88888");
		type(info, R.id.edit_engineno, "654321");
		click(info, R.id.btn_search);
		waitFor("query", info::isFinishing);
		BelraRia_WeiZhang_Activity wz = next(info, BelraRia_WeiZhang_Activity.class);
		// The shown plate joins the chosen city's prefix to the typed characters A88888.
		assertTrue(texts(wz).contains("车牌号：粤A88888\n查询地：广州") && texts(wz).contains("恭喜，暂无违章记录"));
	}

	@Test
	public void enterAndBindACarForAQuery() {
		EcmobileMainActivity main = Screens.main();
		login();
		click(main, R.id.bt_weizhang);
		// Logged in with no car bound, the same button opens the add form instead.
		BelraRia_WeiZhangInfo_AddActivity add = next(main, BelraRia_WeiZhangInfo_AddActivity.class);
		city(add, "深圳");
		waitFor("city rules", () -> add.findViewById(R.id.layout_classno).isShown());
		type(add, R.id.edit_carno, "B12345");
		type(add, R.id.edit_classno, "567890");
		type(add, R.id.edit_engineno, "123456");
		// Ticking bind makes the submit check the car details, as the refused tap below shows.
		add.findViewById(R.id.checkbox_bind).performClick();
		pick(add, R.id.choose_brand_bt, 2);
		pick(add, R.id.choose_carXi_bt, 0);
		pick(add, R.id.choose_carType_bt, 0);
		type(add, R.id.edit_carcolor, "黑色");
		pick(add, R.id.choose_carXi_bt, 1); // another series and no model yet: not bound
		click(add, R.id.chooseCar_bt);
		assertEquals("请选择您完善爱车信息后再绑定", ShadowToast.getTextOfLatestToast());
		pick(add, R.id.choose_carXi_bt, 0);
		pick(add, R.id.choose_carType_bt, 0);
		click(add, R.id.chooseCar_bt);
		waitFor("query", add::isFinishing);
		// getNextStartedActivity takes the intent, confirming that the query screen was started as
		// the form finished.
		assertEquals(BelraRia_WeiZhang_Activity.class.getName(),
				shadowOf(add).getNextStartedActivity().getComponent().getClassName());
		// The query fields and the picked series are all stored with the binding.
		assertEquals("粤B12345 深圳 123456 567890 朗逸", car("car_sn", "city", "engineno", "classno", "series_name"));
	}

	@Test
	public void cityRulesAskForTheFrameAndEngineNumbers() {
		BelraRia_WeiZhangInfo_Activity info = queryForm();
		city(info, "深圳");
		waitFor("city rules", () -> info.findViewById(R.id.layout_classno).isShown());
		type(info, R.id.edit_carno, "B12345");
		// Under the 深圳 rules the frame number needs 6 characters; 67890 has 5, so the search is
		// refused with the frame toast.
		type(info, R.id.edit_classno, "67890");
		type(info, R.id.edit_engineno, "123456");
		click(info, R.id.btn_search);
		assertEquals("填写6车架号", ShadowToast.getTextOfLatestToast());
		type(info, R.id.edit_classno, "567890");
		// The frame now has 6 characters and passes, but LJ123456 is 8 characters, so the engine
		// toast follows and the form stays open.
		type(info, R.id.edit_engineno, "LJ123456");
		click(info, R.id.btn_search);
		assertEquals("填写6发动机号", ShadowToast.getTextOfLatestToast());
		assertFalse(info.isFinishing());

		city(info, "北京"); // 0: the whole numbers, of any length
		// The hints change with the city rules, so waiting on one shows that the 北京 rules are
		// applied.
		waitFor("city rules", () -> "输入全部的车架号".equals(hint(info, R.id.edit_classno)));
		assertEquals("输入全部的发动机号", hint(info, R.id.edit_engineno));
		// Under the 北京 rules a 17-character frame and the earlier 8-character engine number are
		// both accepted.
		type(info, R.id.edit_classno, "LSVAB12C3D4567890");
		click(info, R.id.btn_search);
		waitFor("query", info::isFinishing);
	}

	@Test
	public void queryABoundCarKeepsItsFrameAndEngineNumbers() throws Exception {
		login();
		bind("粤B12345", "深圳");
		// The bound car's stored JSON is turned back into the record that the query form takes as
		// its carinfo extra.
		BIND_CAR_INFO car = BIND_CAR_INFO.fromJson(server.boundCars().get(0));
		BelraRia_WeiZhangInfo_Activity info = Screens.open(BelraRia_WeiZhangInfo_Activity.class,
				new Intent().putExtra("carinfo", car));
		waitFor("city rules", () -> info.findViewById(R.id.layout_classno).isShown());
		// The frame number is filled in from the record rather than typed.
		assertEquals("567890", text(info, R.id.edit_classno));
		click(info, R.id.btn_search);
		waitFor("query", info::isFinishing);
		// After the query the bound car keeps both numbers unchanged.
		assertEquals("567890 123456", car("classno", "engineno"));
	}

	@Test
	public void swipeAMyCarAwayUnbindsIt() {
		login();
		bind("京A12345", "");
		EcmobileMainActivity main = Screens.main();
		click(main, R.id.topview_left_layout);
		BelraRia_ChooseCarNumActivity mine = next(main, BelraRia_ChooseCarNumActivity.class);
		ListView list = (ListView) mine.findViewById(R.id.carNum_listView);
		// Waits on child views, not adapter rows, because the swipe needs a laid-out row to hit.
		waitFor("my cars", () -> list.getChildCount() == 1);
		View row = list.getChildAt(0);
		// The vertical middle of the row; every event uses this y, so the gesture is purely
		// horizontal.
		float y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// Down 10 pixels from the left, a move to the middle, then up 10 pixels from the right
		// edge make one left-to-right swipe.
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, list.getWidth() / 2 },
				{ MotionEvent.ACTION_UP, list.getWidth() - 10 } }) {
			// All events share down time t and event time t + 50; the last argument is the meta
			// state.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, e[0], e[1], y, 0));
		}
		waitFor("unbound", () -> server.boundCars().isEmpty());
		assertFalse(texts(mine).contains("京A12345")); // the row is gone
		assertNull(shadowOf(mine).getNextStartedActivity()); // the swipe is no tap on the row
	}

	/** The query form that the home tab's violation button opens for a logged-out user. */
	private static BelraRia_WeiZhangInfo_Activity queryForm() {
		EcmobileMainActivity main = Screens.main();
		click(main, R.id.bt_weizhang);
		return next(main, BelraRia_WeiZhangInfo_Activity.class);
	}

	/** What a car form shows under 车系 and 车型. */
	private static String seriesAndModel(Activity form) {
		return ((TextView) form.findViewById(R.id.myview_carxi_text)).getText() + " "
				+ ((TextView) form.findViewById(R.id.myview_cartype_text)).getText();
	}

	private static String hint(Activity screen, int id) {
		// String.valueOf turns a missing hint into the text "null" instead of failing.
		return String.valueOf(((EditText) screen.findViewById(id)).getHint());
	}

	private static void login() {
		Screens.login(Screens.MOBILE, Screens.PASSWORD);
	}

	/** The fields of the first bound car in the stand-in, joined by spaces. */
	private String car(String... keys) {
		// Keys are read in the given order, and optString gives an empty text for a missing key;
		// for example, car("car_sn", "city") after bind("粤B12345", "深圳") gives "粤B12345 深圳".
		StringBuilder b = new StringBuilder();
		for (String k : keys) {
			// The separator goes before every value but the first; get(0) fails if no car is
			// bound.
			b.append(b.length() > 0 ? " " : "").append(server.boundCars().get(0).optString(k));
		}
		return b.toString();
	}

	/** Binds a car for the logged-in user through the car model. */
	private void bind(String plate, String city) {
		BIND_CAR_INFO car = new BIND_CAR_INFO();
		car.car_sn = plate;
		car.city = city;
		car.engineno = "123456";
		car.classno = "567890";
		car.car_color = "红色";
		car.car_id = 111;
		// bindCar returns before the reply arrives, hence the wait below.
		new BelraRia_CarModel(RuntimeEnvironment.getApplication()).bindCar(car);
		// Counting before the wait means it waits for one more car, however many were bound
		// before.
		int n = server.boundCars().size();
		waitFor("car bound", () -> server.boundCars().size() > n);
	}

	/** Taps the first row of my cars, which opens the car for editing. */
	private static BelraRia_ChooseCarActivity editRow(ActivityController<BelraRia_ChooseCarNumActivity> mine) {
		ListView list = (ListView) mine.get().findViewById(R.id.carNum_listView);
		// Exactly one row is expected, so the tap always hits the single bound car.
		waitFor("my cars", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		list.performItemClick(null, 0, 0);
		return next(mine.get(), BelraRia_ChooseCarActivity.class);
	}

	/** Picks a city on the city screen that `from` opens with bt_palce. */
	private static void city(Activity from, String name) {
		click(from, R.id.bt_palce);
		// Peeked before next takes it, because receiveResult below must answer this same request.
		Intent asked = shadowOf(from).peekNextStartedActivity();
		Belraria_CityActivity cities = next(from, Belraria_CityActivity.class);
		ListView list = (ListView) cities.findViewById(R.id.country_lvcountry);
		waitFor("cities", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// getView builds each row afresh, and tapping its name view is what picks the city, as
			// the isFinishing check confirms.
			TextView t = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.city_name);
			if (name.contentEquals(t.getText())) {
				t.performClick();
				break;
			}
		}
		// Fails when no row matched the name, since nothing was tapped.
		assertTrue(cities.isFinishing());
		shadowOf(from).receiveResult(asked, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
		Screens.idle();
	}

	private static Bitmap image(PopupWindow pop) {
		ImageView img = (ImageView) pop.getContentView().findViewById(R.id.img_code);
		// Null until a bitmap drawable is set, which lets the waits detect that the picture has
		// loaded.
		return img.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) img.getDrawable()).getBitmap() : null;
	}

	private static PopupWindow popup() {
		// The latest popup anywhere in the application, not tied to one screen.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Opens the drawer with `button` and picks row `row` of the list the reply fills. */
	private static void pick(Activity screen, int button, int row) {
		ListView list = (ListView) screen.findViewById(R.id.content_listView);
		// The adapter from before the tap is kept, so the wait can tell when the reply has set a
		// new one.
		ListAdapter before = list.getAdapter();
		click(screen, button);
		// A count above row makes sure the requested row exists before it is tapped.
		waitFor("drawer list", () -> list.getAdapter() != before && list.getAdapter().getCount() > row);
		list.performItemClick(null, row, row);
		// Idling lets the pick's effects run before the next step reads the form.
		Screens.idle();
	}
}
