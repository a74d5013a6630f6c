/*
 * Shows an order summary for one seller, car and appointment time handed in by the caller, and
 * submits it as an order. onCreate registers for model replies, builds the list header and footer,
 * then fills them from the intent extras. Pressing the commit button either submits at once or,
 * when the seller's is_login is not 1, opens a remind popup whose choice comes back through
 * handleMessage. A commit reply opens the online payment screen, and the payment screen's return
 * sends the user to the main screen's order list.
 */
package com.quabetix.belraria.activity.mykaracitvity.shanghu;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.umeng.analytics.MobclickAgent;
import com.quabetix.BeeFramework.Utils.DateUtil;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.belraria.CommenCodetConst;
import com.quabetix.belraria.PopUpWindow.RemindPopView;
import com.quabetix.belraria.R;
import com.quabetix.belraria.activity.EcmobileMainActivity;
import com.quabetix.belraria.activity.mykaracitvity.pay.BelraRia_Pay_OnlineActivity;
import com.quabetix.belraria.adapter.BelraRia_Reserve_After_listView_Adapter;
import com.quabetix.belraria.component.RegularListView;
import com.quabetix.belraria.component.ordertable.TableLine;
import com.quabetix.belraria.model.Belraria_OrderModel;
import com.quabetix.belraria.model.ProtocolConst;
import com.quabetix.belraria.protocol.BIND_CAR_INFO;
import com.quabetix.belraria.protocol.SHANGHUDETAIL;
import com.quabetix.belraria.protocol.SHANGHUDETAIL_GOODS_LIST;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BelraRia_Reserve_AfterActivity extends BaseActivity implements View.OnClickListener, BusinessResponse {
    private LinearLayout back;
    private TextView title;
    private FrameLayout rightIcon;
    private Button commitOrder;
    private LayoutInflater infalter;
    private RegularListView mListView;
    private TextView time;
    private TextView sum;

    private Belraria_OrderModel orderModel;

    private SHANGHUDETAIL shanghuDetail;
    private BIND_CAR_INFO bindCar;
    /**
     * Appointment time from the "date" extra; -1 when the extra is absent, and commitOrder refuses
     * to submit in that case.
     */
    private long date;
    /**
     * Goods chosen for this order, from the "list" extra; read by both totals, by the adapter and
     * by the goods_ids string built in commitOrder.
     */
    ArrayList<SHANGHUDETAIL_GOODS_LIST> list;

    TableLine line_shanghu;
    TableLine line_car;
    TableLine line_code;
    TableLine line_time;
    TableLine line_state;

    /**
     * When set, OnMessageResponse asks orderModel to send a reminder for the new order to the
     * seller.
     */
    private boolean isSendSms;
    /**
     * When set, OnMessageResponse dials the seller's contact_phone after starting the pay screen.
     */
    private boolean isPhoneCall;

    private RemindPopView remindPopView;

    private BelraRia_Reserve_After_listView_Adapter belraRia_adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.belraria_reserve_after_view);
        infalter = LayoutInflater.from(this);
        orderModel = new Belraria_OrderModel(this);
        // Without this registration OnMessageResponse would never see the commit reply.
        orderModel.addResponseListener(this);
        initTop();
        initHeaderAndBottom();
        // The popup is given mHandler, through which its CONTINUE, REMIND_SMS and REMIND_PHONE
        // choices reach handleMessage.
        remindPopView = new RemindPopView(this, mHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {

        // CONTINUE, REMIND_SMS and REMIND_PHONE come from the remind popup; all three commit the
        // order, and the last two also set a flag read once the commit response arrives.
        if (msg.what == CommenCodetConst.CONTINUE) {
            commitOrder();
        } else if (msg.what == CommenCodetConst.REMIND_SMS) {
            commitOrder();
            isSendSms = true;
        } else if (msg.what == CommenCodetConst.REMIND_PHONE) {
            commitOrder();
            isPhoneCall = true;
        }
        return super.handleMessage(msg);
    }

    /**
     * 初始化top布局
     */
    public void initTop() {
        back = (LinearLayout) findViewById(R.id.topview_left_layout);
        rightIcon = (FrameLayout) findViewById(R.id.topview_right_layout);
        rightIcon.setVisibility(View.INVISIBLE);
        title = (TextView) findViewById(R.id.belraria_top_text);
        title.setText("订单详情");
    }

    /**
     * 初始化header和bottom
     */
    public void initHeaderAndBottom() {
        View headerView = infalter.inflate(R.layout.mk_orderdetail_header, null);
        line_shanghu = (TableLine) headerView.findViewById(R.id.line_shanghu);
        line_code = (TableLine) headerView.findViewById(R.id.line_code);
        line_car = (TableLine) headerView.findViewById(R.id.line_car);
        line_time = (TableLine) headerView.findViewById(R.id.line_time);
        line_state = (TableLine) headerView.findViewById(R.id.line_state);

        // Only the seller, car and time rows stay visible; the time row is then the last one, so
        // its bottom divider is dropped.
        line_code.setVisibility(View.GONE);
        line_state.setVisibility(View.GONE);
        line_time.dismissbottomline();

        View bottomView = infalter.inflate(R.layout.belraria_reserve_after_bottom, null);
        // commitOrder is looked up on the activity layout, not on bottomView, so the button has to
        // be in belraria_reserve_after_view.
        commitOrder = (Button) findViewById(R.id.reserve_after_commitOrder);
        sum = (TextView) bottomView.findViewById(R.id.reserve_after_sum);
        time = (TextView) bottomView.findViewById(R.id.reserve_after_time);

        mListView = (RegularListView) findViewById(R.id.reserve_after_listview);


        // Header and footer are attached before initData installs the adapter.
        mListView.addHeaderView(headerView);
        mListView.addFooterView(bottomView);

        back.setOnClickListener(this);
        commitOrder.setOnClickListener(this);

        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Expects Serializable extras "car" (BIND_CAR_INFO), "seller" (SHANGHUDETAIL) and
            // "list", plus a long "date" that DateUtil formats into the time row.
            bindCar = (BIND_CAR_INFO) getIntent().getSerializableExtra("car");
            date = intent.getLongExtra("date", -1);
            shanghuDetail = (SHANGHUDETAIL) intent.getSerializableExtra("seller");

            line_shanghu.setTabValue(shanghuDetail.seller_name);
            line_time.setTabValue(DateUtil.getDateString(date) + "  " + DateUtil.getTimeString(date));
            line_car.setTabValue(bindCar.brand_name);

            list = (ArrayList<SHANGHUDETAIL_GOODS_LIST>) intent.getSerializableExtra("list");

            setData();
        }
    }

    /**
     * 设置数据
     */
    private void setData() {
        // Footer totals: price to two decimals followed by 元, duration to one decimal followed by
        // 小时.
        sum.setText(String.format("%.2f%s", calculate(list), "元"));
        time.setText(String.format("%.1f%s", calculateTime(list), "小时"));
        // The first call creates the adapter over list; a later call only refreshes it, so the
        // adapter keeps reading that first list object.
        if (null != belraRia_adapter && mListView.getAdapter() != null) {
            belraRia_adapter.notifyDataSetChanged();
        } else {
            belraRia_adapter = new BelraRia_Reserve_After_listView_Adapter(BelraRia_Reserve_AfterActivity.this, list);
            mListView.setAdapter(belraRia_adapter);
        }
    }

    /**
     * 计算总钱数
     */
    private double calculate(ArrayList<SHANGHUDETAIL_GOODS_LIST> list) {
        // Sums price times quantity, counting a goods_num of 0 as one item: prices "12.50"×0 and
        // "8"×3 give 12.5 + 24 = 36.5, shown as 36.50元. Double.parseDouble throws
        // NumberFormatException on a non-numeric goods_price.
        double sum = 0;
        int count = 0;
        for (int j = 0; j < list.size(); j++) {
            count = list.get(j).goods_num == 0 ? 1 : list.get(j).goods_num;
            sum += Double.parseDouble(list.get(j).goods_price) * count;
        }
        return sum;
    }

    /**
     * 计算总时间(小时)
     */
    private double calculateTime(ArrayList<SHANGHUDETAIL_GOODS_LIST> list2) {
        // Adds each item's server_time and divides by 60, giving hours from minutes: 30 and 60
        // give 90 / 60 = 1.5, shown as 1.5小时.
        double sum = 0;
        int count = 0;
        for (int j = 0; j < list.size(); j++) {
            count = list.get(j).server_time;
            sum += count;
        }
        return sum / 60d;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topview_left_layout:
                this.finish();
                break;
            case R.id.reserve_after_commitOrder://提交订单
                // An is_login of 1 submits directly; any other value asks the user first through
                // the remind popup.
                if (shanghuDetail.is_login == 1) {
                    commitOrder();
                } else {
                    remindPopView.showPopView();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 提交订单
     */
    private void commitOrder() {
        // An empty or missing list submits nothing, which also keeps substring(1) below from
        // failing on an empty string.
        if (list == null || list.size() == 0) {
            return;
        }
        String goods_ids = "";
        // Builds "id|qty" pairs joined by commas, sending a goods_num of 0 as 1; each pass puts a
        // comma in front, so goods 5×2 and 9×0 give ",5|2,9|1" and substring(1) leaves "5|2,9|1".
        for (int i = 0; i < list.size(); i++) {
            goods_ids = String.format("%s,%d|%d", goods_ids, list.get(i).goods_id, list.get(i).goods_num == 0 ? 1 : list.get(i).goods_num);
        }
        goods_ids = goods_ids.substring(1);
        // Nothing is sent unless both the car id and the date are other than -1; the date goes out
        // divided by 1000.
        if (bindCar.id != -1 && date != -1) {
            orderModel.commitOrder(goods_ids, bindCar.id, date / 1000, "订单");
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Only the commit reply is acted on; any other reply from orderModel, such as the remind
        // request, is ignored here.
        if (url.endsWith(ProtocolConst.COMMIT_ORDER)) {
            Intent intent = new Intent(this, BelraRia_Pay_OnlineActivity.class);
            intent.putExtra("order", orderModel.order);
            // The pay screen gets the same total the footer shows, recomputed from list.
            intent.putExtra("sum", calculate(list));
            startActivityForResult(intent, CommenCodetConst.ORDER_PAY);
            if (isSendSms) {
                orderModel.remind(orderModel.order.order_id, shanghuDetail.seller_id);
            }
            if (isPhoneCall) {
                // ACTION_CALL places the call directly rather than opening the dialer, and needs
                // the CALL_PHONE permission.
                Intent callIntent = new Intent();
                callIntent.setAction(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + shanghuDetail.contact_phone));
                startActivity(callIntent);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result from the pay screen, whatever its resultCode, clears back to the main
        // activity with action go2orderlist and closes this screen.
        if (requestCode == CommenCodetConst.ORDER_PAY) {
            Intent intent = new Intent(this, EcmobileMainActivity.class);
            intent.setAction("go2orderlist");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking; each onResume call is paired with the onPause call below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


}
