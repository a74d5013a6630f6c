/*
 * Shows service tags (SHANGHUSERVICETAG) as grid cells of one TextView each and reports the tapped
 * cell's tag through the public listener field. The listener is read at click time, so it can be
 * set or replaced after the views are built. While it is null, taps do nothing.
 */
package com.quabetix.belraria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quabetix.belraria.R;
import com.quabetix.belraria.protocol.SHANGHUSERVICETAG;

import java.util.ArrayList;

public class BelraRia_MoreSeparate_Adapter extends BaseAdapter {
	Context context ;
	
    /**
     * Assigned directly by the caller, since the class has no setter for it.
     */
    public ExGridOnCLickListener listener;
   
    ArrayList<SHANGHUSERVICETAG> data;
    private int count;
	
	
	public BelraRia_MoreSeparate_Adapter(ArrayList<SHANGHUSERVICETAG> tags,Context context) {
		data = tags;
		this.context = context;
	}

	
	
	public int getCount() {
		return data.size();
	}

	
	
	public Object getItem(int position) {
		return data.get(position);
	}

	
	public long getItemId(int position) {
		  return position;
	}

	
	
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater infater = LayoutInflater.from(context);
		ChildHolder holder;
		if (convertView == null) {
			holder = new ChildHolder();
			convertView = infater.inflate(R.layout.belraria_moreseparate_itemview, null);
			holder.name1 = (TextView) convertView.findViewById(R.id.txt_moreSeparate_item01);
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}
		holder.name1.setText(data.get(position).tagname);

		// Attached on every bind so a recycled cell reports the tag at its current position rather
		// than the one it first showed.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// data.get(position) runs at click time, so it returns whatever sits at that
					// index when the cell is tapped.
					listener.sortItemClick(data.get(position));
				}
			}
		});

		return convertView;
	}

	
	
	private class ChildHolder{
		public TextView name1;
	}
	
	
	/**
	 * Tap callback; it receives the tag object held in data.
	 */
	public interface ExGridOnCLickListener{
		public void sortItemClick(SHANGHUSERVICETAG tag);
	}
	
}
