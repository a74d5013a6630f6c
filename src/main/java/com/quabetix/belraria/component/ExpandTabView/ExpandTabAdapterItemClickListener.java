/*
 * Callback that passes a clicked view and its list position.
 */
package com.quabetix.belraria.component.ExpandTabView;

import android.view.View;

/** 改变选中项状态的接口 */
public interface ExpandTabAdapterItemClickListener {
    public void onItemClick(View v, int position);
}
