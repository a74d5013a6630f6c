/*
 * Lists sellers near the device location and lets the user narrow them by service tag, district
 * and sort order. The filter field holds the current choice; each of the three tab buttons opens a
 * PopUpUtils popup that gets this filter and this activity as its PopUpUtils.Update callback.
 * update relabels the tabs and asks SellerModel for the first page using LocationUtil's
 * coordinates, and OnMessageResponse then ends the list's refresh state and binds the model's
 * hotshanghulist. Pull-to-refresh repeats update, pull-up paging asks for more while the model
 * reports hasNext, and tapping a row opens the reserve screen for that seller.
 */
package com.quabetix.belraria.activity.mykaracitvity.shanghu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bean.FuWuBean;

import com.androidquery.callback.AjaxStatus;
import com.belraria.framework.ui.view.listview.XListView;
import com.umeng.analytics.MobclickAgent;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.BeeFramework.view.MyListView;
import com.quabetix.belraria.R;
import com.quabetix.belraria.Utils.PopUpUtils;
import com.quabetix.belraria.Utils.map.LocationUtil;
import com.quabetix.belraria.activity.mykaracitvity.map.BelraRia_Around_MapActivity;
import com.quabetix.belraria.adapter.BelraRia_ShouYe_listView_Adapter;
import com.quabetix.belraria.model.SellerModel;
import com.quabetix.belraria.protocol.SEARCHSELLERFILTER;
import com.quabetix.belraria.protocol.SEARCHSELLERFILTERAREA;
import com.quabetix.belraria.protocol.SEARCHSELLERFILTERORDER;
import com.quabetix.belraria.protocol.SHANGHUSERVICETAG;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BelraRia_Seller_FenLei extends Activity implements View.OnClickListener, BusinessResponse, PopUpUtils.Update,
        XListView.IXListViewListener {
    private LinearLayout back;
    private ImageView mapImg;
    private RelativeLayout wrashCar;
    private RelativeLayout area;
    private RelativeLayout defaultSort;
    private View aroundView;

    private BelraRia_ShouYe_listView_Adapter belraRia_adapter;

    LayoutInflater inflater;

    private MyListView mListView;

    private SellerModel dataModel;
    /**
     * Starting filter: an empty service tag, district id 0 labelled 全部, and sort id "distance"
     * labelled 按距离; init may swap in a tag from the intent.
     */
    SEARCHSELLERFILTER filter = new SEARCHSELLERFILTER(new SHANGHUSERVICETAG("", "", -1, -1), new SEARCHSELLERFILTERAREA(0, "全部"), new SEARCHSELLERFILTERORDER("distance", "按距离"));
    private TextView txt_wrashCar;
    private TextView txt_area;
    private TextView txt_defaultSort;
    private ImageView arrow_tab1, arrow_tab2, arrow_tab3;
    private ImageView icon_tab1, icon_tab2, icon_tab3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.belraria_fenlei);
        // init runs before dataModel exists, so the first request waits until the model and its
        // listener are set up below.
        init();
        inflater = LayoutInflater.from(this);
        dataModel = new SellerModel(this);
        dataModel.addResponseListener(this);
        update(filter);
    }

    /**
     * 初始化各控件
     */
    private void init() {
        View viewTitle = findViewById(R.id.around_top);
        back = (LinearLayout) findViewById(R.id.topview_left_layout);
        ((TextView) viewTitle.findViewById(R.id.belraria_top_text)).setText(R.string.around_title);
        mapImg = (ImageView) viewTitle.findViewById(R.id.top_view_right);
        mapImg.setOnClickListener(this);

        wrashCar = (RelativeLayout) findViewById(R.id.around_wrashCar_layout);
        area = (RelativeLayout) findViewById(R.id.around_area_layout);
        defaultSort = (RelativeLayout) findViewById(R.id.around_defaultSort_layout);

        wrashCar.setOnClickListener(this);
        area.setOnClickListener(this);
        defaultSort.setOnClickListener(this);
        back.setOnClickListener(this);

        mListView = (MyListView) findViewById(R.id.around_listview);

        mListView.setXListViewListener(this, 0);


        arrow_tab1 = (ImageView) wrashCar.findViewById(R.id.arrow_tab1);
        arrow_tab2 = (ImageView) area.findViewById(R.id.arrow_tab2);
        arrow_tab3 = (ImageView) defaultSort.findViewById(R.id.arrow_tab3);

        icon_tab1 = (ImageView) wrashCar.findViewById(R.id.icon_tab1);
        icon_tab2 = (ImageView) area.findViewById(R.id.icon_tab2);
        icon_tab3 = (ImageView) defaultSort.findViewById(R.id.icon_tab3);

        // An optional "servicetag" extra preselects the service filter before the first request.
        SHANGHUSERVICETAG servicetag = (SHANGHUSERVICETAG) getIntent().getSerializableExtra("servicetag");
        if (servicetag != null) {
            filter.servicetag = servicetag;
        }

        txt_wrashCar = (TextView) wrashCar.findViewById(R.id.txt_tab1);
        txt_area = (TextView) area.findViewById(R.id.txt_tab2);
        txt_defaultSort = (TextView) defaultSort.findViewById(R.id.txt_tab3);

        mListView.setOnItemClickListener(new MyOnItemListener());
    }

    /**
     * 设置listview的adapter
     */
    public void SetAdapter() {
        // The first reply creates the adapter over dataModel.hotshanghulist; later replies only
        // notify, so the adapter keeps reading that same list object.
        if (null != belraRia_adapter && mListView.getAdapter() != null) {
            belraRia_adapter.notifyDataSetChanged();
        } else {
            belraRia_adapter = new BelraRia_ShouYe_listView_Adapter(BelraRia_Seller_FenLei.this, dataModel.hotshanghulist);
            mListView.setAdapter(belraRia_adapter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.around_wrashCar_layout:
                // Each tab press first resets all three tabs to inactive, then highlights the
                // pressed one, so only one tab looks active at a time.
                setUnAcColor();
                setAcColor(arrow_tab1, txt_wrashCar);
                icon_tab1.setImageResource(R.drawable.belraria_fuwu_active);
                showExpandeview();
                break;
            case R.id.topview_left_layout:
                this.finish();
                break;
            case R.id.top_view_right:
                Intent intent = new Intent();
                // The map screen receives the sellers loaded so far.
                intent.putExtra("shanghulist", dataModel.hotshanghulist);
                intent.setClass(this, BelraRia_Around_MapActivity.class);
                startActivity(intent);
                break;
            case R.id.around_area_layout:
                setUnAcColor();
                setAcColor(arrow_tab2, txt_area);
                icon_tab2.setImageResource(R.drawable.belraria_area_active);
                // The district and sort popups are also anchored on the first tab's layout, and
                // each gets this activity as Update listener along with the current filter.
                PopUpUtils.showPopUpWindow(SEARCHSELLERFILTERAREA.districtArray, this, wrashCar, BelraRia_Seller_FenLei.this, filter);
                break;
            case R.id.around_defaultSort_layout:
                setUnAcColor();
                setAcColor(arrow_tab3, txt_defaultSort);
                icon_tab3.setImageResource(R.drawable.belraria_sort_active);
                PopUpUtils.showSortWindow(SEARCHSELLERFILTERORDER.sortArray, this, wrashCar, BelraRia_Seller_FenLei.this, filter);
                break;
            default:
                break;
        }
    }

    /**
     * 设置激活状态
     *
     * @param img
     * @param tv
     */
    private void setAcColor(ImageView img, TextView tv) {
        // Counterpart of setUnAcColor, which restores the normal arrows, icons and text colors;
        // the tab icon itself is set by the caller.
        img.setImageResource(R.drawable.belraria_around_shanghufilter_active_arrow);
        tv.setTextColor(getResources().getColor(R.color.filter_shanghu_active_txt));
    }

    /**
     * 设置非激活状态
     */
    private void setUnAcColor() {
        icon_tab1.setImageResource(R.drawable.belraria_fuwu);
        icon_tab2.setImageResource(R.drawable.belraria_area);
        icon_tab3.setImageResource(R.drawable.belraria_sort);
        arrow_tab1.setImageResource(R.drawable.belraria_around_shanghufilter_arrow);
        arrow_tab2.setImageResource(R.drawable.belraria_around_shanghufilter_arrow);
        arrow_tab3.setImageResource(R.drawable.belraria_around_shanghufilter_arrow);
        txt_wrashCar.setTextColor(getResources().getColor(R.color.filter_shanghu_txt));
        txt_area.setTextColor(getResources().getColor(R.color.filter_shanghu_txt));
        txt_defaultSort.setTextColor(getResources().getColor(R.color.filter_shanghu_txt));
    }

    /**
     * 展示ExpandableListView
     */
    private void showExpandeview() {
        // Service groups and children come from the FuWuBean singleton; the second argument is a
        // new empty list.
        PopUpUtils.showExpandPopWindow(FuWuBean.getInstance().groups, new ArrayList<>(), FuWuBean.getInstance().children, BelraRia_Seller_FenLei.this, wrashCar, this, filter);
    }

    @Override
    public void update(SEARCHSELLERFILTER filter) {
        // Replaces the held filter, so later refresh and load-more requests use the new choice.
        this.filter = filter;
        // A non-empty keyword becomes the service tab label; otherwise the tag name is shown, or
        // 全部 when that is empty too.
        if (!"".equals(filter.servicetag.keyword)) {
            txt_wrashCar.setText(filter.servicetag.keyword);
        } else {
            txt_wrashCar.setText(filter.servicetag.tagname.equals("") ? "全部" : filter.servicetag.tagname);
        }
        txt_area.setText(filter.district.region_name);
        txt_defaultSort.setText(filter.sort.sortname);

        // Requests page one with the LocationUtil coordinates current at call time; the list is
        // rebound only when OnMessageResponse gets the reply.
        dataModel.getHotSellerWithInfo(LocationUtil.longitude, LocationUtil.latitude, filter.servicetag.keyword, -1, filter.district.region_id, filter.servicetag.tagname, filter.sort.sortid);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Every model reply ends both the refresh and the load-more animations, then allows
        // pull-up paging only while the model reports hasNext.
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime();
        if (dataModel.hasNext) {
            mListView.setPullLoadEnable(true);
        } else {
            mListView.setPullLoadEnable(false);
        }
        // Rebinding happens on every reply, including replies to load-more.
        SetAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onRefresh(int id) {
        // Pull-down reruns update with the unchanged filter, which asks for page one again.
        update(filter);
    }

    @Override
    public void onLoadMore(int id) {
        // Same query as update, but through getMoreHotSellerWithInfo, and skipped once hasNext is
        // false.
        if (dataModel.hasNext) {
            dataModel.getMoreHotSellerWithInfo(LocationUtil.longitude, LocationUtil.latitude, filter.servicetag.keyword, -1, filter.district.region_id, filter.servicetag.tagname, filter.sort.sortid);
        }
    }

    private class MyOnItemListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                long arg3) {
            Intent intent = new Intent(BelraRia_Seller_FenLei.this, BelraRia_ReserveActivity.class);
            // position includes the list header, hence the offset
            int sellerId = dataModel.hotshanghulist.get(arg2 - 1).seller_id;
            // Only the seller id is passed on, under the key "seller_id".
            intent.putExtra("seller_id", sellerId);
            BelraRia_Seller_FenLei.this.startActivity(intent);
        }

    }
}
