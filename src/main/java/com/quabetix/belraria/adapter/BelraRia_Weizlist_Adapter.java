/*
 * Shows BELRARIA_WEIZHANG records, one row each. A row holds the date and time split from
 * item.date, the area, the act, fen followed by 分, money followed by 元, and the handled text.
 * getView builds a Holder on first inflate, keeps it in the row's tag and rewrites every bound
 * view on each call.
 */
package com.quabetix.belraria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quabetix.BeeFramework.view.WebImageView;
import com.quabetix.belraria.R;
import com.quabetix.belraria.protocol.BELRARIA_WEIZHANG;

import java.util.ArrayList;

public class BelraRia_Weizlist_Adapter extends BaseAdapter {

	private ArrayList<BELRARIA_WEIZHANG> wzList;
	private Context context;

	public BelraRia_Weizlist_Adapter(Context context,
			ArrayList<BELRARIA_WEIZHANG> wzList) {
		this.context = context;
		this.wzList = wzList;
	}

	@Override
	public int getCount() {
		return wzList.size();
	}

	@Override
	public Object getItem(int position) {
		return wzList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The inflater is fetched per call but only used when no recycled row exists.
		LayoutInflater infalter = LayoutInflater.from(context);
		Holder holder;
		if (convertView == null) {
			convertView = infalter.inflate(R.layout.belraria_weizhang_item, null);
			holder = new Holder();
			holder.txt_wz_area = (TextView) convertView
					.findViewById(R.id.txt_wz_area);
			holder.txt_wz_act = (TextView) convertView
					.findViewById(R.id.txt_wz_act);
			holder.txt_wz_state = (TextView) convertView
					.findViewById(R.id.txt_wz_state);
			holder.txt_wz_money = (TextView) convertView
					.findViewById(R.id.txt_wz_money);
			holder.txt_wz_fen = (TextView) convertView
					.findViewById(R.id.txt_wz_fen);
			holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
			holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		BELRARIA_WEIZHANG item = wzList.get(position);
		// The text before the first space becomes the date label and the next part the time. Any
		// later parts are dropped. A value with no space yields a one-element array, and dates[1]
		// then throws ArrayIndexOutOfBoundsException.
		String[] dates = item.date.split(" ");
		holder.txt_date.setText(dates[0]);
		holder.txt_time.setText(dates[1]);
		holder.txt_wz_act.setText(item.act);
		holder.txt_wz_area.setText(item.area);
		// Points and fine are appended to their unit characters by string concatenation.
		holder.txt_wz_fen.setText(item.fen + "分");
		holder.txt_wz_money.setText(item.money + "元");
		holder.txt_wz_state.setText(item.handled);
		return convertView;
	}

	class Holder {
		public WebImageView img_car;
		public TextView txt_date;
		public TextView txt_time;
		public TextView txt_wz_area;// 地点
		public TextView txt_wz_act;// 违章行爲
		public TextView txt_wz_state;// 处理状态
		public TextView txt_wz_money;// 罚款金额
		public TextView txt_wz_fen;// 扣分

	}
}
