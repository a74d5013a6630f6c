/*
 * Shows a seller's goods as reservable service rows and marks those whose ids are in records.
 * getView paints the reserve button active for marked goods and fills the name, price, brief,
 * struck-through original price and recent sales. It then attaches a click listener that expands
 * or collapses the brief. setFenLeiId narrows the shown list to one category. The adapter only
 * reads records, so after changing records or the category the caller needs notifyDataSetChanged
 * for the list to redraw.
 */
package com.quabetix.belraria.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quabetix.belraria.R;
import com.quabetix.belraria.protocol.SHANGHUDETAIL_GOODS_LIST;

import java.util.ArrayList;

public class BelraRia_Reserve_listView_Adapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<SHANGHUDETAIL_GOODS_LIST> data;
	private Context context;
	/**
	 * Goods ids the caller has marked. contains compares boxed Integers by value.
	 */
	public ArrayList<Integer> records;
	/**
	 * Last category given to setFenLeiId; 0 leaves the list unfiltered.
	 */
	private int category = 0;
	
	public BelraRia_Reserve_listView_Adapter(Context context, ArrayList<SHANGHUDETAIL_GOODS_LIST> data) {
		this.inflater = LayoutInflater.from(context);
		this.records = new ArrayList<Integer>();
		this.context = context;
		this.data = data;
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.belraria_reserveview_list, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.reserve_fuwu_name);
			holder.price = (TextView) convertView.findViewById(R.id.reserve_fuwu_price);
			holder.summary = (TextView) convertView.findViewById(R.id.reserve_fuwu_summary);
			holder.reserve = (TextView) convertView.findViewById(R.id.reserve_fuwu_bt);
			holder.originalPrice = (TextView) convertView.findViewById(R.id.reserve_fuwu_Orginalprice);
			holder.total = (TextView) convertView.findViewById(R.id.reserve_fuwu_total);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches set a background, so a recycled row never keeps another item's highlight.
		if(records.contains(data.get(position).goods_id))
			holder.reserve.setBackgroundResource(R.drawable.belraria_reserve_active);
		else
			holder.reserve.setBackgroundResource(R.drawable.belraria_reserve);
		
		holder.name.setText(data.get(position).goods_name + "");
		holder.price.setText(data.get(position).goods_price + "元");
		holder.summary.setText(data.get(position).goods_brief + "");
		holder.originalPrice.setText("￥" + data.get(position).original_price);
		// Strike-through is added to the flags already set, anti-aliasing among them.
		holder.originalPrice.getPaint().setFlags(holder.originalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		// %d needs an integral total; total 12 shows as 最近成交量：12.
		holder.total.setText(String.format("%s%d","最近成交量：", data.get(position).total));
		
		// Each bind attaches a new listener whose toggle flag starts at true.
		View view = convertView.findViewById(R.id.server_item);
		addListener(view, position);
		return convertView;
	}
	/**
	 * Filters in place: this.data is cleared and refilled, in order, with the given items whose
	 * category matches. Items with categories [1, 2, 1] filtered by 1 keep the first and third.
	 */
	public void setFenLeiId(ArrayList<SHANGHUDETAIL_GOODS_LIST> data, int category) {
		this.category = category;
		if (category != 0) {
			this.data.clear();
			for (int i = 0; i < data.size(); i ++) {
				if (data.get(i).category == category) {
					this.data.add(data.get(i));
				}
			}
		}
	}
	public void addListener(View view, final int position) {
		view.setOnClickListener(new View.OnClickListener() {
			// toggles the summary between one line and full text
			boolean isSingle = true;
			@Override
			public void onClick(View v) {
				// The summary is looked up inside the container captured by addListener, not
				// inside the clicked view v.
				TextView textView = (TextView) view.findViewById(R.id.reserve_fuwu_summary);
				if (isSingle) {
					textView.setSingleLine(false);
					isSingle = false;
				} else {
					textView.setSingleLine(true);
					isSingle = true;
				}
			}
		});
	}
	
	private class ViewHolder {
		public TextView reserve;
		public TextView price;
		public TextView summary;
		public TextView name;
		public TextView originalPrice;
		public TextView total;
	}
}
