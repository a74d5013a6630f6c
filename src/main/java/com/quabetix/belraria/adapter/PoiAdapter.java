/*
 * Lists map markers as rows showing the marker's point name, a distance derived from its
 * coordinates and an icon picked by marker type. Each row view is inflated once and reused. A
 * Holder kept in the view's tag caches its three child views, so findViewById runs only when a row
 * is first built.
 */
package com.quabetix.belraria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.basemarker.BaseMarker;
import com.baidu.basemarker.GasMarker;
import com.quabetix.belraria.R;
import com.quabetix.belraria.Utils.map.MykarmapUtils;

import java.util.ArrayList;
import java.util.List;

public class PoiAdapter extends BaseAdapter {

    private final LayoutInflater infalter;
    public Context mContext;
    public ArrayList<BaseMarker> marker_list;

    class Holder {
        public TextView txt_name;
        public TextView txt_distance;
        public ImageView img_logo;

    }

    public PoiAdapter(Context context, List<BaseMarker> marker_list) {
        this.mContext = context;

        this.infalter = LayoutInflater.from(this.mContext);
        // The cast requires the caller to pass an ArrayList, or it throws ClassCastException. The
        // caller's list is kept by reference, so later changes to it show in the rows.
        this.marker_list = (ArrayList<BaseMarker>) marker_list;
    }

    @Override
    public int getCount() {
        return marker_list.size();
    }

    @Override
    public Object getItem(int position) {
        return marker_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        Holder holder = null;

        // A null convertView means no row is available for reuse, so one is inflated and its
        // Holder attached.
        if (convertView == null) {
            convertView = infalter.inflate(R.layout.mk_maplist_item, null);
            holder = new Holder();
            holder.txt_name = (TextView) convertView
                    .findViewById(R.id.txt_name);
            holder.txt_distance = (TextView) convertView
                    .findViewById(R.id.txt_distance);
            holder.img_logo = (ImageView) convertView
                    .findViewById(R.id.img_logo);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        BaseMarker marker = marker_list.get(position);
        holder.txt_name.setText(marker.getPoinInfo().name);
        // The distance text is computed on every bind from the marker's coordinates.
        holder.txt_distance.setText("距你" + MykarmapUtils.getDistance(marker.getLatLong()));
        // Only GasMarker instances get the gas icon; every other BaseMarker subtype gets the
        // second icon.
        if (marker instanceof GasMarker) {
            holder.img_logo.setImageResource(R.drawable.mk_maplist_gas);
        } else {
            holder.img_logo.setImageResource(R.drawable.mk_maplist_p);
        }
        return convertView;
    }

}
