/*
 * Shows every service category as an expandable list whose groups all start open, and handles a
 * tapped category in one of two ways chosen at launch. With the boolean extra "isComeFromPublish"
 * set, the tapped SHANGHUSERVICETAG is handed back to the calling activity as a result, and this
 * screen closes. Otherwise the tap opens the seller list for that tag. The category data come from
 * a fresh FuWuBean, and taps arrive through the ExGridOnCLickListener callback sortItemClick.
 */
package com.quabetix.belraria.activity.mykaracitvity.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import bean.FuWuBean;

import com.androidquery.callback.AjaxStatus;
import com.umeng.analytics.MobclickAgent;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.belraria.R;
import com.quabetix.belraria.activity.mykaracitvity.shanghu.BelraRia_Seller_FenLei;
import com.quabetix.belraria.adapter.BelraRia_MoreSeparate_Adapter;
import com.quabetix.belraria.adapter.BelraRia_MoreSeparate_ExpandableAdapter;
import com.quabetix.belraria.protocol.SHANGHUSERVICETAG;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BelraRia_MoreSeparateActivity extends BaseActivity implements View.OnClickListener,BusinessResponse,BelraRia_MoreSeparate_Adapter.ExGridOnCLickListener{
	private LinearLayout back;
	private TextView title;
	private FrameLayout rightLayout;
	private ExpandableListView exListView;
	private LayoutInflater infalter;
	private boolean isComeFromPublish;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.belraria_moreseparate);
		
		// Defaults to false when the extra is absent, which selects the browse path in
		// sortItemClick.
		isComeFromPublish = getIntent().getBooleanExtra("isComeFromPublish", false);
		
		back=(LinearLayout)findViewById(R.id.topview_left_layout);
		title=(TextView)findViewById(R.id.belraria_top_text);
		title.setText("更多分类");
		rightLayout=(FrameLayout)findViewById(R.id.topview_right_layout);
		rightLayout.setVisibility(View.INVISIBLE);
		back.setOnClickListener(this);
		infalter = LayoutInflater.from(this);
		exListView = (ExpandableListView)findViewById(R.id.more_separate);
		
		SetAdapter();
	}
	
	
	/**
	 * Builds the adapter from FuWuBean's children and groups after deleteFirst has run on that
	 * bean, with three group icon drawables in fixed order.
	 */
	public void SetAdapter()
    {
    	ArrayList<Integer> groupIcon = new ArrayList<Integer>();
        groupIcon.add(R.drawable.belraria_beauty);
        groupIcon.add(R.drawable.belraria_maintain);
        groupIcon.add(R.drawable.belraria_modify);
        FuWuBean fuWuBean = new FuWuBean();
        fuWuBean.deleteFirst();
        BelraRia_MoreSeparate_ExpandableAdapter exAdapter = new BelraRia_MoreSeparate_ExpandableAdapter(this,fuWuBean.children, fuWuBean.groups,groupIcon);
        exListView.setAdapter(exAdapter);
        // Each group is expanded by index, so a bean with four groups gets expandGroup calls for 0
        // through 3.
        for(int i = 0; i < fuWuBean.groups.size(); i++){
			exListView.expandGroup(i);
		}
        exListView.setDividerHeight(0);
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
	public void sortItemClick(SHANGHUSERVICETAG data) {
		// Result path: the caller receives RESULT_OK with the tag under "servicetag" and this
		// activity finishes; the browse path starts the seller list and keeps this screen on the
		// back stack.
		if (isComeFromPublish) {
			Intent intent = new Intent();
			intent.putExtra("servicetag", data);//data为要传递的值
			setResult(RESULT_OK, intent);
			finish();
		} else {
			Intent intent = new Intent(this, BelraRia_Seller_FenLei.class);
			intent.putExtra("servicetag", data);
			startActivity(intent);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	/*友盟*/
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
