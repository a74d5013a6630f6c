/*
 * Binds SHANGHU seller records to home-list rows. getView builds or reuses a ViewHolder from the
 * row tag. It then sets the logo, the name and the district in brackets. It also sets a star
 * rating scaled from haoping, the joined service tag names, and the certify and appointment
 * badges. The distance text comes from MykarmapUtils using the seller's coordinates.
 */
package com.quabetix.belraria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.quabetix.BeeFramework.view.RoundImageView;
import com.quabetix.belraria.R;
import com.quabetix.belraria.Utils.map.MykarmapUtils;
import com.quabetix.belraria.protocol.SHANGHU;

import java.util.List;

public class BelraRia_ShouYe_listView_Adapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<SHANGHU> data;
	private Context context;
	public BelraRia_ShouYe_listView_Adapter(Context context, List<SHANGHU> data) {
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
		SHANGHU bean = data.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.belraria_shouye_list_item,
					null);
			holder = new ViewHolder();
			// 商家logo
			holder.shanhuView = (RoundImageView) convertView
					.findViewById(R.id.shouye_list_imag);
			holder.shanName = ((TextView) convertView
					.findViewById(R.id.shanhu_name));
			holder.shanPingJia = ((RatingBar) convertView
					.findViewById(R.id.shanhu_ping));
			holder.shanAddress = (TextView) convertView.findViewById(R.id.shanhu_address);
			holder.shanFuWu01 = (TextView) convertView
					.findViewById(R.id.shanhu_tiemo);
			holder.shanFar = (TextView) convertView.findViewById(R.id.shanhu_far);
			holder.certifTextView = (TextView) convertView.findViewById(R.id.shouye_certify);
			holder.appiontmentTextView = (TextView) convertView.findViewById(R.id.shouye_appoinment);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.shanhuView.setImageWithURL(context, bean.seller_img);
		holder.shanhuView.setScaleType(ImageView.ScaleType.FIT_XY);
		holder.shanName.setText(bean.seller_name);
		holder.shanAddress.setText("【" + bean.district + "】");
		// haoping is read on a 0 to 10 scale. The 10f keeps the division in floating point:
		// haoping 8 gives mark 0.8, and with 5 stars that is a rating of 4.0, not 0.
		float mark = bean.haoping / 10f;
		float stars = mark * holder.shanPingJia.getNumStars();
		holder.shanPingJia.setRating(stars);
		String service = "";
		// Every tag name is followed by 、, so tags A and B give A、B、 before trimming.
		for (int i = 0; i < bean.serviceTAGs.size(); i++) {
			service = String.format("%s%s、", service, bean.serviceTAGs.get(i).tagname);
		}
		// drop the trailing separator
		if (service.lastIndexOf("、") != -1) {
			service = service.substring(0, service.lastIndexOf("、"));
		}
		// With no tags the string stays empty, and 暂不提供服务 is shown instead.
		holder.shanFuWu01.setText(service.length() == 0 ? "暂不提供服务" : service);
		
		// Any non-zero flag shows the badge. Both cases set visibility, so recycled rows are
		// reset.
		holder.certifTextView.setVisibility(bean.certify == 0 ? View.GONE : View.VISIBLE);
		holder.appiontmentTextView.setVisibility(bean.appointment == 0 ? View.GONE : View.VISIBLE);
		// LatLng takes latitude first, then longitude.
		holder.shanFar.setText(MykarmapUtils.getDistance(new LatLng(bean.latitude, bean.longitude)));
		return convertView;
	}
	
	private class ViewHolder {
		// 商户Logo
		public RoundImageView shanhuView;
		// 商户描述
		public TextView shanName;
		public RatingBar shanPingJia;
		public TextView shanAddress;
		// 商户标签
		public TextView shanFuWu01;
		public TextView shanFuWu02;
		public TextView shanFuWu03;
		
		private TextView shanFar;
		private TextView certifTextView;
		private TextView appiontmentTextView;
	}
}
