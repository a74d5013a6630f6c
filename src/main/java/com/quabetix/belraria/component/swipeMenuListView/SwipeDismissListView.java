package com.quabetix.belraria.component.swipeMenuListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * ListView whose rows can be dismissed: a row dragged sideways by more than half the list's width
 * is dismissed when let go, and the host hears of it through OnDismissCallback.
 */
public class SwipeDismissListView extends ListView {

	public interface OnDismissCallback {
		void onDismiss(int dismissPosition);
	}

	private OnDismissCallback onDismissCallback;
	private float downX, downY;
	/**
	 * Stays INVALID_POSITION when the press did not start on a row, and no dismiss follows.
	 */
	private int downPosition = INVALID_POSITION;

	public SwipeDismissListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnDismissCallback(OnDismissCallback onDismissCallback) {
		this.onDismissCallback = onDismissCallback;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			// This is an adapter position and counts header views.
			downPosition = pointToPosition((int) downX, (int) downY);
		} else if (ev.getActionMasked() == MotionEvent.ACTION_UP && onDismissCallback != null
				&& downPosition != INVALID_POSITION) {
			float dx = Math.abs(ev.getX() - downX);
			// A drag must be over half the width (e.g. more than 360 px on a 720 px list) and more
			// sideways than vertical. Moves before the release still go to super, so the list
			// scrolls meanwhile.
			if (dx > getWidth() / 2 && dx > Math.abs(ev.getY() - downY)) {
				// The list's own handling is cancelled so the swipe is not also taken as a tap.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				// The position is the row under the press, not under the release.
				onDismissCallback.onDismiss(downPosition);
				return true;
			}
		}
		return super.onTouchEvent(ev);
	}
}
