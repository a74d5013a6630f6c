/*
 * Lists seller quotes, one row per QUOTESHANGHU with the seller's logo, name, quote time and
 * quoted price. getView builds a ViewHolder on first inflate and stores it in the row's tag. Every
 * call then rewrites all four views from the item, so a recycled row shows only the current quote.
 */
package com.quabetix.belraria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabetix.BeeFramework.Utils.DateUtil;
import com.quabetix.BeeFramework.view.WebImageView;
import com.quabetix.belraria.R;
import com.quabetix.belraria.protocol.QUOTESHANGHU;

import java.util.List;

public class BelraRia_QuoteShangHuAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<QUOTESHANGHU> data;
	private Context context;
	private int state_id;
	private boolean isDetele;
	public BelraRia_QuoteShangHuAdapter(Context context, List<QUOTESHANGHU> data) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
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
		QUOTESHANGHU bean = data.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.belraria_quote_item,
					null);
			holder = new ViewHolder();
			// 商家logo
			holder.shanhuView = (WebImageView) convertView
					.findViewById(R.id.shouye_list_imag);
			holder.shanName = ((TextView) convertView
					.findViewById(R.id.shanhu_name));
			holder.txt_quoteTime = (TextView) convertView.findViewById(R.id.txt_quoteTime);
			holder.txt_quote_price = (TextView) convertView.findViewById(R.id.txt_quote_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The image loads from seller_img through WebImageView. FIT_XY stretches it to the view
		// bounds without keeping its aspect ratio.
		holder.shanhuView.setImageWithURL(context, bean.seller_img);
		holder.shanhuView.setScaleType(ImageView.ScaleType.FIT_XY);
		holder.shanName.setText(bean.seller_name);
		// add_time counts seconds; times 1000L it becomes milliseconds, and the date and time
		// strings are joined with one space.
		holder.txt_quoteTime.setText(DateUtil.getDateString(bean.add_time * 1000L) 
				+ " " + DateUtil.getTimeString(bean.add_time * 1000L));
		// The price is appended by string concatenation, so its own string form decides the digits
		// shown after ￥.
		holder.txt_quote_price.setText("需求报价：￥" + bean.goods_price);

		return convertView;
	}

	private class ViewHolder {
		// 商户Logo
		public WebImageView shanhuView;
		// 商户描述
		public TextView shanName;
		public TextView txt_quoteTime;
		public TextView txt_quote_price;
	}
}
