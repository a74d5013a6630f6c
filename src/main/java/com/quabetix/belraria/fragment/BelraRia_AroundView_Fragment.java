/*
 * Shows nearby sellers in a pull-to-refresh list, filtered by three expandable tabs: service tag,
 * area and sort order. onCreateView builds the top bar, then the list and models, then the tabs,
 * and finally calls expandSelect with the default filter to load the first page. Tab selections,
 * pull-to-refresh and a city change all go through expandSelect. It merges into the shared filter
 * field and asks SellerModel for sellers at LocationUtil's coordinates. Load-more requests further
 * pages with the same filter. Responses return to OnMessageResponse, which stops the list
 * indicators, sets load-more from hasNext and refreshes the adapter.
 */
package com.quabetix.belraria.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.belraria.framework.ui.view.listview.XListView;
import com.umeng.analytics.MobclickAgent;
import com.quabetix.BeeFramework.fragment.BaseFragment;
import com.quabetix.BeeFramework.view.MyListView;
import com.quabetix.belraria.CommenCodetConst;
import com.quabetix.belraria.R;
import com.quabetix.belraria.Utils.map.LocationUtil;
import com.quabetix.belraria.activity.mykaracitvity.Belraria_CityActivity;
import com.quabetix.belraria.activity.mykaracitvity.map.BelraRia_Around_MapActivity;
import com.quabetix.belraria.activity.mykaracitvity.shanghu.BelraRia_ReserveActivity;
import com.quabetix.belraria.adapter.BelraRia_ShouYe_listView_Adapter;
import com.quabetix.belraria.component.ExpandTabView.ExpandTabView;
import com.quabetix.belraria.component.ExpandTabView.OnExpandSelectLister;
import com.quabetix.belraria.component.ExpandTabView.Tab_Area;
import com.quabetix.belraria.component.ExpandTabView.Tab_Project;
import com.quabetix.belraria.component.ExpandTabView.Tab_Sort;
import com.quabetix.belraria.model.BelraRia_CityModel;
import com.quabetix.belraria.model.ProtocolConst;
import com.quabetix.belraria.model.SellerModel;
import com.quabetix.belraria.protocol.CITY;
import com.quabetix.belraria.protocol.SEARCHSELLERFILTER;
import com.quabetix.belraria.protocol.SEARCHSELLERFILTERAREA;
import com.quabetix.belraria.protocol.SEARCHSELLERFILTERORDER;
import com.quabetix.belraria.protocol.SHANGHU;
import com.quabetix.belraria.protocol.SHANGHUSERVICETAG;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BelraRia_AroundView_Fragment extends BaseFragment implements View.OnClickListener,
		XListView.IXListViewListener, OnExpandSelectLister {

	private ImageView cityArrow, mapImg;
	private TextView txt_city;
	private View aroundView;
	private MyListView mListView; // 附近的及商户列表
	private ExpandTabView mExpandTab;

	private Tab_Project tab_project;
	private Tab_Area tab_Area;
	private Tab_Sort tab_sort;

	private SellerModel dataModel;
	private BelraRia_CityModel cityModel;

	private BelraRia_ShouYe_listView_Adapter belraRia_adapter;

	/**
	 * The default filter has an empty service tag with -1 ids, area id 0 labelled "全部" (all), and
	 * sort by distance. The whole field is replaced with these defaults when a new city is chosen.
	 */
	public SEARCHSELLERFILTER filter = new SEARCHSELLERFILTER(new SHANGHUSERVICETAG("", "", -1, -1),
			new SEARCHSELLERFILTERAREA(0, "全部"), new SEARCHSELLERFILTERORDER("distance", "按距离"));

	public boolean isActive = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		aroundView = inflater.inflate(R.layout.belraria_around, null);
		initTop();
		initBody();
		initExpandView();
		// This must come after initBody and initExpandView, because expandSelect uses both
		// dataModel and mExpandTab.
		expandSelect(filter);
		return aroundView;
	}

	private void initExpandView() {
		mExpandTab = (ExpandTabView) aroundView.findViewById(R.id.expandtabView);
		tab_project = new Tab_Project(getActivity());
		tab_Area = new Tab_Area(getActivity());
		tab_sort = new Tab_Sort(getActivity());
		tab_project.setOnExpandSelectLister(this);
		tab_Area.setOnExpandSelectLister(this);
		tab_sort.setOnExpandSelectLister(this);

		ArrayList<View> mViewArray = new ArrayList<View>();
		mViewArray.add(tab_project);
		mViewArray.add(tab_Area);
		mViewArray.add(tab_sort);
		mExpandTab.setValue(mViewArray);
	}

	private void initBody() {
		mListView = (MyListView) aroundView.findViewById(R.id.around_listview);
		// The id 0 registered here comes back in onRefresh and onLoadMore, and neither of them
		// reads it.
		mListView.setXListViewListener(this, 0);
		mListView.setOnItemClickListener(new MyOnItemListener());
		dataModel = new SellerModel(getActivity());
		// Seller responses are delivered to OnMessageResponse in this fragment.
		dataModel.addResponseListener(this);
		cityModel = new BelraRia_CityModel(getActivity());
		cityModel.addResponseListener(this);
		setAdapter();

	}

	public void initTop() {
		cityArrow = (ImageView) aroundView.findViewById(R.id.city_jiantou);
		txt_city = (TextView) aroundView.findViewById(R.id.ctiy_text);
		// LocationUtil.city can be null, for example before a location is known; the city label
		// then keeps its layout text.
		if (LocationUtil.city != null) {
			txt_city.setText(LocationUtil.city.region_name);
		}
		// The left area of the top bar opens the city picker instead of navigating back.
		aroundView.findViewById(R.id.topview_left_layout).setOnClickListener(this);
		((TextView) aroundView.findViewById(R.id.belraria_top_text)).setText(R.string.around_title);
		mapImg = (ImageView) aroundView.findViewById(R.id.top_view_right);
		mapImg.setOnClickListener(this);
	}

	/**
	 * Returns a new list holding the same SHANGHU references; null input gives an empty list.
	 */
	private ArrayList<SHANGHU> copyArray(ArrayList<SHANGHU> hotshanghulist) {
		ArrayList<SHANGHU> sellerDate = new ArrayList<SHANGHU>();
		if (hotshanghulist != null) {
			for (SHANGHU shanghu : hotshanghulist) {
				sellerDate.add(shanghu);
			}
			return sellerDate;
		}
		return sellerDate;

	}

	@Override
	public void expandSelect(SEARCHSELLERFILTER expandfilter) {
		// Each null part of the incoming filter keeps the current value. For example, a selection
		// carrying only a sort keeps the current district and service tag.
		if (expandfilter.sort != null) {
			this.filter.sort = expandfilter.sort;
		}
		if (expandfilter.district != null) {
			this.filter.district = expandfilter.district;
		}
		if (expandfilter.servicetag != null) {
			this.filter.servicetag = expandfilter.servicetag;
		}
		// This closes the open tab panel and relabels the tabs from the merged filter before the
		// request is made.
		mExpandTab.onPressBack();
		mExpandTab.setTabName(filter);
		// Requests the first page for the merged filter at the current LocationUtil coordinates.
		// The result arrives in OnMessageResponse.
		dataModel.getHotSellerWithInfo(LocationUtil.longitude, LocationUtil.latitude, this.filter.servicetag.keyword,
				-1, this.filter.district.region_id, this.filter.servicetag.tagname, this.filter.sort.sortid);
	}

	private void setAdapter() {

		// The adapter keeps the list reference it was built with. After the first call only
		// notifyDataSetChanged is used, so new data shows only if it lands in that same list
		// object.
		if (belraRia_adapter != null && mListView.getAdapter() != null) {
			belraRia_adapter.notifyDataSetChanged();
		} else {

			belraRia_adapter = new BelraRia_ShouYe_listView_Adapter(getActivity(), dataModel.hotshanghulist);
			mListView.setAdapter(belraRia_adapter);

		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onRefresh(int id) {
		// Refreshing re-runs the current filter from the first page.
		expandSelect(filter);
	}

	@Override
	public void onLoadMore(int id) {
		// Uses the same arguments as expandSelect; which page comes next is tracked inside
		// SellerModel.
		dataModel.getMoreHotSellerWithInfo(LocationUtil.longitude, LocationUtil.latitude, this.filter.servicetag.keyword, -1,
				this.filter.district.region_id, this.filter.servicetag.tagname, this.filter.sort.sortid);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topview_left_layout:
		case R.id.city:
			Intent intent = new Intent(getActivity(), Belraria_CityActivity.class);
			// The request code must match the case in onActivityResult.
			startActivityForResult(intent, CommenCodetConst.CHOOSECITY);
			break;
		case R.id.top_view_right:
			// The map opens only when sellers are loaded. The list travels as a Serializable
			// extra, so its elements must be serializable.
			if (dataModel.hotshanghulist.size() > 0) {
				Intent intent1 = new Intent();
				intent1.putExtra("shanghulist", dataModel.hotshanghulist);
				intent1.setClass(getActivity(), BelraRia_Around_MapActivity.class);
				startActivity(intent1);
			}
			break;

		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (url.endsWith(ProtocolConst.HOTSELLER)) {
			mListView.stopRefresh();
			mListView.stopLoadMore();
			mListView.setRefreshTime();
			// hasNext from the model decides whether the list offers pull-to-load-more.
			if (dataModel.hasNext) {
				mListView.setPullLoadEnable(true);
			} else {
				mListView.setPullLoadEnable(false);
			}
			setAdapter();
		} else if (url.endsWith(ProtocolConst.AREALIST + LocationUtil.city.region_id)) {
		}
		// The base class handles the response after the list-specific work above.
		super.OnMessageResponse(url, jo, status);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case CommenCodetConst.CHOOSECITY:
			// RESULT_OK is a static constant read through the activity instance.
			if (resultCode == getActivity().RESULT_OK) {
				CITY city = (CITY) data.getSerializableExtra("city");
				// The choice is stored globally in LocationUtil, so later requests and initTop see
				// the new city.
				LocationUtil.city = city;
				txt_city.setText(LocationUtil.city.region_name);
				// Resetting to the defaults drops the area and tag chosen for the previous city.
				filter = new SEARCHSELLERFILTER(new SHANGHUSERVICETAG("", "", -1, -1), new SEARCHSELLERFILTERAREA(0,
						"全部"), new SEARCHSELLERFILTERORDER("distance", "按距离"));
				// The area tab reloads its list for the new city before the seller request is
				// made.
				tab_Area.getCityList();
				expandSelect(filter);

			}
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name must match the one in onPageEnd so the analytics service can pair start
		// and end.
		MobclickAgent.onPageStart("aroundview");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("aroundview");
	}

	/**
	 * ListView点击监听
	 */
	private class MyOnItemListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try {
				// Position 0 is skipped and every other position is shifted down by one. For
				// example, position 1 opens the first seller in hotshanghulist.
				if (position > 0) {
					if (dataModel.hotshanghulist.size() > 0) {
						Intent appointment = new Intent(getActivity(), BelraRia_ReserveActivity.class);

						appointment.putExtra("seller_id", dataModel.hotshanghulist.get(position - 1).seller_id);

						startActivity(appointment);
					}

				}
			} catch (Exception e) {
				// Any exception, such as an index past the end of the list, is only printed, so
				// the tap does nothing.
				e.printStackTrace();
			}
		}

	}

}
