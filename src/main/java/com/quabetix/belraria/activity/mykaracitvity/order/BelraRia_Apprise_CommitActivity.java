/*
 * Lets the user rate a finished order on three star bars and in a text box, then submits the
 * rating through BelraRia_CommentModel. Each bar's listener keeps its rating, doubled and cast to
 * an int, in attu, env or qual. The commit button copies these values and the text into one
 * BELRARIA_COMMENTS object and calls addComment with the order id. When a COMMENT_ADD reply has
 * ret 0, the screen opens the success screen with the order, the score from the reply's data, the
 * text and the averaged rating, then finishes.
 */
package com.quabetix.belraria.activity.mykaracitvity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.umeng.analytics.MobclickAgent;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.belraria.CommenCodetConst;
import com.quabetix.belraria.R;
import com.quabetix.belraria.model.BelraRia_CommentModel;
import com.quabetix.belraria.model.ProtocolConst;
import com.quabetix.belraria.protocol.BELRARIA_COMMENTS;
import com.quabetix.belraria.protocol.BELRARIA_ORDER;

import org.json.JSONException;
import org.json.JSONObject;

public class BelraRia_Apprise_CommitActivity extends BaseActivity implements View.OnClickListener, BusinessResponse {
	private LinearLayout back;
	private ImageView right;
	private TextView title;
	private RatingBar rating_atidu, rating_env, rating_zhiliang;
	private EditText edit_say;
	private Button btn_apprise;
	private BELRARIA_COMMENTS comment;
	/**
	 * These stay 0 until their bar is changed, so an untouched bar is submitted as 0.
	 */
	private int attu, env, qual;
	private BelraRia_CommentModel commentModel;
	private BELRARIA_ORDER order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.belraria_myview_apprise_order);
		commentModel = new BelraRia_CommentModel(this);
		commentModel.addResponseListener(this);
		// A single comment object is reused; each commit press overwrites all four of its fields
		// before sending.
		comment = new BELRARIA_COMMENTS();
		order = (BELRARIA_ORDER) getIntent().getSerializableExtra("order");
		initTop();
		initBody();
	}

	private void initBody() {
		rating_atidu = (RatingBar) findViewById(R.id.rating_atui);
		rating_env = (RatingBar) findViewById(R.id.rating_env);
		rating_zhiliang = (RatingBar) findViewById(R.id.rating_zhiliang);
		edit_say = (EditText) findViewById(R.id.edit_say);
		btn_apprise = (Button) findViewById(R.id.apprise_commit);
		btn_apprise.setOnClickListener(this);

		// star ratings are stored on a 0-10 scale
		rating_atidu.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// For example, 3.5 stars gives 7. The int cast drops any fraction left after
				// doubling.
				attu = (int) (rating * 2);
			}
		});
		rating_env.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				env = (int) (rating * 2);
			}
		});
		rating_zhiliang.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				qual = (int) (rating * 2);
			}
		});
	}

	private void initTop() {
		back = (LinearLayout) findViewById(R.id.topview_left_layout);
		right = (ImageView) findViewById(R.id.top_view_right);
		right.setVisibility(View.GONE);
		title = (TextView) findViewById(R.id.belraria_top_text);
		title.setText("订单评价");

		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topview_left_layout:
			finish();
			break;
		case R.id.apprise_commit:
			comment.comment_content = edit_say.getText().toString();
			comment.environment_rating = env;
			comment.attitude_rating = attu;
			comment.quality_rating = qual;
			// The order id comes from the "order" extra read in onCreate.
			commentModel.addComment(order.order_id, comment);
			break;
		default:
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// A null reply is ignored, and only ret 0 leads on to the success screen.
		if (jo == null) {
			return;
		}
		int ret = jo.optInt("ret");
		if (ret == 0) {
			if (url.endsWith(ProtocolConst.COMMENT_ADD)) {
				showToast("您已经成功提交评价");
				Intent intent = new Intent(this, BelraRia_AppriseSuccessActivity.class);
				intent.putExtra("order", order);
				// The earned score is read as a string from the reply's "data" object and passed
				// on for display.
				intent.putExtra("score", jo.optJSONObject("data").optString("score"));
				intent.putExtra("comment_content", edit_say.getText().toString());
				// Integer division truncates; for example, ratings 8, 8 and 7 give 23 / 3 = 7,
				// which the success screen shows as 3.5 of 5 stars.
				int apprise = (env + attu + qual) / 3;
				intent.putExtra("apprise", apprise);
				startActivityForResult(intent, CommenCodetConst.ORDERAPPRISE);
				// Finishing right after the start means this screen never receives the
				// ORDERAPPRISE result.
				finish();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng page tracking is paired with the onPause call below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
