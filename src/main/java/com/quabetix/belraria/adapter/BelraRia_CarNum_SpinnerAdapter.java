/*
 * Shows the carArea strings as rows of one TextView each and reuses recycled rows through a Holder
 * kept in the row's tag. getItem returns the string at the given position, and the id is the
 * position itself.
 */
package com.quabetix.belraria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quabetix.belraria.R;

import java.util.ArrayList;

public class BelraRia_CarNum_SpinnerAdapter extends BaseAdapter {
	
	private ArrayList<String> carArea;
	private Context context;

	
	public BelraRia_CarNum_SpinnerAdapter(Context context,ArrayList<String> carArea) {
		this.context = context;
		this.carArea = carArea;
	}
	
	public int getCount() {
		return carArea.size();
	}

	public Object getItem(int position) {
		return carArea.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		LayoutInflater infalter = LayoutInflater.from(context);
		if (convertView == null) {
			convertView = infalter.inflate(R.layout.belraria_cargirdview_item, null);
			holder = new Holder();
			holder.txt_carArea = (TextView) convertView.findViewById(R.id.grid_item);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		// Rebound on every call, since a recycled row still holds the text from its previous
		// position.
		holder.txt_carArea.setText(carArea.get(position));
		
		return convertView;
	}
	
	 class Holder  {
		TextView txt_carArea;
	}
	
}
