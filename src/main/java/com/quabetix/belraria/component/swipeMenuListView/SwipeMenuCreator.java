/*
 * Callback interface through which a caller fills in a given SwipeMenu.
 */
package com.quabetix.belraria.component.swipeMenuListView;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
