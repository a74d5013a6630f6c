package com.quabetix.belraria.component.swipeMenuListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons revealed when a row is swiped; filled by a SwipeMenuCreator.
 */
public class SwipeMenu {

	private List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		mItems.add(item);
	}
}
