/*
 * Lists sellers near the longitude and latitude in the SearchType passed through the intent, with
 * pull-to-refresh and paging, and a tap that opens the reservation screen for that seller.
 * SellerModel does the fetching: onRefresh and onLoadMore ask it for the first or the next page.
 * It reports back through OnMessageResponse, which reacts only to URLs ending with
 * ProtocolConst.HOTSELLER. That handler ends the refresh and load-more animations, turns paging on
 * or off from dataModel.hasNext and binds dataModel.hotshanghulist to the list. onResume and
 * onPause forward to MobclickAgent.
 */
package com.quabetix.belraria.activity.mykaracitvity.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.belraria.framework.ui.view.listview.XListView;
import com.umeng.analytics.MobclickAgent;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.BeeFramework.view.MyListView;
import com.quabetix.belraria.R;
import com.quabetix.belraria.activity.mykaracitvity.shanghu.BelraRia_ReserveActivity;
import com.quabetix.belraria.adapter.BelraRia_ShouYe_listView_Adapter;
import com.quabetix.belraria.model.ProtocolConst;
import com.quabetix.belraria.model.SellerModel;
import com.quabetix.belraria.protocol.SEARCHSELLERFILTER;
import com.quabetix.belraria.protocol.SEARCHSELLERFILTERAREA;
import com.quabetix.belraria.protocol.SEARCHSELLERFILTERORDER;
import com.quabetix.belraria.protocol.SHANGHUSERVICETAG;

import org.json.JSONException;
import org.json.JSONObject;

public class BelraRia_ShanglistActivity extends BaseActivity implements View.OnClickListener,BusinessResponse,XListView.IXListViewListener{
	private LinearLayout back;
	private TextView title;
	private SellerModel dataModel;
	private BelraRia_MapActivity.SearchType searchType;
	private FrameLayout right;
	 private MyListView mListView;
	 private BelraRia_ShouYe_listView_Adapter belraRia_adapter;
	 /**
	  * Default filter: an empty service tag with -1 ids, area id 0, and ordering by "distance".
	  */
	 public SEARCHSELLERFILTER filter = new SEARCHSELLERFILTER(new SHANGHUSERVICETAG("", "",-1,-1),new SEARCHSELLERFILTERAREA(0,"全部"),new SEARCHSELLERFILTERORDER("distance","按距离"));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.mk_mapshanghu_list);

    	// The intent must carry a SearchType under "SearchType"; onRefresh and onLoadMore read its
    	// lon and lat.
    	searchType=(BelraRia_MapActivity.SearchType) getIntent().getSerializableExtra("SearchType");
    	dataModel=new SellerModel(this);
        dataModel.addResponseListener(this);
        // init runs before onRefresh(0) so mListView exists by the time the first response reaches
        // OnMessageResponse.
        init();
        onRefresh(0);

    }
    public void init(){
        back=(LinearLayout)findViewById(R.id.topview_left_layout);
        back.setOnClickListener(this);
        title=(TextView)findViewById(R.id.belraria_top_text);
        title.setText("商户");
        right=(FrameLayout)findViewById(R.id.topview_right_layout);
    	right.setVisibility(View.INVISIBLE);
    	
    	mListView = (MyListView)findViewById(R.id.shanghu_listview);
    	mListView.setXListViewListener(this, 0);
    	mListView.setRefreshTime();
    	setLinster();
    }
    
    private void setLinster() {
    	mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Position 0 is skipped and position n maps to hotshanghulist entry n-1, so row 1
				// opens the first seller; nothing happens while the list is empty.
				if(position>0 && dataModel.hotshanghulist.size()>0){
					Intent intent = new Intent(BelraRia_ShanglistActivity.this,BelraRia_ReserveActivity.class);
					int seller_id = dataModel.hotshanghulist.get(position-1).seller_id;
					intent.putExtra("seller_id", seller_id);
					startActivity(intent);
				}
			}
		});
		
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
		if (url.endsWith(ProtocolConst.HOTSELLER)) {
    		mListView.stopRefresh();
    		mListView.stopLoadMore();
    		mListView.setRefreshTime();
    		// When hasNext is false, pull-up loading is disabled, so the list stops offering
    		// further pages.
    		if (dataModel.hasNext)
				mListView.setPullLoadEnable(true);
			else
				mListView.setPullLoadEnable(false);
			setAdapter();
    	}
	}
	
	 private void setAdapter()
			    {
			        // A new adapter is built when none exists or the list has none set; otherwise
			        // the existing adapter is only told that hotshanghulist changed.
			        if (belraRia_adapter == null || mListView.getAdapter() == null)
			        {
			            belraRia_adapter = new BelraRia_ShouYe_listView_Adapter(this,dataModel.hotshanghulist);
			            mListView.setAdapter(belraRia_adapter);
			        }
			        else
			        {
			        	belraRia_adapter.notifyDataSetChanged();
			        }
			    }
	
	@Override
	public void onRefresh(int id) {
		dataModel.getMapsellerlist(searchType.lon, searchType.lat);
	}
	@Override
	public void onLoadMore(int id) {
		dataModel.getMoreMapsellerlist(searchType.lon, searchType.lat);
	}
	
	 @Override
		public void onResume() {
			super.onResume();;
			MobclickAgent.onResume(this);
		}
		/*友盟*/
		@Override
		public void onPause() {
			super.onPause();
			MobclickAgent.onPause(this);
		}
}
