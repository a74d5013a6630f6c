/*
 * Collects a car's plate, brand, series, model, colour, city and the frame and engine numbers a
 * city requires, then binds the car, updates an already bound car, or queries its traffic
 * violations. onCreate registers this activity as listener on two models, and every server reply
 * comes back through OnMessageResponse, which routes by URL suffix to refill the drawer list, show
 * or hide the frame and engine rows, or open the violation result screen. The shared carinfo
 * object gathers the form values in onClick and is replaced by the server's record after a
 * successful bind. The three selection flags record which list the right-hand drawer is showing,
 * so one ListView item handler knows what a tap selects.
 */
package com.quabetix.belraria.activity.mykaracitvity.weizhang;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bean.MyCarBean;

import com.androidquery.callback.AjaxStatus;
import com.umeng.analytics.MobclickAgent;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.BeeFramework.view.ToastView;
import com.quabetix.belraria.CommenCodetConst;
import com.quabetix.belraria.PopUpWindow.WeiZPopView;
import com.quabetix.belraria.R;
import com.quabetix.belraria.Utils.Login.LoginUtils;
import com.quabetix.belraria.activity.mykaracitvity.Belraria_CityActivity;
import com.quabetix.belraria.adapter.BelraRia_CarNum_SpinnerAdapter;
import com.quabetix.belraria.adapter.BelraRia_ChooseCarType_Adapter;
import com.quabetix.belraria.adapter.BelraRia_ChooseCarXi_Adapter;
import com.quabetix.belraria.adapter.BelraRia_ChooseCar_Adapter;
import com.quabetix.belraria.component.SideBar;
import com.quabetix.belraria.model.BelraRia_CarModel;
import com.quabetix.belraria.model.BelraRia_WeizhangModel;
import com.quabetix.belraria.model.ProtocolConst;
import com.quabetix.belraria.protocol.BIND_CAR_INFO;
import com.quabetix.belraria.protocol.CITY;
import com.quabetix.belraria.protocol.CITY_WEIZHANG;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for every button registered in initBody and initWeizhang, and as
 * the BusinessResponse for both carModel and wzModel.
 */
public class BelraRia_WeiZhangInfo_AddActivity  extends BaseActivity implements View.OnClickListener,BusinessResponse{
	// title 控件
	private LinearLayout back;
	private TextView title;

	private FrameLayout right;
	private ListView listView;

	// 是否按钮的判断
	private boolean isCarType = false;// 是否车型选择
	/**
	 * onClick sets at most one of these three flags, and the list item handler reads them to
	 * decide which field a tap fills, then clears all three.
	 */
	private boolean isCarXi = false;// 是否车系选择
	private boolean isBrand = false;// 是否汽车品牌选择

	private DrawerLayout mDrawerLayout;
	private SideBar mSideBar;
	// 三个按钮
	private RelativeLayout chooseBrand;
	private RelativeLayout chooseCarXi;
	private RelativeLayout chooseCarType;
	// 三个按钮choose 后 文字的显示
	private TextView textBrand;
	private TextView textCarType;
	private TextView textCarXi;

	/**
	 * Index of the chosen brand in carModel.carBrand, or -1 when none is chosen; the series button
	 * refuses to load anything until it is set.
	 */
	private int positionBrand = -1;
	/**
	 * Holds the index of the chosen series in carModel.carType, or -1; the model button needs it
	 * to find the series_id for getCarList.
	 */
	private int positionCarType = -1;
	/**
	 * Holds the index of the last tapped entry in carModel.carList, or -1.
	 */
	private int positionCarXi = -1;
	/**
	 * Bound to the same view id as edit_carno; chooseCar_bt reads the plate number from here.
	 */
	private EditText carNum;
	private RelativeLayout carNum_spinner;
	private TextView txt_carno;
	private EditText carColor;
	private View choose_bt;
	// 车牌选择弹出框
	private PopupWindow pop;
	private View carPopView;
	private GridView carGrid;
	// 所有车辆信息的model
	private BelraRia_CarModel carModel;

	private Button button;

	private BelraRia_ChooseCar_Adapter adapter_Brand;

	/**
	 * The car being edited or queried; initData replaces a missing intent extra with an unbound
	 * empty instance, so later code can write into it.
	 */
	private BIND_CAR_INFO carinfo;
	private CheckBox checkbox_bind;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.belraria_weizhangcar);
		carModel = new BelraRia_CarModel(this);
		carModel.addResponseListener(this);
		wzModel=new BelraRia_WeizhangModel(this);
		wzModel.addResponseListener(this);
		// Order matters: initBody uses back and listView from initTop, and initData fills views
		// found in initBody and initWeizhang and calls wzModel.
		initTop();
		initBody();
		initWeizhang();
		initData();
	}
	/**
	 * When a car is passed in, prefills the form and, if it has a city, requests that city's rules
	 * so UIBYCITY can adjust the rows once the reply arrives.
	 */
	private void initData(){
		carinfo=(BIND_CAR_INFO) getIntent().getSerializableExtra("carinfo");
		if(carinfo!=null){
				initUIByCarInfo();
			if(carinfo.city!=null){
				txt_palce.setText(carinfo.city);
				wzModel.getWeizhangCity(carinfo.city);
			}
		}else{
				carinfo=new BIND_CAR_INFO();
				carinfo.isBind=false;
		}
	}
	/**
	 * Splits car_sn into its first character, shown as the plate prefix, and the rest, shown in
	 * the number field; for a car_sn of length 7, subSequence(0,1) gives one character and
	 * subSequence(1,7) the other six. car_sn must be non-null and non-empty, or this throws.
	 */
	private void initUIByCarInfo(){
		layout_choose.setVisibility(View.GONE);
		layout_carbrandInfo.setVisibility(View.VISIBLE);
		txt_carno.setText(carinfo.car_sn.subSequence(0, 1));
		edit_carno.setText(carinfo.car_sn.subSequence(1,carinfo.car_sn.length()));
		textBrand.setText(carinfo.brand_name);
		textCarXi.setText(carinfo.series_name);
		textCarType.setText(carinfo.car_name);
		edit_classno.setText(carinfo.classno);
		edit_engineno.setText(carinfo.engineno);
		carColor.setText(carinfo.car_color);
	}
	/**
	 * Called when the bind checkbox is cleared: installs a fresh 500 ms LayoutTransition on
	 * layout_container before hiding the brand block, so that the removal is animated.
	 */
	public void initGone() {
		LayoutTransition transition = new LayoutTransition();
		transition.setAnimator(LayoutTransition.DISAPPEARING,
				ObjectAnimator.ofFloat(this, "scaleX", 1f, 0f));
		transition.setAnimator(LayoutTransition.CHANGE_DISAPPEARING,
				transition.getAnimator(LayoutTransition.CHANGE_DISAPPEARING));
		transition.setDuration(500);
		layout_container.setLayoutTransition(transition);
		layout_carbrandInfo.setVisibility(View.GONE);
	}

	/**
	 * Counterpart of initGone for the checked state: a fresh 500 ms transition reusing the default
	 * appearing animators, then the brand block is shown.
	 */
	public void initVisibliy() {
		LayoutTransition transition = new LayoutTransition();
		transition.setAnimator(LayoutTransition.APPEARING,
				transition.getAnimator(LayoutTransition.APPEARING));
		transition.setAnimator(LayoutTransition.CHANGE_APPEARING,
				transition.getAnimator(LayoutTransition.CHANGE_APPEARING));
		transition.setDuration(500);
		layout_container.setLayoutTransition(transition);
		layout_carbrandInfo.setVisibility(View.VISIBLE);
	}

	private View layout_choose;
	private LinearLayout layout_container;
	private View layout_carbrandInfo;
	private View layout_carweizInfo;
	private EditText edit_carno;
	private EditText edit_classno;
	private EditText edit_engineno;
	private View layout_engine;
	private View layout_classno;
	private ImageView img_class;
	private ImageView img_engine;
	/**
	 * Creates the hint popup for the frame and engine numbers and binds the city, frame and engine
	 * views; it must run before initData, which writes into txt_palce and edit_carno.
	 */
	private void initWeizhang() {
		weizpop = new WeiZPopView(this, mHandler);
		layout_classno=findViewById(R.id.layout_classno);
		layout_engine=findViewById(R.id.layout_engine);
		img_class=(ImageView) findViewById(R.id.img_class);
		img_engine=(ImageView) findViewById(R.id.img_engine);
		txt_palce = (TextView) findViewById(R.id.txt_palce);
		edit_carno = (EditText) findViewById(R.id.edit_carno);
		edit_classno=(EditText) findViewById(R.id.edit_classno);
		edit_engineno=(EditText) findViewById(R.id.edit_engineno);
		bt_palce = findViewById(R.id.bt_palce);
		bt_palce.setOnClickListener(this);
		img_class.setOnClickListener(this);
		img_engine.setOnClickListener(this);
	}

	private void initBody() {
		layout_choose = findViewById(R.id.layout_choose);
		checkbox_bind = (CheckBox) findViewById(R.id.checkbox_bind);
		checkbox_bind
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							initVisibliy();
						} else {
							initGone();
						}
					}
				});
		layout_container = (LinearLayout) findViewById(R.id.layout_container);
		layout_carbrandInfo = findViewById(R.id.layout_carbrandInfo);
		layout_carweizInfo = findViewById(R.id.layout_carweizInfo);
		mSideBar = (SideBar) findViewById(R.id.sidbar_carbrand);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// Locked closed so the drawer cannot be opened by a swipe, only through the openDrawer
		// calls made by the choose buttons.
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

		carNum_spinner = (RelativeLayout) findViewById(R.id.carNum_spinner);
		carNum_spinner.setOnClickListener(this);
		txt_carno = (TextView) findViewById(R.id.txt_carno);

		chooseBrand = (RelativeLayout) findViewById(R.id.choose_brand_bt);
		chooseCarXi = (RelativeLayout) findViewById(R.id.choose_carXi_bt);
		chooseCarType = (RelativeLayout) findViewById(R.id.choose_carType_bt);
		textBrand = (TextView) findViewById(R.id.myview_barnd_text);
		textCarXi = (TextView) findViewById(R.id.myview_carxi_text);
		textCarType = (TextView) findViewById(R.id.myview_cartype_text);

		carNum = (EditText) findViewById(R.id.edit_carno);
		carColor = (EditText) findViewById(R.id.edit_carcolor);

		choose_bt = findViewById(R.id.belraria_choose_bt);
		button = (Button) findViewById(R.id.chooseCar_bt);
		back.setOnClickListener(this);
		chooseBrand.setOnClickListener(this);
		chooseCarXi.setOnClickListener(this);
		chooseCarType.setOnClickListener(this);
		button.setOnClickListener(this);
		choose_bt.setOnClickListener(this);
		// One handler serves all three lists, and the active flag decides which model list the
		// position indexes. Any exception, such as a position outside the current list, is printed
		// and otherwise ignored.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					if (isBrand) {
						positionBrand = position;
						String name = carModel.carBrand.get(position).brand_name;
						textBrand.setText(name);
						// Clearing car_id marks the model as unknown until a model is picked
						// again.
						carinfo.car_id=0;
						closeDrawers();
						isBrand = false;
						isCarType = false;
						isCarXi = false;
						// A new brand invalidates the series and the model, so both indexes return
						// to -1 and the model button stays blocked until a series is picked.
						positionCarType = -1;
						positionCarXi = -1;
						textCarXi.setText("");
						textCarType.setText("");
						textCarXi.setHint("请输入车系");
						textCarType.setHint("请输入车型");
					}
					if (isCarXi) {
						positionCarType = position;
						String name = carModel.carType.get(position).series_name;
						textCarXi.setText(name);
						carinfo.car_id=0;
						closeDrawers();
						isCarType = false;
						isBrand = false;
						isCarXi = false;
						// A new series drops the chosen model text and car_id, but positionCarXi
						// keeps its old value.
						textCarType.setText("");
						textCarType.setHint("请输入车型");
					}
					if (isCarType) {
						positionCarXi = position;
						String name = carModel.carList.get(position).car_name;
						textCarType.setText(name);
						// Only a model pick supplies a real car_id; brand and series picks reset
						// it to 0.
						carinfo.car_id=carModel.carList.get(position).car_id;
						closeDrawers();
						isCarType = false;
						isCarXi = false;
						isBrand = false;

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Inflated once and reused: each tap on the prefix spinner wraps this same view in a new
		// PopupWindow.
		carPopView = LayoutInflater.from(this).inflate(
				R.layout.belraria_popupview_cararea, null);
		carGrid = (GridView) carPopView.findViewById(R.id.carGrid);
		carGrid.setAdapter(new BelraRia_CarNum_SpinnerAdapter(this,
				MyCarBean.carDataArrayList));
		carGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads the same MyCarBean.carDataArrayList that feeds the grid adapter, so the
				// tapped position maps to the prefix the user saw.
				txt_carno.setText(MyCarBean.carDataArrayList.get(position));
				pop.dismiss();
			}
		});
		// Clicks on the popup's own view go to onClick, where a matching case dismisses pop.
		carPopView.setOnClickListener(this);

		// Scrolls to the first brand under the touched letter; nothing happens until the first
		// brand reply has created adapter_Brand.
		mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				if (s != null && adapter_Brand != null) {
					int position = adapter_Brand.getPositionForSection(s
							.charAt(0));
					if (position != -1) {
						listView.setSelection(position);
					}
				}
			}
		});
	}

	private void initTop() {
		back = (LinearLayout) findViewById(R.id.topview_left_layout);
		right = (FrameLayout) findViewById(R.id.topview_right_layout);
		// The right title action is hidden but keeps its space.
		right.setVisibility(View.INVISIBLE);
		title = (TextView) findViewById(R.id.belraria_top_text);
		title.setText("车型选择");
		listView = (ListView) findViewById(R.id.content_listView);
	}

	public void closeDrawers() {
		mDrawerLayout.closeDrawers();
	}

	public void openDrawers() {
		mDrawerLayout.openDrawer(Gravity.RIGHT);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topview_left_layout:
			finish();
			break;
		case R.id.carNum_spinner:
			showPopView(carPopView);
			break;
		// Requests the brand list and opens the drawer straight away; the list fills when the
		// CARBRAND reply reaches OnMessageResponse.
		case R.id.choose_brand_bt:
			carModel.getBrandInfo();
			isBrand = true;
			isCarXi = isCarType = false;
			openDrawers();
			CloseKeyBoard();
			break;
		case R.id.choose_carXi_bt:
			// Series are loaded by the chosen brand's brand_id; without a brand, only a toast is
			// shown and the drawer stays shut.
			if (positionBrand != -1) {
				carModel.getCarType(carModel.carBrand.get(positionBrand).brand_id);
				isCarXi = true;
				isBrand = isCarType = false;
				mDrawerLayout.openDrawer(Gravity.RIGHT);
			} else {
				showToast("请先选择品牌");
			}
			break;
		case R.id.choose_carType_bt:
			// Models are loaded by the chosen series' series_id; positionCarType is -1 after a
			// brand change, so a new series must be picked first.
			if (positionCarType != -1) {
				carModel.getCarList(carModel.carType.get(positionCarType).series_id);
				isCarType = true;
				isBrand = isCarXi = false;
				mDrawerLayout.openDrawer(Gravity.RIGHT);
			} else {
				showToast("请先选择车系");
			}
			break;

		case R.id.chooseCar_bt:
				// Joins the trimmed prefix with the untrimmed number text, so prefix "A" and
				// number "12345" give car_sn "A12345".
				carinfo.car_sn=txt_carno.getText().toString().trim()+carNum.getText().toString();
				carinfo.car_color=carColor.getText().toString();
				carinfo.car_name = textCarType.getText().toString();
				carinfo.series_name = textCarXi.getText().toString();
				carinfo.brand_name = textBrand.getText().toString();
				// Frame and engine numbers are copied only when their rows are visible, so fields
				// hidden by UIBYCITY keep whatever carinfo held before.
				if(edit_classno.isShown()){
					carinfo.classno=edit_classno.getText().toString().trim();
				}
				if(edit_engineno.isShown()){
					carinfo.engineno=edit_engineno.getText().toString().trim();
				}
				// The login check comes after the form is copied, so carinfo keeps the typed
				// values even when the action is refused.
				if (!LoginUtils.isLogin(this)) {
					ToastView toast = new ToastView(this, "用户还没登录，请登录后再操作");
					toast.show();
					return;
				}
				// There are three outcomes: a bound car is updated through bind_chage, an unbound
				// car with the checkbox set is bound through bindCar, and otherwise the violation
				// query runs at once. The BINDCAR and CARUPDATE replies both call getWeizhangInfo
				// afterwards.
				if(carinfo.isBind){
					if(carinfo.islegal()){
						wzModel.bind_chage(carinfo);
					}else{
						showToast("请选择您完善爱车信息后再修改");
					}
					
				}else{
					if(checkbox_bind.isChecked()){
						if(carinfo.islegal()){
							carModel.bindCar(carinfo);
						}else{
							showToast("请选择您完善爱车信息后再绑定");
						}
					}else{
						getWeizhangInfo();
					}	
				}	
			break;
		case R.id.belraria_choose_bt:
			closeDrawers();
			break;
		case R.id.belraria_popupview_cararea:
			pop.dismiss();
			break;
		case R.id.bt_palce:
			Intent intent=new Intent(this,Belraria_CityActivity.class);
			// CHOOSECITY must match the request code checked in onActivityResult.
			startActivityForResult(intent, CommenCodetConst.CHOOSECITY);
			break;
		case R.id.img_class:		
			// Both image buttons share one WeiZPopView and differ only in the drawable passed in.
			weizpop.showPopView(R.drawable.weiz_class);
			break;
		case R.id.img_engine:
			weizpop.showPopView(R.drawable.weiz_engine);
			break;
		default:
			break;
		}
	}

	private WeiZPopView weizpop;
	private View bt_palce;
	private TextView txt_palce;

	private BelraRia_WeizhangModel wzModel;
	/**
	 * Checks the entered frame and engine numbers against the lengths the selected city demands
	 * before querying. A flag of 0 means the city needs no such number, and a required length of 0
	 * accepts any length; for example, classa 1 with classno 6 rejects a 5-character frame number
	 * with a toast. If no city rules have loaded, the query is sent unchecked.
	 */
	private void getWeizhangInfo(){
		if(wzModel.city_weizhang!=null){
			if(wzModel.city_weizhang.classa!=0){
				int need=wzModel.city_weizhang.classno;
				if(need!=0){
					// When the check applies, carinfo.classno must be non-null, which holds only
					// if it was prefilled or copied from a visible row.
					if(carinfo.classno.trim().length()!=need){
						showToast("填写"+need+"车架号");
						return;
					}
				}
			}
			if(wzModel.city_weizhang.engine!=0){
				int need=wzModel.city_weizhang.engineno;
				if(need!=0){
					if(carinfo.engineno.trim().length()!=need){
						showToast("填写"+need+"发动机号");
						return;
					}
				}
			}
		}
		wzModel.getWeiZhangInfo(carinfo);
	}
	/**
	 * Hides the frame or engine row when the city's flag is 0, and otherwise shows it with the
	 * hint text from the city rules; hidden rows are then skipped when chooseCar_bt copies values.
	 */
	private void UIBYCITY(CITY_WEIZHANG city_weizhang){
		if(city_weizhang.classa==0){
			layout_classno.setVisibility(View.GONE);
		}else{
			layout_classno.setVisibility(View.VISIBLE);
			edit_classno.setHint(city_weizhang.getClassno());
		}
		if(city_weizhang.engine==0){
			layout_engine.setVisibility(View.GONE);
		}else{
			layout_engine.setVisibility(View.VISIBLE);
			edit_engineno.setHint(city_weizhang.getEngine());
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// data is read only after both checks pass, so a cancelled city pick leaves the previous
		// city in place.
		if (resultCode == RESULT_OK && requestCode == CommenCodetConst.CHOOSECITY) {
			CITY city=(CITY) data.getSerializableExtra("city");
			if(city!=null){
				wzModel.getWeizhangCity(city.region_name);
				// The city name is stored on carinfo as well as shown, so it travels with carinfo
				// to the bind, update and query calls.
				carinfo.city=city.region_name;
				txt_palce.setText(city.region_name);
			}
		}
	}

	@Override
	public void OnMessageResponse(final String url, JSONObject jo,
			AjaxStatus status) throws JSONException {
		// Replies are dispatched by URL suffix; ret 0 means success, any other ret shows the
		// server's msg, and a null jo is ignored silently.
		if (jo != null && jo.optInt("ret") == 0) {
			if (url.endsWith(ProtocolConst.BINDCAR)) {// 绑定车辆接口返回
				showToast("绑定成功");
				layout_choose.setVisibility(View.GONE);
				// The server's record replaces carinfo and is marked bound, so the next press of
				// chooseCar_bt takes the update path.
				carinfo=carModel.bindCarInfo;
				carinfo.isBind=true;
				getWeizhangInfo();
			} else if (url.endsWith(ProtocolConst.CARBRAND)) {// 品牌接口返回
				// adapter_Brand is kept in a field because the letter sidebar needs its section
				// positions.
				adapter_Brand=new BelraRia_ChooseCar_Adapter(this,carModel.carBrand);
				listView.setAdapter(adapter_Brand);
			} else if (url.endsWith(ProtocolConst.CARTYPE)) {// 车系接口 返回
				listView.setAdapter(new BelraRia_ChooseCarType_Adapter(this,carModel.carType));
			} else if (url.endsWith(ProtocolConst.CARLIST)) {// 车型接口 返回
				listView.setAdapter(new BelraRia_ChooseCarXi_Adapter(this,carModel.carList));
			}else if (url.endsWith("weizhang/get_city")) {
				// The city rules have arrived; this decides which number rows are visible and what
				// hints they show.
				UIBYCITY(wzModel.city_weizhang);
			}else if(url.endsWith("weizhang/")){
				// The violation reply opens the result screen with both the result and carinfo,
				// and this activity then finishes.
				Intent intent=new Intent(this,BelraRia_WeiZhang_Activity.class);
				intent.putExtra("weiz", wzModel.weizInfo);
				intent.putExtra("carinfo",carinfo);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent,CommenCodetConst.WEIZHANG);
				finish();
			}else if(url.endsWith(ProtocolConst.CARUPDATE)){
				getWeizhangInfo();
			}
		} else {
			if (jo != null) {
				showToast(jo.optString("msg"));
			}
		}
	}

	/**
	 * 弹出pop控件
	 * 
	 * @param popView
	 */
	public void showPopView(View popView) {
		// Builds a new full-screen, focusable PopupWindow on every call, anchored below the back
		// button; the pop field always holds the latest one, which the grid and background taps
		// dismiss.
		pop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setTouchable(true);
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setAnimationStyle(R.style.Popup_in_Animation);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		pop.setBackgroundDrawable(dw);
		pop.showAsDropDown(back);
	}

	/**
	 * 输入键盘关闭
	 */
	@SuppressWarnings("static-access")
	public void CloseKeyBoard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			// carColor is used only for its window token.
			imm.hideSoftInputFromWindow(carColor.getWindowToken(), 0);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reports the page's resume to the analytics agent; onPause sends the matching pause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
