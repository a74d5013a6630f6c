/*
 * Shows the sellers from BelraRia_CollectListModel in a pull-to-refresh list and lets the user
 * open one or remove one. The model sends every reply to OnMessageResponse, which binds or
 * refreshes an adapter over the model's own fav_shanghu list. A tap opens BelraRia_ReserveActivity
 * for that seller, unless edit mode is on; in edit mode the tap selects a single seller for
 * deletion. The delete button sends that seller to the model, and the delete reply removes it from
 * the shared list. The fields isDete, deleteArray and deleteSellerId carry the edit state between
 * the click handlers and the reply.
 */
package com.quabetix.belraria.activity.mykaracitvity.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.belraria.framework.ui.view.listview.XListView;
import com.umeng.analytics.MobclickAgent;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.BeeFramework.view.MyListView;
import com.quabetix.belraria.R;
import com.quabetix.belraria.activity.mykaracitvity.shanghu.BelraRia_ReserveActivity;
import com.quabetix.belraria.adapter.BelraRia_Collection_listView_Adapter;
import com.quabetix.belraria.model.BelraRia_CollectListModel;
import com.quabetix.belraria.model.ProtocolConst;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BelraRia_CollectionActivity extends BaseActivity implements
		View.OnClickListener, BusinessResponse, XListView.IXListViewListener {

	private MyListView myListView;
	private LinearLayout notCollectLayout;
	private Button collectBt, deleteBt, cancelBt;
	private BelraRia_Collection_listView_Adapter adapter;
	private TextView deleteTxt,title;
	private FrameLayout right;
	private LinearLayout deleteView, back;
	private PopupWindow popwindow;
	/**
	 * True while edit mode is on; it decides whether a row tap selects the seller for deletion or
	 * opens it.
	 */
	private boolean isDete;
	private BelraRia_CollectListModel collectModel;
	/**
	 * Holds at most one seller_id, because every selection clears it first; an empty list means
	 * nothing is selected.
	 */
	private ArrayList<Integer> deleteArray = new ArrayList<Integer>();
	private int deleteSellerId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.belraria_mycollection);
		init();

	}

	public void init() {
		back=(LinearLayout)findViewById(R.id.topview_left_layout);
		title=(TextView)findViewById(R.id.belraria_top_text);
		title.setText(getString(R.string.collection_title));
		right=(FrameLayout)findViewById(R.id.topview_right_layout);
		right.setVisibility(View.INVISIBLE);
		deleteTxt = (TextView) findViewById(R.id.belraria_collection_text);
		deleteTxt.setText("编辑");
		deleteTxt.setVisibility(View.INVISIBLE);
		myListView = (MyListView) findViewById(R.id.collection_listview);
		// Registers this activity for refresh and load-more with id 0; onRefresh and onLoadMore
		// receive that id but do not use it.
		myListView.setXListViewListener(this, 0);
		myListView.setRefreshTime();
		notCollectLayout = (LinearLayout) findViewById(R.id.collection_not_colletion);
		collectBt = (Button) findViewById(R.id.collection_collection);
		collectModel = new BelraRia_CollectListModel(this);
		collectModel.addResponseListener(this);
		// The first page is requested here, and the reply comes back through OnMessageResponse.
		collectModel.getCollectList();
		back.setOnClickListener(this);
		collectBt.setOnClickListener(this);
		deleteTxt.setOnClickListener(this);
		deleteView = (LinearLayout) findViewById(R.id.delete_view);
		deleteBt = (Button) findViewById(R.id.popwindow_del);
		deleteBt.setOnClickListener(this);
		setLinster();

	}

	private void setLinster() {
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position is offset by one for the list header
				if (isDete) {
						int seller_id = collectModel.fav_shanghu.get(
								position - 1).seller_id;
						// Tapping the seller that is already selected deselects it, and state -1
						// clears the highlight; any other seller replaces the selection, so
						// selecting 7 and then 9 leaves [9].
						if ((deleteArray.contains(seller_id))) {
							deleteArray.clear();
							adapter.setAdapterState(-1);
							adapter.notifyDataSetChanged();
						}else {
							deleteArray.clear();
							deleteArray.add(seller_id);
							adapter.setAdapterState(seller_id);
							adapter.notifyDataSetChanged();
						}
					
					// The delete bar is shown only while a seller is selected.
					if (!deleteArray.isEmpty()) {
						if (!deleteView.isShown()) {
							deleteView.setVisibility(View.VISIBLE);
						}
					} else
						deleteView.setVisibility(View.GONE);
				} else {
					Intent intent = new Intent(BelraRia_CollectionActivity.this,
							BelraRia_ReserveActivity.class);
					int seller_id = collectModel.fav_shanghu.get(
							position - 1).seller_id;
					intent.putExtra("seller_id", seller_id);
					startActivity(intent);
				}

			}

		});
	}

	public void signupFields() {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.popwindow_del:
			// The delete request sends only the selected seller, kept in deleteSellerId for the
			// response handler, since leaving edit mode meanwhile clears the selection.
			if (!deleteArray.isEmpty()) {
				deleteSellerId = deleteArray.get(0);
				collectModel.collectDelete(deleteSellerId);
			}
			break;
		case R.id.topview_left_layout:
			try {
				finish();
			} catch (Throwable e) {
				e.printStackTrace();
			}
			break;
		case R.id.belraria_collection_text:
			// Leaving edit mode clears the highlight, the selection and the delete bar, so no
			// stale seller can be deleted later; entering edit mode only flips the flag.
			if (isDete) {
				isDete = false;
				deleteTxt.setText("编辑");
				adapter.setAdapterState(-1);
				adapter.notifyDataSetChanged();
				deleteArray.clear();
				deleteView.setVisibility(View.GONE);
			} else {
				isDete = true;
				deleteTxt.setText("取消");
			}
			adapter.setIsDetelt(isDete);
			adapter.notifyDataSetChanged();
			break;
		case R.id.collection_collection:
			// Hands RESULT_OK with the "tab" extra back to the activity that started this one for
			// a result.
			Intent intent = new Intent();
			intent.putExtra("tab", "tab_two");
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Removes each entry with this seller_id from the model's list, which the adapter shares, and
	 * then either shows the empty layout or redraws the rows.
	 */
	private void DeteleData(int seller_id) {

		for (int i = 0; i < collectModel.fav_shanghu.size(); i++) {

			if (collectModel.fav_shanghu.get(i).seller_id == seller_id) {
				collectModel.fav_shanghu.remove(i);
			}
		}
		// When the last seller is removed, the list, the delete bar and the edit text are hidden
		// and the empty layout is shown.
		if (collectModel.fav_shanghu.size() == 0) {
			myListView.setVisibility(View.GONE);
			notCollectLayout.setVisibility(View.VISIBLE);
			deleteView.setVisibility(View.GONE);
			deleteTxt.setVisibility(View.INVISIBLE);
			notCollectLayout.setVisibility(View.VISIBLE);
		} else {
			adapter.setIsDetelt(isDete);
			adapter.notifyDataSetChanged();
		}

	}

	public void signup() {

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Runs for every reply from the model, list and delete alike; a non-empty list stops both
		// loading indicators and turns load-more on only while hasNext is true.
		if (null != collectModel.fav_shanghu&& collectModel.fav_shanghu.size() > 0) {
			myListView.stopLoadMore();
			myListView.stopRefresh();
			myListView.setRefreshTime();
			if (collectModel.hasNext) {
				myListView.setPullLoadEnable(true);
			} else {
				myListView.setPullLoadEnable(false);
			}
			deleteTxt.setVisibility(View.VISIBLE);
			initListView();
		} else {
			if (collectModel.fav_shanghu.size()==0) {
				notCollectLayout.setVisibility(View.VISIBLE);
			}
		}

		// The delete response removes the seller that onClick sent.
		if (url.endsWith(ProtocolConst.COLLECT_DELETE)) {
			myListView.stopRefresh();
			myListView.setRefreshTime();
			DeteleData(deleteSellerId);
			deleteView.setVisibility(View.GONE);
		}
	}

	private void initListView() {
		myListView.setVisibility(View.VISIBLE);
		// The adapter is created once around fav_shanghu and keeps that list reference; later
		// replies only notify it.
		if (adapter == null || myListView.getAdapter() == null) {
			adapter = new BelraRia_Collection_listView_Adapter(this,
					collectModel.fav_shanghu);
			myListView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	public void CloseKeyBoard() {

	}

	@Override
	public void onRefresh(int id) {
		// A refresh reloads the first page, and a load-more asks the model for the next page.
		collectModel.getCollectList();
	}

	@Override
	public void onLoadMore(int id) {
		collectModel.getMoreCollectList();
	}

	@Override
	public void onResume() {
		super.onResume();
		// MobclickAgent needs onResume and onPause called in pairs so it can time the page
		// session.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
