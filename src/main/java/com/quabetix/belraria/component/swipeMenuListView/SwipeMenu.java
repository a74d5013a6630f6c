package com.quabetix.belraria.component.swipeMenuListView;

/**
 * The buttons revealed when a row is swiped, filled by a SwipeMenuCreator; no list here shows
 * swipe menus, so nothing is kept.
 */
public class SwipeMenu {

	/**
	 * The item is ignored. Creators can call this without effect.
	 */
	public void addMenuItem(SwipeMenuItem item) {
	}
}
