/*
 * Shows published demand orders as rows giving the requested goods name, the publish time and how
 * many sellers quoted. getView inflates belraria_publish_list_item only when no recycled view is
 * offered and keeps its three TextViews in a Holder on the row's tag. The fields carry car-named
 * ids but receive these order values.
 */
package com.quabetix.belraria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quabetix.BeeFramework.Utils.DateUtil;
import com.quabetix.belraria.R;
import com.quabetix.belraria.protocol.BELRARIA_ORDER;

import java.util.ArrayList;

public class BelraRia_PublisOrder_Adapter extends BaseAdapter {
	private ArrayList<BELRARIA_ORDER> orders;
	private Context context;

	public BelraRia_PublisOrder_Adapter(Context context,
			ArrayList<BELRARIA_ORDER> orders) {
		this.context = context;
		this.orders = orders;
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The inflater is fetched on every call but used only when a new row must be built.
		LayoutInflater infalter = LayoutInflater.from(context);
		Holder holder;
		BELRARIA_ORDER order = orders.get(position);
		if (convertView == null) {
			convertView = infalter.inflate(R.layout.belraria_publish_list_item,
					null);
			holder = new Holder();
			holder.carBrandTextView = (TextView) convertView
					.findViewById(R.id.myview_car_barndName);
			// 车系
			holder.carXiTextView = (TextView) convertView
					.findViewById(R.id.myview_car_carXiName);
			// 车型
			holder.carTypeTextView = (TextView) convertView
					.findViewById(R.id.myview_car_carTypeName);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.carBrandTextView.setText("需求项目：" + order.goods_name);
		// Seconds are scaled to milliseconds by 1000L, and the date and time strings are joined
		// with one space.
		holder.carXiTextView.setText("发布时间：" + DateUtil.getDateString(order.add_time * 1000L)
				+ " " + DateUtil.getTimeString(order.add_time * 1000L));
		// quote_num 3 shows as 报价商家：3家.
		holder.carTypeTextView.setText("报价商家："  + order.quote_num + "家");
		return convertView;
	}

	class Holder {
		public TextView carBrandTextView;
		public TextView carXiTextView;
		public TextView carTypeTextView;
	}

}
