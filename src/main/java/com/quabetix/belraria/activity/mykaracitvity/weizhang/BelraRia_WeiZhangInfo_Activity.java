/*
 * Collects a car's plate, frame (class) number, engine number and city, then runs a
 * traffic-violation query. Data from a BIND_CAR_INFO extra is filled in; without it, a new unbound
 * record is used. When a city is chosen, from the extra or from Belraria_CityActivity, its rules
 * are fetched, and UIBYCITY shows or hides the frame and engine fields to match. On search, a
 * bound car is first updated with bind_chage, and the CARUPDATE reply then runs the check and
 * query. An unbound car is checked and queried at once. A successful query reply opens the result
 * screen and closes this one.
 */
package com.quabetix.belraria.activity.mykaracitvity.weizhang;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import bean.MyCarBean;

import com.androidquery.callback.AjaxStatus;
import com.umeng.analytics.MobclickAgent;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.belraria.CommenCodetConst;
import com.quabetix.belraria.PopUpWindow.WeiZPopView;
import com.quabetix.belraria.R;
import com.quabetix.belraria.activity.mykaracitvity.Belraria_CityActivity;
import com.quabetix.belraria.adapter.BelraRia_CarNum_SpinnerAdapter;
import com.quabetix.belraria.model.BelraRia_WeizhangModel;
import com.quabetix.belraria.model.ProtocolConst;
import com.quabetix.belraria.protocol.BIND_CAR_INFO;
import com.quabetix.belraria.protocol.CITY;
import com.quabetix.belraria.protocol.CITY_WEIZHANG;

import org.json.JSONException;
import org.json.JSONObject;

public class BelraRia_WeiZhangInfo_Activity extends BaseActivity implements
		View.OnClickListener, BusinessResponse {

	private LinearLayout back;
	private TextView title;
	private ImageView top_view_right;
	private TextView txt_top_right;
	private WeiZPopView pop;
	private View layout_engine;
	private View layout_classno;
	private View bt_carno;
	private View bt_palce;

	private ImageView img_class;
	private ImageView img_engine;

	private TextView txt_palce;
	private TextView txt_carno;
	private EditText edit_carno;
	private EditText edit_classno;
	private EditText edit_engineno;
	private Button btn_search;

	private View right_layout;

	private BelraRia_WeizhangModel wzModel;
	private BIND_CAR_INFO carinfo;

	private View carPopView;
	private PopupWindow pop_car;
	private GridView carGrid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.belraria_weizhangcar_simple);
		// The model must exist before initData, which may request city rules straight away.
		wzModel = new BelraRia_WeizhangModel(this);
		wzModel.addResponseListener(this);
		initTop();
		initBody();
		initPop();
		// initData runs last because it writes into views that initBody binds.
		initData();
	}

	private void initData() {
		carinfo = (BIND_CAR_INFO) getIntent().getSerializableExtra("carinfo");
		if (carinfo != null) {
			// car_sn must have at least one character. Its first character goes to the prefix view
			// chosen from the grid and the rest to the edit box, so a 7-character plate splits 1 +
			// 6.
			txt_carno.setText(carinfo.car_sn.subSequence(0, 1));
			edit_carno.setText(carinfo.car_sn.subSequence(1,
					carinfo.car_sn.length()));
			edit_classno.setText(carinfo.classno);
			edit_engineno.setText(carinfo.engineno);
			if (carinfo.city != null) {
				txt_palce.setText(carinfo.city);
				wzModel.getWeizhangCity(carinfo.city);
			}
		} else {
			carinfo = new BIND_CAR_INFO();
			// An unbound record makes search skip bind_chage and go straight to getWeizhangInfo.
			carinfo.isBind = false;
		}

	}

	private void initPop() {
		pop = new WeiZPopView(this, mHandler);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// REMIND_CANCEL is the message the WeiZPopView is given through mHandler, and it closes the
		// hint popup.
		if (msg.what == CommenCodetConst.REMIND_CANCEL) {
			pop.dismiss();
		}
		return super.handleMessage(msg);
	}

	private void initBody() {
		layout_classno = findViewById(R.id.layout_classno);
		layout_engine = findViewById(R.id.layout_engine);
		img_class = (ImageView) findViewById(R.id.img_class);
		img_engine = (ImageView) findViewById(R.id.img_engine);
		bt_carno = findViewById(R.id.bt_carno);
		txt_carno = (TextView) findViewById(R.id.txt_carno);
		txt_palce = (TextView) findViewById(R.id.txt_palce);
		edit_carno = (EditText) findViewById(R.id.edit_carno);
		edit_classno = (EditText) findViewById(R.id.edit_classno);
		edit_engineno = (EditText) findViewById(R.id.edit_engineno);
		bt_palce = findViewById(R.id.bt_palce);
		btn_search = (Button) findViewById(R.id.btn_search);

		bt_carno.setOnClickListener(this);
		bt_palce.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		img_class.setOnClickListener(this);
		img_engine.setOnClickListener(this);

		carPopView = LayoutInflater.from(this).inflate(
				R.layout.belraria_popupview_cararea, null);
		carGrid = (GridView) carPopView.findViewById(R.id.carGrid);
		carGrid.setAdapter(new BelraRia_CarNum_SpinnerAdapter(this,
				MyCarBean.carDataArrayList));
		carGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The grid's entry replaces the plate prefix; the popup being closed is the last
				// one showPopView created.
				txt_carno.setText(MyCarBean.carDataArrayList.get(position));
				pop_car.dismiss();
			}
		});
		// A tap on the dimmed popup background reaches onClick as belraria_popupview_cararea and
		// closes the grid.
		carPopView.setOnClickListener(this);
	}

	public void initTop() {
		back = (LinearLayout) findViewById(R.id.topview_left_layout);
		right_layout = findViewById(R.id.topview_right_layout);
		top_view_right = (ImageView) findViewById(R.id.top_view_right);
		top_view_right.setVisibility(View.GONE);
		title = (TextView) findViewById(R.id.belraria_top_text);
		title.setText("爱车信息");
		right_layout.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	private void getWeizhangInfo() {
		// If no city rules have come back yet, no length check is made and the query is sent as
		// is.
		if (wzModel.city_weizhang != null) {
			if (wzModel.city_weizhang.classa != 0) {
				int classno = wzModel.city_weizhang.classno;
				// The city requires exactly classno characters, not at most; 0 asks for the whole
				// number, of any length. carinfo.classno must be non-null here, which it is only if
				// set on search or passed in.
				if (classno != 0 && carinfo.classno.trim().length() != classno) {
					showToast("填写" + classno + "车架号");
					return;
				}
			}
			if (wzModel.city_weizhang.engine != 0) {
				int engineno = wzModel.city_weizhang.engineno;
				// For example, engineno 6 rejects "12345" (length 5) with a toast, and the query
				// is not sent.
				if (engineno != 0 && carinfo.engineno.trim().length() != engineno) {
					showToast("填写" + engineno + "发动机号");
					return;
				}
			}
		}

		wzModel.getWeiZhangInfo(carinfo);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topview_left_layout:
			finish();
			break;
		case R.id.belraria_popupview_cararea: {
			pop_car.dismiss();
		}
			break;

		case R.id.bt_palce: {
			Intent intent = new Intent(this, Belraria_CityActivity.class);
			startActivityForResult(intent, CommenCodetConst.CHOOSECITY);
		}
			break;

		case R.id.img_class:
			pop.showPopView(R.drawable.weiz_class);
			break;
		case R.id.img_engine:
			pop.showPopView(R.drawable.weiz_engine);
			break;
		case R.id.bt_carno:
			showPopView(carPopView);
			break;
		case R.id.btn_search:
			// The plate is rebuilt on each search from the chosen prefix plus the trimmed edit
			// text.
			carinfo.car_sn = txt_carno.getText().toString()
					+ edit_carno.getText().toString().trim();
			// isShown is false while UIBYCITY has hidden the row. The stored value, from the extra
			// or null, is then kept, not overwritten.
			if (edit_classno.isShown()) {
				carinfo.classno = edit_classno.getText().toString().trim();
			}
			if (edit_engineno.isShown()) {
				carinfo.engineno = edit_engineno.getText().toString().trim();
			}
			if (carinfo.isBind) {
				wzModel.bind_chage(carinfo);
			} else {
				getWeizhangInfo();
			}

			break;
		default:
			break;
		}

	}

	/**
	 * Each call builds a new full-screen PopupWindow and replaces pop_car, so dismiss calls reach
	 * only the newest one.
	 */
	public void showPopView(View view) {
		// 参数为1.View 2.宽度 3.高度

		pop_car = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		// 设置可以获得焦点
		pop_car.setTouchable(true);
		pop_car.setFocusable(true);
		pop_car.setOutsideTouchable(true);

		pop_car.setAnimationStyle(R.style.Popup_in_Animation);

		// 0xb0 alpha is 176/255 opacity, about 69% black, which dims the screen behind the grid.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		pop_car.setBackgroundDrawable(dw);
		// Anchored below the back view in the top bar.
		pop_car.showAsDropDown(back);

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// A null reply is ignored, and any non-zero ret shows the server's msg instead of being
		// routed.
		if (jo != null) {
			if (jo.optInt("ret") == 0) {
				if (url.endsWith("weizhang/get_city")) {
					UIBYCITY(wzModel.city_weizhang);
				} else if (url.endsWith(ProtocolConst.CARUPDATE)) {
					getWeizhangInfo();
				} else if (url.endsWith("weizhang/")) {
					Intent intent = new Intent(this,
							BelraRia_WeiZhang_Activity.class);
					intent.putExtra("weiz", wzModel.weizInfo);
					intent.putExtra("carinfo", carinfo);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(intent, CommenCodetConst.WEIZHANG);
					// finish right after startActivityForResult means this screen never receives
					// the WEIZHANG result.
					finish();
				}
			} else {
				showToast(jo.optString("msg"));
			}
		}

	}

	private void UIBYCITY(CITY_WEIZHANG city) {
		// classa 0 hides the frame-number row, and engine 0 hides the engine row. setMaxEms limits
		// the field's width in ems, not how many characters it takes, so length is only checked in
		// getWeizhangInfo.
		if (city.classa == 0) {
			layout_classno.setVisibility(View.GONE);
		} else {
			layout_classno.setVisibility(View.VISIBLE);
			edit_classno.setHint(city.getClassno());
			edit_classno.setMaxEms(city.classno);
		}
		if (city.engine == 0) {
			layout_engine.setVisibility(View.GONE);
		} else {
			layout_engine.setVisibility(View.VISIBLE);
			edit_engineno.setHint(city.getEngine());
			edit_engineno.setMaxEms(city.engineno);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Make sure the request was successful
		if (resultCode == RESULT_OK && requestCode == CommenCodetConst.CHOOSECITY) {
			CITY city = (CITY) data.getSerializableExtra("city");
			if (city != null) {
				wzModel.getWeizhangCity(city.region_name);
				carinfo.city = city.region_name;
				txt_palce.setText(city.region_name);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng page tracking resumes and a "weizhang" event is logged on every resume, not only
		// the first one.
		MobclickAgent.onResume(this);
		MobclickAgent.onEvent(this, "weizhang");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
