/*
 * Builds a title-less dialog in code: a row holding a spinner and a message TextView, padded by
 * 16dp. setMessage returns the dialog itself, so calls chain, e.g.
 * createDialog(ctx).setMessage(text).show().
 */
package com.quabetix.belraria.component;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Small "please wait" dialog: a spinner and a message.
 */
public class CustomProgressDialog extends Dialog {

	private TextView messageView;

	public CustomProgressDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		// 16dp in pixels: at a density of 2.0 this is 32 px, used all round and between spinner
		// and text.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(pad, pad, pad, pad);
		layout.addView(new ProgressBar(context));
		messageView = new TextView(context);
		messageView.setPadding(pad, 0, 0, 0);
		layout.addView(messageView);
		setContentView(layout);
		// Only a tap outside is blocked; the dialog's default cancelable setting still lets back
		// close it.
		setCanceledOnTouchOutside(false);
	}

	public static CustomProgressDialog createDialog(Context context) {
		return new CustomProgressDialog(context);
	}

	public CustomProgressDialog setMessage(String strMessage) {
		messageView.setText(strMessage);
		return this;
	}
}
