package com.quabetix.belraria;

import static com.quabetix.belraria.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.belraria.Utils.Login.LoginUtils;
import com.quabetix.belraria.model.BelraRia_CarModel;
import com.quabetix.belraria.model.ProtocolConst;
import com.quabetix.belraria.model.SellerModel;
import com.quabetix.belraria.model.UserInfoModel;
import com.quabetix.belraria.protocol.COURSENORMALPRICE;
import com.quabetix.belraria.protocol.SHANGHU;
import com.quabetix.belraria.protocol.USER;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The rules the models rest on: BaseModel's ret codes, BeeQuery's urls, the seller store. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Reply urls in arrival order, filled by the listener.
	 */
	private final List<String> heard = new ArrayList<String>();
	private final BusinessResponse listener = new BusinessResponse() {
		@Override
		public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) {
			heard.add(url);
		}
	};

	@Before
	public void setUp() {
		Screens.server();
	}

	@Test
	public void getWithParamsHandsBackTheModelsUrlAndSellersAreStoredOnce() {
		SellerModel sellers = new SellerModel(app);
		assertTrue(sellers.hotshanghulist.isEmpty());
		sellers.addResponseListener(listener);
		for (int i = 1; i <= 2; i++) {
			// The same request is sent twice, with a wait after each, so the second reply is
			// counted separately.
			sellers.getHotSellerWithInfo(114.058, 22.543, "", 77, 0, "", "distance");
			// Copied to a final local for the lambda.
			int n = i;
			waitFor("seller list", () -> heard.size() == n);
		}
		assertEquals(ProtocolConst.HOTSELLER, heard.get(0));
		int served = sellers.hotshanghulist.size();
		assertTrue(served > 1);

		// A model built afterwards reads the same sellers, and the count still equals one load
		// after two requests, so repeated loads do not pile up.
		List<SHANGHU> cached = new SellerModel(app).hotshanghulist;
		assertEquals(served, cached.size());
		assertEquals(sellers.hotshanghulist.get(0).seller_name, cached.get(0).seller_name);
		assertFalse(cached.get(0).serviceTAGs.isEmpty());
	}

	@Test
	public void recordsReadBackWhatTheyWrite() throws Exception {
		COURSENORMALPRICE price = new COURSENORMALPRICE();
		price.isGreen = true;
		assertTrue(COURSENORMALPRICE.fromJson(price.toJson()).isGreen);
		// a profile without coordinates
		assertEquals("n", USER.fromJson(new JSONObject("{data:{user_info:{nickname:'n'}}}")).toJson().getString("nickname"));
	}

	@Test
	public void notLoggedInReplyLogsOutExceptOnUserInfo() {
		LoginUtils.Login(app, new USER());
		UserInfoModel info = new UserInfoModel(app);
		info.addResponseListener(listener);
		info.getUserInfo();
		// A fixed number of idles instead of a wait, because success here means nothing changes.
		for (int i = 0; i < 8; i++) {
			Screens.idle();
		}
		assertTrue("101110 on the user info keeps the login", LoginUtils.isLogin(app));

		BelraRia_CarModel cars = new BelraRia_CarModel(app);
		cars.getCarInfo();
		// The car info request, unlike the user info one, ends the login.
		waitFor("logout on 101110", () -> !LoginUtils.isLogin(app));
	}
}
