package com.belraria.framework.ui.view.wheelview;

import com.quabetix.BeeFramework.view.wheelview.WheelView;

/**
 * The listener interface for receiving onWheelScroll events.
 * The class that is interested in processing a onWheelScroll
 * event implements this interface. When the onWheelScroll
 * event occurs, that object's appropriate method is invoked.
 */
public interface OnWheelScrollListener {
    /**
     * Callback method called when scrolling is started.
     *
     * @param wheel not null, a wheel view which scrolling is started
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Callback method called when scrolling is finished.
     *
     * @param wheel not null, a wheel view which scrolling is finished
     */
    void onScrollingFinished(WheelView wheel);
}
