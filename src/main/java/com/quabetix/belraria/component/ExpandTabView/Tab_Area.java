/*
 * Shows the district list for the current city as an area filter page. On construction it shows a
 * loading view and requests the list at once through the city model, whose responses arrive in
 * OnMessageResponse. A failed response turns the loading view into a retry prompt, and
 * networkRetry repeats the request. Picking a row reports a new filter that holds only that
 * district.
 */
package com.quabetix.belraria.component.ExpandTabView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.belraria.R;
import com.quabetix.belraria.Utils.map.LocationUtil;
import com.quabetix.belraria.adapter.BelraRia_SearchFilter_Adatpter;
import com.quabetix.belraria.component.LoadingView.LoadingPager;
import com.quabetix.belraria.model.BelraRia_CityModel;
import com.quabetix.belraria.model.ProtocolConst;
import com.quabetix.belraria.protocol.SEARCHSELLERFILTER;
import com.quabetix.belraria.protocol.SEARCHSELLERFILTERAREA;

import org.json.JSONException;
import org.json.JSONObject;

/** 区域筛选 */
public class Tab_Area extends RelativeLayout implements ViewBaseAction,
		BusinessResponse ,LoadingPager.OnNetworkRetryListener{

	private Context mContext;
	private BelraRia_CityModel cityModel;
	private ListView mListView;
	private BelraRia_SearchFilter_Adatpter adapter;
	private LoadingPager loading_view;
	
	private OnExpandSelectLister mOnExpandSelectLister;// 点击回调

	public Tab_Area(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public Tab_Area(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public Tab_Area(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.belraria_listview, this, true);
		mListView = (ListView) findViewById(R.id.belrariaListView);
		loading_view = (LoadingPager) findViewById(R.id.loading_view);
		loading_view.setVisibility(View.VISIBLE);
		loading_view.dismissTitle();
		loading_view.setNetworkRetryListenner(this);
		cityModel = new BelraRia_CityModel(mContext);
		// Registering before the request lets OnMessageResponse receive its result.
		cityModel.addResponseListener(this);
		
		getCityList();
		
	}

	public void getCityList() {
		cityModel.getdistrictList();
	}

	/** 区域点击事件 */
	public void setOnExpandSelectLister(OnExpandSelectLister onSelectListener) {
		mOnExpandSelectLister = onSelectListener;
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// A null body or a nonzero ret counts as a failure and leaves the list unchanged.
		if (jo == null || jo.optInt("ret") != 0) {
			loading_view.error("网络错误，点击重试");
			return;
		}
		// Only the district list for LocationUtil.city fills the list; other successful responses
		// still remove the loading view.
		if (url.endsWith(ProtocolConst.AREALIST + LocationUtil.city.region_id)) {
			setAdapter();
		}
		loading_view.remove();
	}

	private void setAdapter() {
		// Rebuilt on each matching response, which replaces the previous adapter and click
		// handler.
		adapter = new BelraRia_SearchFilter_Adatpter(
				LayoutInflater.from(getContext()), cityModel.dirstrictList);

		mListView.setAdapter(adapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each click sends a new filter with only district set; its other fields keep
				// their defaults.
				SEARCHSELLERFILTER searchsellerfilter = new SEARCHSELLERFILTER();
				searchsellerfilter.district = (SEARCHSELLERFILTERAREA) adapter
						.getItem(position);
				if (mOnExpandSelectLister != null) {
					mOnExpandSelectLister.expandSelect(searchsellerfilter);
				}

			}
		});

	}
	

	
	/**
	 * Does nothing on hide or show; the list loads at construction and on retry.
	 */
	@Override
	public void hide() {

	}

	@Override
	public void show() {

	}

	/**
	 * Called from the loading view's retry prompt to repeat the district request.
	 */
	@Override
	public void networkRetry() {
		getCityList();
	}
}
