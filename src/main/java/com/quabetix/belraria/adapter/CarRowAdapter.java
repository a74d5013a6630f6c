/*
 * Backs a list whose rows each show a name and a web image taken from one item of type T, with
 * subclasses choosing the two fields through name and img. getView inflates a row only when none
 * is recycled, keeps its two views in a Holder stored as the row's tag, and on every call rebinds
 * the text and image for the item at that position. The Activity is kept because the image loader
 * is given it on each bind.
 */
package com.quabetix.belraria.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quabetix.BeeFramework.view.WebImageView;
import com.quabetix.belraria.R;

import java.util.ArrayList;

/**
 * A list of car series or models in the choose-car drawer: a picture and a name a row; taps are
 * handled by the activity from the model's list.
 */
abstract class CarRowAdapter<T> extends BaseAdapter {

	private ArrayList<T> data;
	private LayoutInflater inflater;
	private Activity context;

	/**
	 * The list is held as given, not copied, so later changes to it show after
	 * notifyDataSetChanged.
	 */
	CarRowAdapter(Activity context, ArrayList<T> data) {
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
		// The position doubles as the id, so an id names the same item only while the list stays
		// unchanged.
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
		T item = data.get(position);
		holder.name.setText(name(item));
		// The URL is set on every bind, recycled rows included, so the picture follows the item
		// now at this position.
		holder.img.setImageWithURL(context, img(item));
		return convertView;
	}

	/**
	 * Label text for a row, asked once per bind.
	 */
	abstract String name(T item);

	abstract String img(T item);

	private class Holder {
		public WebImageView img;
		public TextView name;
	}
}
