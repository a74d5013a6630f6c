package com.quabetix.belraria.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quabetix.BeeFramework.view.WebImageView;
import com.quabetix.belraria.R;
import com.quabetix.belraria.protocol.BELRARIA_CAR_LIST;

import java.util.ArrayList;

/**
 * List of car models (after CARLIST); taps are handled by the activity from the model's list.
 */
public class BelraRia_ChooseCarXi_Adapter extends BaseAdapter {

	private ArrayList<BELRARIA_CAR_LIST> data;
	private LayoutInflater inflater;
	private Activity context;

	public BelraRia_ChooseCarXi_Adapter(Activity context, ArrayList<BELRARIA_CAR_LIST> data) {
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.belraria_cartype_item, parent, false);
			holder = new Holder();
			holder.img = (WebImageView) convertView.findViewById(R.id.cartype_img);
			holder.name = (TextView) convertView.findViewById(R.id.cartype_name);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		BELRARIA_CAR_LIST item = data.get(position);
		holder.name.setText(item.car_name);
		holder.img.setImageWithURL(context, item.car_img);
		return convertView;
	}

	private class Holder {
		public WebImageView img;
		public TextView name;
	}
}
