/*
 * Defines the popup shown for an appointment reminder item, offering to keep waiting, remind by
 * SMS, remind by phone call or rebook. initPopView inflates the layout, keeps the four buttons in
 * public fields and registers the popup itself as their click listener. onClick turns each button
 * into an empty message on the Handler supplied at construction and then dismisses the popup, so
 * all decisions are made by that Handler.
 */
package com.quabetix.belraria.PopUpWindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.quabetix.belraria.CommenCodetConst;
import com.quabetix.belraria.R;

/**
 * 预约提醒  点击Item PopView
 *
 */
@SuppressLint("InflateParams")
public class RemindPopView extends BasePopView implements View.OnClickListener{

	public RemindPopView(Activity activity) {
		super(activity);
	}
	
	public RemindPopView(Activity activity,Handler hadler) {
		super(activity);
		handler = hadler;
	}
	/**
	 * Receives the CommenCodetConst codes sent by onClick; it stays null when the one-argument
	 * constructor was used.
	 */
	public Handler handler;

	//继续等待
	public Button btn_continue;
	//短信提醒
	public Button btn_remind_sms;
	//电话提醒
	public Button btn_remind_phonecall;
	//重新预约
	public Button btn_remind_cancel;
	
	@Override
	protected View initPopView(LayoutInflater infalter) {
		View popView = infalter.inflate(R.layout.belraria_popupview_remind, null);
		btn_continue = (Button) popView.findViewById(R.id.btn_continue);
		btn_remind_sms = (Button) popView.findViewById(R.id.btn_remind_sms);
		btn_remind_phonecall = (Button) popView.findViewById(R.id.btn_remind_phonecall);
		btn_remind_cancel = (Button) popView.findViewById(R.id.btn_remind_cancel);
		btn_continue.setOnClickListener(this);
		btn_remind_sms.setOnClickListener(this);
		btn_remind_phonecall.setOnClickListener(this);
		btn_remind_cancel.setOnClickListener(this);
		return popView;
	}

	@Override
	public void onClick(View v) {
		try{
			switch (v.getId()) {
			//继续等待
			case R.id.btn_continue:
				// The message codes must match what the receiving Handler switches on;
				// REMIND_CANCEL is also used by WeiZPopView's cancel.
				handler.sendEmptyMessage(CommenCodetConst.CONTINUE);
				break;
			//短信提醒
			case R.id.btn_remind_sms:
				handler.sendEmptyMessage(CommenCodetConst.REMIND_SMS);
				break;
			//电话提醒
			case R.id.btn_remind_phonecall:
				handler.sendEmptyMessage(CommenCodetConst.REMIND_PHONE);
				break;
			//重新预约
			case R.id.btn_remind_cancel:
				handler.sendEmptyMessage(CommenCodetConst.REMIND_CANCEL);
				break;
			default:
				break;
			}
			// Reached after any id, including unknown ones, so the popup closes once the message
			// is queued; an exception thrown before this line is swallowed and leaves the popup
			// open.
			dismiss();
		}catch(Exception e){
			
		}
		
	}

}
