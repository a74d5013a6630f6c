/*
 * Defines the maintenance captcha dialog: an image of the code, a text field to type it, and
 * yes/no buttons. Each of the three clickable views only posts a CommenCodetConst message to the
 * supplied Handler, which decides what happens next; the Handler side can read the typed text with
 * getCode and swap the image with setImg. isShowing tracks whether the dialog was opened through
 * showPopView(Bitmap) and not yet dismissed.
 */
package com.quabetix.belraria.PopUpWindow;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quabetix.BeeFramework.view.WebImageView;
import com.quabetix.belraria.CommenCodetConst;
import com.quabetix.belraria.R;

/**
 * 维保输入验证码对话框
 */
public class WeiZ_CodePopView extends BasePopView implements View.OnClickListener{

	public Handler handler;

	public TextView btn_yes;
	
	public TextView btn_no;
	
	//验证码图片
	public WebImageView img_code;
	//输入验证码
	public EditText edit_code;
	
	public WeiZ_CodePopView(Activity activity) {
		super(activity);
	}
	public WeiZ_CodePopView(Activity activity,Handler hand) {
		super(activity);
		handler = hand;
		// Disables the inherited popView, which must already have been set by super(activity) by
		// the time this line runs.
		popView.setEnabled(false);
	}
	@Override
	protected View initPopView(LayoutInflater infalter) {
		View popView = infalter.inflate(R.layout.belraria_popupview_weiz, null);
		btn_yes = (TextView) popView.findViewById(R.id.btn_yes);
		btn_no = (TextView) popView.findViewById(R.id.btn_no);
		img_code = (WebImageView) popView.findViewById(R.id.img_code);
		edit_code = (EditText) popView.findViewById(R.id.edit_code);
		btn_no.setOnClickListener(this);
		btn_yes.setOnClickListener(this);
		// Tapping the captcha image asks the Handler (HANDLER_IMG) for a new image, which then arrives
		// through setImg.
		img_code.setOnClickListener(this);
		return popView;
	}
	
	/**
	 * 提交按钮 获取 验证码
	 */
	public String getCode(){
		// Returns the field text exactly as typed, with no trimming, so any surrounding spaces
		// reach the caller.
		return edit_code.getText().toString();
	}
	
	@Override
	public void onClick(View v) {
		if(handler != null){
			switch (v.getId()) {
			//验证码图片
			case R.id.img_code:
				handler.sendEmptyMessage(CommenCodetConst.HANDLER_IMG);
				break;
			//确定
			case R.id.btn_yes:
				handler.sendEmptyMessage(CommenCodetConst.HANDLER_YES);
				break;
			//取消
			case R.id.btn_no:
				handler.sendEmptyMessage(CommenCodetConst.HANDLER_NO);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Set only by showPopView(Bitmap) and cleared by dismiss, so opening the dialog through the
	 * inherited showPopView() leaves it false.
	 */
	public boolean isShowing;
	
	public void showPopView(Bitmap bm){
		img_code.setImageBitmap(bm);
		isShowing=true;
		super.showPopView();
	}
	@Override
	public void dismiss() {
		isShowing=false;
		super.dismiss();
	}
	
	public void setImg(Bitmap bm) {
		img_code.setImageBitmap(bm);
	}
	
	public void setImg(String img_url){
		img_code.setImageWithURL(activity, img_url, R.drawable.default_image, 0);
	}

}
