/*
 * Exercises the map screens under Robolectric. The nearby tab's seller map is tested with search
 * and an area filter; the gas, parking and seller map opened from the home tab is tested with its
 * place pages, lists and traffic toggle. Further tests cover recentring after a simulated GPS fix,
 * route guidance through the navigator chain, and direct checks of marker building, nearby paging
 * and distance. The Screens helpers open activities and wait for results, while the private
 * helpers read markers, the info window, pager page names and list rows, so a test can compare
 * map, pages and lists in the same order. assertNearestFirst measures from LocationUtil's static
 * latitude and longitude, so its result depends on whatever position is held there.
 */
package com.quabetix.belraria;

import static com.quabetix.belraria.Screens.click;
import static com.quabetix.belraria.Screens.idle;
import static com.quabetix.belraria.Screens.next;
import static com.quabetix.belraria.Screens.texts;
import static com.quabetix.belraria.Screens.type;
import static com.quabetix.belraria.Screens.waitFor;
import static com.quabetix.belraria.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.basemarker.BaseMarker;
import com.baidu.basemarker.GasMarker;
import com.baidu.basemarker.ParkMarker;
import com.baidu.basemarker.ShanghuMarker;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.model.BaiduPoiModel;
import com.baidu.navi.BNavigatorActivity;
import com.baidu.navi.InitNaviActivity;
import com.baidu.navi.RouteGuideActivity;
import com.quabetix.belraria.Utils.map.LocationUtil;
import com.quabetix.belraria.Utils.map.MykarmapUtils;
import com.quabetix.belraria.activity.EcmobileMainActivity;
import com.quabetix.belraria.activity.mykaracitvity.map.BelraRia_Around_MapActivity;
import com.quabetix.belraria.activity.mykaracitvity.map.BelraRia_MapActivity;
import com.quabetix.belraria.activity.mykaracitvity.map.BelraRia_MapPoiListActivity;
import com.quabetix.belraria.activity.mykaracitvity.map.BelraRia_ShanglistActivity;
import com.quabetix.belraria.activity.mykaracitvity.shanghu.BelraRia_ReserveActivity;
import com.quabetix.belraria.component.ExpandTabView.ExpandTabView;
import com.quabetix.belraria.fragment.TabsFragment;
import com.quabetix.belraria.protocol.SEARCHSELLERFILTERAREA;
import com.quabetix.belraria.protocol.SHANGHU;
import com.quabetix.belraria.protocol.SHANGHUDETAIL;
import com.quabetix.belraria.server.BackendStandIn;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Map jobs: sellers on the map, places near me and their lists, route guide. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

	@Before
	public void setUp() {
		Screens.server();
		// The LocationUtil instance from shareInstance() is shared between tests, so its
		// relocation listener is cleared here; a listener set by an activity in an earlier test
		// would otherwise still be held.
		LocationUtil.shareInstance().setRelocationListerner(null);
	}

	@Test
	public void sellersOnTheMapFromTheNearbyTab() {
		EcmobileMainActivity main = Screens.main();
		click(main, R.id.toolbar_tabtwo_layout);
		waitForText(main, "车之美汽车美容");
		// The second tab's fragment is found by its tag, and its top-right view is clicked to open
		// the seller map.
		main.getSupportFragmentManager().findFragmentByTag(TabsFragment.TAB_TWO).getView()
				.findViewById(R.id.top_view_right).performClick();
		BelraRia_Around_MapActivity around = next(main, BelraRia_Around_MapActivity.class);
		BaiduMap map = map(around);
		assertEquals(5, map.getMarkers().size()); // the Shenzhen sellers of the list

		// at compares coordinates exactly, so this marker is found only if the backend's seller
		// sits at exactly 22.533, 113.93.
		Marker nanshan = map.getMarkers().stream().filter(k -> at(k.getPosition(), 22.533, 113.93)).findFirst().get();
		map.performMarkerClick(nanshan);
		assertEquals("南山快修保养中心", bubble(map));
		assertEquals(nanshan.getPosition(), map.getInfoWindow().getPosition());
		map.getInfoWindow().getView().performClick();
		// The default of 0 makes a missing seller_id extra fail the check instead of throwing.
		assertEquals(2, shadowOf(around).getNextStartedActivity().getIntExtra("seller_id", 0));

		// search: the sellers matching "车", nearest to the position first, so the map centres on 车之美
		type(around, R.id.search_text, "车");
		click(around, R.id.search_image);
		waitFor("search result", () -> map.getMarkers().size() == 4);
		// The centre must equal 车之美's coordinates exactly, with no tolerance.
		assertTrue(at(map.getMapStatus().target, 22.5441, 114.0602));

		// filter: the area tab's 罗湖区 leaves its one seller
		ExpandTabView tabs = (ExpandTabView) around.findViewById(R.id.expandtabView);
		// Index 1 of both tabs and mViewArray is the area tab and its list view.
		tabs.tabs.get(1).performClick();
		ListView areas = (ListView) tabs.mViewArray.get(1).findViewById(R.id.belrariaListView);
		waitFor("areas", () -> areas.getAdapter() != null);
		// rows() returns one name per adapter position, so indexOf gives the position to click;
		// the row view may be null here.
		areas.performItemClick(null, rows(areas).indexOf("罗湖区"), 0);
		waitFor("filtered", () -> map.getMarkers().size() == 1);
		assertTrue(at(map.getMarkers().get(0).getPosition(), 22.548, 114.131));
		// a tab's list closed by a touch outside it opens again on that tab
		tabs.tabs.get(1).performClick();
		// Dismissing the latest popup directly stands for a touch outside it.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
		tabs.tabs.get(1).performClick();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

		// nothing found: a toast, the markers stay
		type(around, R.id.search_text, "无此商家");
		click(around, R.id.search_image);
		waitFor("toast", () -> "没有符合条件的商家".equals(ShadowToast.getTextOfLatestToast()));
		// The count stays at the one marker left by the area filter.
		assertEquals(1, map.getMarkers().size());
	}

	@Test
	public void gasParkingAndSellersNearMeWithTheirLists() {
		EcmobileMainActivity main = Screens.main();
		main.findViewById(R.id.bt_gas).performClick();
		BelraRia_MapActivity m = next(main, BelraRia_MapActivity.class);
		BaiduMap map = map(m);
		// 12 gas stations lie within 10 km; the first page holds the nearest 10
		waitFor("gas stations", () -> map.getMarkers().size() == 10);
		// With a radius of 10000, every marker must be within 10 km of the current position and no
		// nearer than the one before it.
		assertNearestFirst(map, 10000);
		assertEquals(Arrays.asList("中石化福华加油站", "中石油深南大道加油站"), pages(m).subList(0, 2));
		map.performMarkerClick(map.getMarkers().get(2)); // its page and info window come up
		// The page index equals the marker index, so pages and markers are kept in the same order.
		assertEquals(2, ((ViewPager) m.findViewById(R.id.viewpager_poi)).getCurrentItem());
		assertEquals(map.getMarkers().get(2).getPosition(), map.getInfoWindow().getPosition());
		// The page names are taken before the list opens, to compare with its rows.
		List<String> gas = pages(m);
		click(m, R.id.bt_list);
		BelraRia_MapPoiListActivity list = next(m, BelraRia_MapPoiListActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.listView_mappoi);
		// The wait asks for more than 10 rows because the list adds a header and a footer around
		// the places.
		waitFor("list", () -> rows.getAdapter() != null && rows.getAdapter().getCount() > 10);
		// Row 0 is the header (null in rows()), so rows 1 to 10 must match the 10 pages in order.
		assertEquals(gas, rows(rows).subList(1, 11));
		// a row leads to the route to its place
		rows.performItemClick(null, rows(rows).indexOf("壳牌皇岗加油站"), 0);
		// The route screen gets the tapped place as a SHANGHUDETAIL under "shanghu"; its address
		// identifies the row.
		SHANGHUDETAIL end = (SHANGHUDETAIL) shadowOf(list).getNextStartedActivity().getSerializableExtra("shanghu");
		assertEquals("福田区皇岗路1018号", end.address);

		click(m, R.id.bt_park);
		waitFor("parking", () -> map.getMarkers().size() == 8);
		assertNearestFirst(map, 10000);
		assertEquals("市民中心地下停车场", pages(m).get(0));

		click(m, R.id.bt_shanghu);
		waitFor("sellers", () -> pages(m).size() == 6 && pages(m).get(0).equals("车之美汽车美容"));
		assertEquals(6, map.getMarkers().size());
		// Double.MAX_VALUE removes the distance limit, so only the nearest-first order of sellers
		// is checked.
		assertNearestFirst(map, Double.MAX_VALUE);
		assertEquals("车之美汽车美容", bubble(map));
		List<String> sellers = pages(m);
		click(m, R.id.bt_list);
		BelraRia_ShanglistActivity shang = next(m, BelraRia_ShanglistActivity.class);
		ListView shangRows = (ListView) shang.findViewById(R.id.shanghu_listview);
		// 8 rows are a header, the 6 sellers and a footer, which is why the sellers are compared
		// with rows 1 to 6.
		waitFor("seller list", () -> shangRows.getAdapter() != null && shangRows.getAdapter().getCount() == 8);
		assertEquals(sellers, rows(shangRows).subList(1, 7));

		assertFalse(map.isTrafficEnabled());
		click(m, R.id.bt_road); // 路况 on, then off
		assertTrue(map.isTrafficEnabled());
		click(m, R.id.bt_road);
		assertFalse(map.isTrafficEnabled());
		main.findViewById(R.id.bt_road).performClick(); // the home tab's 实时路况
		// Clicking the home tab's road button opens a new map activity that starts with traffic
		// already on.
		assertTrue(map(next(main, BelraRia_MapActivity.class)).isTrafficEnabled());
	}

	@Test
	public void locateMeRecentresOnTheNewFix() {
		EcmobileMainActivity main = Screens.main();
		main.findViewById(R.id.bt_park).performClick();
		BelraRia_MapActivity m = next(main, BelraRia_MapActivity.class);
		BaiduMap map = map(m);
		waitFor("parking", () -> map.getMarkers().size() == 8);

		// The relocation request is made before the fix arrives; idle() then runs the callbacks
		// that the simulated location queued.
		click(m, R.id.img_loaction);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(22.548);
		fix.setLongitude(114.131);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) m.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		idle();
		// Exact equality: the fix's coordinates must reach LocationUtil's static fields unchanged.
		assertTrue(LocationUtil.latitude == 22.548 && LocationUtil.longitude == 114.131);
		assertEquals(22.548, map.getMyLocationData().latitude, 0);
		// parking within 10 km of 罗湖: all but 车公庙, the station's the nearest and the map centres on it
		waitFor("parking near the fix", () -> map.getMarkers().size() == 7);
		assertNearestFirst(map, 10000);
		assertEquals("罗湖火车站停车场", pages(m).get(0));
		// After the new fix the map centre is the first marker's position, which is the nearest
		// place.
		assertEquals(map.getMarkers().get(0).getPosition(), map.getMapStatus().target);
	}

	@Test
	public void routeGuideToAPlaceAndToASeller() {
		EcmobileMainActivity main = Screens.main();
		main.findViewById(R.id.bt_gas).performClick();
		BelraRia_MapActivity m = next(main, BelraRia_MapActivity.class);
		waitFor("gas stations", () -> pages(m).size() == 10);
		m.findViewById(R.id.layout_gotoNavi).performClick(); // "去这里" on the nearest one's page
		// assertRoute follows three started activities; 496 m is the straight-line distance to the
		// nearest station's address.
		assertRoute(m, "福田区福华三路88号", "直线距离 496 米");
		click(m, R.id.bt_road); // 路况: the gas pages stay and still answer their markers
		map(m).performMarkerClick(map(m).getMarkers().get(1));
		assertEquals(map(m).getMarkers().get(1).getPosition(), map(m).getInfoWindow().getPosition());

		click(m, R.id.bt_shanghu);
		waitFor("sellers", () -> pages(m).size() == 6);
		((ViewPager) m.findViewById(R.id.viewpager_poi)).setCurrentItem(1); // the next seller in the bubble
		m.findViewById(R.id.layout_gotoNavi).performClick(); // the first page's 预约
		BelraRia_ReserveActivity reserve = next(m, BelraRia_ReserveActivity.class);
		// Waits for the seller's address, because the reserve screen loads it after opening.
		waitForText(reserve, "福田区深南中路3018号");
		click(reserve, R.id.reserve_map_bt);
		assertRoute(reserve, "福田区深南中路3018号", "直线距离 256 米");
	}

	@Test
	public void markersFromSellersAndPlaces() {
		SHANGHU s = new SHANGHU();
		s.latitude = 22.54;
		s.longitude = 114.05;
		// Type 0 wraps each seller in a ShanghuMarker, type 1 gives GasMarker and type 2 gives
		// ParkMarker, all at the item's position.
		ArrayList<BaseMarker> sellers = MykarmapUtils.getMarks(Arrays.asList(s), 0);
		assertEquals(s, ((ShanghuMarker) sellers.get(0)).getShanghu());
		assertTrue(sellers.size() == 1 && at(sellers.get(0).getLatLong(), 22.54, 114.05));

		PoiInfo a = new PoiInfo(), b = new PoiInfo();
		a.location = new LatLng(22.5, 114.0);
		b.location = new LatLng(22.6, 114.1);
		ArrayList<BaseMarker> gas = MykarmapUtils.getMarks(Arrays.asList(a, b), 1);
		ArrayList<BaseMarker> park = MykarmapUtils.getMarks(Arrays.asList(a, b), 2);
		assertTrue(gas.get(1) instanceof GasMarker && park.get(1) instanceof ParkMarker && park.size() == 2);
		// Identity checks: a marker holds the same PoiInfo and LatLng objects it was built from,
		// not copies.
		assertTrue(park.get(1).getPoinInfo() == b && gas.get(1).getLatLong() == b.location);

		// more gas stations around 罗湖, asked for before the first page is in: the 9 within 10 km
		BelraRia_MapActivity.SearchType luohu = new BelraRia_MapActivity.SearchType();
		luohu.lat = 22.548;
		luohu.lon = 114.131;
		List<BaseMarker> found = new ArrayList<BaseMarker>();
		BaiduPoiModel poi = new BaiduPoiModel(RuntimeEnvironment.getApplication());
		// Each delivery replaces the contents of found, so after idle() only the last list
		// delivered is counted.
		poi.setPoiListener(l -> {
			found.clear();
			found.addAll(l);
		});
		poi.searchNearby(luohu);
		// The second request is sent before the first has answered, which is the case the comment
		// above describes.
		poi.searchNearbyMore(luohu);
		idle();
		assertEquals(9, found.size());
	}

	@Test
	public void moreSellersOfTheMapListFollowTheFirstPage() throws Exception {
		// The sellers map is changed in place; ten copies of seller 1 with ids 100 to 109 are
		// added, so the list below has more than one page.
		Map<Integer, JSONObject> sellers = BackendStandIn.start().sellers();
		for (int i = 0; i < 10; i++) {
			sellers.put(100 + i, new JSONObject(sellers.get(1).toString()).put("seller_id", 100 + i));
		}
		BelraRia_ShanglistActivity shang = Screens.open(BelraRia_ShanglistActivity.class,
				new Intent().putExtra("SearchType", new BelraRia_MapActivity.SearchType()));
		ListView rows = (ListView) shang.findViewById(R.id.shanghu_listview);
		// 12 rows are a first page of 10 sellers plus header and footer; after the tap, 18 rows
		// are all 16 sellers plus the same two.
		waitFor("page one", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 12);
		((ViewGroup) rows.getAdapter().getView(11, null, rows)).getChildAt(0).performClick();
		waitFor("all 16", () -> rows.getAdapter().getCount() == 18);
	}

	@Test
	public void distanceOnKnownPoints() {
		// The same point twice must give a distance of zero, within 1e-6 m.
		assertEquals(0, LocationUtil.D_jw(22.543, 114.058, 22.543, 114.058), 1e-6);
		// one degree along a meridian and along the equator: 2 * pi * 6371 km / 360
		assertEquals(111195, LocationUtil.D_jw(22, 114, 23, 114), 1);
		assertEquals(111195, LocationUtil.D_jw(0, 10, 0, 11), 1);
		// Shenzhen centre to Beijing's Tiananmen, about 1943 km
		assertEquals(1943, LocationUtil.D_jw(22.543, 114.058, 39.90882, 116.3975) / 1000, 5);
	}

	/** Follows InitNavi -> RouteGuide -> the navigator screen and checks the route it shows. */
	private static void assertRoute(Activity from, String end, String distance) {
		// Each next() takes the activity started by the one before it, so this line, the two that
		// follow and the texts read after them fail if any step of the chain does not start.
		InitNaviActivity init = next(from, InitNaviActivity.class);
		RouteGuideActivity guide = next(init, RouteGuideActivity.class);
		BNavigatorActivity navi = next(guide, BNavigatorActivity.class);
		String shown = texts(navi);
		assertTrue(shown, shown.contains("起点：我的位置") && shown.contains("终点：" + end) && shown.contains(distance));
	}

	private static BaiduMap map(Activity a) {
		return ((MapView) a.findViewById(R.id.bmapView)).getMap();
	}

	/** The seller name in the map's info window. */
	private static String bubble(BaiduMap map) {
		return ((TextView) map.getInfoWindow().getView().findViewById(R.id.map_shanghu_name)).getText().toString();
	}

	private static boolean at(LatLng p, double lat, double lng) {
		// Exact equality, with no tolerance, so callers must pass the exact values the screens
		// use.
		return p.latitude == lat && p.longitude == lng;
	}

	/** Markers lie within radius metres of the position, nearest first. */
	private static void assertNearestFirst(BaiduMap map, double radius) {
		// last starts at 0, so the first marker only has to lie within the radius; equal distances
		// in a row pass because the check uses >=.
		double last = 0;
		for (Marker m : map.getMarkers()) {
			double d = LocationUtil.D_jw(LocationUtil.latitude, LocationUtil.longitude, m.getPosition().latitude,
					m.getPosition().longitude);
			assertTrue(d >= last && d <= radius);
			last = d;
		}
	}

	/** The names on the map's place pages, in order. */
	private static List<String> pages(Activity a) {
		ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager_poi);
		List<String> names = new ArrayList<String>();
		// Reads the pager's child views in child order, so it sees only the pages the pager has
		// created as views.
		for (int i = 0; i < pager.getChildCount(); i++) {
			names.add(((TextView) pager.getChildAt(i).findViewById(R.id.txt_name)).getText().toString());
		}
		return names;
	}

	/** The names on a list's rows, null for its header and footer. */
	private static List<String> rows(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object o = list.getAdapter().getItem(i);
			// Seller rows, place rows and area rows give their names; any other item, such as a
			// header or footer, gives null.
			names.add(o instanceof SHANGHU ? ((SHANGHU) o).seller_name : o instanceof BaseMarker ? ((BaseMarker) o)
					.getPoinInfo().name : o instanceof SEARCHSELLERFILTERAREA ? ((SEARCHSELLERFILTERAREA) o).region_name : null);
		}
		return names;
	}
}
