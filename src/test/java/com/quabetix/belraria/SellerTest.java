/*
 * Robolectric tests drive the app's seller screens against the local HTTP server that
 * Screens.server() returns. Each test changes that server's live seller, comment or favourite
 * data, taps views directly, and waits with waitFor until the shown seller names or counts match.
 * The private helpers read ListView rows as typed items, tap rows, find the load-more footer and
 * build touch gestures. The last test calls the comparators directly, with no screens.
 * LocationUtil.city is a static that the city test changes, so each test instance captures it and
 * tearDown puts it back.
 */
package com.quabetix.belraria;

import static com.quabetix.belraria.Screens.click;
import static com.quabetix.belraria.Screens.next;
import static com.quabetix.belraria.Screens.text;
import static com.quabetix.belraria.Screens.texts;
import static com.quabetix.belraria.Screens.type;
import static com.quabetix.belraria.Screens.waitFor;
import static com.quabetix.belraria.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.quabetix.belraria.Utils.PopUpUtils;
import com.quabetix.belraria.Utils.map.LocationUtil;
import com.quabetix.belraria.activity.EcmobileMainActivity;
import com.quabetix.belraria.activity.LoginActivity;
import com.quabetix.belraria.activity.mykaracitvity.BelraRia_SearchActivity;
import com.quabetix.belraria.activity.mykaracitvity.Belraria_CityActivity;
import com.quabetix.belraria.activity.mykaracitvity.more.BelraRia_MoreSeparateActivity;
import com.quabetix.belraria.activity.mykaracitvity.profile.BelraRia_CollectionActivity;
import com.quabetix.belraria.activity.mykaracitvity.shanghu.BelraRia_IntroductionActivity;
import com.quabetix.belraria.activity.mykaracitvity.shanghu.BelraRia_ReserveActivity;
import com.quabetix.belraria.activity.mykaracitvity.shanghu.BelraRia_SellerAlbumActivity;
import com.quabetix.belraria.activity.mykaracitvity.shanghu.BelraRia_Seller_FenLei;
import com.quabetix.belraria.comparator.PinyinComparator;
import com.quabetix.belraria.comparator.ShanghuComparator;
import com.quabetix.belraria.comparator.ShanghuComparator.CourseCompareType;
import com.quabetix.belraria.comparator.ShanghuComparator.SortType;
import com.quabetix.belraria.component.ExpandTabView.ExpandTabView;
import com.quabetix.belraria.fragment.TabsFragment;
import com.quabetix.belraria.protocol.BELRARIA_COMMENTS;
import com.quabetix.belraria.protocol.CITY;
import com.quabetix.belraria.protocol.SEARCHSELLERFILTERAREA;
import com.quabetix.belraria.protocol.SHANGHU;
import com.quabetix.belraria.protocol.SHANGHUDETAIL;
import com.quabetix.belraria.server.BackendStandIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/** Seller jobs: nearby list and filters, city, search, categories, seller page, favourites. */
@RunWith(RobolectricTestRunner.class)
public class SellerTest {

	private BackendStandIn server;
	/**
	 * Read when JUnit builds the instance for each test, so before that test can change the
	 * static; tearDown restores it so a city picked in one test does not carry into the next.
	 */
	private final CITY city = LocationUtil.city;

	@Before
	public void setUp() {
		// The maps and lists this server hands out are its live state, so edits made through them
		// show up in its next replies.
		server = Screens.server();
	}

	@After
	public void tearDown() {
		LocationUtil.city = city;
	}

	@Test
	public void nearbyTabPagesFiltersAndRefreshes() throws Exception {
		// Adds 20 sellers with ids 100 to 119 and names 分店0 to 分店19, so the nearby list holds 25
		// sellers and no longer fits in one page.
		for (int i = 0; i < 20; i++) {
			// Reparsing the text gives each copy its own JSONObject, so the put calls and later
			// tag edits do not touch seller 4.
			JSONObject copy = new JSONObject(server.sellers().get(4).toString());
			// order_count 0 puts every copy behind the seeded sellers when the list is sorted by
			// deals.
			server.sellers().put(100 + i, copy.put("seller_id", 100 + i).put("seller_name", "分店" + i).put("order_count", 0));
		}
		ListView list = nearby(Screens.main());
		waitFor("nearest first", () -> names(list).startsWith("车之美汽车美容,福田车管家,罗湖精洗车行,南山快修保养中心,宝安途安汽车服务,分店0"));
		// The first page stops at 20 of the 25 sellers; the other 5 wait for the load-more footer.
		assertEquals(20, items(list, SHANGHU.class).size());
		View more = footer(list);
		assertEquals(View.VISIBLE, more.getVisibility());
		// The footer click appends page two, so the count goes from 20 to 25 and the last copy,
		// 分店19, ends the list.
		more.performClick();
		waitFor("page two", () -> items(list, SHANGHU.class).size() == 25 && names(list).endsWith("分店19"));

		// The ExpandTabView filter bar sits beside the list under the same parent view.
		ExpandTabView tabs = (ExpandTabView) ((View) list.getParent()).findViewById(R.id.expandtabView);
		// Opens the third drop-down and taps its third row; the expected order starts with the
		// sellers that have the most deals.
		pick(tabs, 2, R.id.belrariaListView, 2);
		waitFor("by deals", () -> names(list).startsWith("宝安途安汽车服务,南山快修保养中心,车之美汽车美容"));
		// Row 1 of the second drop-down narrows the list to the two Futian sellers, and the deals
		// sort stays in effect.
		pick(tabs, 1, R.id.belrariaListView, 1);
		waitFor("futian", () -> names(list).equals("车之美汽车美容,福田车管家"));
		// The first drop-down has two lists: a row of listView1 picks a group, then row 0 of its
		// listView2 picks the service.
		pick(tabs, 0, R.id.listView1, 1);
		tapRow((ListView) tabs.mViewArray.get(0).findViewById(R.id.listView2), 0);
		waitFor("car wash", () -> names(list).equals("车之美汽车美容"));
		// The three tab captions now show the chosen service, district and sort, one per line.
		assertTrue(texts(tabs), texts(tabs).contains("洗车\n福田区\n成交量"));

		// Gives seller 5 one more tag on the server, so a fresh query with the same filters
		// returns one more name.
		server.sellers().get(5).getJSONArray("tags").put(1);
		pull(list);
		// The list goes from one name to two, which shows that the pull queried the server again
		// with the service and district filters still applied.
		waitFor("refreshed", () -> names(list).equals("车之美汽车美容,福田车管家"));
	}

	@Test
	public void sellersSavedByAnEarlierRunShowBeforeTheReply() {
		ListView first = nearby(Screens.main());
		waitFor("sellers", () -> items(first, SHANGHU.class).size() == 5);

		// Builds a second main activity from scratch; the assertion below runs without waitFor, so
		// the row it checks was already on screen when the tab opened, from data kept by the first
		// run.
		EcmobileMainActivity again = Robolectric.buildActivity(EcmobileMainActivity.class).setup().get();
		again.findViewById(R.id.toolbar_tabtwo_layout).performClick();
		// Runs the pending tab transaction now, so the fragment and its view exist before getView
		// is called.
		again.getSupportFragmentManager().executePendingTransactions();
		ListView list = (ListView) again.getSupportFragmentManager().findFragmentByTag(TabsFragment.TAB_TWO).getView()
				.findViewById(R.id.around_listview);
		assertTrue(names(list), names(list).contains("福田车管家"));
	}

	@Test
	public void changingTheCityListsItsSellersAndDistricts() {
		EcmobileMainActivity main = Screens.main();
		ListView list = nearby(main);
		View around = (View) list.getParent();
		waitFor("shenzhen", () -> names(list).contains("福田车管家"));
		around.findViewById(R.id.topview_left_layout).performClick();
		// Robolectric only records started activities, so the test takes the intent and opens the
		// city picker itself.
		Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
		Belraria_CityActivity cities = Screens.open(Belraria_CityActivity.class, request);
		ListView cityList = (ListView) cities.findViewById(R.id.country_lvcountry);
		waitFor("cities", () -> cityList.getCount() > 4);
		View bar = cities.findViewById(R.id.sidrbar);
		// G is the 8th of the 27 letters
		bar.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, bar.getHeight() * 7.5f / 27));
		int row = cityList.getSelectedItemPosition();
		assertEquals("广州", ((CITY) cityList.getItemAtPosition(row)).region_name);
		// A pinyin prefix filters the city list down to the matching entries.
		type(cities, R.id.filter_edit, "guang");
		assertEquals(2, cityList.getCount()); // the hot city and the one under G
		// Builds the row view from the adapter and clicks its city_name child, whose listener sets
		// the result and finishes the picker, as the next assertion checks.
		cityList.getAdapter().getView(1, null, cityList).findViewById(R.id.city_name).performClick();
		assertTrue(cities.isFinishing());
		// Robolectric does not deliver the result, so the test passes the picker's result code and
		// intent to main by hand.
		shadowOf(main).receiveResult(request, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());

		waitFor("guangzhou", () -> names(list).equals("广州天河洗车坊"));
		assertTrue(texts(around).contains("广州"));
		ExpandTabView tabs = (ExpandTabView) around.findViewById(R.id.expandtabView);
		ListView districts = (ListView) tabs.mViewArray.get(1).findViewById(R.id.belrariaListView);
		// The district drop-down reloads for the new city, which the test expects to give 3 rows
		// with 天河区 at index 1.
		waitFor("districts", () -> districts.getAdapter() != null && districts.getCount() == 3);
		assertEquals("天河区", ((SEARCHSELLERFILTERAREA) districts.getItemAtPosition(1)).region_name);
	}

	@Test
	public void searchFromTheHomeTabFindsMatchingSellersOnly() {
		EcmobileMainActivity main = Screens.main();
		// The search button sits in the top view of the home tab, not in the nearby tab.
		main.getSupportFragmentManager().findFragmentByTag(TabsFragment.TAB_ONE).getView()
				.findViewById(R.id.topview_right_layout).performClick();
		BelraRia_SearchActivity search = next(main, BelraRia_SearchActivity.class);
		ListView list = (ListView) search.findViewById(R.id.search_list);
		EditText keyword = (EditText) search.findViewById(R.id.search_keyword);
		keyword.setText("洗车");
		click(search, R.id.search_bt);
		// The server matches the keyword against each seller's name and tag names joined together,
		// so 洗车 also finds sellers that carry it only as a service tag.
		waitFor("car washes", () -> names(list).equals("车之美汽车美容,罗湖精洗车行,宝安途安汽车服务"));

		keyword.setText("火星");
		click(search, R.id.search_bt);
		// A keyword that matches nothing shows the not-found text and leaves the list with no
		// rows.
		waitForText(search, "没有找到商户");
		assertEquals(0, list.getCount());
	}

	@Test
	public void aCategoryListsTheSellersOfThatService() {
		BelraRia_MoreSeparateActivity more = Screens.open(BelraRia_MoreSeparateActivity.class, new Intent());
		ArrayList<View> found = new ArrayList<View>();
		// findViewsWithText returns the label whose text contains 洗车, and the first match is
		// taken.
		more.getWindow().getDecorView().findViewsWithText(found, "洗车", View.FIND_VIEWS_WITH_TEXT);
		View cell = found.get(0);
		// The listener sits on an enclosing cell rather than on the label, so the loop climbs
		// parents until it reaches a view that has one.
		while (!cell.hasOnClickListeners()) {
			cell = (View) cell.getParent();
		}
		cell.performClick();
		BelraRia_Seller_FenLei fenlei = next(more, BelraRia_Seller_FenLei.class);
		ListView list = (ListView) fenlei.findViewById(R.id.around_listview);
		waitFor("car washes", () -> names(list).equals("车之美汽车美容,罗湖精洗车行,宝安途安汽车服务"));
		// The chosen category becomes the caption of the first tab.
		assertEquals("洗车", text(fenlei, R.id.txt_tab1));
		click(fenlei, R.id.around_area_layout);
		// The area drop-down here is a popup held in the static PopUpUtils.popupwindow; its row 1
		// narrows the list to Futian.
		tapRow((ListView) PopUpUtils.popupwindow.getContentView().findViewById(R.id.belrariaListView), 1);
		waitFor("in futian", () -> names(list).equals("车之美汽车美容"));
	}

	@Test
	public void sellerPageShowsServicesReviewsAndPhotos() throws Exception {
		// Adds 21 copies of the first stored comment with ids 900 to 920, so the seller shows 23
		// reviews and the list needs a second page after 20.
		for (int i = 0; i < 21; i++) {
			server.comments().add(new JSONObject(server.comments().get(0).toString()).put("id", 900 + i));
		}
		BelraRia_ReserveActivity page = seller(Screens.main());
		waitForText(page, "车之美汽车美容");
		String shown = texts(page);
		for (String s : new String[] { "福田区深南中路3018号", "23人已评价", "精致洗车", "30.00元", "全车打蜡", "150.00元" }) {
			assertTrue(s + " in " + shown, shown.contains(s));
		}
		// Checks the shown star rating, to within 0.01.
		assertEquals(4.5f, ((RatingBar) page.findViewById(R.id.shanghu_ping)).getRating(), 0.01f);
		// Parses a detail reply directly, to check that favorite_count is read from the JSON.
		assertEquals(7, SHANGHUDETAIL.getDataFromJson(new JSONObject("{is_favorite:1,favorite_count:7}")).favorite_count);

		click(page, R.id.seller_info_bt);
		BelraRia_IntroductionActivity intro = next(page, BelraRia_IntroductionActivity.class);
		ListView reviews = (ListView) intro.findViewById(R.id.introduction_list);
		// The first page of reviews holds 20 of the 23.
		waitFor("page one", () -> items(reviews, BELRARIA_COMMENTS.class).size() == 20);
		assertTrue(texts(intro).contains("0755-83000001"));
		// Selecting row 2 brings a review with that text into view.
		reviews.setSelection(2);
		waitForText(intro, "打蜡效果不错");
		footer(reviews).performClick();
		// The footer loads the last 3 reviews, bringing the count to 23.
		waitFor("page two", () -> items(reviews, BELRARIA_COMMENTS.class).size() == 23);

		click(page, R.id.reserve_icon);
		GridView photos = (GridView) next(page, BelraRia_SellerAlbumActivity.class).findViewById(R.id.album_grid);
		waitFor("photos", () -> photos.getCount() == 3);

		// offline the reviews open empty, and the list is told
		server.stop();
		ListView none = (ListView) Screens.open(BelraRia_IntroductionActivity.class, intro.getIntent())
				.findViewById(R.id.introduction_list);
		// Waiting for the adapter shows that the failure path still sets one, and the next
		// assertion shows it holds no comments.
		waitFor("failed reply", () -> none.getAdapter() != null);
		assertTrue(items(none, BELRARIA_COMMENTS.class).isEmpty());
	}

	@Test
	public void favouritesAreAddedOnTheSellerPageAndRemovedInTheList() {
		EcmobileMainActivity main = Screens.main();
		BelraRia_ReserveActivity page = seller(main);
		waitForText(page, "车之美汽车美容");
		click(page, R.id.top_view_right);
		// Before signing in, the favourite button opens LoginActivity instead of calling the
		// server.
		next(page, LoginActivity.class);

		Screens.login(Screens.MOBILE, Screens.PASSWORD);
		// The uid comes from the server's user record, which is the key for favorites(uid).
		int uid = server.user(Screens.MOBILE).optInt("uid");
		click(page, R.id.top_view_right);
		// The button toggles each time: add, remove, add, each checked against the server's
		// favourite set; 1 is the id of the seller opened here.
		waitFor("added", () -> server.favorites(uid).contains(1));
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		click(page, R.id.top_view_right);
		waitFor("removed", () -> server.favorites(uid).isEmpty());
		click(page, R.id.top_view_right);
		waitFor("added again", () -> server.favorites(uid).contains(1));

		// The third tab's entry opens the favourites list for a result; the test starts that
		// activity from the recorded intent.
		tab(main, R.id.toolbar_tabthree_layout, TabsFragment.TAB_THREE).findViewById(R.id.myview_apprise).performClick();
		BelraRia_CollectionActivity favs = Screens.open(BelraRia_CollectionActivity.class,
				shadowOf(main).getNextStartedActivityForResult().intent);
		ListView list = (ListView) favs.findViewById(R.id.collection_listview);
		waitFor("favourite listed", () -> names(list).equals("车之美汽车美容"));
		// Turns on edit mode, so tapping a row offers the delete popup.
		click(favs, R.id.belraria_collection_text);
		tapRow(list, 1);
		favs.findViewById(R.id.popwindow_del).performClick();
		click(favs, R.id.belraria_collection_text); // edit mode left before the reply
		waitFor("deleted", () -> server.favorites(uid).isEmpty());
		// The empty view shows only after the delete reply has emptied the list.
		waitFor("empty list", () -> favs.findViewById(R.id.collection_not_colletion).isShown());
	}

	@Test
	public void comparatorsOrderSellersByDistanceAndCitiesByTypeThenLetter() {
		List<SHANGHU> sellers = new ArrayList<SHANGHU>();
		// All three sellers share latitude 22.543, so only longitude sets their distance from the
		// reference point.
		for (double lng : new double[] { 114.1, 114.06, 113.3 }) {
			SHANGHU s = new SHANGHU();
			s.latitude = 22.543;
			s.longitude = lng;
			sellers.add(s);
		}
		Supplier<String> order = () -> join(sellers.stream().map(s -> s.longitude));
		// The reference point is longitude 114.058, latitude 22.543, so the offsets are 0.002 for
		// 114.06, 0.042 for 114.1 and 0.758 for 113.3.
		ShanghuComparator nearest = new ShanghuComparator(114.058, 22.543);
		Collections.sort(sellers, nearest);
		assertEquals("114.06 114.1 113.3", order.get());
		// Switching the same comparator to descending reverses the nearest-first order.
		nearest.setmSortType(SortType.SortDesc);
		Collections.sort(sellers, nearest);
		assertEquals("113.3 114.1 114.06", order.get());
		// the other kinds keep the order
		Collections.sort(sellers, new ShanghuComparator(CourseCompareType.CompareByPrice, SortType.SortAsc));
		assertEquals("113.3 114.1 114.06", order.get());

		List<CITY> cities = new ArrayList<CITY>();
		for (String c : new String[] { "3s", "2g", "3b", "0#", "3#" }) {
			CITY city = new CITY();
			// The first character of each code becomes region_type (for example 3 from "3s") and
			// the rest becomes first_letter.
			city.region_type = c.charAt(0) - '0';
			city.first_letter = c.substring(1);
			cities.add(city);
		}
		Collections.sort(cities, new PinyinComparator());
		// Sorted by region_type first, then by letter, with # before the letters within type 3.
		assertEquals("0# 2g 3# 3b 3s", join(cities.stream().map(c -> c.region_type + c.first_letter)));
	}

	// ---- helpers

	private static View tab(EcmobileMainActivity main, int button, String tag) {
		click(main, button);
		// Reads the fragment view by its tag after the toolbar click; it is null until that
		// fragment has been added.
		return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
	}

	private static ListView nearby(EcmobileMainActivity main) {
		return (ListView) tab(main, R.id.toolbar_tabtwo_layout, TabsFragment.TAB_TWO).findViewById(R.id.around_listview);
	}

	/** Opens the nearest seller (车之美汽车美容) from the nearby tab. */
	private static BelraRia_ReserveActivity seller(EcmobileMainActivity main) {
		ListView list = nearby(main);
		waitFor("nearby sellers", () -> names(list).startsWith("车之美汽车美容"));
		// Position 1, not 0, opens the first seller, so the row at position 0 is not a seller.
		tapRow(list, 1);
		return next(main, BelraRia_ReserveActivity.class);
	}

	private static <T> List<T> items(ListView list, Class<T> type) {
		// isInstance drops rows of other types and null items, so header and footer rows never
		// reach the names or counts.
		return IntStream.range(0, list.getCount()).mapToObj(list::getItemAtPosition).filter(type::isInstance)
				.map(type::cast).collect(Collectors.toList());
	}

	/** The seller names a list shows, in order. */
	private static String names(ListView list) {
		// Names are joined by commas with no spaces, and the tests compare against that exact
		// text.
		return items(list, SHANGHU.class).stream().map(s -> s.seller_name).collect(Collectors.joining(","));
	}

	private static String join(java.util.stream.Stream<?> values) {
		return values.map(String::valueOf).collect(Collectors.joining(" "));
	}

	/** Opens drop-down `tab` and taps `row` of its list `listId`. */
	private static void pick(ExpandTabView tabs, int tab, int listId, int row) {
		tabs.tabs.get(tab).performClick();
		tapRow((ListView) tabs.mViewArray.get(tab).findViewById(listId), row);
	}

	private static void tapRow(ListView list, int position) {
		// Builds a new row view for the click and passes the position as both position and id,
		// then lets the queued work run.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		Screens.idle();
	}

	/** The load-more text of an XListView. */
	private static View footer(ListView list) {
		// The footer is the adapter's last position; its first child is the load-more view that
		// the tests click.
		return ((ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0);
	}

	/** Pulls the list down past its refresh header and lets go. */
	private static void pull(ListView list) {
		// A press at y=10, eleven moves from 60 to 560 in steps of 50, and a release at 560 drag
		// the list 550 px, past the refresh header.
		list.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10));
		for (int y = 60; y <= 560; y += 50) {
			list.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, y));
		}
		list.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 560));
		Screens.idle();
	}

	private static MotionEvent touch(int action, float y) {
		long t = SystemClock.uptimeMillis();
		// Uses the same time as both down time and event time, x fixed at 5, and no modifier keys;
		// only the action and y change between calls.
		return MotionEvent.obtain(t, t, action, 5, y, 0);
	}
}
