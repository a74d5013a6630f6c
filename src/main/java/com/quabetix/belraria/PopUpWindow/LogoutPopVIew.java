/*
 * Defines the logout confirmation popup: initPopView inflates belraria_popupview_logout and stores
 * its logout button, cancel button and message text in public fields. No listeners are set here,
 * so whoever creates the popup wires the buttons and changes the text through these fields.
 */
package com.quabetix.belraria.PopUpWindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quabetix.belraria.R;

@SuppressLint("InflateParams") 
public class LogoutPopVIew  extends BasePopView{
	public LogoutPopVIew(Activity activity) {
		super(activity);
	
	}

	public Button bt_logout;
	public Button bt_cancel;
	public TextView txt_logout;

	@Override
	protected View initPopView(LayoutInflater infalter) {
		View popView = infalter.inflate(R.layout.belraria_popupview_logout, null);
		bt_logout = (Button) popView.findViewById(R.id.bt_logout);
		bt_cancel = (Button) popView.findViewById(R.id.bt_cancel);
		txt_logout = (TextView)popView.findViewById(R.id.txt_logout);
		return popView;
	}



}
