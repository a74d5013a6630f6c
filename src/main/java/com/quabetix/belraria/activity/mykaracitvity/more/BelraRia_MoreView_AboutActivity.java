/*
 * Shows a static about screen with a back button and the installed app's version name, read once
 * in onCreate and not updated afterwards.
 */
package com.quabetix.belraria.activity.mykaracitvity.more;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.belraria.R;

public class BelraRia_MoreView_AboutActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout back;
	private TextView title;
	private FrameLayout rightIcon;
	TextView versionTxt;
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.belraria_about);
        back=(LinearLayout)findViewById(R.id.topview_left_layout);
        rightIcon = (FrameLayout)findViewById(R.id.topview_right_layout);
        rightIcon.setVisibility(View.INVISIBLE);
        title=(TextView)findViewById(R.id.belraria_top_text);
        title.setText("关于迈卡");
        
        versionTxt = (TextView)findViewById(R.id.belraria_version);
        PackageInfo packageInfo;
		try {
			// Looks up this package by its hard-coded name; for a versionName of "2.1" the label
			// becomes "belraria v2.1". If the lookup throws NameNotFoundException, the stack trace
			// is printed and the label keeps its layout text.
			packageInfo = getPackageManager().getPackageInfo("com.quabetix.belraria", 0);
			String versionNmae = packageInfo.versionName;
			versionTxt.setText("belraria v"+versionNmae);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        
        back.setOnClickListener(this);
    }
    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topview_left_layout:
			finish();
			break;
		default:
			break;
		}
	}
    /**
     * onResume and onPause forward the lifecycle to MobclickAgent.
     */
    @Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	/*友盟*/
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
