/*
 * Collects a car's brand, series, model, plate prefix, plate number and colour, and binds the car
 * to the user's account. When opened with a "carinfo" extra, it saves changes to that binding or
 * removes it. The three selectors share one ListView inside a right-hand drawer. A selector click
 * sets one of isBrand, isCarXi or isCarType, asks BelraRia_CarModel for that level's data and
 * opens the drawer; OnMessageResponse later puts the matching adapter on the list. A tap on a row
 * reads from the model list for the active level, shows the name and clears the levels below it,
 * and a successful bind, save or delete response closes the screen.
 */
package com.quabetix.belraria.activity.mykaracitvity.car;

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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import bean.MyCarBean;

import com.androidquery.callback.AjaxStatus;
import com.umeng.analytics.MobclickAgent;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.BeeFramework.view.ToastView;
import com.quabetix.belraria.R;
import com.quabetix.belraria.Utils.Login.LoginUtils;
import com.quabetix.belraria.adapter.BelraRia_CarNum_SpinnerAdapter;
import com.quabetix.belraria.adapter.BelraRia_ChooseCarType_Adapter;
import com.quabetix.belraria.adapter.BelraRia_ChooseCarXi_Adapter;
import com.quabetix.belraria.adapter.BelraRia_ChooseCar_Adapter;
import com.quabetix.belraria.component.SideBar;
import com.quabetix.belraria.model.BelraRia_CarModel;
import com.quabetix.belraria.model.ProtocolConst;
import com.quabetix.belraria.protocol.BIND_CAR_INFO;

import org.json.JSONException;
import org.json.JSONObject;

public class BelraRia_ChooseCarActivity extends BaseActivity implements View.OnClickListener,BusinessResponse{
	 private 	LinearLayout back;
     private 	FrameLayout right;
     private 	TextView title;
     private	DrawerLayout mDrawerLayout;
     private 	RelativeLayout chooseBrand,chooseCarType,chooseCarXi,carNum_spinner;
     private 	TextView textBrand,textCarType,textCarXi,carNum_spinner_text;
     private 	EditText carNum,carColor;
     private	Button button;
     private	ListView listView;
     /**
      * Exactly one flag is true while the drawer is showing a list. It tells the item handler
      * which model list the tapped row index belongs to.
      */
     private 	boolean isBrand, isCarType,isCarXi;
     private 	BelraRia_CarModel carModel;
     private 	BelraRia_ChooseCar_Adapter adapter_Brand;
     /**
      * Indices of the chosen rows, with -1 meaning nothing is chosen. positionCarType indexes
      * carModel.carType (the series) and positionCarXi indexes carModel.carList, and the series
      * and model buttons require them as preconditions.
      */
     private 	int positionBrand=-1,positionCarType=-1,positionCarXi=-1;
     private 	SideBar mSideBar;
     private 	BIND_CAR_INFO carinfo;
     /**
      * True when an existing binding was passed in. It decides whether saving calls bind_chage or
      * bindCar.
      */
     public 	boolean isExdit;
     public  	Button bt_cardel; 
     private   GridView carGrid; 
     private 	View carPopView;
     private 	PopupWindow pop;
     private   View choose_bt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.belraria_choosecar);
		carModel = new BelraRia_CarModel(this);
		carModel.addResponseListener(this);
		initTop();
		// initTop must run first, because it looks up back and listView, which initBody gives
		// listeners.
		initBody();
		carinfo = (BIND_CAR_INFO) getIntent().getSerializableExtra("carinfo");
		if (carinfo!=null) {
			isExdit = true;
			initUIbyCarinfo();
		}else {
			// A blank record lets the selectors and the save button write fields into it directly.
			carinfo = new BIND_CAR_INFO();
		}
	}
	private void initUIbyCarinfo() {
		textBrand.setText(carinfo.brand_name);
		textCarXi.setText(carinfo.series_name);
		textCarType.setText(carinfo.car_name);
		carColor.setText(carinfo.car_color);
		// car_sn is stored as the prefix followed by the number, so the first character goes to
		// the prefix and the rest to the number; it must not be empty.
		carNum_spinner_text.setText(carinfo.car_sn.substring(0, 1));
		carNum.setText(carinfo.car_sn.substring(1, carinfo.car_sn.length()));
		button.setText("保存");
		// The delete button is shown only when an existing binding is being edited.
		bt_cardel.setVisibility(View.VISIBLE);
	}
	
	private void initBody(){
		mSideBar = (SideBar)findViewById(R.id.sidbar_carbrand);
		mDrawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
		// The drawer is locked closed so it cannot be swiped open; only the selector buttons open
		// it.
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		carNum_spinner = (RelativeLayout)findViewById(R.id.carNum_spinner);
		carNum_spinner.setOnClickListener(this);
		carNum_spinner_text = (TextView)findViewById(R.id.carNum_spinner_text);
		chooseBrand = (RelativeLayout)findViewById(R.id.choose_brand_bt);
		chooseCarXi = (RelativeLayout)findViewById(R.id.choose_carXi_bt);
		chooseCarType = (RelativeLayout)findViewById(R.id.choose_carType_bt);
		textBrand = (TextView)findViewById(R.id.myview_barnd_text);
		textCarXi = (TextView)findViewById(R.id.myview_carxi_text);
		textCarType = (TextView)findViewById(R.id.myview_cartype_text);
		carNum = (EditText)findViewById(R.id.myview_CarNum);
		carColor =(EditText)findViewById(R.id.myview_CarColor);
		choose_bt = findViewById(R.id.belraria_choose_bt);
		button = (Button)findViewById(R.id.chooseCar_bt);
		bt_cardel = (Button)findViewById(R.id.bt_cardel);
		back.setOnClickListener(this);
	    bt_cardel.setOnClickListener(this);
		chooseBrand.setOnClickListener(this);
		chooseCarXi.setOnClickListener(this);
		chooseCarType.setOnClickListener(this);
		button.setOnClickListener(this);
		choose_bt.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					// Each branch clears all three flags, so at most one branch runs per tap even
					// though the checks are separate ifs. Choosing a brand resets car_id and the
					// series and model choices, since those depend on the brand.
					if (isBrand) {
						positionBrand = position;
						String name = carModel.carBrand.get(position).brand_name;
						textBrand.setText(name);
						carinfo.car_id = 0;//重新选择品牌  车id值重置
						closeDrawers();
						isBrand = false;
						isCarType = false;
						isCarXi = false;
						positionCarType = -1;
						positionCarXi = -1;
						textCarXi.setText("");
						textCarType.setText("");
						textCarXi.setHint("请输入车系");
						textCarType.setHint("请输入车型");
					}
					// The chosen series index is stored in positionCarType, which next gates the
					// model button and supplies its series_id.
					if (isCarXi) {
						positionCarType = position;
						String name =  carModel.carType.get(position).series_name;
						textCarXi.setText(name);
						carinfo.car_id = 0;
						closeDrawers();
						isCarType = false;
						isBrand= false;  
						isCarXi= false;
						textCarType.setText("");
						textCarType.setHint("请输入车型");
					}
					// Only the model level sets a real car_id; the brand and series levels set it
					// to 0.
					if (isCarType) {
						positionCarXi = position;
						String name =  carModel.carList.get(position).car_name;
						textCarType.setText(name);
						carinfo.car_id = carModel.carList.get(position).car_id;
						closeDrawers();
						isCarType = false;  
						isCarXi= false;
						isBrand= false;
					}
				} catch (Exception e) {
					// An exception from a row lookup is only printed, so the tap does nothing
					// further.
					e.printStackTrace();
				}
				
			}
		});
		carPopView = LayoutInflater.from(BelraRia_ChooseCarActivity.this)
				.inflate(R.layout.belraria_popupview_cararea, null);
        carGrid = (GridView) carPopView.findViewById(R.id.carGrid);
        // The popup view and its grid are built once here, and showPopView wraps this same view
        // each time it is called.
        carGrid.setAdapter(new BelraRia_CarNum_SpinnerAdapter(BelraRia_ChooseCarActivity.this, MyCarBean.carDataArrayList));
	        carGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					carNum_spinner_text.setText(MyCarBean.carDataArrayList.get(position));
					pop.dismiss();
				}
	        	
			});
	    carPopView.setOnClickListener(this);
		mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
				@Override
				public void onTouchingLetterChanged(String s) {
					// Unlike the city screen, the first character is passed as a char with no
					// change of case.
					if (s != null) {
						if (adapter_Brand != null) {
							int position = adapter_Brand
									.getPositionForSection(s.charAt(0));
							if (position != -1) {
								listView.setSelection(position);
							}
						}
					}
				}
			});
	}
	private void initTop(){
		back = (LinearLayout)findViewById(R.id.topview_left_layout);
		right = (FrameLayout)findViewById(R.id.topview_right_layout);
		right.setVisibility(View.INVISIBLE);
		title = (TextView)findViewById(R.id.belraria_top_text);
		title.setText("车型选择");
		listView = (ListView)findViewById(R.id.content_listView);
	}
	public void closeDrawers(){
		mDrawerLayout.closeDrawers();
	}
	public void openDrawers(){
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
		case R.id.choose_brand_bt:
			carModel.getBrandInfo();
			isBrand = true;
			// The brand request goes out before the drawer opens, so the list shows its previous
			// adapter until the response replaces it.
			isCarXi = isCarType = false;
			openDrawers();
			CloseKeyBoard();
			break;
		case R.id.choose_carXi_bt:
			if (positionBrand!=-1) {
				carModel.getCarType(carModel.carBrand.get(positionBrand).brand_id);
				isCarXi = true;
				isBrand = isCarType = false;
				mDrawerLayout.openDrawer(Gravity.RIGHT);
			}else {
				showToast("请先选择品牌");
			}
			break;
		case R.id.choose_carType_bt:
			if (positionCarType!=-1) {
				carModel.getCarList(carModel.carType.get(positionCarType).series_id);
				isCarType = true;
				isBrand = isCarXi = false;
				mDrawerLayout.openDrawer(Gravity.RIGHT);
			}else {
				showToast("请先选择车系");
			}
			break;
		case R.id.chooseCar_bt:
			// The plate is the trimmed prefix followed by the number as typed. For example, prefix
			// "A" and number "12345" give "A12345", the form that initUIbyCarinfo splits apart
			// again.
			carinfo.car_sn = carNum_spinner_text.getText().toString().trim()+carNum.getText().toString();
			carinfo.car_color = carColor.getText().toString();
			if (!LoginUtils.isLogin(this)) {
				new ToastView(this, "用户还没登录，请登录后再操作").show();
			}else {
				// A bind or save request is sent only when islegal accepts the record; in edit
				// mode the record goes through bind_chage instead of bindCar.
				if (carinfo.islegal()) {
					if (isExdit) {
						carModel.bind_chage(carinfo);
					}else {
						carModel.bindCar(carinfo);
					}
				}else {
					showToast("请选择您完善爱车信息后再绑定");
				}
			}
			break;
		case R.id.bt_cardel:
			// Removes the binding by the record's id; this button is made visible only in edit
			// mode.
			carModel.unbindCar(carinfo.id);
			break;
		case R.id.belraria_choose_bt:
			closeDrawers();
			break;
		case R.id.belraria_popupview_cararea:
			pop.dismiss();
			break;
		default:
			break;
		}
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Only responses that parsed and carry ret 0 are handled; anything else leaves the screen
		// unchanged.
		if (jo!=null&&jo.optInt("ret")==0) {
			if (url.endsWith(ProtocolConst.BINDCAR)) {
				Intent intent = new Intent();
				// Returns the model's bindCarInfo to the caller under the "car" extra.
				intent.putExtra("car", carModel.bindCarInfo);
				setResult(RESULT_OK, intent);
				finish();
				Toast.makeText(this, "绑定成功", Toast.LENGTH_SHORT).show();
			}else if (url.endsWith(ProtocolConst.CARBRAND)) {
				// Only the brand adapter is kept in a field, because the side bar looks up letter
				// positions through it.
				adapter_Brand = new BelraRia_ChooseCar_Adapter(this, carModel.carBrand);
				listView.setAdapter(adapter_Brand);
			}else if (url.endsWith(ProtocolConst.CARTYPE)) {
				listView.setAdapter(new BelraRia_ChooseCarType_Adapter(this, carModel.carType));
			}else if (url.endsWith(ProtocolConst.CARLIST)) {
				listView.setAdapter(new BelraRia_ChooseCarXi_Adapter(this, carModel.carList));
			}else if (url.endsWith(ProtocolConst.CARUPDATE)) {
				showToast("保存成功");
				finish(); 
			}else if (url.endsWith(ProtocolConst.UNBINDCAR)) {
				 showToast("删除成功");
				 finish();
			}
		}
	}
	
	 public void showPopView(View view) {

	        // Each call creates a new full-screen PopupWindow that is focusable and closes on
	        // outside touches. It has a translucent black background and is anchored below the
	        // back button.
	        pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	        pop.setTouchable(true);
	        pop.setFocusable(true);
	        pop.setOutsideTouchable(true);
	        pop.setAnimationStyle(R.style.Popup_in_Animation);
	        ColorDrawable dw = new ColorDrawable(0xb0000000);
	        pop.setBackgroundDrawable(dw);
	        pop.showAsDropDown(back);
	    }
	 public void CloseKeyBoard(){
		 // The keyboard is hidden using the window token of the colour field, which sits in this
		 // activity's window.
		 InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		   if (imm.isActive()) {
		        imm.hideSoftInputFromWindow(carColor.getWindowToken(), 0);
		    }
	 }
	 
	 @Override
		public void onResume() {
			super.onResume();
			MobclickAgent.onResume(this);
		}
		
		@Override
		public void onPause() {
			super.onPause();
			MobclickAgent.onPause(this);
		} 

}
