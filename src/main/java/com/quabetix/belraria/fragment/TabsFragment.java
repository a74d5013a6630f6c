/*
 * Runs a four-tab bottom bar. Each tab area's click calls OnTabSelected, which in one fragment
 * transaction adds that tab's fragment to fragment_container on first use, hides the others and
 * shows it. It then resets all four labels and icons to inactive and highlights the chosen tab.
 * The home tab is selected once while the view is built, and the fragment references live on this
 * retained fragment. A static method updates a shopping-cart badge from the cart model.
 */
package com.quabetix.belraria.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabetix.belraria.CommenCodetConst;
import com.quabetix.belraria.R;
import com.quabetix.belraria.model.ShoppingCartModel;

public class TabsFragment extends Fragment {
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	/**
	 * Tab names double as the fragment tags used in the container.
	 */
	public static final String TAB_ONE = "tab_one";
	public static final String TAB_TWO = "tab_two";
	public static final String TAB_THREE = "tab_three";
	public static final String TAB_FOUR = "tab_four";
	BelraRia_ShouYe_Fragment homeFragment;
	BelraRia_MoreView_Fragment moreFragment;
	BelraRia_AroundView_Fragment aroundFragment;
	BelraRia_MyView_Fragment myviewFragment;

	private static TextView shopping_cart_num;
	private static LinearLayout shopping_cart_num_bg;
	private ImageView taboneimg, tabtwoimg, tabthreeimg, tabfourimg;
	TextView tabonetxt, tabtwotxt, tabthreetxt, tabfourtxt;
	private RelativeLayout taboneLayout, tabtwoLayout, tabthreeLayout,
			tabfourLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mainView = inflater.inflate(
				R.layout.belraria_toolbar, container,
				false);
		init(mainView);

		shared = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		editor = shared.edit();
		return mainView;
	}

	/**
	 * Looks up every view first and selects the home tab last, because OnTabSelected writes to the
	 * label and icon views found here.
	 */
	void init(View mainView) {
		taboneimg = (ImageView) mainView.findViewById(R.id.toolbar_tabone_img);
		tabtwoimg = (ImageView) mainView.findViewById(R.id.toolbar_tabtwo_img);
		tabthreeimg = (ImageView) mainView
				.findViewById(R.id.toolbar_tabthree_img);
		tabfourimg = (ImageView) mainView
				.findViewById(R.id.toolbar_tabfour_img);
		
		tabonetxt = (TextView) mainView.findViewById(R.id.toolbar_tabone_txt);
		tabtwotxt = (TextView) mainView.findViewById(R.id.toolbar_tabtwo_txt);
		tabthreetxt = (TextView) mainView.findViewById(R.id.toolbar_tabthree_txt);
		tabfourtxt = (TextView) mainView.findViewById(R.id.toolbar_tabfour_txt);

		taboneLayout = (RelativeLayout) mainView
				.findViewById(R.id.toolbar_tabone_layout);
		taboneLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				OnTabSelected(TAB_ONE);
			}
		});
		tabtwoLayout = (RelativeLayout) mainView
				.findViewById(R.id.toolbar_tabtwo_layout);
		tabtwoLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				OnTabSelected(TAB_TWO);
			}
		});
		tabthreeLayout = (RelativeLayout) mainView
				.findViewById(R.id.toolbar_tabthree_layout);
		tabthreeLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				OnTabSelected(TAB_THREE);
			}
		});
		tabfourLayout = (RelativeLayout) mainView
				.findViewById(R.id.toolbar_tabfour_layout);
		tabfourLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				OnTabSelected(TAB_FOUR);
			}
		});
		OnTabSelected(TAB_ONE);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onActivityCreated(Bundle paramBundle) {
		super.onActivityCreated(paramBundle);
		setRetainInstance(true);
	}

	/**
	 * Resets every tab to the inactive colour and icon; each branch of OnTabSelected calls it
	 * before highlighting its own tab, so only one tab looks active.
	 */
	private void initImageView() {
		tabonetxt.setTextColor(getResources().getColor(R.color.toolbar_txt));
		tabtwotxt.setTextColor(getResources().getColor(R.color.toolbar_txt));
		tabthreetxt.setTextColor(getResources().getColor(R.color.toolbar_txt));
		tabfourtxt.setTextColor(getResources().getColor(R.color.toolbar_txt));
		
		taboneimg.setImageResource(R.drawable.footer_home_icon);
		tabtwoimg.setImageResource(R.drawable.footer_around_icon);
		tabthreeimg.setImageResource(R.drawable.footer_belraria_icon);
		tabfourimg.setImageResource(R.drawable.footer_more_icon);
	}

	/**
	 * Tab names are compared by reference, so only the TAB_ constants select a tab; an equal
	 * string built elsewhere matches no branch and does nothing. Each branch hides whichever of
	 * the other three fragments exist and shows its own, so tabs not yet created are skipped.
	 */
	public void OnTabSelected(String tabName) {
		if (tabName == TAB_ONE) {
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			if (homeFragment == null) {
				homeFragment = new BelraRia_ShouYe_Fragment();
				ft.add(R.id.fragment_container, homeFragment, TAB_ONE);
			}
			// Every tab switch is pushed on the back stack, so Back steps through previously shown
			// tabs. The home tab shown at start is no switch: Back leaves the app from there.
			if (homeFragment.isAdded()) {
				ft.addToBackStack(null);
			}
			if (aroundFragment != null) {
				ft.hide(aroundFragment);
			}
			if (myviewFragment != null) {
				ft.hide(myviewFragment);
			}
			if (moreFragment != null) {
				ft.hide(moreFragment);
			}
			if (homeFragment != null) {
				ft.show(homeFragment);
			}
			// Unlike the other branches this uses commit(), which throws if the activity has
			// already saved its state; the others use commitAllowingStateLoss and may lose the
			// change in that case.
			ft.commit();
			initImageView();
			tabonetxt.setTextColor(getResources().getColor(R.color.toolbar_active_txt));
			taboneimg.setImageResource(R.drawable.footer_home_active_icon);
		} else if (tabName == TAB_TWO) {
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			// Back may have undone the tab's adding; then it is added anew.
			if (aroundFragment == null || !aroundFragment.isAdded()) {
				aroundFragment = new BelraRia_AroundView_Fragment();
				ft.add(R.id.fragment_container, aroundFragment, TAB_TWO);
			}
			ft.addToBackStack(null);
			if (aroundFragment != null) {
				ft.show(aroundFragment);
			}
			if (myviewFragment != null) {
				ft.hide(myviewFragment);
			}
			if (moreFragment != null) {
				ft.hide(moreFragment);
			}
			if (homeFragment != null) {
				ft.hide(homeFragment);
			}
			ft.commitAllowingStateLoss();
			initImageView();
			tabtwotxt.setTextColor(getResources().getColor(R.color.toolbar_active_txt));
			tabtwoimg.setImageResource(R.drawable.footer_around_active_icon);
		} else if (tabName == TAB_THREE) {

			FragmentTransaction ft = getFragmentManager().beginTransaction();
			if (myviewFragment == null || !myviewFragment.isAdded()) {
				myviewFragment = new BelraRia_MyView_Fragment();
				ft.add(R.id.fragment_container, myviewFragment, TAB_THREE);
			}
			ft.addToBackStack(null);
			if (aroundFragment != null) {
				ft.hide(aroundFragment);
			}
			if (myviewFragment != null) {
				ft.show(myviewFragment);
			}
			if (moreFragment != null) {
				ft.hide(moreFragment);
			}
			if (homeFragment != null) {
				ft.hide(homeFragment);
			}
			ft.commitAllowingStateLoss();
			initImageView();
			tabthreetxt.setTextColor(getResources().getColor(R.color.toolbar_active_txt));
			tabthreeimg.setImageResource(R.drawable.footer_belraria_active_icon);
		} else if (tabName == TAB_FOUR) {

			FragmentTransaction ft = getFragmentManager().beginTransaction();
			if (moreFragment == null || !moreFragment.isAdded()) {
				moreFragment = new BelraRia_MoreView_Fragment();
				ft.add(R.id.fragment_container, moreFragment, TAB_FOUR);
			}
			ft.addToBackStack(null);
			if (aroundFragment != null) {
				ft.hide(aroundFragment);
			}
			if (myviewFragment != null) {
				ft.hide(myviewFragment);
			}
			if (moreFragment != null) {
				ft.show(moreFragment);
			}
			if (homeFragment != null) {
				ft.hide(homeFragment);
			}
			ft.commitAllowingStateLoss();
			initImageView();
			tabfourtxt.setTextColor(getResources().getColor(R.color.toolbar_active_txt));
			tabfourimg.setImageResource(R.drawable.footer_more_active_icon);
		} 
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result codes other than OK are ignored here and only reach super.
		if (resultCode == getActivity().RESULT_OK) {
			// The favourites screen finishing with OK switches to the second tab.
			if (requestCode == CommenCodetConst.COLLECTCODE) {
				OnTabSelected(TAB_TWO);
			}
		}
	}

	/**
	 * Static, so it can be called without a fragment instance: a count of 0 hides the badge, and
	 * any other count is shown as text, for example 3 shows "3".
	 */
	public static void setShoppingcartNum() {
		if (ShoppingCartModel.getInstance().goods_num == 0) {
			shopping_cart_num_bg.setVisibility(View.GONE);
		} else {
			shopping_cart_num_bg.setVisibility(View.VISIBLE);
			shopping_cart_num.setText("" + ShoppingCartModel.getInstance().goods_num);
		}
	}
}
