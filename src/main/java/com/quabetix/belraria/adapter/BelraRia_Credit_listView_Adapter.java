/*
 * Builds one row per score record from the list given in the constructor. Each row's three text
 * views are cached in a Holder kept in the view's tag. The seconds timestamp is turned into date
 * and time text, and the score gets its sign.
 */
package com.quabetix.belraria.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quabetix.BeeFramework.Utils.DateUtil;
import com.quabetix.belraria.R;
import com.quabetix.belraria.protocol.BELRARIA_SCORE;

import java.util.ArrayList;

/**
 * Point records: what for, when, and the points gained (+) or spent (-). Bound to the model's
 * list, so the screen only calls notifyDataSetChanged.
 */
public class BelraRia_Credit_listView_Adapter extends BaseAdapter {

	private ArrayList<BELRARIA_SCORE> data;
	/**
	 * Built once from the activity so every row inflates from the same inflater.
	 */
	private LayoutInflater inflater;

	public BelraRia_Credit_listView_Adapter(Activity context, ArrayList<BELRARIA_SCORE> data) {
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
		// Views are looked up once per inflated row and reused from the tag, so recycled rows skip
		// findViewById.
		Holder holder;
		if (convertView == null) {
			// attachToRoot is false because the ListView adds the row itself.
			convertView = inflater.inflate(R.layout.belraria_credit_item, parent, false);
			holder = new Holder();
			holder.desc = (TextView) convertView.findViewById(R.id.credit_desc);
			holder.time = (TextView) convertView.findViewById(R.id.credit_time);
			holder.score = (TextView) convertView.findViewById(R.id.credit_score);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		BELRARIA_SCORE item = data.get(position);
		holder.desc.setText(item.score_desc);
		// add_time is in seconds.
		holder.time.setText(DateUtil.getDateString(item.add_time * 1000L) + " "
				+ DateUtil.getTimeString(item.add_time * 1000L));
		// Positive scores get a "+", and negatives keep the number's own "-": 5 shows "+5", -3
		// shows "-3", 0 shows "0".
		holder.score.setText((item.score > 0 ? "+" : "") + item.score);
		return convertView;
	}

	private class Holder {
		public TextView desc;
		public TextView time;
		public TextView score;
	}
}
