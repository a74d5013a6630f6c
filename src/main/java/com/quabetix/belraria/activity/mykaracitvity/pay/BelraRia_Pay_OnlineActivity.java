/*
 * Lets the user pay for a booked order. It shows the amount, balance and score deduction, lets the
 * user apply balance and/or score, and offers Alipay, WeChat Pay or pay-at-store before requesting
 * payment from Belraria_OrderModel. The order arrives as a serialized "order" extra; initData
 * parses its amounts into needPay, balanceMoney and deductionMoney, and the two checkboxes add to
 * or subtract from needPay in place. The pay button calls pay, and the server reply in
 * OnMessageResponse leads to the success screen, PayActivity or WXPayEntryActivity. Results from
 * the last two come back through onActivityResult.
 */
package com.quabetix.belraria.activity.mykaracitvity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.activity.WebViewActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.BeeFramework.view.MyDialog;
import com.quabetix.belraria.R;
import com.quabetix.belraria.model.Belraria_OrderModel;
import com.quabetix.belraria.model.ProtocolConst;
import com.quabetix.belraria.protocol.BELRARIA_ORDER;
import com.quabetix.belraria.wxapi.WXPayEntryActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class BelraRia_Pay_OnlineActivity extends BaseActivity implements
		View.OnClickListener, BusinessResponse {
	private IWXAPI api;
	/**
	 * Extra keys used when opening WebViewActivity for the score rules page.
	 */
	public static final String WEBURL = "weburl";
	public static final String WEBTITLE = "webtitle";
	private boolean isBalance = false;
	private LinearLayout back;
	TextView myBlance, orderId, orderPay, payView_credit, payView_needPay,
			payView_deduction;
	public CheckBox boxScore, boxMoney;
	public BELRARIA_ORDER order;
	/**
	 * 1 while the score or balance box is checked, else 0; sent with every payment request.
	 */
	public int use_score, use_money;
	public long order_id;
	/**
	 * needPay is the running amount still to pay, changed by each checkbox toggle. balanceMoney
	 * and deductionMoney are the amounts those toggles subtract or add back.
	 */
	public double needPay, balanceMoney, deductionMoney;
	public Belraria_OrderModel orderModel;
	public View layout_balance, layout_score;
	private ImageView right;
	private TextView title, txt_discount;
	private ImageView payOnline_ruleIcon;
	private Button btn_pay;
	/**
	 * Set to 20008, 20009 or 20010 when the Alipay, WeChat or cash button is tapped. It stays 0
	 * until then, so pay sends nothing while needPay is positive.
	 */
	private int payStyle;
	private View bt_alipay, bt_wxpay, bt_cashpay;
	private View layout_deduction, layout_discount;
	private ImageView img_alipay_check, img_wxpay_check, img_cashpay_check;
	private MyDialog myDialog;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.belraria_payview_online);
		orderModel = new Belraria_OrderModel(this);
		orderModel.addResponseListener(this);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		initTop();
		initBody();
		// initData must follow initBody because it writes into the views initBody looks up.
		// initSelect comes last so the toggles start from the parsed needPay.
		initData();
        initSelect();
	}

	private void initTop() {
		back = (LinearLayout) this.findViewById(R.id.topview_left_layout);
		right = (ImageView) this.findViewById(R.id.top_view_right);
		right.setVisibility(View.GONE);
		title = (TextView) findViewById(R.id.belraria_top_text);
		title.setText("预约成功");
		back.setOnClickListener(this);
	}

	private void initBody() {
		layout_deduction = findViewById(R.id.layout_deduction);
		txt_discount = (TextView) findViewById(R.id.txt_discount);
		layout_discount = findViewById(R.id.layout_discount);
		// Opened by pay for the cash choice; both of its buttons report to onClick.
		myDialog = new MyDialog(this, "到店支付", "到店支付不能使用余额和积分呦");
		myDialog.negative.setOnClickListener(this);
		myDialog.positive.setOnClickListener(this);

		myBlance = (TextView) findViewById(R.id.payView_balance);
		orderId = (TextView) findViewById(R.id.payView_orderNumber);
		orderPay = (TextView) findViewById(R.id.payView_orderPay);
		payView_credit = (TextView) findViewById(R.id.payView_credit);
		payView_needPay = (TextView) findViewById(R.id.payView_needPay);

		payView_deduction = (TextView) findViewById(R.id.payView_deduction);
		payOnline_ruleIcon = (ImageView) findViewById(R.id.payOnline_ruleIcon);
		boxScore = (CheckBox) findViewById(R.id.useScore_Check);
		boxMoney = (CheckBox) findViewById(R.id.useMoney_Check);
		btn_pay = (Button) findViewById(R.id.btn_pay);
		bt_alipay = findViewById(R.id.bt_alipay);
		bt_wxpay = findViewById(R.id.bt_wxpay);
		bt_cashpay = findViewById(R.id.bt_cashpay);
		btn_pay.setOnClickListener(this);
		bt_alipay.setOnClickListener(this);
		bt_wxpay.setOnClickListener(this);
		bt_cashpay.setOnClickListener(this);
		img_alipay_check = (ImageView) findViewById(R.id.img_alipay_check);
		img_wxpay_check = (ImageView) findViewById(R.id.img_wxpay_check);
		img_cashpay_check = (ImageView) findViewById(R.id.img_cashpay_check);
		payOnline_ruleIcon.setOnClickListener(this);
	}

	/**
	 * Each toggle moves needPay by the full balance or deduction amount. Example: with pay_amount
	 * 100, balance 30 and deduction 5, checking balance gives 70, checking score gives 65, and
	 * unchecking balance gives 95. With a balance of 150, checking it gives -50.
	 */
	private void initSelect() {
		boxMoney.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					isBalance = true;
					use_money = 1;
					needPay = needPay - balanceMoney;
				} else {
					isBalance = false;
					use_money = 0;
					needPay = needPay + balanceMoney;
				}
				showPayStyle(needPay);
			}
		});
        boxScore.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    use_score=1;
                    needPay = needPay - deductionMoney;
                }else{
                    use_score=0;
                    needPay = needPay + deductionMoney;
                }
				showPayStyle(needPay);
            }
        });
	}

	/**
	 * A positive amount is shown as is, with the confirm-pay label. Zero or a negative amount
	 * shows 0.00元, switches the label to balance payment and clears every method mark through
	 * showPayimg, whose else branch runs when needPay is not positive. Example: -50 displays
	 * 0.00元.
	 */
	public void showPayStyle(double payMoney) {
		if (payMoney > 0) {
			payView_needPay.setText(getMoneyStr(payMoney));
			btn_pay.setText("确定支付");
		} else {
			payView_needPay
					.setText(getMoneyStr(payMoney < 0 ? 0 : payMoney));
			btn_pay.setText("余额支付");
			showPayimg(0);
		}
	}

	private void initData() {
		order = (BELRARIA_ORDER) this.getIntent().getSerializableExtra("order");
		initUIByOrder();
		// Double.parseDouble throws if pay_amount or money_sum is not numeric, so the order extra
		// must carry numeric strings.
		needPay = Double.parseDouble(order.pay_amount);
		balanceMoney = Double.parseDouble(order.money_sum);
		deductionMoney = order.enable_score_money;
		orderId.setText(String.format("%s%d", "订单：", order.order_id));
		orderPay.setText(getMoneyStr(needPay));
		payView_credit.setText(order.enable_score + "分");
		payView_deduction.setText(getMoneyStr(deductionMoney));
		myBlance.setText(getMoneyStr(balanceMoney));
		payView_needPay.setText(getMoneyStr(needPay));
	}

	/**
	 * Hides the cash button once pay_select is non-zero, and swaps the deduction row for the
	 * discount row when discount_amount is above zero. It runs again after each non-cash payment
	 * response.
	 */
	private void initUIByOrder() {
		if (order.pay_select != 0) {
			bt_cashpay.setVisibility(View.GONE);
		}
		if (Double.parseDouble(order.discount_amount) > 0) {
			layout_discount.setVisibility(View.VISIBLE);
			layout_deduction.setVisibility(View.GONE);
			txt_discount.setText(order.discount_amount + "元");
		}
	}

	/**
	 * Two decimals followed by 元; e.g. 65 gives "65.00元".
	 */
	private String getMoneyStr(double money) {
		String money_str = new String();
		return String.format("%.2f%s", money, "元");
	}

	public void CloseKeyBoard() {
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// Store payment confirmed from myDialog; the CASH_REQ response then opens the success
		// screen.
		case R.id.yes:
			orderModel.getCash_Pay(order.order_id);
			myDialog.dismiss();
			break;
		case R.id.no:
			myDialog.dismiss();
			break;
		case R.id.topview_left_layout:
			this.finish();
			break;
		case R.id.payOnline_ruleIcon:
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra(WEBURL, ProtocolConst.CREDITRULE);
			intent.putExtra(WEBTITLE, "积分规则");
			startActivity(intent);
			break;
		case R.id.bt_alipay:
			payStyle = 20008;
			showPayimg(payStyle);
			break;
		case R.id.bt_wxpay:
			payStyle = 20009;
			showPayimg(payStyle);
			break;
		case R.id.bt_cashpay:
			payStyle = 20010;
			showPayimg(payStyle);

			break;
		case R.id.btn_pay:
			pay(payStyle);
			break;
		default:
			break;
		}
	}

	/**
	 * With needPay above zero, the request follows payStyle: an Alipay signed string, a WeChat pay
	 * string, or the cash dialog. With zero or less, a signed pay request is sent whatever method
	 * is selected, carrying use_score and use_money.
	 */
	private void pay(int payStyle) {
		if (needPay > 0) {
			switch (payStyle) {
			case 20008:
				orderModel.getSignedPayString(order.order_id, use_score,
						use_money);
				break;
			case 20009:
				orderModel
						.getWeiXinPayString(order.order_id, use_score, use_money);
				break;
			case 20010:
				myDialog.show();
				break;
			default:
				break;
			}
		} else {
			orderModel.getSignedPayString(order.order_id, use_score,
					use_money);
		}
	}

	/**
	 * Marks only the chosen method's check image; when needPay is not positive, every mark is
	 * cleared instead.
	 */
	private void showPayimg(int payStyle) {
		if (needPay > 0) {
			switch (payStyle) {
			case 20008:
				img_alipay_check
						.setImageResource(R.drawable.belraria_pay_active_check);
				img_wxpay_check.setImageResource(R.drawable.belraria_pay_check);
				img_cashpay_check.setImageResource(R.drawable.belraria_pay_check);
				break;
			case 20009:
				img_wxpay_check
						.setImageResource(R.drawable.belraria_pay_active_check);
				img_alipay_check.setImageResource(R.drawable.belraria_pay_check);
				img_cashpay_check.setImageResource(R.drawable.belraria_pay_check);
				break;
			case 20010:
				img_cashpay_check
						.setImageResource(R.drawable.belraria_pay_active_check);
				img_alipay_check.setImageResource(R.drawable.belraria_pay_check);
				img_wxpay_check.setImageResource(R.drawable.belraria_pay_check);

				break;
			default:
				break;
			}
		} else {
			img_alipay_check.setImageResource(R.drawable.belraria_pay_check);
			img_wxpay_check.setImageResource(R.drawable.belraria_pay_check);
			img_cashpay_check.setImageResource(R.drawable.belraria_pay_check);
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Success is read from orderModel.reStatus rather than from jo; otherwise its msg is shown
		// as a toast.
		if (jo != null && orderModel.reStatus.ret == 0) {
			if (url.endsWith(ProtocolConst.CASH_REQ)) {
				Intent intent = new Intent(this, BelraRia_Pay_AlreadyActivity.class);
				intent.putExtra("order_id", order.order_id);
				startActivity(intent);
			} else {
				// Stays -1 when the response has no data object, which matches neither branch
				// below.
				int require_pay = -1;
				if (jo.optJSONObject("data") != null) {
					require_pay = jo.optJSONObject("data").optInt(
							"require_pay");
				}
				// A value of 0 means nothing is left to pay online, so the success screen opens
				// directly. A value of 1 hands the returned data to the payment screen matching
				// the request URL.
				if (require_pay == 0) {
					Intent intent = new Intent(this, BelraRia_Pay_AlreadyActivity.class);
					intent.putExtra("order_id", order.order_id);
					order.pay_select = 4;
					startActivity(intent);
				} else if (require_pay == 1) {
					// The URL picks the payment screen, and its request code (10004 for
					// PayActivity, 20011 for WXPayEntryActivity) is matched in onActivityResult.
					if (url.endsWith(ProtocolConst.ALIPAY_REQUARE)) {
						String signedString = jo.optJSONObject("data")
								.optString("info");
						Intent intent = new Intent(this, PayActivity.class);
						intent.putExtra("signedstr", signedString);
						order.pay_select = 2;
						startActivityForResult(intent, 10004);
					} else if (url.endsWith(ProtocolConst.WEIXINPAGE)) {
						Intent intent = new Intent(this,
								WXPayEntryActivity.class);
						intent.putExtra("weixinreq", orderModel.weixinreq);
						order.pay_select = 3;
						startActivityForResult(intent, 20011);
					}
				}
				// changeDiscount refreshes discount_amount first. Then initUIByOrder hides the
				// cash button because pay_select was set above in the success and payment-screen
				// branches.
				changeDiscount();
				initUIByOrder();
			}
		} else {
			showToast(orderModel.reStatus.msg);
		}
	}

	/**
	 * The discount is order_amount minus the current needPay, to two decimals; e.g. order_amount
	 * 100 and needPay 65 give "35.00", which initUIByOrder then shows. A parse failure leaves
	 * discount_amount as it was.
	 */
	private void changeDiscount() {
		try {
			double amount = Double.parseDouble(order.order_amount);
			double discount = amount - needPay;
			order.discount_amount = String.format("%.2f", discount);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK from either payment screen opens the success screen for this order.
		if (requestCode == 10004) {
			if (resultCode == RESULT_OK) {
				Intent intent = new Intent(this, BelraRia_Pay_AlreadyActivity.class);
				intent.putExtra("order_id", order.order_id);
				startActivity(intent);
			}
		} else if (requestCode == 20011) {
			if (resultCode == RESULT_OK) {
				Intent intent = new Intent(this, BelraRia_Pay_AlreadyActivity.class);
				intent.putExtra("order_id", order.order_id);
				startActivity(intent);
			}
		}
	}
}
