/*
 * Gathers a service tag, the user's first bound car and a description, then sends them through
 * BelraRia_PublishModel. Login is required: it is asked for on open and again before the car list
 * or a submit. onResume loads the car through BelraRia_CarModel whenever carLoaded is false and
 * the user is signed in. The car list screen clears that flag when it returns, so the car is
 * reloaded then. Replies from both models arrive in OnMessageResponse, told apart by URL suffix.
 */
package com.quabetix.belraria.activity.mykaracitvity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.belraria.CommenCodetConst;
import com.quabetix.belraria.R;
import com.quabetix.belraria.Utils.Login.LoginUtils;
import com.quabetix.belraria.activity.LoginActivity;
import com.quabetix.belraria.activity.mykaracitvity.car.BelraRia_ChooseCarNumActivity;
import com.quabetix.belraria.activity.mykaracitvity.more.BelraRia_MoreSeparateActivity;
import com.quabetix.belraria.model.BelraRia_CarModel;
import com.quabetix.belraria.model.BelraRia_PublishModel;
import com.quabetix.belraria.model.ProtocolConst;
import com.quabetix.belraria.protocol.BIND_CAR_INFO;
import com.quabetix.belraria.protocol.SHANGHUSERVICETAG;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Publishes a service need (service, car, description) for sellers to quote on. The service comes
 * from the category screen (PUBLISH_FUWU); the car is the first bound car, reloaded after the car
 * list screen (REQUESTCODE_PUBLISHCAR), which returns nothing. Finishes with RESULT_OK once
 * published.
 */
public class BelraRia_PublishNeedActivity extends BaseActivity implements View.OnClickListener,
		BusinessResponse {

	private TextView serviceText, carText;
	private EditText descEdit;
	private BelraRia_CarModel carModel;
	private BelraRia_PublishModel publishModel;
	private SHANGHUSERVICETAG servicetag;
	private BIND_CAR_INFO car;
	/**
	 * True once a car request has been sent. It is cleared only when the car list screen returns,
	 * so onResume reloads the car once per return.
	 */
	private boolean carLoaded;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_publish_need);
		((TextView) findViewById(R.id.belraria_top_text)).setText("发布需求");
		findViewById(R.id.topview_right_layout).setVisibility(View.INVISIBLE);
		findViewById(R.id.topview_left_layout).setOnClickListener(this);
		serviceText = (TextView) findViewById(R.id.publish_service);
		carText = (TextView) findViewById(R.id.publish_car);
		descEdit = (EditText) findViewById(R.id.publish_desc);
		serviceText.setOnClickListener(this);
		carText.setOnClickListener(this);
		findViewById(R.id.publish_submit).setOnClickListener(this);
		carModel = new BelraRia_CarModel(this);
		carModel.addResponseListener(this);
		publishModel = new BelraRia_PublishModel(this);
		publishModel.addResponseListener(this);
		// The login screen opens on top of this one. When it returns, onResume loads the car if
		// the login succeeded; no result handling is needed for it.
		if (!LoginUtils.isLogin(this)) {
			startActivityForResult(new Intent(this, LoginActivity.class), CommenCodetConst.LOGINREQUESTCODE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also covers the return from login and from the car list.
		if (!carLoaded && LoginUtils.isLogin(this)) {
			// The flag is set before the request, so repeated onResume calls do not send a second
			// request while one is pending.
			carLoaded = true;
			carModel.getCarInfo();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topview_left_layout:
			finish();
			break;
		case R.id.publish_service:
			Intent intent = new Intent(this, BelraRia_MoreSeparateActivity.class);
			// The chosen tag comes back as the "servicetag" extra and is read in onActivityResult.
			intent.putExtra("isComeFromPublish", true);
			startActivityForResult(intent, CommenCodetConst.PUBLISH_FUWU);
			break;
		case R.id.publish_car:
			// The car list needs a signed-in user; otherwise the login screen opens instead.
			if (LoginUtils.isLogin(this)) {
				startActivityForResult(new Intent(this, BelraRia_ChooseCarNumActivity.class),
						CommenCodetConst.REQUESTCODE_PUBLISHCAR);
			} else {
				startActivityForResult(new Intent(this, LoginActivity.class), CommenCodetConst.LOGINREQUESTCODE);
			}
			break;
		case R.id.publish_submit:
			submit();
			break;
		}
	}

	private void submit() {
		// Checks run in order: login, then service, then car. The first one that fails stops the
		// submit, so only one toast shows.
		if (!LoginUtils.isLogin(this)) {
			startActivityForResult(new Intent(this, LoginActivity.class), CommenCodetConst.LOGINREQUESTCODE);
		} else if (servicetag == null) {
			showToast("请选择服务项目");
		} else if (car == null) {
			showToast("请先添加车辆");
		} else {
			HashMap<String, Object> params = new HashMap<String, Object>();
			// The service tag's id and name, the bound car's id and the trimmed description are
			// sent. The description is not checked and may be empty.
			params.put("tag_id", servicetag.tagid);
			params.put("service_tag_name", servicetag.tagname);
			params.put("bind_id", car.id);
			params.put("desc", descEdit.getText().toString().trim());
			CloseKeyBoard(descEdit);
			publishModel.publish(params);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled choice, or a result without data, keeps the previous service. The login
		// result code is not handled here; onResume covers it.
		if (requestCode == CommenCodetConst.PUBLISH_FUWU && resultCode == RESULT_OK && data != null) {
			servicetag = (SHANGHUSERVICETAG) data.getSerializableExtra("servicetag");
			serviceText.setText("服务项目：" + servicetag.tagname);
		} else if (requestCode == CommenCodetConst.REQUESTCODE_PUBLISHCAR) {
			// Cars may have been added, edited or removed there.
			carLoaded = false;
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (url.endsWith(ProtocolConst.CARINFO)) {
			// Only the first bound car is used. An empty list gives null, which makes submit ask
			// the user to add a car.
			car = carModel.bindCars.size() > 0 ? carModel.bindCars.get(0) : null;
			carText.setText(car == null ? "我的车辆：请先添加车辆"
					: "我的车辆：" + car.brand_name + " " + car.car_name + " " + car.car_sn);
		} else if (url.endsWith("issue/need")) {
			// A null reStatus shows nothing. A nonzero ret shows the server's message and keeps
			// the screen open, so the user can edit and try again.
			if (publishModel.reStatus != null && publishModel.reStatus.ret == 0) {
				showToast("发布成功");
				// Set before finish so the caller that started this screen for a result receives
				// RESULT_OK.
				setResult(RESULT_OK);
				finish();
			} else if (publishModel.reStatus != null) {
				showToast(publishModel.reStatus.msg);
			}
		}
	}
}
