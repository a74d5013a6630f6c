package com.belraria.framework.ui.view.wheelview;

import com.quabetix.BeeFramework.view.wheelview.WheelView;

/**
 * The listener interface for receiving onWheelChanged events.
 * The class that is interested in processing a onWheelChanged
 * event implements this interface. When the onWheelChanged
 * event occurs, that object's appropriate method is invoked.
 */
public interface OnWheelChangedListener {

    /**
     * Called when wheel is scrolled.
     *
     * @param wheel not null, a wheel view, changed
     * @param oldValue an old scroll value
     * @param newValue a new scroll value
     */
    public void onChanged(WheelView wheel, int oldValue, int newValue);

}
