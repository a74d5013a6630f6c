package com.quabetix.BeeFramework.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Adapter over dataList: a new cell comes from createCellView with its holder from
 * createCellHolder (kept as the cell's tag), and bindData fills it.
 */
public abstract class BeeBaseAdapter extends BaseAdapter {

	/**
	 * getCount treats null as empty, but getItem then throws.
	 */
	protected ArrayList dataList;

	public BeeBaseAdapter(Context c, ArrayList dataList) {
		this.dataList = dataList;
	}

	/** Holds the views of one cell. */
	public static class BeeCellHolder {
	}

	protected abstract BeeCellHolder createCellHolder(View cell);

	protected abstract View bindData(int position, View convertView, ViewGroup parent, BeeCellHolder h);

	public abstract View createCellView();

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids do not follow items when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BeeCellHolder h;
		// Cell and holder are made only when no recycled view is given. A recycled view's tag is
		// its holder, so bindData must not replace the tag.
		if (convertView == null) {
			convertView = createCellView();
			h = createCellHolder(convertView);
			convertView.setTag(h);
		} else {
			h = (BeeCellHolder) convertView.getTag();
		}
		return bindData(position, convertView, parent, h);
	}
}
