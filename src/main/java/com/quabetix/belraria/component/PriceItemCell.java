/*
 * Shows one course price entry from a COURSENORMALPRICE record: area, start time and places left,
 * or a distributor name, plus payment way, price and included services. Child views are looked up
 * by id inside this cell on the first bindData call. Later calls reuse those views, so the same
 * cell can show another record.
 */
package com.quabetix.belraria.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabetix.belraria.R;
import com.quabetix.belraria.protocol.COURSENORMALPRICE;

public class PriceItemCell extends LinearLayout {
	private TextView areaname;
	private Button book;
	private TextView distributorame;
	private TextView leftnum;
	private TextView payway;
	private TextView price;
	private TextView servicedetail;
	private TextView starttime;
	Context mContext;

	public PriceItemCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

	}

	/**
	 * Each view is looked up once and cached; views not found stay null.
	 */
	void init() {
		if (areaname == null)
			areaname = (TextView) findViewById(R.id.areaname);
		if (book == null)
			book = (Button) findViewById(R.id.book);
		if (distributorame == null)
			distributorame = (TextView) findViewById(R.id.distributorname);
		if (leftnum == null)
			leftnum = (TextView) findViewById(R.id.leftnum);
		if (payway == null)
			payway = (TextView) findViewById(R.id.payway);
		if (price == null)
			price = (TextView) findViewById(R.id.price);
		if (servicedetail == null)
			servicedetail = (TextView) findViewById(R.id.servicedetail);
		if (starttime == null)
			starttime = (TextView) findViewById(R.id.starttime);

	}

	/**
	 * A null record leaves every view as it was.
	 */
	public void bindData(COURSENORMALPRICE coursenormalprice) {
		this.init();
		if (coursenormalprice != null) {

			areaname.setText(coursenormalprice.areaname);
			book.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});

			// Type 0 shows area, start time and places left, e.g. leftnum 5 gives "剩余5人"; type 1
			// shows only the distributor name. INVISIBLE keeps the hidden views' space, and other
			// type values keep the previous visibility.
			if (coursenormalprice.distributortype == 0) {
				this.distributorame.setVisibility(INVISIBLE);
				this.areaname.setVisibility(View.VISIBLE);
				this.starttime.setVisibility(View.VISIBLE);
				this.leftnum.setVisibility(View.VISIBLE);

				this.areaname.setText(coursenormalprice.areaname);
				this.starttime.setText(coursenormalprice.starttime);
				this.leftnum.setText("剩余" + coursenormalprice.leftnum + "人");
			} else if (coursenormalprice.distributortype == 1) {
				this.distributorame.setVisibility(VISIBLE);
				this.areaname.setVisibility(INVISIBLE);
				this.starttime.setVisibility(INVISIBLE);
				this.leftnum.setVisibility(INVISIBLE);
				this.distributorame.setText(coursenormalprice.distributorname);
			}
			// Unknown payment codes clear the text, so a reused cell does not keep the previous
			// record's label.
			switch (coursenormalprice.payway) {
			case 0:
				payway.setText("全额预付");
				break;
			case 1:
				payway.setText("部分预付");
				break;
			case 2:
				payway.setText("前台现付");
				break;

			default:
				payway.setText("");
				break;
			}
			// Services are joined in a fixed order; e.g. isGreen and isWithCar true give
			// "18洞果岭/车".
			String strservicedetail = "";
			// e.g. a price of 580 shows "￥580".
			price.setText("￥" + coursenormalprice.price);
			strservicedetail += coursenormalprice.isGreen ? "18洞果岭" : "";
			strservicedetail += coursenormalprice.isCaddie ? "/僮" : "";
			strservicedetail += coursenormalprice.isWithCar ? "/车" : "";
			strservicedetail += coursenormalprice.isWithCabinet ? "/柜" : "";
			strservicedetail += coursenormalprice.isWithMeal ? "/餐" : "";
			strservicedetail += coursenormalprice.isWithInsurance ? "/险" : "";
			strservicedetail += coursenormalprice.isWithTips ? "/小费" : "";
			servicedetail.setText(strservicedetail);
		}

	}
}
