/*
 * Defines the popup for changing the user icon: initPopView inflates belraria_change_icon and
 * exposes three text views, for choosing a photo, taking a photo and cancelling, as public fields.
 * No click handling is set here, so the caller attaches it.
 */
package com.quabetix.belraria.PopUpWindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quabetix.belraria.R;

@SuppressLint("InflateParams") 
public class UserIconPopView  extends BasePopView {

	public UserIconPopView(Activity activity) {
		super(activity);

	}
	public TextView putPhoto;
	public TextView takePhoto;
	public TextView cancel;

    @Override
    protected View initPopView(LayoutInflater infalter) {
        View popView = infalter.inflate(R.layout.belraria_change_icon, null);
        
		putPhoto = (TextView)popView.findViewById(R.id.putPhoto);
		takePhoto = (TextView)popView.findViewById(R.id.takePhoto);
		cancel = (TextView)popView.findViewById(R.id.cancel);
        return popView;
    }

	
}
