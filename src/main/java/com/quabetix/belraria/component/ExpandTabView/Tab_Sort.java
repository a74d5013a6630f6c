/*
 * Sort-order filter page that lists the fixed options in SEARCHSELLERFILTERORDER.sortArray.
 * Tapping an option reports a new filter that carries only that sort choice.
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
import com.quabetix.belraria.adapter.BelraRia_SearchFilter_Adatpter;
import com.quabetix.belraria.protocol.SEARCHSELLERFILTER;
import com.quabetix.belraria.protocol.SEARCHSELLERFILTERORDER;

import org.json.JSONException;
import org.json.JSONObject;

/** 按排序方式筛选 */
public class Tab_Sort extends RelativeLayout implements ViewBaseAction,
		BusinessResponse {

	private Context mContext;
	private OnExpandSelectLister mOnExpandSelectLister;// 点击回调

	private ListView mListView;
	private BelraRia_SearchFilter_Adatpter adapter;

	public Tab_Sort(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public Tab_Sort(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public Tab_Sort(Context context) {
		super(context);
		init(context);
	}

	/**
	 * The options are static, so the list is filled at construction without any request.
	 */
	private void init(Context context) {
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.belraria_listview, this, true);
		mListView = (ListView) findViewById(R.id.belrariaListView);
		setAdapter();
	}

	/** 排序点击事件 */
	public void setOnExpandSelectLister(OnExpandSelectLister onSelectListener) {
		mOnExpandSelectLister = onSelectListener;
		
	}

	/**
	 * No request is made, so responses are ignored.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
	}

	private void setAdapter() {
		adapter = new BelraRia_SearchFilter_Adatpter(
				LayoutInflater.from(getContext()),
				SEARCHSELLERFILTERORDER.sortArray);
		mListView.setAdapter(adapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A new filter is built for each click with only sort set; its other fields keep
				// their defaults.
				SEARCHSELLERFILTER searchsellerfilter = new SEARCHSELLERFILTER();
				searchsellerfilter.sort = (SEARCHSELLERFILTERORDER) adapter
						.getItem(position);
				if (mOnExpandSelectLister != null) {
					mOnExpandSelectLister.expandSelect(searchsellerfilter);
				}

			}
		});

	}

	/**
	 * Does nothing on hide or show; the fixed list needs no refresh.
	 */
	@Override
	public void hide() {
		

	}

	@Override
	public void show() {
		

	}
}
