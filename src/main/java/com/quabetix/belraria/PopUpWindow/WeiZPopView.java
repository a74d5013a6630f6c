/*
 * Defines a popup that displays an explanatory image for the maintenance process, with a cancel
 * button. showPopView(int) loads the given drawable into img_desc before showing, and onClick
 * reports the cancel button to the Handler passed at construction.
 */
package com.quabetix.belraria.PopUpWindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.quabetix.belraria.CommenCodetConst;
import com.quabetix.belraria.R;

/**
 * 维保流程说明的PopView
 *
 */
@SuppressLint("InflateParams")
public class WeiZPopView extends BasePopView implements View.OnClickListener{

	public WeiZPopView(Activity activity) {
		super(activity);
	}
	public WeiZPopView(Activity activity,Handler handler) {
		super(activity);
		this.handler = handler;
	}
	
	public Handler handler;

	public Button btn_cancel;
	
	public ImageView img_desc;

	@Override
	protected View initPopView(LayoutInflater infalter) {
		View popView = infalter.inflate(R.layout.belraria_popupview_weiz_tip, null);
		btn_cancel = (Button) popView.findViewById(R.id.btn_cancel);
		img_desc = (ImageView) popView.findViewById(R.id.img_desc);
		return popView;
	}
	@Override
	public void onClick(View v) {
		// Without a Handler, clicks are ignored; other view ids fall through the switch and send
		// no message.
		if(handler!=null){
			switch(v.getId()){
			case R.id.btn_cancel:
				// Sends REMIND_CANCEL, the same code RemindPopView sends for rebooking, so the
				// Handler cannot tell the two apart.
				handler.sendEmptyMessage(CommenCodetConst.REMIND_CANCEL);
				break;
			}
		}
	}
	/**
	 * The image is set before the superclass shows the popup, so it never appears with the
	 * previous picture; img_id must be a drawable resource id.
	 */
	public void showPopView(int img_id) {
		img_desc.setImageResource(img_id);
		super.showPopView();
	}

}
