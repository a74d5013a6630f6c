/*
 * Shows a pull-to-refresh list of points of interest near the location and keyword held in the
 * SearchType passed in the intent, and opens navigation to a tapped entry. onCreate sets up the
 * list view first, then creates the BaiduPoiModel and starts the first search. The model reports
 * back through onSearchMarkerResult, which ends the refresh or load-more animation, turns paging
 * on or off from isHasNext and shows the results. Pull-down and pull-up gestures call the model
 * again through onRefresh and onLoadMore.
 */
package com.quabetix.belraria.activity.mykaracitvity.map;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.basemarker.BaseMarker;
import com.baidu.model.BaiduPoiModel;
import com.androidquery.callback.AjaxStatus;
import com.belraria.framework.ui.view.listview.XListView;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.BeeFramework.view.MyListView;
import com.quabetix.belraria.R;
import com.quabetix.belraria.Utils.map.MykarmapUtils;
import com.quabetix.belraria.adapter.PoiAdapter;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BelraRia_MapPoiListActivity extends BaseActivity implements View.OnClickListener,BusinessResponse,XListView.IXListViewListener,BaiduPoiModel.SearchPoiListener{
	private PoiAdapter adapter;
	private LinearLayout back;
	private TextView title;
	/**
	 * Read once in onCreate from the "SearchType" extra; initTop, onRefresh and onLoadMore
	 * dereference it, so the launching intent must carry it.
	 */
	private BelraRia_MapActivity.SearchType searchType;
	private FrameLayout right;
	  private MyListView myListView;
	private BaiduPoiModel poiModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.mk_mappoilist);

    	searchType=(BelraRia_MapActivity.SearchType) getIntent().getSerializableExtra("SearchType");
    	initUI();
    	initModel();
    }
    
    /**
     * The model must exist before onRefresh(0) runs, since onRefresh calls poiModel directly; the
     * listener is set first so the first result reaches onSearchMarkerResult.
     */
    private void initModel() {
		poiModel=new BaiduPoiModel(this);
		poiModel.setPoiListener(this);
		
		onRefresh(0);
		loading(null);
	}

	public void initUI(){
    	initTop();
    	
        
        myListView=(MyListView)findViewById(R.id.listView_mappoi);
        myListView.setXListViewListener(this, 0);
        myListView.setPullLoadEnable(true);
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list position is one ahead of the adapter index, so tapping position 1 reads
				// adapter item 0; a null item opens nothing.
				BaseMarker poi = (BaseMarker) adapter.getItem(position - 1);
				if (poi != null) {
					startActivity(MykarmapUtils.getNaviIntent(BelraRia_MapPoiListActivity.this, poi.getPoinInfo()));
				}
			}
		});
    }
    
    private void initTop(){
        back=(LinearLayout)findViewById(R.id.topview_left_layout);
        title=(TextView)findViewById(R.id.belraria_top_text);
        title.setText(searchType.keywork);
        right=(FrameLayout)findViewById(R.id.topview_right_layout);
    	right.setVisibility(View.INVISIBLE);
        back.setOnClickListener(this);
    }


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topview_left_layout:
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		
	}
	@Override
	public void onRefresh(int id) {
		poiModel.searchNearby(searchType);
	}
	@Override
	public void onLoadMore(int id) {
		poiModel.searchNearbyMore(searchType);
	}
	@Override
	public void onSearchMarkerResult(List<BaseMarker> list) {
		myListView.stopRefresh();
		myListView.stopLoadMore();
		// Pull-up loading stays enabled only while the model reports another page.
		myListView.setPullLoadEnable(poiModel.isHasNext());
		setAdapter(list);
		loadResult();
	
	}
	
	private void setAdapter(List<BaseMarker> list){
		// The first result creates the adapter around that list; later results keep the existing
		// adapter and only call notifyDataSetChanged.
		if (adapter != null && myListView.getAdapter() != null) {
			adapter.notifyDataSetChanged();
		} else {
			adapter = new PoiAdapter(this, list);
			myListView.setAdapter(adapter);
		}
		
	}
}
