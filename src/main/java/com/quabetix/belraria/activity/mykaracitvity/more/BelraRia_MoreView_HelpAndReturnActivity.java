/*
 * Collects free-text feedback and submits it through BelraRia_FeedBackModel, confirming with a
 * toast when the server accepts it. Tapping submit builds a new model, registers this activity as
 * its listener and sends the text unless it is empty. The reply comes back to OnMessageResponse,
 * which acts only on URLs ending with ProtocolConst.FEEDBACK. The back button finishes the
 * activity, and onResume and onPause forward to MobclickAgent.
 */
package com.quabetix.belraria.activity.mykaracitvity.more;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.BeeFramework.view.ToastView;
import com.quabetix.belraria.R;
import com.quabetix.belraria.model.BelraRia_FeedBackModel;
import com.quabetix.belraria.model.ProtocolConst;

import org.json.JSONException;
import org.json.JSONObject;

public class BelraRia_MoreView_HelpAndReturnActivity extends BaseActivity implements View.OnClickListener,BusinessResponse{
	private LinearLayout back;
	private TextView title;
	private FrameLayout rightIcon;
	private FeedbackAgent agent;
	private Button submit;
	private EditText help;
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.belraria_help);
        back=(LinearLayout)findViewById(R.id.topview_left_layout);
        rightIcon=(FrameLayout)findViewById(R.id.topview_right_layout);
        rightIcon.setVisibility(View.INVISIBLE);
        help=(EditText)findViewById(R.id.help_advice);
        title=(TextView)findViewById(R.id.belraria_top_text);
        title.setText("建议反馈");
        submit=(Button)findViewById(R.id.help_commit);
        submit.setOnClickListener(this);
        back.setOnClickListener(this);
    }
     
	public void signupFields(){

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topview_left_layout:
	        finish();
			break;
		case R.id.help_commit:
			// A new model is created and given this listener on every tap, including taps that are
			// rejected below for empty text.
			BelraRia_FeedBackModel feedBack = new BelraRia_FeedBackModel(this);
			feedBack.addResponseListener(this);
			
			String content = help.getText().toString();
			// Empty input shows a toast and returns before feedBack is called, so no request is
			// sent; text made only of spaces passes this check.
			if (content == null || content.equals("")) {
				ToastView toast = new ToastView(this, "意见不能为空");
				toast.show();
				return;
			}
			
			feedBack.feedBack(content);
			break;
		default:
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith(ProtocolConst.FEEDBACK)) {
			// Only a "msg" of exactly "ok" counts as success; optString gives an empty string when
			// the key is missing, so any other reply shows nothing and leaves the typed text in
			// place.
			String result = jo.optString("msg");
			if (result.equals("ok")) {
				ToastView toast = new ToastView(this, "提交成功，感谢你对mykar的宝贵意见");
				toast.show();
				// On success the input box is cleared.
				help.setText("");
			}
		}
	}
	
	/*友盟*/	
		@Override
		public void onResume() 
		{
			super.onResume();
			MobclickAgent.onResume(this);
		}		
		@Override
		public void onPause() 
		{
			super.onPause();
			MobclickAgent.onPause(this);
		}
	
}
