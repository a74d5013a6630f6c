package com.quabetix.belraria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quabetix.belraria.R;
import com.quabetix.belraria.protocol.CITY;

import java.util.List;

/**
 * Cities in sections by first_letter; the located and hot cities come first with the letter "#".
 * A tap on a city is reported to the OnChooseCityListener.
 */
public class Belraria_City_Adapter extends BaseAdapter {

	private List<CITY> list;
	private LayoutInflater inflater;
	private OnChooseCityListener listener;

	public Belraria_City_Adapter(Context context, List<CITY> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	public void setOnChooseCityListener(OnChooseCityListener listener) {
		this.listener = listener;
	}

	/** Shows another list, e.g. the filtered one. */
	public void updateListView(List<CITY> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/** First row whose first_letter is letter (as the side bar gives it, lower case), or -1. */
	public int getPositionForSection(String letter) {
		// The first match wins, so rows must be grouped by first_letter for the side bar to land
		// on a section's first row. Located and hot rows carry "#".
		for (int i = 0; i < list.size(); i++) {
			if (letter.equalsIgnoreCase(list.get(i).first_letter)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A located city gets the located header even if it is also hot. Other rows need a non-null
	 * first_letter, which is upper-cased to match the side bar.
	 */
	private String section(CITY city) {
		if (city.isLocal) {
			return "定位城市";
		}
		return city.ishot ? "热门城市" : city.first_letter.toUpperCase();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Rows are recycled. The holder is built once per inflated view and reused after that.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.belraria_city_item, parent, false);
			holder = new Holder();
			holder.letter = (TextView) convertView.findViewById(R.id.city_letter);
			holder.name = (TextView) convertView.findViewById(R.id.city_name);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final CITY city = list.get(position);
		String section = section(city);
		// A header starts each section: the first row, or a row whose section differs from the
		// row above.
		if (position == 0 || !section.equals(section(list.get(position - 1)))) {
			holder.letter.setVisibility(View.VISIBLE);
			holder.letter.setText(section);
		} else {
			holder.letter.setVisibility(View.GONE);
		}
		holder.name.setText(city.region_name);
		// A fresh listener is set on every bind, so a recycled row reports the city now shown in
		// it, not the one it was inflated for.
		holder.name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.ChooseCity(city);
				}
			}
		});
		return convertView;
	}

	private class Holder {
		public TextView letter;
		public TextView name;
	}

	public interface OnChooseCityListener {
		void ChooseCity(CITY city);
	}
}
