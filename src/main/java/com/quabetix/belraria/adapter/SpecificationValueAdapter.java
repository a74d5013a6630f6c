/*
 * Shows each SPECIFICATION_VALUE's label in a plain TextView cell built in code rather than
 * inflated.
 */
package com.quabetix.belraria.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.quabetix.BeeFramework.adapter.BeeBaseAdapter;
import com.quabetix.belraria.protocol.SPECIFICATION_VALUE;

import java.util.ArrayList;

public class SpecificationValueAdapter extends BeeBaseAdapter {

    private Context mContext;

    public SpecificationValueAdapter(Context c, ArrayList dataList) {
        super(c, dataList);
        mContext = c;
    }

    @Override
    protected BeeCellHolder createCellHolder(View cell) {
        // No holder is created, and bindData ignores its holder argument.
        return null;
    }

    @Override
    protected View bindData(int position, View convertView, ViewGroup parent, BeeCellHolder h) {

        // Every item in dataList must be a SPECIFICATION_VALUE, or this cast throws.
        SPECIFICATION_VALUE content = (SPECIFICATION_VALUE) dataList.get(position);

        // This relies on convertView being the TextView that createCellView builds.
        TextView cellView = (TextView) convertView;

        cellView.setText(content.label);

        return cellView;
    }



    @Override
    public View createCellView() {

        TextView itemTextView = new TextView(mContext);
        // The width wraps the label, and the height fills the row the list gives it.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,
                AbsListView.LayoutParams.MATCH_PARENT);
        itemTextView.setLayoutParams(layoutParams);
        return itemTextView;
    }
}
