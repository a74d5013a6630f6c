/*
 * Shows one merchant quote and lets the user favorite the seller, see it on a map, open its
 * gallery or introduction, and accept the quote. The QUOTESHANGHU from the intent fills the
 * service name, price and description at once. A SellerModel request then loads the seller detail,
 * which initData writes into the views. This activity listens to the seller model, the publish
 * model and each collect model it creates, and OnMessageResponse tells their replies apart by URL
 * suffix. Accepting the quote leads to online payment, and the payment result sends the user to
 * the main screen's order list.
 */
package com.quabetix.belraria.activity.mykaracitvity.shanghu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.BeeFramework.view.ToastView;
import com.quabetix.BeeFramework.view.WebImageView;
import com.quabetix.belraria.CommenCodetConst;
import com.quabetix.belraria.R;
import com.quabetix.belraria.Utils.Login.LoginUtils;
import com.quabetix.belraria.activity.EcmobileMainActivity;
import com.quabetix.belraria.activity.LoginActivity;
import com.quabetix.belraria.activity.mykaracitvity.map.BelraRia_Around_MapActivity;
import com.quabetix.belraria.activity.mykaracitvity.pay.BelraRia_Pay_OnlineActivity;
import com.quabetix.belraria.model.BelraRia_CollectListModel;
import com.quabetix.belraria.model.BelraRia_PublishModel;
import com.quabetix.belraria.model.ProtocolConst;
import com.quabetix.belraria.model.SellerModel;
import com.quabetix.belraria.protocol.QUOTESHANGHU;
import com.quabetix.belraria.protocol.SHANGHU;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BelraRia_ShangHuActivity extends BaseActivity implements
		View.OnClickListener, BusinessResponse {
	private LinearLayout back;
	private ImageView collect;
	private TextView title;
	private boolean isCollect;

	private TextView txt_desc_content;
	private TextView txt_fuwuname;
	private TextView txt_offer_money;
	private TextView txt_pictureNum;
	private TextView shangHuName;
	private TextView appriseNum;
	private RatingBar appriseStar;
	private TextView shangHuAddress;
	private WebImageView shangHuIcon;
	private RelativeLayout shanghu_map_bt;
	private RelativeLayout introduction;
	private Button bt_shanghu;

	public QUOTESHANGHU shanghu;

	private SellerModel dataModel;
	private BelraRia_PublishModel publishModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.belraria_shanghu);
		// The "shanghu" extra must be present, because its seller_id and goods fields are read
		// right away in initBody and onCreate.
		shanghu = (QUOTESHANGHU) getIntent().getSerializableExtra("shanghu");
		dataModel = new SellerModel(this);
		dataModel.addResponseListener(this);
		publishModel = new BelraRia_PublishModel(this);
		publishModel.addResponseListener(this);
		initTop();
		initBody();
		// The detail request is sent only after initTop and initBody have bound every view that
		// initData writes into when the SELLERDETAIL reply arrives.
		dataModel.getShangHuDetail(shanghu.seller_id);
	}

	private void initData() {
		txt_pictureNum.setText("共有" + dataModel.shangHuDetail.gallery_count
				+ "图");
		shangHuName.setText(dataModel.shangHuDetail.seller_name);
		appriseNum.setText(dataModel.shangHuDetail.comment_count + "人已评价");
		// haoping is read as a score out of 10 and scaled to the bar's star count. For example,
		// haoping 8 with 5 stars gives 0.8 × 5 = 4.0 stars.
		float stars = (dataModel.shangHuDetail.haoping / 10.0f)
				* appriseStar.getNumStars();
		appriseStar.setRating(stars);
		String address = dataModel.shangHuDetail.address;
		shangHuAddress.setText(address);

		String shanghuIconUrl = dataModel.shangHuDetail.seller_img;
		shangHuIcon.setImageWithURL(this, shanghuIconUrl);

		// An is_favorite of 0 means not favorited, and any other value means favorited; both the
		// flag and the icon follow it.
		if (dataModel.shangHuDetail.is_favorite == 0) {
			isCollect = false;
			collect.setImageResource(R.drawable.belraria_reserve_cancel);
		} else {
			isCollect = true;
			collect.setImageResource(R.drawable.belraria_reserve_collect);
		}
	}

	private void initBody() {
		txt_desc_content = (TextView) findViewById(R.id.txt_desc_content);
		txt_fuwuname = (TextView) findViewById(R.id.txt_fuwuname);
		txt_offer_money = (TextView) findViewById(R.id.txt_offer_money);
		txt_fuwuname.setText(shanghu.goods_name);
		txt_offer_money.setText("￥" + shanghu.goods_price);
		txt_desc_content.setText(shanghu.desc);
		txt_pictureNum = (TextView) findViewById(R.id.txt_pictureNum);
		appriseNum = (TextView) findViewById(R.id.reserve_appriseNum);
		appriseStar = (RatingBar) findViewById(R.id.shanghu_ping);
		shangHuName = (TextView) findViewById(R.id.shanghu_shanhuName);
		shangHuAddress = (TextView) findViewById(R.id.shanghu_address);
		shangHuIcon = (WebImageView) findViewById(R.id.shanghu_icon);
		shanghu_map_bt = (RelativeLayout) findViewById(R.id.shanghu_map_bt);
		introduction = (RelativeLayout) findViewById(R.id.seller_info_bt);
		bt_shanghu = (Button) findViewById(R.id.bt_shanghu);

		shanghu_map_bt.setOnClickListener(this);
		shangHuIcon.setOnClickListener(this);
		introduction.setOnClickListener(this);
		bt_shanghu.setOnClickListener(this);
	}

	public void initTop() {
		back = (LinearLayout) findViewById(R.id.topview_left_layout);
		collect = (ImageView) findViewById(R.id.top_view_right);
		// Until the detail reply arrives, the icon shows the favorited drawable whatever the real
		// state is.
		collect.setImageResource(R.drawable.belraria_reserve_collect);
		collect.setOnClickListener(this);
		title = (TextView) findViewById(R.id.belraria_top_text);
		title.setText("商家信息");
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_shanghu: {
			// The reply to this is recognised in OnMessageResponse by the
			// issue/confirm_quote/<quote_id> suffix.
			publishModel.commitOrder(shanghu.quote_id);
		}
			break;
		case R.id.topview_left_layout:
			finish();
			break;

		case R.id.top_view_right: {
			if (LoginUtils.isLogin(this)) {
				// A new collect model is made for each tap. isCollect changes only when its add or
				// delete reply comes back, so two quick taps both send the same request.
				BelraRia_CollectListModel collectListModel = new BelraRia_CollectListModel(
						this);
				collectListModel.addResponseListener(this);
				if (isCollect) {
					collectListModel.collectDelete(shanghu.seller_id);
				} else {
					collectListModel.collectAdd(shanghu.seller_id);
				}
			} else {
				Intent intent = new Intent(this, LoginActivity.class);
				// A negative request code makes this behave like startActivity, so no result comes
				// back and the favorite is not retried after login.
				this.startActivityForResult(intent, -1);
			}
			break;
		}

		case R.id.seller_info_bt: {
			Intent intentApprise = new Intent(this,
					BelraRia_IntroductionActivity.class);
			// Map, introduction and album taps all read dataModel.shangHuDetail, the same object
			// initData reads once the detail reply is in.
			intentApprise.putExtra("seller", dataModel.shangHuDetail);
			this.startActivity(intentApprise);
		}
			break;
		case R.id.shanghu_icon: {
			if (dataModel.shangHuDetail.gallery_count > 0) {
				Intent intent = new Intent(this,
						BelraRia_SellerAlbumActivity.class);
				intent.putExtra("seller_id", shanghu.seller_id);
				this.startActivity(intent);
			} else {
				new ToastView(this, "该商户还没有上传相片").show();
			}
		}

			break;
		case R.id.shanghu_map_bt: {
			Intent intent = new Intent();
			// This local shadows the shanghu field and holds only the name and coordinates. It is
			// wrapped in a one-entry list so the map activity gets the list it expects.
			SHANGHU shanghu = new SHANGHU();
			shanghu.seller_name = dataModel.shangHuDetail.seller_name;
			shanghu.latitude = dataModel.shangHuDetail.latitude;
			shanghu.longitude = dataModel.shangHuDetail.logitude;
			ArrayList<SHANGHU> dataArrayList = new ArrayList<SHANGHU>();
			dataArrayList.add(shanghu);
			intent.putExtra("shanghulist", dataArrayList);
			intent.putExtra("isComeFormReserve", true);
			intent.setClass(this, BelraRia_Around_MapActivity.class);
			startActivity(intent);
		}
			break;

		default:
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith(ProtocolConst.SELLERDETAIL)) {
			initData();
		} else if (url.endsWith(ProtocolConst.COLLECT_ADD)) {
			Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
			isCollect = true;
			collect.setImageResource(R.drawable.belraria_reserve_collect);
		} else if (url.endsWith(ProtocolConst.COLLECT_DELETE)) {
			Toast.makeText(this, "取消收藏", Toast.LENGTH_SHORT).show();
			isCollect = false;
			collect.setImageResource(R.drawable.belraria_reserve_cancel);
		} else if (url.endsWith("issue/confirm_quote/" + shanghu.quote_id)) {
			if (publishModel.reStatus.ret == 0) {
				Intent intent = new Intent(this, BelraRia_Pay_OnlineActivity.class);
				intent.putExtra("order", publishModel.order);
				intent.putExtra("sum",
						Double.parseDouble(publishModel.order.order_amount));
				startActivityForResult(intent, CommenCodetConst.ORDER_PAY);
			} else {
				showToast(publishModel.reStatus.msg);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result for ORDER_PAY, including a cancelled payment, opens the order list.
		// FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing EcmobileMainActivity,
		// and this screen then finishes itself.
		if (requestCode == CommenCodetConst.ORDER_PAY) {
			Intent intent = new Intent(BelraRia_ShangHuActivity.this,
					EcmobileMainActivity.class);
			intent.setAction("go2orderlist");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
