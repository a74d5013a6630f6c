/*
 * XListView under another name, with nothing added, so layouts can use either class.
 */
package com.quabetix.BeeFramework.view;

import android.content.Context;
import android.util.AttributeSet;

import com.belraria.framework.ui.view.listview.XListView;

public class MyListView extends XListView {

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
