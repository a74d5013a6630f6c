/*
 * Inflates one row per goods item from the list given in the constructor. Each row's four text
 * views are cached in a Holder kept in the view's tag. On each getView they are filled with name,
 * service minutes, price in yuan and quantity.
 */
package com.quabetix.belraria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quabetix.belraria.R;
import com.quabetix.belraria.protocol.SHANGHUDETAIL_GOODS_LIST;

import java.util.ArrayList;

/**
 * Goods of a reservation or order: name, price, quantity and service time. A goods_num of 0
 * counts as one, as the screens' totals do.
 */
public class BelraRia_Reserve_After_listView_Adapter extends BaseAdapter {

	private ArrayList<SHANGHUDETAIL_GOODS_LIST> data;
	/**
	 * Built once from the given context and reused for every row.
	 */
	private LayoutInflater inflater;

	public BelraRia_Reserve_After_listView_Adapter(Context context, ArrayList<SHANGHUDETAIL_GOODS_LIST> data) {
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
		// Views are looked up once per inflated row and then reused from the tag on recycled rows.
		if (convertView == null) {
			// attachToRoot is false because the list adds the row itself.
			convertView = inflater.inflate(R.layout.belraria_reserve_after_item, parent, false);
			holder = new Holder();
			holder.name = (TextView) convertView.findViewById(R.id.reserve_after_name);
			holder.time = (TextView) convertView.findViewById(R.id.reserve_after_servertime);
			holder.price = (TextView) convertView.findViewById(R.id.reserve_after_price);
			holder.num = (TextView) convertView.findViewById(R.id.reserve_after_num);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Looks up the item for this position from the list passed in the constructor.
		SHANGHUDETAIL_GOODS_LIST goods = data.get(position);
		holder.name.setText(goods.goods_name);
		// server_time is in minutes.
		holder.time.setText("服务时长：" + goods.server_time + "分钟");
		holder.price.setText(goods.goods_price + "元");
		// For example, a goods_num of 3 shows "×3" and 0 shows "×1".
		holder.num.setText("×" + (goods.goods_num == 0 ? 1 : goods.goods_num));
		return convertView;
	}

	private class Holder {
		public TextView name;
		public TextView time;
		public TextView price;
		public TextView num;
	}
}
