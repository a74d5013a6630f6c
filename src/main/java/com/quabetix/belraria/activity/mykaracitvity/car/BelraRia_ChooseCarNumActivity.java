/*
 * Shows the user's bound cars in a swipe-to-dismiss list, and lets the user open, add or unbind a
 * car. Each onResume asks carModel for the car list and shows a loading indicator. The model
 * answers through OnMessageResponse, which builds or refreshes the list adapter over
 * carModel.bindCars. Tapping a row passes that car to BelraRia_ChooseCarActivity as the "carinfo"
 * extra, and the top-right button opens the same screen to add a car. Swiping a row away removes
 * it from the list at once and asks the model to unbind that car.
 */
package com.quabetix.belraria.activity.mykaracitvity.car;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.umeng.analytics.MobclickAgent;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.belraria.CommenCodetConst;
import com.quabetix.belraria.R;
import com.quabetix.belraria.adapter.BelraRia_CarNum_Adapter;
import com.quabetix.belraria.component.swipeMenuListView.SwipeDismissListView;
import com.quabetix.belraria.model.BelraRia_CarModel;
import com.quabetix.belraria.model.ProtocolConst;
import com.quabetix.belraria.protocol.BIND_CAR_INFO;

import org.json.JSONException;
import org.json.JSONObject;

public class BelraRia_ChooseCarNumActivity extends BaseActivity implements View.OnClickListener, BusinessResponse,
		SwipeDismissListView.OnDismissCallback {
	private FrameLayout right;
	private LinearLayout back;
	private TextView title;
	private ImageView rightIcon;
	private BelraRia_CarNum_Adapter adapter;
	private ListView carNumListView;
	private BelraRia_CarModel carModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.belraria_choosecarnum);
		// The model is created and this activity is registered as its listener before any request,
		// so the first getCarInfo from onResume already has a receiver.
		carModel = new BelraRia_CarModel(this);
		carModel.addResponseListener(this);
		initTop();
		initBody();
	}

	private void initBody() {
		carNumListView = (ListView) findViewById(R.id.carNum_listView);
		((SwipeDismissListView) carNumListView).setOnDismissCallback(this);
		carNumListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(BelraRia_ChooseCarNumActivity.this, BelraRia_ChooseCarActivity.class);
				// position is used directly as an index into carModel.bindCars, the list that
				// setAdapter handed to the adapter.
				intent.putExtra("carinfo", carModel.bindCars.get(position));
				startActivity(intent);
			}
		});
	}

	private void initTop() {
		back = (LinearLayout) findViewById(R.id.topview_left_layout);
		right = (FrameLayout) findViewById(R.id.topview_right_layout);
		title = (TextView) findViewById(R.id.belraria_top_text);
		title.setText("我的爱车");
		rightIcon = (ImageView) findViewById(R.id.top_view_right);
		rightIcon.setImageResource(R.drawable.belraria_right_add_bg);
		back.setOnClickListener(this);
		right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topview_left_layout:
			finish();
			break;
		case R.id.topview_right_layout:
			Intent intent = new Intent(BelraRia_ChooseCarNumActivity.this, BelraRia_ChooseCarActivity.class);
			// Request code BINDCAR is not checked in onActivityResult; the list is refreshed anyway
			// because onResume reloads car info on return.
			startActivityForResult(intent, CommenCodetConst.BINDCAR);
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// loadResult receives the response and the current car count. Only when it returns true do
		// the car-list and unbind responses become an adapter update.
		if (loadResult(jo, carModel.bindCars.size())) {
			if (url.endsWith(ProtocolConst.CARINFO)) {
				setAdapter();
			} else if (url.endsWith(ProtocolConst.UNBINDCAR)) {
				setAdapter();
			}
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	};

	private void setAdapter() {
		// The adapter is created once, on the first accepted response; later responses only call
		// notifyDataSetChanged on it instead of rebuilding it.
		if (adapter == null) {
			adapter = new BelraRia_CarNum_Adapter(BelraRia_ChooseCarNumActivity.this, carModel.bindCars);
			carNumListView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// Runs each time the screen comes back, including after adding a car, so the list is
			// requested again every time; an exception is printed instead of interrupting the
			// resume.
			updateCarinfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
		MobclickAgent.onResume(this);
	}

	public void updateCarinfo() {
		carModel.getCarInfo();
		loading("我的爱车");
	}

	@Override
	public void networkRetry() {
		// A retry repeats only the car-list request; unlike updateCarinfo, it does not show the
		// loading indicator again.
		carModel.getCarInfo();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private int dp2px(int dp) {

		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
				.getDisplayMetrics());

	}

	@Override
	public void onDismiss(int dismissPosition) {
		// The car is read before it is removed so that its id is still at hand for the unbind
		// request.
		final BIND_CAR_INFO car = carModel.bindCars.get(dismissPosition);
		// The row leaves the list at once, before the unbind request answers, and the adapter is
		// told so; the UNBINDCAR response then only refreshes the adapter.
		carModel.bindCars.remove(dismissPosition);
		adapter.notifyDataSetChanged();
		carModel.unbindCar(car.id);
	}
}
