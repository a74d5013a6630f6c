/*
 * Callback through which each filter page reports the filter a user picked.
 */
package com.quabetix.belraria.component.ExpandTabView;

import com.quabetix.belraria.protocol.SEARCHSELLERFILTER;

public interface OnExpandSelectLister {

	/** 获取选中的筛选项 */
	void expandSelect(SEARCHSELLERFILTER searchsellerfilter);
}
