/*
 * Shows recommended apps as rows with a name, a description, an optional time note and an image
 * from img_app. getView keeps the views in a Holder on the row tag. The crop scale type is set
 * once at inflate because it does not vary per item. Text, visibility and image are reset on every
 * bind.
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
import com.quabetix.belraria.protocol.RECOMMENTAPP;

import java.util.ArrayList;

public class Belraria_RecommentApp_Adapter extends BaseAdapter {
	private ArrayList<RECOMMENTAPP> apps;
	private Context context;

	public Belraria_RecommentApp_Adapter(Context context,
			ArrayList<RECOMMENTAPP> apps) {
		this.context = context;
		this.apps = apps;
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int position) {
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater infalter = LayoutInflater.from(context);
		RECOMMENTAPP bean = apps.get(position);
		Holder holder;
		if (convertView == null) {
			convertView = infalter.inflate(R.layout.belraria_recomment_item, null);
			holder = new Holder();
			holder.txt_app_name = (TextView) convertView
					.findViewById(R.id.txt_app_name);
			holder.txt_desc = (TextView) convertView
					.findViewById(R.id.txt_desc);
			holder.txt_time_desc = (TextView) convertView
					.findViewById(R.id.txt_time_desc);
			holder.img_app = (WebImageView) convertView
					.findViewById(R.id.img_app);
			// Set only on inflate; recycled rows keep CENTER_CROP from their first build.
			holder.img_app.setScaleType(ImageView.ScaleType.CENTER_CROP);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.txt_app_name.setText(bean.name);
		holder.txt_desc.setText(bean.desc);
		// equals is called on bean.time, so time must not be null. An empty time hides the note.
		// The else branch sets VISIBLE again because a recycled row may have been hidden for an
		// earlier item.
		if (bean.time.equals("")) {
			holder.txt_time_desc.setVisibility(View.GONE);
		} else {
			holder.txt_time_desc.setVisibility(View.VISIBLE);
			holder.txt_time_desc.setText(bean.time);
		}
		// A drawable resource is passed to WebImageView along with the URL.
		holder.img_app.setImageWithURL(context, bean.img_app,R.drawable.xialvyou);
		return convertView;
	}

	class Holder {
		public TextView txt_app_name;
		public TextView txt_desc;
		public TextView txt_time_desc;
		public WebImageView img_app;

	}
}
