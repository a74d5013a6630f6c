/*
 * Lists the user's bound cars with one row per BIND_CAR_INFO. Each row shows the brand logo, the
 * brand name, the car name, the series name, and car_sn joined with car_color. getView reuses
 * recycled rows through the Holder stored as the row's tag, so findViewById runs only when a row
 * is first inflated. After that, every call rebinds all five views from the car at that position.
 * The constructor keeps a reference to the list it is given, so later changes to that list appear
 * after notifyDataSetChanged.
 */
package com.quabetix.belraria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabetix.BeeFramework.view.WebImageView;
import com.quabetix.belraria.R;
import com.quabetix.belraria.protocol.BIND_CAR_INFO;

import java.util.ArrayList;

public class BelraRia_CarNum_Adapter extends BaseAdapter {
	
	private ArrayList<BIND_CAR_INFO> cars;
	private Context context;

	public BelraRia_CarNum_Adapter(Context context,ArrayList<BIND_CAR_INFO> cars) {
		this.context = context;
		this.cars = cars;
	}

	public int getCount() {
		return cars.size();
	}

	public Object getItem(int position) {
		return cars.get(position);
	}

	public long getItemId(int position) {
		// The row id is just the position, so ids shift whenever the list changes.
		return position;
	}
	
	
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		LayoutInflater infalter = LayoutInflater.from(context);
		BIND_CAR_INFO car = cars.get(position);
		if (convertView == null) {
			convertView = infalter.inflate(R.layout.belraria_choosecarnum_list, null);
			holder = new Holder();
			holder.img_carbrand = (WebImageView) convertView.findViewById(R.id.img_carbrand);
			holder.img_carbrand.setEnabled(false);
			holder.img_carbrand.setScaleType(ImageView.ScaleType.CENTER_CROP);
			holder.carBrandTextView = (TextView) convertView.findViewById(R.id.myview_car_barndName);
			holder.carXiTextView = (TextView) convertView.findViewById(R.id.myview_car_carXiName);
			holder.carTypeTextView = (TextView) convertView.findViewById(R.id.myview_car_carTypeName);
			holder.car_snTextiew = (TextView) convertView.findViewById(R.id.myview_car_sn);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Every field is rebound on each call, because a recycled row still shows the car it was
		// last bound to.
		holder.img_carbrand.setImageWithURL(context,car.brand_img);
		holder.carBrandTextView.setText(car.brand_name);
		holder.carXiTextView.setText(car.car_name);
		holder.carTypeTextView.setText(car.series_name);
		// Example: car_sn "A12345" and car_color "white" display as "A12345、white".
		holder.car_snTextiew.setText(car.car_sn+"、"+car.car_color);
		
		return convertView;
	}
	
	/**
	 * Caches a row's child views; it is set as the row's tag once and read back whenever the row
	 * is reused.
	 */
	class Holder {
		public WebImageView img_carbrand;
		public TextView carBrandTextView;
		public TextView carXiTextView;
		public TextView carTypeTextView;
		public TextView car_snTextiew;
	}
	
}
