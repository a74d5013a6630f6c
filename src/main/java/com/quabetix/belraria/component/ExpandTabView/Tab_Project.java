/*
 * Two-level service filter page. The head list shows groups and the child list shows the items of
 * the chosen group, both taken from the shared FuWuBean instance. Head row 0 reports a blank
 * service tag at once; any other head row fills the child list, and picking a child reports that
 * tag. Both paths send the same filter object and change only its servicetag.
 */
package com.quabetix.belraria.component.ExpandTabView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import bean.FuWuBean;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.belraria.R;
import com.quabetix.belraria.adapter.BelraRia_SearchFilter_Adatpter;
import com.quabetix.belraria.protocol.SEARCHSELLERFILTER;
import com.quabetix.belraria.protocol.SHANGHUSERVICETAG;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/** 按项目筛选 */
public class Tab_Project extends LinearLayout implements ViewBaseAction,
		BusinessResponse {

	private Context context;
	private OnExpandSelectLister mOnExpandSelectLister;// 点击回调

	private ListView headListView;
	private ListView childListView;

	private BelraRia_SearchFilter_Adatpter adapter;
	private BelraRia_SearchFilter_Adatpter adapter_child;
	/**
	 * A single filter reused for every report, so the listener receives the same instance each
	 * time.
	 */
	private SEARCHSELLERFILTER filter = new SEARCHSELLERFILTER();

	private ArrayList<SHANGHUSERVICETAG> arrayList;

	public Tab_Project(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public Tab_Project(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.belraria_listviewes, this, true);
		headListView = (ListView) findViewById(R.id.listView1);
		childListView = (ListView) findViewById(R.id.listView2);
		// The head list is filled at construction from data already held in FuWuBean; no request
		// is made.
		setAdapter();
	}

	/** 项目点击事件 */
	public void setOnExpandSelectLister(OnExpandSelectLister onSelectListener) {
		mOnExpandSelectLister = onSelectListener;
	}

	/**
	 * No request is made here, so responses are ignored.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {

	}

	private void setAdapter() {
		adapter = new BelraRia_SearchFilter_Adatpter(
				LayoutInflater.from(getContext()), FuWuBean.getInstance().groups);
		adapter.setSecond(0);
		headListView.setAdapter(adapter);

		headListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Head row 0 reports a placeholder tag built from empty strings instead of opening
				// a child list; nothing is reported when no listener is set.
				if (position == 0) {
					if (mOnExpandSelectLister != null) {
						SHANGHUSERVICETAG tag = new SHANGHUSERVICETAG("", "",
								-1, -1);
						filter.servicetag = tag;
						mOnExpandSelectLister.expandSelect(filter);
						
					}
				} else {
					setChildAdaptepr(position);
				}
				// The clicked head row is recorded as selected for every row, including row 0.
				adapter.setSelectedPositionNoNotify(position);

			}
		});

	}

	/**
	 * Builds a new child adapter and handler on each head click; children.get(position) uses the
	 * head row's index, so children must line up with groups.
	 */
	private void setChildAdaptepr(int position) {
		adapter_child = new BelraRia_SearchFilter_Adatpter(
				LayoutInflater.from(getContext()), FuWuBean.getInstance().children.get(position));
		adapter_child.setSecond(2);
		childListView.setAdapter(adapter_child);

		childListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only servicetag changes; the shared filter keeps any other fields already set on
				// it.
				filter.servicetag = (SHANGHUSERVICETAG) adapter_child.getItem(position);
				if (mOnExpandSelectLister != null) {
					mOnExpandSelectLister.expandSelect(filter);
				}
				
			}
		});
	}

	
	@Override
	public void hide() {
		
	}

	@Override
	public void show() {
		
	}
}
