/*
 * Shows the confirmation after an order is rated: the credit points earned, the names of the
 * order's goods and a read-only star bar set from the averaged rating. All of this comes from the
 * "order", "score", "comment_content" and "apprise" extras that init reads in onCreate. One button
 * opens the credit-rule web page and another shares text built from the goods names and the
 * comment. Back returns RESULT_OK with the order id. Umeng's MobclickAgent records page resume and
 * pause, and logs an "appraise_success" event on each resume.
 */
package com.quabetix.belraria.activity.mykaracitvity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.activity.WebViewActivity;
import com.quabetix.belraria.R;
import com.quabetix.belraria.Utils.ShareUtils;
import com.quabetix.belraria.model.ProtocolConst;
import com.quabetix.belraria.protocol.BELRARIA_ORDER;

public class BelraRia_AppriseSuccessActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout back;
	private ImageView right;
	private TextView apprise_fuwu, apprise_credit;
	private Button apprise_creditBt, apprise_share;
	private RatingBar appriseStar;
	private TextView title, appriseText;

	/**
	 * The keys under which the web page address and title are put on the intent for
	 * WebViewActivity.
	 */
	public static final String WEBURL = "weburl";
	public static final String WEBTITLE = "webtitle";
	private LinearLayout apprise_star_layout;
	private BELRARIA_ORDER order;
	/**
	 * Stays 0 when the intent has no "apprise" extra, which leaves the star bar empty.
	 */
	private int apprise = 0;
	public String score;
	public String comment_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.belraria_apprise_success);
		init();
	}

	private void init() {
		back = (LinearLayout) findViewById(R.id.topview_left_layout);
		right = (ImageView) findViewById(R.id.top_view_right);
		right.setVisibility(View.GONE);
		title = (TextView) findViewById(R.id.belraria_top_text);
		title.setText("评价成功");
		apprise_fuwu = (TextView) findViewById(R.id.apprise_fuwu);
		apprise_credit = (TextView) findViewById(R.id.apprise_credit);
		appriseText = (TextView) findViewById(R.id.appriseText);
		appriseText.setText(getString());
		appriseStar = (RatingBar) findViewById(R.id.apprise_star);

		apprise_creditBt = (Button) findViewById(R.id.apprise_creditBt);
		apprise_share = (Button) findViewById(R.id.apprise_share);

		back.setOnClickListener(this);
		apprise_creditBt.setOnClickListener(this);
		apprise_share.setOnClickListener(this);

		order = (BELRARIA_ORDER) getIntent().getSerializableExtra("order");
		score = getIntent().getStringExtra("score");
		comment_content = getIntent().getStringExtra("comment_content");
		apprise = getIntent().getIntExtra("apprise", apprise);
		apprise_credit.setText(getCreditString(score));
		apprise_fuwu.setText(getgoodsNames());
		// apprise is on a 0-10 scale
		float haoping = (apprise / 10f) * appriseStar.getNumStars();
		// For example, apprise 7 on a five-star bar gives 7 / 10 × 5 = 3.5 stars.
		appriseStar.setRating(haoping);
		// Indicator mode makes the bar display-only, so the user cannot change the shown rating.
		appriseStar.setIsIndicator(true);
	}

	/**
	 * Appends each goods name followed by the separator, then deletes the last character to drop
	 * the trailing separator; for goods A and B, "A、B、" becomes "A、B".
	 */
	private String getgoodsNames() {
		StringBuilder strBuilder = new StringBuilder();
		for (int i = 0; i < order.order_goods_list.size(); i++) {
			strBuilder.append(order.order_goods_list.get(i).goods_name + "、");
		}
		strBuilder.delete(strBuilder.length() - 1, strBuilder.length());
		return strBuilder.toString();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.apprise_creditBt:
			Intent webintent = new Intent(this, WebViewActivity.class);
			webintent.putExtra(WEBURL, ProtocolConst.CREDITRULE);
			webintent.putExtra(WEBTITLE, "积分规则");
			startActivity(webintent);
			break;
		case R.id.apprise_share:
			// The share text comes from getShareNames and the title is the app name.
			ShareUtils.showShare(this, getString(R.string.app_name), null, getShareNames(), null);
			break;
		case R.id.topview_left_layout:
			Intent intent = new Intent();
			intent.putExtra("order_id", order.order_id);
			// Returns RESULT_OK carrying the order id, so the caller can mark this order as
			// rated.
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the same joined goods names as getgoodsNames after a fixed prefix, then appends the
	 * comment only when the comment_content extra was present.
	 */
	private String getShareNames() {
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append("去他们家做了");
		for (int i = 0; i < order.order_goods_list.size(); i++) {
			strBuilder.append(order.order_goods_list.get(i).goods_name + "、");
		}
		strBuilder.delete(strBuilder.length() - 1, strBuilder.length());
		if (comment_content != null) {
			strBuilder.append(",评价：" + comment_content);
		}

		return strBuilder.toString();
	}

	/**
	 * Wraps the score in red between two grey text runs and renders them as a Spanned; a null
	 * score is printed as the text "null".
	 */
	public Spanned getCreditString(String score) {
		String htmlString = "<font color=#777777>评价成功，获得</font>" + "<font color=#ff0000>" + score
				+ "</font> <font color=#777777>积分</font>";
		return Html.fromHtml(htmlString);
	}

	/**
	 * This no-argument method is separate from the Context.getString(int) call used in onClick,
	 * and it always returns the same fixed grey and red text.
	 */
	public Spanned getString() {
		String htmlString = "<font color=#777777>积分可以</font>" + "<font color=#ff0000>抵现金</font> <font color=#777777>啦</font>";
		return Html.fromHtml(htmlString);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onEvent(this, "appraise_success");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
