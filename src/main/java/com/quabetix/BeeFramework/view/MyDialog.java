/*
 * The layout is inflated in the constructor so callers can attach listeners to positive and
 * negative before show(). The Dialog itself is made on first show and reused afterwards. isShowing
 * follows show(), dismiss() and the dialog's own dismiss callback.
 */
package com.quabetix.BeeFramework.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quabetix.belraria.R;

/**
 * A confirm dialog: title, message, positive (R.id.yes) and negative (R.id.no). The window is
 * built on the first show(), so any Context (also the Application) may create one.
 */
public class MyDialog {

	/**
	 * Public so callers can set click listeners; this class attaches none, so a click does not
	 * dismiss the dialog by itself.
	 */
	public View positive;
	public View negative;
	public boolean isShowing;

	private final Context context;
	private final View view;
	private Dialog dialog;

	public MyDialog(Context context, String title, String message) {
		this.context = context;
		view = LayoutInflater.from(context).inflate(R.layout.bee_dialog, null);
		TextView titleView = (TextView) view.findViewById(R.id.bee_dialog_title);
		titleView.setText(title);
		// A null or empty title hides the title view.
		titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
		((TextView) view.findViewById(R.id.bee_dialog_message)).setText(message);
		positive = view.findViewById(R.id.yes);
		negative = view.findViewById(R.id.no);
	}

	public void show() {
		if (dialog == null) {
			dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// A non-Activity context gets an overlay window type.
			if (!(context instanceof Activity)) {
				dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
			}
			dialog.setContentView(view);
			// Clears isShowing when the dialog closes by any route, not only through dismiss().
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface d) {
					isShowing = false;
				}
			});
		}
		dialog.show();
		isShowing = true;
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
		// Cleared even if show() was never called.
		isShowing = false;
	}
}
