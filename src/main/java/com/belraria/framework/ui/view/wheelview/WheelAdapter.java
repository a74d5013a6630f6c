package com.belraria.framework.ui.view.wheelview;

/**
 * Supplies the items shown by a wheel view.
 */
public interface WheelAdapter {
    int getItemsCount();

    String getItem(int index);

    int getMaximumLength();
}
