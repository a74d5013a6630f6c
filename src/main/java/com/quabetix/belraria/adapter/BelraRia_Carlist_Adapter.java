/*
 * Backs the car list with one row per bound car plus one trailing row that prompts the user to add
 * a car, so getCount is cars.size() + 1. The trailing row hides the plate number and shows a fixed
 * prompt with a default drawable centered inside. Car rows show car_sn, brand_name and the brand
 * image cropped to fill. A recycled row may have been either kind, so each branch resets the
 * visibility and scale type itself.
 */
package com.quabetix.belraria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabetix.BeeFramework.view.WebImageView;
import com.quabetix.belraria.R;
import com.quabetix.belraria.protocol.BIND_CAR_INFO;

import java.util.ArrayList;

/**
 *  爱车界面 list Adapter
 */

public class BelraRia_Carlist_Adapter extends BaseAdapter {

    private Context context;
    private ArrayList<BIND_CAR_INFO> cars;

    public BelraRia_Carlist_Adapter(Context context, ArrayList<BIND_CAR_INFO> cars) {
        this.context = context;
        this.cars = cars;
    }

    public int getCount() {
        // Example: two cars give three rows, with positions 0 and 1 for the cars and 2 for the add
        // prompt.
        return cars.size() + 1;
    }

    public Object getItem(int position) {
        // Returns null for every position, car rows included, so callers that need the car index
        // cars themselves.
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater infalter = LayoutInflater.from(context);
        Holder holder;
        if (convertView == null) {
            convertView = infalter.inflate(R.layout.belraria_car_item, null);
            holder = new Holder();
            holder.txt_carno = (TextView) convertView.findViewById(R.id.txt_carnumber);
            holder.txt_carname = (TextView) convertView.findViewById(R.id.txt_carname);
            holder.img_car = (WebImageView) convertView.findViewById(R.id.img_car);
            holder.img_car.setEnabled(false);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // position equals cars.size() only for the last row; an empty list gives just this row, at
        // position 0.
        if (cars.size() == position) {
            holder.txt_carno.setVisibility(View.GONE);
            holder.txt_carname.setText("请添加爱车信息");
            holder.img_car.setImageWithURL(context, "", R.drawable.belraria_shoueye_default_car);
            holder.img_car.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        } else {
            BIND_CAR_INFO car = cars.get(position);
            holder.txt_carno.setVisibility(View.VISIBLE);
            // Prefixing "" turns car_sn into a String whatever its type, and a null value displays
            // as "null".
            holder.txt_carno.setText("" + car.car_sn);
            holder.txt_carname.setText(car.brand_name);
            holder.img_car.setImageWithURL(context, car.brand_img);
            holder.img_car.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        return convertView;
    }

    class Holder {
        public TextView txt_carno;
        public TextView txt_carname;
        public WebImageView img_car;
    }
}
