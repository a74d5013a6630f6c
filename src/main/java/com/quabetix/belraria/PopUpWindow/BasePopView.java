package com.quabetix.belraria.PopUpWindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Base of the bottom pop-ups: the subclass builds its view in initPopView, which runs inside this
 * constructor; showPopView shows it at the bottom of the activity, full width.
 */
public abstract class BasePopView {

	protected Activity activity;
	protected View popView;
	private PopupWindow popupWindow;

	public BasePopView(Activity activity) {
		this.activity = activity;
		// initPopView is called from this constructor, so it runs before the subclass's own field
		// initializers and constructor body. Fields it reads there still hold their default
		// values.
		popView = initPopView(LayoutInflater.from(activity));
		popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background lets a touch outside or the Back key close the window.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOutsideTouchable(true);
	}

	/**
	 * Called exactly once per instance. The view it returns becomes the window's content and is
	 * kept in popView.
	 */
	protected abstract View initPopView(LayoutInflater infalter);

	public void showPopView() {
		// A second call while the window is open does nothing.
		if (!popupWindow.isShowing()) {
			popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		}
	}

	public void dismiss() {
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
}
