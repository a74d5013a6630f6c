/*
 * Maps a list of category tags to group rows and a SparseArray of tag lists to each group's single
 * child. That child is a full-height three-column grid built on each call. Groups, icons and child
 * lists are matched by group position. The adapter keeps the caller's collections as given.
 */
package com.quabetix.belraria.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabetix.belraria.R;
import com.quabetix.belraria.protocol.SHANGHUSERVICETAG;

import java.util.ArrayList;

/**
 * Service categories: each group (icon and name) has one child, the grid of its tags drawn by
 * BelraRia_MoreSeparate_Adapter. Taps on a tag go to the context when it is an
 * ExGridOnCLickListener.
 */
public class BelraRia_MoreSeparate_ExpandableAdapter extends BaseExpandableListAdapter {

	private Context context;
	/**
	 * Keyed by group position, so key i must hold the tags of groups.get(i).
	 */
	private SparseArray<ArrayList<SHANGHUSERVICETAG>> children;
	private ArrayList<SHANGHUSERVICETAG> groups;
	/**
	 * Drawable resource ids in the same order as groups; it needs at least one per group.
	 */
	private ArrayList<Integer> groupIcon;

	public BelraRia_MoreSeparate_ExpandableAdapter(Context context,
			SparseArray<ArrayList<SHANGHUSERVICETAG>> children,
			ArrayList<SHANGHUSERVICETAG> groups, ArrayList<Integer> groupIcon) {
		this.context = context;
		this.children = children;
		this.groups = groups;
		this.groupIcon = groupIcon;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group has exactly one child, the grid holding all its tags.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the group's whole tag list rather than one tag, matching the single child.
		return children.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they are not stable when the lists change.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.belraria_moreseparate_group, parent, false);
		}
		((ImageView) convertView.findViewById(R.id.moreseparate_group_icon))
				.setImageResource(groupIcon.get(groupPosition));
		((TextView) convertView.findViewById(R.id.moreseparate_group_name))
				.setText(groups.get(groupPosition).tagname);
		return convertView;
	}

	/**
	 * convertView is ignored: a new grid and adapter are made on each call.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		// Measured at full height, since a grid inside a list would otherwise show one row.
		GridView grid = new GridView(context) {
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, and AT_MOST
				// lets the grid take the height of all its rows.
				super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
			}
		};
		// Tags are laid out three per row, so seven tags take three rows.
		grid.setNumColumns(3);
		BelraRia_MoreSeparate_Adapter adapter = new BelraRia_MoreSeparate_Adapter(children.get(groupPosition), context);
		// Tag taps reach the context only when it implements ExGridOnCLickListener; otherwise the
		// adapter's listener stays unset.
		if (context instanceof BelraRia_MoreSeparate_Adapter.ExGridOnCLickListener) {
			adapter.listener = (BelraRia_MoreSeparate_Adapter.ExGridOnCLickListener) context;
		}
		grid.setAdapter(adapter);
		return grid;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
