/*
 * Binds a list of BELRARIA_ORDER records to ListView rows, one row per order. getView inflates a
 * row only when no recycled view is given and caches its child views in a ViewHolder kept in the
 * row's tag. It then fills the seller name with the order id, the placing time, the seller image
 * and the amount. Last it calls showPayState and then showOrderState, which derive the payment and
 * order-status labels from pay_status, order_status and is_comment.
 */
package com.quabetix.belraria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabetix.BeeFramework.Utils.DateUtil;
import com.quabetix.BeeFramework.view.RoundImageView;
import com.quabetix.belraria.R;
import com.quabetix.belraria.protocol.BELRARIA_ORDER;

import java.util.ArrayList;

public class BelraRia_Order_listView_Adapter extends BaseAdapter{

	private LayoutInflater inflater;
	private ArrayList<BELRARIA_ORDER> data;
	private Context context;
	private long state_id;
	private boolean isDetele;
	public BelraRia_Order_listView_Adapter(Context context,
			ArrayList<BELRARIA_ORDER> data) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows. getItem and getView still index the list directly.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the row slot, not the order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		BELRARIA_ORDER bean = data.get(position);
		if (convertView == null) {
			// Inflating with a null parent means the root layout parameters from the row XML are
			// not applied.
			convertView = inflater.inflate(R.layout.belraria_order_list_item,
					null);
			holder = new ViewHolder();
			// 商家logo
			holder.shanhuView = (RoundImageView) convertView
					.findViewById(R.id.shouye_list_imag);
			holder.shanName = ((TextView) convertView
					.findViewById(R.id.shanhu_name));
			holder.timeTextView = (TextView) convertView.findViewById(R.id.order_time);
			holder.shanPingJia = ((TextView) convertView
					.findViewById(R.id.order_pinjia));
			holder.moneyTextView = (TextView) convertView
					.findViewById(R.id.order_money);
			holder.payTextView = (TextView) convertView
					.findViewById(R.id.pay_state);
			// shanPingJia and appriseTextView both hold order_pinjia, and payTextView and
			// payStatus both hold pay_state. So showPayState writes into the order_pinjia view and
			// showOrderState into the pay_state view.
			holder.appriseTextView = (TextView) convertView
					.findViewById(R.id.order_pinjia);
			holder.payStatus = (TextView) convertView.findViewById(R.id.pay_state);
			holder.verifyCodeTextView = (TextView) convertView.findViewById(R.id.shanhu_verfyCode);
			// Keeping the holder in the tag lets a recycled row skip these findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.shanName.setText(bean.seller_name + bean.order_id);
		// add_time is in seconds, and 1000L makes it milliseconds in long arithmetic:
		// 1,500,000,000 s becomes 1,500,000,000,000 ms, which would not fit in an int.
		holder.timeTextView.setText(DateUtil.getDateString(bean.add_time * 1000L) 
				+ " " + DateUtil.getTimeString(bean.add_time * 1000L));
		holder.shanhuView.setImageWithURL(context, bean.seller_img);
		holder.shanhuView.setScaleType(ImageView.ScaleType.FIT_XY);
		holder.moneyTextView.setText(bean.pay_amount + "元");
		
		// showPayState checks order_status first, so a status-3 order gets a blank pay label
		// whatever its pay_status.
		showPayState(bean, holder);
		showOrderState(bean, holder);
		return convertView;
	}

	
	/**
	 * Fills the order-status line. Status 3 depends on is_comment; statuses 0 to 3 also show or
	 * hide the voucher code. Any other value leaves the label empty after the prefix.
	 */
	private void showOrderState(BELRARIA_ORDER bean, ViewHolder holder) {
		// Starting empty means status 3 with an is_comment other than 0 or 1 shows only the
		// prefix.
		String orderstate = "";
		if (bean.order_status == 3) {
			holder.verifyCodeTextView.setVisibility(View.GONE);
			if (bean.is_comment == 0) {
				orderstate = "未评价";
			} else if (bean.is_comment == 1) {
				orderstate = "已评价";
			}
		} else if (bean.order_status == 0) {
			orderstate = "未提交";
			holder.verifyCodeTextView.setVisibility(View.GONE);
		} else if (bean.order_status == 1) {
			orderstate = "待商家确认";
			holder.verifyCodeTextView.setVisibility(View.GONE);
		} else if (bean.order_status == 2) {
			orderstate = "商家已确认";
			holder.verifyCodeTextView.setVisibility(View.VISIBLE);
			holder.verifyCodeTextView.setText("凭证码：" + bean.order_code);
		}
		holder.payStatus.setText("订单状态：" + orderstate);
	}
	
	/**
	 * Status 3 clears the text but leaves the colour. Any pay_status other than 1 or 2 runs no
	 * branch, so the view keeps what it last showed.
	 */
	private void showPayState(BELRARIA_ORDER bean, ViewHolder holder) {
		if (bean.order_status == 3) {
			holder.appriseTextView.setText("");
		} else if (bean.pay_status == 1) {
			holder.appriseTextView.setText("未支付");
			holder.appriseTextView.setTextColor(context.getResources().getColor(R.color.order_item_appriseColor));
		}else if (bean.pay_status == 2) {
			holder.appriseTextView.setText("已支付");
			holder.appriseTextView.setTextColor(context.getResources().getColor(R.color.green));
		}
	}
	
	public void setAdapterState(long state) {
		state_id = state;
	}
	
	public void setIsDetelt(boolean isDetele) {
		this.isDetele = isDetele;
	}
	private class ViewHolder {
		// 商户Logo
		public RoundImageView shanhuView;
		public CheckBox radioBt;
		// 商户描述
		public TextView shanName;
		public TextView shanPingJia;
		private TextView timeTextView;
		public TextView moneyTextView;
		public TextView payTextView;
		public TextView appriseTextView;
		public TextView payStatus;
		public TextView verifyCodeTextView;
		public TextView orderStateTextView;
		public TextView orderTextView;
		public TextView orderDetailTextView;
		
		
	}
}
