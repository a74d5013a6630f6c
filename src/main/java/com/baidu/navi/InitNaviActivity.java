/*
 * Starts the Baidu navigation engine and, once it reports success, forwards to RouteGuideActivity,
 * passing along the SHANGHUDETAIL extra this activity was started with. onCreate reads that extra,
 * then calls initEngine with the external storage path, the engine listener and a key-auth
 * callback that toasts the outcome. The engine listener's success callback opens the route screen
 * and finishes this activity, while a failure only finishes it.
 */
package com.baidu.navi;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;
import com.baidu.navisdk.BNaviEngineManager;
import com.baidu.navisdk.BaiduNaviManager;
import com.baidu.navisdk.util.verify.BNKeyVerifyListener;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.belraria.protocol.SHANGHUDETAIL;

public class InitNaviActivity extends BaseActivity {
	private SHANGHUDETAIL shanghu;

	@Override
	public void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		// May be null; it is forwarded only when present, and without it RouteGuideActivity keeps
		// its default destination.
		shanghu=(SHANGHUDETAIL) this.getIntent().getSerializableExtra("shanghu");
		BaiduNaviManager.getInstance().initEngine(this, getSdcardDir(), mNaviEngineInitListener,
				new LBSAuthManagerListener() {
					@Override
					public void onAuthResult(int status, String msg) {
						String str = null;
						// Status 0 counts as a passed key check; any other status shows the
						// message the SDK supplied.
						if (0 == status) {
							str = "key校验成功!";
						} else {
							str = "key校验失败, " + msg;
						}
						Toast.makeText(InitNaviActivity.this, str, Toast.LENGTH_LONG).show();
					}
				});
	}

	private boolean mIsEngineInitSuccess = false;
	private BNaviEngineManager.NaviEngineInitListener mNaviEngineInitListener = new BNaviEngineManager.NaviEngineInitListener() {
		public void engineInitSuccess() {
			// 以这个标志来识别引擎是否初始化成功
			mIsEngineInitSuccess = true;
			Intent intent=new Intent(InitNaviActivity.this,RouteGuideActivity.class);
			if(shanghu!=null){
				intent.putExtra("shanghu", shanghu);
			}
			startActivity(intent);
			// Finishing here keeps this setup screen out of the back stack once the route screen
			// is open.
			finish();
		}

		public void engineInitStart() {
		}

		public void engineInitFail() {
			finish();
		}
	};
	private BNKeyVerifyListener mKeyVerifyListener = new BNKeyVerifyListener() {
		@Override
		public void onVerifySucc() {
			Toast.makeText(InitNaviActivity.this, "key校验成功", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onVerifyFailed(int errcode, String errmsg) {
			Toast.makeText(InitNaviActivity.this, "key校验失败", Toast.LENGTH_LONG).show();
		}
	};

	/**
	 * Returns the external storage root only when media is mounted, otherwise null, which goes to
	 * initEngine as it is.
	 */
	private String getSdcardDir() {
		if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().toString();
		}
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back ends the whole process rather than returning to a previous screen.
		System.exit(0);
		android.os.Process.killProcess(android.os.Process.myUid());
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
