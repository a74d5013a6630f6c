package com.quabetix.belraria.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quabetix.belraria.R;
import com.quabetix.belraria.protocol.SEARCHSELLERFILTERAREA;
import com.quabetix.belraria.protocol.SEARCHSELLERFILTERORDER;
import com.quabetix.belraria.protocol.SHANGHUSERVICETAG;

import java.util.ArrayList;

/**
 * Rows of a seller filter: districts, service tags or sort orders, shown by name. The list is
 * kept by reference, so callers may change it and call notifyDataSetChanged.
 */
public class BelraRia_SearchFilter_Adatpter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<?> data;
	/** 0 = first column of a two-column filter (grey, selected row white), 2 = second column. */
	private int second = -1;
	private int selectedPosition = -1;

	public BelraRia_SearchFilter_Adatpter(LayoutInflater inflater, ArrayList<?> data) {
		this.inflater = inflater;
		this.data = data;
	}

	/**
	 * This does not notify the list; it takes effect at the next redraw.
	 */
	public void setSecond(int second) {
		this.second = second;
	}

	/** Marks a row as chosen; shown at the next redraw. */
	public void setSelectedPositionNoNotify(int position) {
		// -1, the default, marks no row.
		selectedPosition = position;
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.belraria_searchfilter_item, parent, false);
		}
		TextView text = (TextView) convertView.findViewById(R.id.listView_item);
		Object item = data.get(position);
		if (item instanceof SEARCHSELLERFILTERAREA) {
			text.setText(((SEARCHSELLERFILTERAREA) item).region_name);
		} else if (item instanceof SHANGHUSERVICETAG) {
			text.setText(((SHANGHUSERVICETAG) item).tagname);
		} else if (item instanceof SEARCHSELLERFILTERORDER) {
			text.setText(((SEARCHSELLERFILTERORDER) item).sortname);
		}
		// The chosen row gets orange text. Only when second is 0 do the other rows get a grey
		// background; the chosen row stays white so it stands out in the first column.
		boolean selected = position == selectedPosition;
		text.setTextColor(selected ? 0xFFFF6600 : 0xFF333333);
		text.setBackgroundColor(second == 0 && !selected ? 0xFFF0F0F0 : Color.WHITE);
		return convertView;
	}
}
