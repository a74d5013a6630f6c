/*
 * Lists car brands with their name and logo. It also maps an index letter to the first brand whose
 * first_letter starts with it, so the list can jump to a section. getView reuses rows through the
 * Hodler tag and inflates them with an inflater created once in the constructor. The data list is
 * public and held by reference, so its order decides which index getPositionForSection finds.
 */
package com.quabetix.belraria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quabetix.BeeFramework.view.WebImageView;
import com.quabetix.belraria.R;
import com.quabetix.belraria.protocol.BELRARIA_CAR_BRAND;

import java.util.ArrayList;

public class BelraRia_ChooseCar_Adapter extends BaseAdapter {

    public ArrayList<BELRARIA_CAR_BRAND> data;

    private LayoutInflater inflater;
    private Context context;

    public BelraRia_ChooseCar_Adapter(Context context, ArrayList<BELRARIA_CAR_BRAND> data) {
        inflater = LayoutInflater.from(context);
        this.data = data;
        this.context = context;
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
        Hodler holder;
        BELRARIA_CAR_BRAND carBrand = data.get(position);
        if (convertView == null) {
            holder = new Hodler();
            convertView = inflater.inflate(R.layout.belraria_choosecar_item, null);
            holder.img = (WebImageView) convertView.findViewById(R.id.belraria_brand_img);
            holder.text = (TextView) convertView.findViewById(R.id.belraria_brandName);
            convertView.setTag(holder);
        } else {
            holder = (Hodler) convertView.getTag();
        }
        holder.text.setText(carBrand.brand_name);
        holder.img.setImageWithURL(context, carBrand.brand_img);
        return convertView;
    }

    class Hodler {
        public TextView text;
        public WebImageView img;
    }

    /**
     * Scans from the top and returns the index of the first brand whose first_letter begins with
     * selection, or -1 when none does. Example: with first letters A, A, B, asking for 'B' returns
     * 2. The comparison is exact, so 'b' does not match 'B'. An empty first_letter throws from
     * charAt(0), so every brand needs at least one character there.
     */
    public int getPositionForSection(char selection) {

        for (int i = 0; i < this.getCount(); i++) {
            char first = data.get(i).first_letter.charAt(0);
            if (first == selection) {
                return i;
            }
        }
        return -1;
    }
}
