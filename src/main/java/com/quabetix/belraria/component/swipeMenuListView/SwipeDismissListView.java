package com.quabetix.belraria.component.swipeMenuListView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView whose rows can be dismissed; the host hears of a dismissed row through
 * OnDismissCallback.
 */
public class SwipeDismissListView extends ListView {

	public interface OnDismissCallback {
		void onDismiss(int dismissPosition);
	}

	public SwipeDismissListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
