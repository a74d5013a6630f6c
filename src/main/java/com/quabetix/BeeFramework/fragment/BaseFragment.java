/*
 * Base fragment whose business-response hook does nothing and which hands every activity result to
 * the TabsFragment found in the host activity.
 */
package com.quabetix.BeeFramework.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.belraria.R;
import com.quabetix.belraria.fragment.TabsFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseFragment extends Fragment implements BusinessResponse{

	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Precondition: the host activity holds a TabsFragment under this id.
		TabsFragment tabsFragment = (TabsFragment)getActivity().getSupportFragmentManager().findFragmentById(R.id.tabs_fragment);
		tabsFragment.onActivityResult(requestCode, resultCode, data);
	}

}
