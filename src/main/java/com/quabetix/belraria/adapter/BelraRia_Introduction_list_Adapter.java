/*
 * Lists reviews (BELRARIA_COMMENTS) with a masked nickname, a star rating and the comment text,
 * and reuses rows through a ViewHolder kept as the row's tag. comment_type is read as a score out
 * of 10 and scaled to the RatingBar's own star count. The nickname is reduced to its last
 * character behind three asterisks.
 */
package com.quabetix.belraria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quabetix.belraria.R;
import com.quabetix.belraria.protocol.BELRARIA_COMMENTS;

import java.util.List;

public class BelraRia_Introduction_list_Adapter extends BaseAdapter{

	public List<BELRARIA_COMMENTS> comments;
	private LayoutInflater inflater;
	private Context context;
	
	public BelraRia_Introduction_list_Adapter(Context context,List<BELRARIA_COMMENTS> comments ) {
		
		this.comments=comments;
		this.context=context;
		inflater=LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		BELRARIA_COMMENTS bean =comments.get(position);
		if(convertView==null){
			holder =new ViewHolder();
			convertView=inflater.inflate(R.layout.belraria_introdution_item, null);
			holder.who=(TextView) convertView.findViewById(R.id.apprise_who);
			holder.apprise=(RatingBar) convertView.findViewById(R.id.shanghu_item_ping);
			holder.content=(TextView) convertView.findViewById(R.id.apprise_content);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.who.setText(dexnickname(bean.nickname));
		// Example: comment_type 8 on a 5-star bar gives 8 / 10.0 * 5 = 4.0 stars; dividing by 10.0
		// keeps the fraction that integer division would drop.
		float stars = (float)(bean.comment_type/10.0*holder.apprise.getNumStars());
		holder.apprise.setRating(stars);
		holder.content.setText(bean.comment_content);
		
		return convertView;
	}

	/**
	 * Keeps only the last character after "***", so "abc" becomes "***c". A one-character name
	 * keeps that character, an empty name yields "***", and a null nickname throws on length().
	 */
	private String dexnickname(String nickname){
		String laststr ;
		if(nickname.length()>1){
			laststr= nickname.substring(nickname.length()-1, nickname.length());
		}else {
			laststr=nickname;
		}
		
		nickname="***"+laststr;
		return nickname;
	}
	
	class  ViewHolder{
		public TextView who;
		public RatingBar apprise;
		public TextView content;
	}
	
	
	
}
