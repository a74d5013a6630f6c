/*
 * Drives the main activity under Robolectric to check three things: the home tab's prices and
 * banner, the bottom bar's switching between four tab fragments, and the back button's walk
 * through them. Each test runs Screens.server() before anything else, then opens the activity
 * through Screens.main(). The assertShown helper looks each tab fragment up by its tag in the
 * support fragment manager. It checks that the wanted fragment has the expected class and is
 * visible, and that every other tab fragment already added is hidden.
 */
package com.quabetix.belraria;

import static com.quabetix.belraria.Screens.click;
import static com.quabetix.belraria.Screens.texts;
import static com.quabetix.belraria.Screens.waitFor;
import static com.quabetix.belraria.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.quabetix.belraria.activity.EcmobileMainActivity;
import com.quabetix.belraria.fragment.BelraRia_AroundView_Fragment;
import com.quabetix.belraria.fragment.BelraRia_MoreView_Fragment;
import com.quabetix.belraria.fragment.BelraRia_MyView_Fragment;
import com.quabetix.belraria.fragment.BelraRia_ShouYe_Fragment;
import com.quabetix.belraria.fragment.TabsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start and the four tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Before
	public void setUp() {
		Screens.server();
	}

	@Test
	public void homeTabShowsBannerAndOilPricesFromTheBackend() {
		EcmobileMainActivity main = Screens.main();
		// Only this price is waited for; the two checks after it read texts once without waiting,
		// so they rely on the other prices being on screen by then.
		waitForText(main, "6.49");
		assertTrue(texts(main).contains("6.96"));
		assertTrue(texts(main).contains("7.53"));
		ViewPager banner = (ViewPager) main.findViewById(R.id.banner_viewpager);
		// the two banners of the stand-in, wrapped for looping: B, A, B, A
		waitFor("banners", () -> banner.getAdapter() != null && banner.getAdapter().getCount() == 4);
	}

	@Test
	public void bottomBarSwitchesBetweenTheFourTabs() {
		EcmobileMainActivity main = Screens.main();
		// No click comes before this check, so the activity must open on tab one.
		assertShown(main, TabsFragment.TAB_ONE, BelraRia_ShouYe_Fragment.class);

		click(main, R.id.toolbar_tabtwo_layout);
		assertShown(main, TabsFragment.TAB_TWO, BelraRia_AroundView_Fragment.class);
		// Waiting for a seller name shows that the second tab has loaded its list, not just that
		// its fragment was swapped in.
		waitForText(main, "车之美汽车美容");

		click(main, R.id.toolbar_tabthree_layout);
		assertShown(main, TabsFragment.TAB_THREE, BelraRia_MyView_Fragment.class);
		assertTrue(main.findViewById(R.id.myview_login).isShown());

		click(main, R.id.toolbar_tabfour_layout);
		assertShown(main, TabsFragment.TAB_FOUR, BelraRia_MoreView_Fragment.class);
		assertTrue(main.findViewById(R.id.moreview_about).isShown());

		click(main, R.id.toolbar_tabone_layout);
		assertShown(main, TabsFragment.TAB_ONE, BelraRia_ShouYe_Fragment.class);
	}

	@Test
	public void backStepsThroughTheShownTabsAndLeavesFromTheFirst() {
		EcmobileMainActivity main = Screens.main();
		click(main, R.id.toolbar_tabtwo_layout);
		// Back from the second tab returns to the first instead of leaving the activity.
		main.onBackPressed();
		assertShown(main, TabsFragment.TAB_ONE, BelraRia_ShouYe_Fragment.class);
		click(main, R.id.toolbar_tabtwo_layout);
		assertShown(main, TabsFragment.TAB_TWO, BelraRia_AroundView_Fragment.class);
		// The first back goes from tab two to tab one; the second back, pressed on tab one,
		// finishes the activity.
		main.onBackPressed();
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	/**
	 * The tag must already have a fragment in the manager, or the getClass call on the looked-up
	 * value throws before any assertion runs.
	 */
	private static void assertShown(EcmobileMainActivity main, String tag, Class<?> screen) {
		Fragment shown = main.getSupportFragmentManager().findFragmentByTag(tag);
		assertEquals(screen, shown.getClass());
		assertTrue(tag + " visible", shown.isVisible());
		for (String other : new String[] { TabsFragment.TAB_ONE, TabsFragment.TAB_TWO,
				TabsFragment.TAB_THREE, TabsFragment.TAB_FOUR }) {
			Fragment f = main.getSupportFragmentManager().findFragmentByTag(other);
			// Uses reference comparison, which skips the shown tab only because callers pass these
			// same TabsFragment constants; tags with no fragment yet are not checked.
			if (other != tag && f != null) {
				assertTrue(other + " hidden", !f.isVisible());
			}
		}
	}
}
