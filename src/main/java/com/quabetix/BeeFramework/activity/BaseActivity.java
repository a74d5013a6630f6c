/*
 * Base activity that registers itself with ActivityManagerModel as live (onCreate/onDestroy),
 * visible (onStart/onStop) and foreground (onResume/onPause), and sends the resume/pause pair to
 * MobclickAgent. It offers a full-screen LoadingPager overlay that subclasses show with loading()
 * and settle with loadResult(). It also applies custom transition animations on every start and
 * finish, and provides keyboard-hiding and toast helpers.
 */
package com.quabetix.BeeFramework.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.baidu.navisdk.R;
import com.umeng.analytics.MobclickAgent;
import com.quabetix.BeeFramework.model.ActivityManagerModel;
import com.quabetix.BeeFramework.model.BusinessMessage;
import com.quabetix.BeeFramework.view.ToastView;
import com.quabetix.belraria.component.LoadingView.LoadingPager;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class BaseActivity extends Activity implements Handler.Callback,LoadingPager.OnNetworkRetryListener{
	
	/**
	 * Created in onCreate with this activity as its callback, so its messages reach handleMessage.
	 */
	public Handler mHandler;
	/**
	 * Stays null until loading() runs, which is why both loadResult methods check for null first.
	 */
	public LoadingPager loadingPager;
	private FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
	/**
	 * Read only while loading() builds the pager, so it must be set before calling loading().
	 */
	private boolean isRemoveLoadingTitle;

	public void setIsRemoveLoadingTitle(boolean yes) {
		this.isRemoveLoadingTitle = yes;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHandler = new Handler(this);
		ActivityManagerModel.addLiveActivity(this);
	}
	
	public void loading(String str){
		// Each call creates a new pager and adds it above the content with match-parent size. The
		// field then points only at the newest pager. A null str keeps the pager's default title.
		loadingPager = new LoadingPager(this);
		loadingPager.setNetworkRetryListenner(this);
		if(str != null)
			loadingPager.setTitle(str);
		if(isRemoveLoadingTitle){
			loadingPager.dismissTitle();
		}
		addContentView(loadingPager,lp);
	}
		
	/**
	 * Returns true with no pager, or when jo is non-null and len > 0, in which case the overlay is
	 * removed. If jo is non-null and len is 0, an empty-data error is shown and false is returned.
	 * If jo is null, a network-error retry message is shown and false is returned.
	 */
	public boolean loadResult(JSONObject jo,int len){
		if(loadingPager == null)
			return true;
		if(jo != null){
			if(len > 0)
			{	
				loadingPager.remove();
				return true;
			}else{
				loadingPager.error("没有数据");
			}	
		}else{
			loadingPager.error("网络错误，点击重试!");
		}
		return false;
	}
	
	public void loadResult(){
		if(loadingPager == null)
			return;
		loadingPager.remove();
		return;
	}

	@Override
	public void networkRetry() {
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		ActivityManagerModel.addVisibleActivity( this );
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		ActivityManagerModel.removeVisibleActivity( this );
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
		ActivityManagerModel.addForegroundActivity( this );
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
		ActivityManagerModel.removeForegroundActivity( this );
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		ActivityManagerModel.removeLiveActivity( this );
	}

	@Override
	public boolean handleMessage( Message msg )
	{
		// Returning false means no message is treated as handled here; subclasses override this to
		// act on messages.
		return false;
	}

	public void OnMessageResponse( BusinessMessage response ) throws JSONException
	{
		int messageState = response.messageState;// 得到请求结果状态对象

	}
	
    @Override
    public void startActivity(Intent intent) {
    	// overridePendingTransition must come right after the start call for the animation to
    	// apply.
    	super.startActivity(intent);
		overridePendingTransition(R.anim.nsdk_anim_rg_slide_out_top, com.quabetix.belraria.R.anim.push_right_out);
    }
   
	@Override
    public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.nsdk_anim_rg_slide_out_top, com.quabetix.belraria.R.anim.push_right_out);
    }
	
    @Override
    public void finish() {
    	// Uses a different enter/exit animation pair from the one used when starting activities.
    	super.finish();
		overridePendingTransition(R.anim.nsdk_anim_rg_slide_in_top,
				R.anim.nsdk_anim_rg_slide_out_left);
    }
	
	public void CloseKeyBoard(View view){
    	// The view must be attached to a window; otherwise it has no window token to hide the
    	// keyboard from.
    	view.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(),0);
	}
	
	public void showToast(String txt){
		ToastView toast = new ToastView(this,txt);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
