package com.quabetix.belraria.component.swipeMenuListView;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a SwipeMenu (background, width in pixels, icon); no list here shows swipe menus,
 * so nothing is kept.
 */
public class SwipeMenuItem {

	/**
	 * The constructor and setters keep nothing, so building an item has no effect.
	 */
	public SwipeMenuItem(Context context) {
	}

	public void setBackground(Drawable background) {
	}

	public void setWidth(int width) {
	}

	public void setIcon(int resId) {
	}
}
