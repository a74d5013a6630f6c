/*
 * Shows a searchable, letter-indexed list of cities and returns the chosen city to the caller.
 * onCreate registers this screen with the city model, builds the views and then requests the list.
 * When the model reports the city-list URL, setAdapter puts the hot cities and, if found, a copy
 * of the located city at the front of the model's own list and binds that list to the adapter.
 * Typing in the search box and touching the side bar both work on that same list through the
 * adapter. Choosing a row finishes with RESULT_OK and the CITY in the "city" extra.
 */
package com.quabetix.belraria.activity.mykaracitvity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.umeng.analytics.MobclickAgent;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.belraria.R;
import com.quabetix.belraria.Utils.map.LocationUtil;
import com.quabetix.belraria.adapter.Belraria_City_Adapter;
import com.quabetix.belraria.comparator.PinyinComparator;
import com.quabetix.belraria.component.ClearEditText;
import com.quabetix.belraria.component.SideBar;
import com.quabetix.belraria.model.BelraRia_CityModel;
import com.quabetix.belraria.model.ProtocolConst;
import com.quabetix.belraria.protocol.CITY;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Belraria_CityActivity extends BaseActivity implements View.OnClickListener,BusinessResponse,Belraria_City_Adapter.OnChooseCityListener{
	private ListView cityListView;
	private SideBar citySideBar;
	private TextView txt_Dialog,title,txt_Right;
	private FrameLayout rightIcon;
	private LinearLayout back;
	private PinyinComparator pinyinComparator;
	private ClearEditText mClearEditText;
	private BelraRia_CityModel cityModel;
	private Belraria_City_Adapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.belraria_citys);
		cityModel = new BelraRia_CityModel(this);
		cityModel.addResponseListener(this);
		initTop();
		initBody();
		// The request is sent only after initBody, so cityListView and pinyinComparator already
		// exist when the response reaches setAdapter.
		cityModel.getCityList();
	}
	private void initBody() {
		initListViewHear();
		pinyinComparator = new PinyinComparator();
		citySideBar = (SideBar) findViewById(R.id.sidrbar);
		txt_Dialog = (TextView) findViewById(R.id.dialog);
		citySideBar.setTextView(txt_Dialog);

		citySideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
					@Override
					public void onTouchingLetterChanged(String s) {
						// Letters are ignored until a response has created the adapter. The letter
						// is lowercased before the section lookup, and -1 means no row belongs to
						// that section, so the list stays where it is.
						if (s != null && !s.equals("") && adapter != null) {
							String st = s.toLowerCase();
							int position = adapter.getPositionForSection(st);
							if (position != -1) {
								cityListView.setSelection(position);
							}
						}
					}

				});

		cityListView = (ListView) findViewById(R.id.country_lvcountry);
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		mClearEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}
	
	private void initListViewHear(){
		
	}
	
	private void initTop(){
		back = (LinearLayout)findViewById(R.id.topview_left_layout);
		rightIcon = (FrameLayout)findViewById(R.id.topview_right_layout);
		rightIcon.setVisibility(View.INVISIBLE);
		title = (TextView)findViewById(R.id.belraria_top_text);
		title.setText("城市选择");
		back.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topview_left_layout:
			CloseKeyBoard(mClearEditText);
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith(ProtocolConst.CITYLIST)) {
			setAdapter();
		}
	}

	private void setAdapter(){
		addLoaclAndHotCity(cityModel.cityArrayList);
		// Later responses reuse the adapter, which already holds the model's list object, so a
		// refresh shows the rows added to it.
		if (adapter!=null&&cityListView.getAdapter()!=null) {
			adapter.notifyDataSetChanged();
		}else{
			 adapter = new Belraria_City_Adapter(this,cityModel.cityArrayList);
			cityListView.setAdapter(adapter);
			adapter.setOnChooseCityListener(this);
		}
		
	}
	//添加定位城市和热门城市
		private void addLoaclAndHotCity(ArrayList<CITY> cityArrayList){
          // Hot cities go in at index 0, and then the located city's copy goes in ahead of them,
          // so the order becomes: located copy, hot cities, full list. The scan stops at the first
          // name match, which can be one of the hot-city entries. The copy is marked isLocal and
          // gets "#" as its first letter.
          cityArrayList.addAll(0, cityModel.hotCity);
          for (int i = 0; i < cityArrayList.size(); i++) {
			if ( cityArrayList.get(i).region_name.equals(LocationUtil.localCity.region_name)) {
				CITY city = new CITY();
				city.isLocal = true;
				city.region_name = cityArrayList.get(i).region_name;
				city.region_id = cityArrayList.get(i).region_id;
				city.pinyin_name = cityArrayList.get(i).pinyin_name;
				city.first_letter = "#";
				cityArrayList.add(0, city);
				break;
			}
			
		}
	}
	private void filterData(String filterStr) {
		List<CITY> filterDateList = new ArrayList<CITY>();

		// An empty query shows the model's own list rather than a copy, so the sort below reorders
		// that list in place.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = cityModel.cityArrayList;
		} else {
			filterDateList.clear();
			for (CITY city : cityModel.cityArrayList) {
				String name = city.region_name;
				// A city matches when its name contains the query anywhere or its pinyin starts
				// with it. For example, "jing" does not match a pinyin of "beijing", because only
				// the start of the pinyin is tested.
				if (name.indexOf(filterStr.toString()) != -1 
						||city.pinyin_name.startsWith(filterStr.toString())) {
					filterDateList.add(city);
				}
			}
		}

		Collections.sort(filterDateList, pinyinComparator);
		if (adapter != null) {
			adapter.updateListView(filterDateList);
		}
	}
	@Override
	public void ChooseCity(CITY city) {
		Intent intent = new Intent();
		intent.putExtra("city", city);
		setResult(RESULT_OK, intent);
		// Hides the keyboard from the search box before the screen closes.
		CloseKeyBoard(mClearEditText);
		finish();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
