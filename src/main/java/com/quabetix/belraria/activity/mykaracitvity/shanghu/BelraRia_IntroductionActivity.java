/*
 * Shows a merchant's details and a pageable list of its customer comments. The merchant arrives as
 * the serializable "seller" extra. onCreate must run initTop, initBody and initData in that order,
 * because initData writes into the header views that initBody creates. initData also asks
 * BelraRia_CommentModel for the first page of comments. Each comments reply comes back through
 * OnMessageResponse, which binds the model's comment list to the list view and turns
 * pull-to-load-more on or off from the model's hasNext flag. The header's buttons let the user
 * call the merchant, open it on a map, or expand and collapse the description.
 */
package com.quabetix.belraria.activity.mykaracitvity.shanghu;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.belraria.framework.ui.view.listview.XListView;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.BeeFramework.view.MyListView;
import com.quabetix.BeeFramework.view.RoundImageView;
import com.quabetix.belraria.R;
import com.quabetix.belraria.activity.mykaracitvity.map.BelraRia_Around_MapActivity;
import com.quabetix.belraria.adapter.BelraRia_Introduction_list_Adapter;
import com.quabetix.belraria.model.BelraRia_CommentModel;
import com.quabetix.belraria.model.ProtocolConst;
import com.quabetix.belraria.protocol.SHANGHU;
import com.quabetix.belraria.protocol.SHANGHUDETAIL;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BelraRia_IntroductionActivity extends BaseActivity implements
		View.OnClickListener, BusinessResponse, XListView.IXListViewListener {

	private LinearLayout back;
	private TextView title;
	private ImageView rightIcon;
	private View bt_phone;
	private View bt_map;
	private ImageButton pushBt;
	private TextView txt_apprise;
	private TextView txt_phone;
	private TextView txt_openTime;
	private TextView txt_address;
	private TextView txt_desc;
	private TextView txt_shanghuName;
	private RoundImageView img_seller;
	private RatingBar bar_star;

	BelraRia_Introduction_list_Adapter adapter;
	private MyListView myListView;
	private SHANGHUDETAIL seller;

	private BelraRia_CommentModel appriseModel;
	/**
	 * Tracks whether the description is shown over several lines; false means the next toggle
	 * expands it.
	 */
	private boolean isFill = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.belraria_introdution);
		appriseModel = new BelraRia_CommentModel(this);
		appriseModel.addResponseListener(this);
		initTop();
		initBody();
		initData();
	}

	private void initTop() {
		back = (LinearLayout) this.findViewById(R.id.topview_left_layout);
		title = (TextView) this.findViewById(R.id.belraria_top_text);
		title.setText("商户简介");
		rightIcon = (ImageView) this.findViewById(R.id.top_view_right);
		rightIcon.setVisibility(View.GONE);
	}

	private void initBody() {
		// The merchant details live in a header view of the comment list, so they scroll together
		// with the comments.
		View headerView = LayoutInflater.from(this).inflate(
				R.layout.belraria_introdution_header, null);
		pushBt = (ImageButton) headerView.findViewById(R.id.push_bt);
		bar_star = (RatingBar) headerView.findViewById(R.id.bar_star);
		txt_shanghuName = (TextView) headerView
				.findViewById(R.id.txt_shanghuName);
		txt_apprise = (TextView) headerView.findViewById(R.id.txt_apprise);
		txt_desc = (TextView) headerView.findViewById(R.id.txt_desc);
		txt_phone = (TextView) headerView.findViewById(R.id.txt_phone);
		txt_openTime = (TextView) headerView.findViewById(R.id.txt_openTime);
		txt_address = (TextView) headerView.findViewById(R.id.txt_address);
		img_seller = (RoundImageView) headerView.findViewById(R.id.img_seller);
		bt_phone = headerView.findViewById(R.id.bt_phone);
		bt_map = headerView.findViewById(R.id.bt_map);
		myListView = (MyListView) findViewById(R.id.introduction_list);
		myListView.addHeaderView(headerView);
		// The 0 is passed back as the id argument to onRefresh and onLoadMore; both ignore it.
		myListView.setXListViewListener(this, 0);
		back.setOnClickListener(this);
		pushBt.setOnClickListener(this);
		bt_phone.setOnClickListener(this);
		bt_map.setOnClickListener(this);
		txt_desc.setOnClickListener(this);
	}


	private void initData() {
		seller = (SHANGHUDETAIL) getIntent().getSerializableExtra("seller");
		txt_openTime.setText("营业时间：" + seller.open_time);
		txt_shanghuName.setText(seller.seller_name);
		txt_apprise.setText(seller.comment_count + "人已经评价");
		txt_phone.setText(seller.contact_phone);
		txt_address.setText(seller.address);
		// haoping is treated as a score out of 10 and scaled to the bar's star count; for example
		// a haoping of 8 with 5 stars gives 8/10*5 = 4.0 stars.
		float stars = (seller.haoping / 10.0F) * bar_star.getNumStars();
		bar_star.setRating(stars);
		txt_desc.setText(seller.seller_desc);
		img_seller.setImageWithURL(this, seller.seller_img);
		img_seller.setScaleType(ImageView.ScaleType.CENTER_CROP);

		appriseModel.getCommentList(seller.seller_id);
	}

	public void setAdapter() {
		// The adapter is created once, over the model's comments list; later replies only notify
		// it, so the model must keep updating that same list object.
		if (adapter != null && myListView.getAdapter() != null) {
			adapter.notifyDataSetChanged();
		} else {
			adapter = new BelraRia_Introduction_list_Adapter(this, appriseModel.comments);
			myListView.setAdapter(adapter);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topview_left_layout:
			finish();
			break;

		case R.id.bt_phone:
			// ACTION_CALL dials right away instead of opening the dialer, which needs the
			// CALL_PHONE permission.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ seller.contact_phone));
			startActivity(intent);
			break;

		case R.id.bt_map:
			Intent locationIntent = new Intent();
			// The map screen takes a list of merchants, so this merchant's name and coordinates
			// are copied into a one-item list; the flag marks that the map was opened from here.
			SHANGHU shanghu = new SHANGHU();
			shanghu.seller_name = seller.seller_name;
			shanghu.latitude = seller.latitude;
			shanghu.longitude = seller.logitude;
			ArrayList<SHANGHU> dataArrayList = new ArrayList<SHANGHU>();
			dataArrayList.add(shanghu);
			locationIntent.putExtra("shanghulist", dataArrayList);
			locationIntent.putExtra("isComeFormReserve", true);
			locationIntent.setClass(BelraRia_IntroductionActivity.this,
					BelraRia_Around_MapActivity.class);
			startActivity(locationIntent);
			break;
		case R.id.txt_desc:
			setfill();
			break;
		case R.id.push_bt:
			setfill();
			break;

		default:
			break;
		}
	}

	private void setfill() {
		if (isFill) {
			// The description starts on a single line, and the arrow icon changes along with it.
			txt_desc.setSingleLine(true); // 设置只显示一行
			pushBt.setImageResource(R.drawable.belraria_grayup_arrow);
			isFill = false;
		} else {
			txt_desc.setSingleLine(false); // 设置显示多行
			pushBt.setImageResource(R.drawable.belraria_down_arrow);
			isFill = true;
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Every comments reply, whether it answers a refresh or a load-more, ends both loading
		// indicators. Load-more is then allowed only while the model reports more pages.
		if (url.endsWith(ProtocolConst.COMMENTS)) {
			setAdapter();
			myListView.stopLoadMore();
			myListView.stopRefresh();
			if (appriseModel.hasNext) {
				myListView.setPullLoadEnable(true);
			} else {
				myListView.setPullLoadEnable(false);
			}
		}
	}

	public void CloseKeyBoard() {

	}

	@Override
	public void onRefresh(int id) {
		// Pull-to-refresh asks for the first page again for the same seller_id.
		appriseModel.getCommentList(seller.seller_id);
	}

	@Override
	public void onLoadMore(int id) {
		// This check guards against requesting pages past the last one, even if a load-more still
		// fires after the final page.
		if (appriseModel.hasNext) {
			appriseModel.getMoreCommentList(seller.seller_id);
		}
	}
}
