/*
 * Shows the account page: a header, either a login prompt or a logged-in summary (phone, avatar,
 * score, balance, order and favorite counts), and entry rows into the account screens. A
 * UserInfoModel, created in onCreate with this fragment as its response listener, fetches the
 * profile. When a response whose URL ends in ProtocolConst.USERINFO arrives, OnMessageResponse
 * calls initUser, which redraws the page from userInfoModel.user. Fetches start from onResume when
 * logged in, from the login broadcast, and from an OK result of the profile screen. The views must
 * be bound in onCreateView before initUser can run, because it writes into those fields.
 */
package com.quabetix.belraria.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.belraria.framework.ui.view.image.CircleImageView;
import com.umeng.analytics.MobclickAgent;
import com.quabetix.BeeFramework.fragment.BaseFragment;
import com.quabetix.belraria.CommenCodetConst;
import com.quabetix.belraria.R;
import com.quabetix.belraria.Utils.Login.LoginUtils;
import com.quabetix.belraria.activity.LoginActivity;
import com.quabetix.belraria.activity.mykaracitvity.order.BelraRia_AllOrderActivity;
import com.quabetix.belraria.activity.mykaracitvity.profile.BelraRia_BalanceActivity;
import com.quabetix.belraria.activity.mykaracitvity.profile.BelraRia_CollectionActivity;
import com.quabetix.belraria.activity.mykaracitvity.profile.BelraRia_CreditActivity;
import com.quabetix.belraria.activity.mykaracitvity.profile.BelraRia_PublishOrderActivity;
import com.quabetix.belraria.activity.mykaracitvity.profile.BelraRia_UserInfoActivity;
import com.quabetix.belraria.broadcastreceiver.LoginReceiver;
import com.quabetix.belraria.eventbus.BusUtils;
import com.quabetix.belraria.model.ProtocolConst;
import com.quabetix.belraria.model.UserInfoModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click listener: every clickable row calls onClick, which picks the
 * action by view id.
 */
public class BelraRia_MyView_Fragment extends BaseFragment implements
		View.OnClickListener {

	private boolean isLogin = false;
	private TextView jifenText;
	private TextView mobileText;
	private TextView order_num; // 已完成订单
	private TextView sure_order_num; // 已确认未完成
	private TextView collect_num; // 收藏
	private TextView balanceTxt; // 余额
	private TextView rob_order_num; // 订单

	/**
	 * Holds the fetched profile in user. The logged-in branch of initUser reads user without a
	 * null check, so it relies on user being set whenever LoginUtils reports a login.
	 */
	public UserInfoModel userInfoModel;
	private CircleImageView userIcon;
	private Button loginButton;

	/**
	 * Only one of these two blocks is visible at a time; initUser shows one and hides the other
	 * based on the login state.
	 */
	RelativeLayout layoutLogined;
	LinearLayout layoutUnlogined;
	private ImageView creditImage;
	private ImageView balanceImage;
	private RelativeLayout allOrder;
	private RelativeLayout sureOrder;
	private RelativeLayout collectLayout;
	private RelativeLayout myview_publish_order;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created in onCreate, before any view exists, so the listener is in place before onResume
		// or the receiver can start a fetch.
		userInfoModel = new UserInfoModel(getActivity());
		userInfoModel.addResponseListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the root comes back unattached and the fragment container
		// attaches it.
		View myView = inflater.inflate(R.layout.belraria_myview, null);

		// Header first, then the body fields, then the receiver. The receiver comes last because
		// its onReceive can call initUser, which needs the body fields bound.
		initTop(myView);
		initBody(myView);
		registerReceiver();
		return myView;
	}

	private void initBody(View myView) {
		// 积分
		jifenText = (TextView) myView.findViewById(R.id.my_jifen);
		// 个人信息订单栏
		order_num = (TextView) myView.findViewById(R.id.order_num);
		sure_order_num = (TextView) myView.findViewById(R.id.srue_order_num);
		collect_num = (TextView) myView.findViewById(R.id.collect_num);
		balanceTxt = (TextView) myView.findViewById(R.id.my_balance);// 余额
		rob_order_num = (TextView) myView.findViewById(R.id.rob_order_num); // 订单

		userIcon = (CircleImageView) myView.findViewById(R.id.myview_icon);
		userIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
		loginButton = (Button) myView.findViewById(R.id.myview_login);

		creditImage = (ImageView) myView.findViewById(R.id.myview_creditImage);
		balanceImage = (ImageView) myView
				.findViewById(R.id.myview_balanceImage);

		allOrder = (RelativeLayout) myView.findViewById(R.id.myview_order);
		sureOrder = (RelativeLayout) myView
				.findViewById(R.id.myview_sure_order);
		collectLayout = (RelativeLayout) myView
				.findViewById(R.id.myview_apprise);
		myview_publish_order = (RelativeLayout) myView.findViewById(R.id.myview_publish_order);

		layoutUnlogined = (LinearLayout) myView
				.findViewById(R.id.myview_loginAndRegister);
		layoutLogined = (RelativeLayout) myView
				.findViewById(R.id.myview_logined);
		// Looked up inside the logged-in block, so the phone number appears only when that block
		// is visible.
		mobileText = (TextView) layoutLogined.findViewById(R.id.myview_phone);

		loginButton.setOnClickListener(this);
		// Credit and balance respond to taps on their whole container rows, not only on
		// creditImage and balanceImage.
		myView.findViewById(R.id.layout_credit).setOnClickListener(this);
		myView.findViewById(R.id.layout_balance).setOnClickListener(this);
		allOrder.setOnClickListener(this);
		sureOrder.setOnClickListener(this);
		collectLayout.setOnClickListener(this);
		userIcon.setOnClickListener(this);
		layoutLogined.setOnClickListener(this);
		myview_publish_order.setOnClickListener(this);
	}

	private void initTop(View myView) {
		// The shared header layout is reused here with the back and right icons hidden, leaving
		// only the title.
		View topView = myView.findViewById(R.id.myview_header);

		ImageView backImage = (ImageView) topView
				.findViewById(R.id.top_view_back);
		backImage.setVisibility(View.GONE);
		TextView topText = (TextView) topView.findViewById(R.id.belraria_top_text);
		topText.setText("BelraRia");

		ImageView mapImg = (ImageView) topView
				.findViewById(R.id.top_view_right);
		mapImg.setVisibility(View.GONE);

	}

	/**
	 * Logged out: score and balance reset to "0" and the four counts are cleared to empty text.
	 * Logged in: the values are copied from userInfoModel.user, and a null score_sum or cash_sum
	 * shows as "0". Each count is joined with "" to become text, so a favorite_count of 3 shows
	 * "3".
	 */
	public void initUser() {
		if (!LoginUtils.isLogin(getActivity())) {
			layoutUnlogined.setVisibility(View.VISIBLE);
			layoutLogined.setVisibility(View.GONE);
			jifenText.setText("0");
			balanceTxt.setText("0");
			order_num.setText("");
			sure_order_num.setText("");
			collect_num.setText("");
			rob_order_num.setText("");
		} else {
			layoutUnlogined.setVisibility(View.GONE);
			layoutLogined.setVisibility(View.VISIBLE);
			mobileText.setText(userInfoModel.user.mobile + "");
			// With no avatar URL the image is left as it was, not cleared.
			if (userInfoModel.user.avatar_big != null) {
				userIcon.setImageWithURL(getActivity(),
						userInfoModel.user.avatar_big);
			}
			jifenText.setText(userInfoModel.user.score_sum != null ? userInfoModel.user.score_sum
					: "0");
			balanceTxt.setText(userInfoModel.user.cash_sum != null ? userInfoModel.user.cash_sum
					: "0");
			order_num.setText(userInfoModel.user.finish_order_count + "");
			sure_order_num
					.setText(userInfoModel.user.unfinish_order_count + "");
			collect_num.setText(userInfoModel.user.favorite_count + "");
			rob_order_num.setText(userInfoModel.user.user_issue_count + "");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// LOGOUTREQUESTCODE is the user-info screen opened from the avatar or the logged-in header;
		// only an OK result triggers a fresh profile fetch, which redraws this page through
		// OnMessageResponse.
		if (requestCode == CommenCodetConst.LOGOUTREQUESTCODE) {
			// RESULT_OK is the static Activity constant, reached here through the activity
			// instance.
			if (resultCode == getActivity().RESULT_OK) {
				 userInfoModel.getUserInfo();
			}
		}
		// The superclass still sees every result, including codes this fragment ignores.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// The match is on the URL suffix, so only user-info responses redraw the page; every
		// response is still passed to the superclass.
		if (url.endsWith(ProtocolConst.USERINFO)) {
			this.initUser();
		}
		super.OnMessageResponse(url, jo, status);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Each row except login and the profile entries first checks LoginUtils. A logged-out tap
		// opens LoginActivity instead of the target screen.
		switch (v.getId()) {
		case R.id.myview_login:
			intent = new Intent(getActivity(), LoginActivity.class);
			// LOGINREQUESTCODE is used for every login redirect from this page; onActivityResult
			// does not act on it, so a refresh after login relies on the login broadcast and
			// onResume.
			startActivityForResult(intent, CommenCodetConst.LOGINREQUESTCODE);
			getActivity().overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		case R.id.layout_credit:
			if (!LoginUtils.isLogin(getActivity())) {
				intent = new Intent(getActivity(), LoginActivity.class);
				startActivityForResult(intent, CommenCodetConst.LOGINREQUESTCODE);
			} else if (userInfoModel.user != null) {
				intent = new Intent(getActivity(), BelraRia_CreditActivity.class);
				intent.putExtra("score", userInfoModel.user.score_sum != null ? userInfoModel.user.score_sum : "");
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			}
			break;
		case R.id.layout_balance:
			if (!LoginUtils.isLogin(getActivity())) {
				intent = new Intent(getActivity(), LoginActivity.class);
				startActivityForResult(intent, CommenCodetConst.LOGINREQUESTCODE);
			} else {
				intent = new Intent(getActivity(), BelraRia_BalanceActivity.class);
				// The balance screen opens only once the profile is loaded, and it opens without
				// the slide animation used for the credit screen.
				if (userInfoModel.user != null) {
					intent.putExtra("balance", userInfoModel.user.cash_sum != null ? userInfoModel.user.cash_sum : "");
					startActivity(intent);
				}
			}
			break;
		case R.id.myview_order:
			if (!LoginUtils.isLogin(getActivity())) {
				intent = new Intent(getActivity(), LoginActivity.class);
				startActivityForResult(intent, CommenCodetConst.LOGINREQUESTCODE);
			} else {
				intent = new Intent(getActivity(), BelraRia_AllOrderActivity.class);
				// The same order screen serves two rows: isfinish true here for finished orders,
				// false below for confirmed but unfinished ones.
				intent.putExtra("isfinish", true);
				startActivity(intent);
			}
			break;
		case R.id.myview_sure_order:
			if (!LoginUtils.isLogin(getActivity())) {
				intent = new Intent(getActivity(), LoginActivity.class);
				startActivityForResult(intent, CommenCodetConst.LOGINREQUESTCODE);
			} else {
				intent = new Intent(getActivity(), BelraRia_AllOrderActivity.class);
				intent.putExtra("isfinish", false);
				startActivity(intent);
			}
			break;
		case R.id.myview_publish_order: //我发布的订单
			if (!LoginUtils.isLogin(getActivity())) {
				intent = new Intent(getActivity(), LoginActivity.class);
				startActivityForResult(intent, CommenCodetConst.LOGINREQUESTCODE);
			} else {
				intent = new Intent(getActivity(), BelraRia_PublishOrderActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.myview_apprise:
			if (!LoginUtils.isLogin(getActivity())) {
				intent = new Intent(getActivity(), LoginActivity.class);
				startActivityForResult(intent, CommenCodetConst.LOGINREQUESTCODE);
			} else {
				intent = new Intent(getActivity(),BelraRia_CollectionActivity.class);
				// Opened for a result with COLLECTCODE, which onActivityResult does not handle here.
				startActivityForResult(intent, CommenCodetConst.COLLECTCODE);
			}
			break;
		case R.id.myview_logined:
		// The avatar and the logged-in header both open the profile screen with the current user
		// object; its OK result is what refreshes this page via LOGOUTREQUESTCODE.
		case R.id.myview_icon:
			// There is no login check on this path. If the profile has not loaded, user is null
			// and the extra carries null.
			intent = new Intent(getActivity(), BelraRia_UserInfoActivity.class);
			intent.putExtra("user", userInfoModel.user);
			startActivityForResult(intent, CommenCodetConst.LOGOUTREQUESTCODE);
			break;
		}
	}

	/**
	 * Set by registerReceiver and read by unRegisterReciver, so both must run against the same
	 * instance.
	 */
	private BroadcastReceiver loginBroadcastReceiver;

	/**
	 * A non-static inner class, so it can reach this fragment's userInfoModel and initUser
	 * directly.
	 */
	private class MyLoginBroadcastReceiver extends LoginReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.quabetix.belraria.action.LOGIN".equals(intent.getAction())) {
				// This local shadows the isLogin field. The extra defaults to false, so a LOGIN
				// broadcast without a "login" extra is treated as a logout.
				boolean isLogin = intent.getBooleanExtra("login", false);
				if (isLogin) {
					userInfoModel.getUserInfo();
				} else {
					// The stored login is cleared first, so the following initUser takes its
					// logged-out branch and resets the page.
					LoginUtils.exitLogin(getActivity());
					initUser();
				}
			}
		}
	}

	private void registerReceiver() {
		loginBroadcastReceiver = new MyLoginBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.quabetix.belraria.action.LOGIN");
		// Registered on the host activity, not the fragment, so getActivity() must be non-null
		// here, and the same activity must be used to unregister.
		getActivity().registerReceiver(loginBroadcastReceiver, intentFilter);
	}

	private void unRegisterReciver() {
		// Android throws IllegalArgumentException when unregistering a receiver that is not
		// currently registered, so this relies on registerReceiver having run in onCreateView.
		getActivity().unregisterReceiver(loginBroadcastReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The profile is refetched on every resume while logged in. The page updates later, when
		// the response reaches OnMessageResponse.
		if (LoginUtils.isLogin(getActivity())) {
			userInfoModel.getUserInfo();
		}
		// Page start and end for the "belraria" name are paired across onResume and onPause.
		MobclickAgent.onPageStart("belraria");
		// Bus registration happens on resume, while unregistration happens only in onDestroy.
		BusUtils.getBus().register(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("belraria");
	}

	@Override
	public void onDestroy() {
		// The receiver and the bus subscription are released before super.onDestroy, while
		// getActivity() is still available for unregistering.
		unRegisterReciver();
		BusUtils.getBus().unregister(this);
		super.onDestroy();
	}
}
