/*
 * The "More" tab: onCreateView inflates the layout, and init hides the back and right icons,
 * titles the bar "更多" and wires five entries to this fragment. A click opens the about screen, the
 * help screen, the recommend screen, or the user agreement page in WebViewActivity passed through
 * the WEBURL and WEBTITLE extras, or it shows the share dialog. The switch reports its changes to
 * onCheckedChanged. onResume and onPause bracket the page for analytics under one name.
 */
package com.quabetix.belraria.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.quabetix.BeeFramework.activity.WebViewActivity;
import com.quabetix.BeeFramework.fragment.BaseFragment;
import com.quabetix.BeeFramework.view.WebImageView;
import com.quabetix.belraria.R;
import com.quabetix.belraria.Utils.ShareUtils;
import com.quabetix.belraria.activity.mykaracitvity.more.BelraRia_MoreView_AboutActivity;
import com.quabetix.belraria.activity.mykaracitvity.more.BelraRia_MoreView_HelpAndReturnActivity;
import com.quabetix.belraria.activity.mykaracitvity.more.BelraRia_More_RecommentActivity;
import com.quabetix.belraria.component.SwitchButton;
import com.quabetix.belraria.model.ProtocolConst;

public class BelraRia_MoreView_Fragment extends BaseFragment implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private View moreView;
	private WebImageView logoImg;
	private SwitchButton wifiButton;
	private View about, helpAndReturn, moreview_userAgreement, more_recmommet, moreview_share;

	private ImageView rightIcon;
	private LinearLayout back;
	private TextView title;

	public static final String logoUrl = "http://www.carcare.example:5001/banner/banner.jpg";
	/**
	 * WebViewActivity activity 切换标题名称
	 **/
	public static final String WEBTITLE = "webtitle";
	/**
	 * WebViewActivity activity 网页地址
	 **/
	public static final String WEBURL = "weburl";
	public boolean isActive = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		moreView = inflater.inflate(R.layout.belraria_moreview, null);
		init();
		return moreView;
	}

	public void init() {
		back = (LinearLayout) moreView.findViewById(R.id.topview_left_layout);
		// INVISIBLE keeps the back area's space in the top bar, while the right icon below is GONE
		// and gives up its space.
		back.setVisibility(View.INVISIBLE);
		rightIcon = (ImageView) moreView.findViewById(R.id.top_view_right);
		rightIcon.setVisibility(View.GONE);
		title = (TextView) moreView.findViewById(R.id.belraria_top_text);
		title.setText("更多");
		wifiButton = (SwitchButton) moreView.findViewById(R.id.belraria_moreView_wifiBt);
		// Switch changes arrive in onCheckedChanged below.
		wifiButton.setOnCheckedChangeListener(this);
		about = moreView.findViewById(R.id.moreview_about);
		helpAndReturn = moreView.findViewById(R.id.moreview_helpAndReturn);
		// The cast requires this element to be a RelativeLayout in the layout, although only View
		// methods are used on it.
		moreview_userAgreement = (RelativeLayout) moreView.findViewById(R.id.moreview_userAgreement);
		logoImg = (WebImageView) moreView.findViewById(R.id.logo_icon);
		more_recmommet = moreView.findViewById(R.id.moreview_recomment);
		moreview_share = moreView.findViewById(R.id.moreview_share);
		about.setOnClickListener(this);
		helpAndReturn.setOnClickListener(this);
		moreview_userAgreement.setOnClickListener(this);
		more_recmommet.setOnClickListener(this);
		moreview_share.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.moreview_helpAndReturn:
			Intent help = new Intent(getActivity(), BelraRia_MoreView_HelpAndReturnActivity.class);
			startActivity(help);
			break;

		case R.id.moreview_about:
			Intent about = new Intent(getActivity(), BelraRia_MoreView_AboutActivity.class);
			startActivity(about);
			break;
		case R.id.moreview_userAgreement:
			Intent userAgreement = new Intent(getActivity(), WebViewActivity.class);
			// The agreement address comes from ProtocolConst; the page title is "用户协议" (user
			// agreement). WebViewActivity reads both under the keys defined above.
			userAgreement.putExtra(WEBURL, ProtocolConst.USERAGREEMENT);
			userAgreement.putExtra(WEBTITLE, "用户协议");
			startActivity(userAgreement);
			break;
		case R.id.moreview_share:
			// Passes the app name and a fixed recommendation text; the other two arguments are
			// null.
			ShareUtils.showShare(getActivity(), getString(R.string.app_name), null, "这个养车软件不错哦,推荐给你哟",
					null);
			break;
		case R.id.moreview_recomment:
			Intent recomment = new Intent(getActivity(), BelraRia_More_RecommentActivity.class);
			startActivity(recomment);
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name must match the one in onPageEnd so the analytics service can pair start
		// and end.
		MobclickAgent.onPageStart("moreview");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("moreview");
	}

}
