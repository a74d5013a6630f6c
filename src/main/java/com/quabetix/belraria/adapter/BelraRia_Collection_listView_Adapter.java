/*
 * Lists collected merchants (SHANGHU) with an image, the name, the district in brackets, a star
 * rating and a joined list of service tags, plus a delete checkbox per row. setIsDetelt switches
 * every row's checkbox between visible and gone. setAdapterState names one seller_id whose row is
 * shown checked. Both take effect only when rows are next bound in getView, so the list must be
 * refreshed for them to show. Rows are reused through a ViewHolder kept in the row's tag.
 */
package com.quabetix.belraria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quabetix.BeeFramework.view.WebImageView;
import com.quabetix.belraria.R;
import com.quabetix.belraria.protocol.SHANGHU;

import java.util.List;

public class BelraRia_Collection_listView_Adapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List<SHANGHU> data;
	/**
	 * False until setIsDetelt is called, so the checkboxes start out hidden.
	 */
	private boolean isDetele;
	/**
	 * Defaults to 0, so a seller whose seller_id is 0 shows checked before setAdapterState is
	 * called.
	 */
	private int state_id;

	public BelraRia_Collection_listView_Adapter(Context context, List<SHANGHU> data) {
		this.context=context;
		inflater=LayoutInflater.from(context);
		this.data=data;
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
		SHANGHU bean=data.get(position);

			if(convertView==null){
				convertView=inflater.inflate(R.layout.belraria_shouye_list_item, null);
				holder =new ViewHolder();
				holder.shanhuView=(WebImageView) convertView.findViewById(R.id.shouye_list_imag);
				holder.shanName=(TextView) convertView.findViewById(R.id.shanhu_name);
				holder.shanAddress=(TextView) convertView.findViewById(R.id.shanhu_address);
				holder.shanPingJia=(RatingBar) convertView.findViewById(R.id.shanhu_ping);

				holder.shanFuWu01=(TextView) convertView.findViewById(R.id.shanhu_tiemo);

				holder.shanFar=(TextView) convertView.findViewById(R.id.shanhu_far);

				holder.radioBt=(CheckBox) convertView.findViewById(R.id.checkBox_delete);
				
				convertView.setTag(holder);
				
			}else {
				holder = (ViewHolder) convertView.getTag();
			}

		holder.shanhuView.setImageWithURL(context, bean.seller_img);
		holder.shanhuView.setScaleType(ImageView.ScaleType.FIT_XY);
		holder.shanName.setText(bean.seller_name);
		// Example: district "X" displays as "【X】".
		holder.shanAddress.setText("【"+bean.district+"】");
		holder.shanPingJia.setRating(bean.haoping);
		String fuwu="";
		// Appends each tag name followed by 、; tags A and B give "A、B、" before the trailing
		// separator is trimmed below.
		for(int i=0;i<bean.serviceTAGs.size();i++){
			fuwu=String.format("%s%s、", fuwu,bean.serviceTAGs.get(i).tagname);
		}
		// drop the trailing separator
		if(fuwu.lastIndexOf("、")!=-1){
			// Cuts at the last 、, so "A、B、" becomes "A、B".
			fuwu=fuwu.substring(0, fuwu.lastIndexOf("、"));
		}
		// With no tags the string stays empty, and the fixed "no service offered for now" text is
		// shown instead.
		holder.shanFuWu01.setText(fuwu.length()==0?"暂不提供服务":fuwu);


		holder.radioBt.setVisibility(isDetele?View.VISIBLE:View.GONE);
		// Cleared first because a recycled row may still be checked from another position; only
		// the row whose seller_id equals state_id is then checked.
		holder.radioBt.setChecked(false);
		if(bean.seller_id == state_id){
			holder.radioBt.setChecked(true);
		}


		return convertView;
	}

private class ViewHolder{
		
		public RatingBar shanPingJia;
		public WebImageView shanhuView;
		public TextView shanName;
		public TextView shanAddress;
		public TextView shanFuWu01;
		public TextView shanFuWu02;
		public TextView shanFuWu03;
		public TextView shanFar;
		public CheckBox radioBt;
	}

	/**
	 * Rows pick up the new checkbox visibility only when they are rebound.
	 */
	public void setIsDetelt(boolean isDetelts){
		this.isDetele = isDetelts;
	}


	/**
	 * The id is compared with each row's seller_id during getView.
	 */
	public void setAdapterState(int id){
		this.state_id = id;
	}

}
