/*
 * Starts app-wide services when the application is created: analytics crash capture, sharing, push
 * registration and location, then reads the version name into a static field. The class is also
 * its own push-registration callback, so registerPush reports back to onSuccess or onFail. Both
 * log an analytics event tagged with the device model. On success the token is kept in a static
 * field and uploaded through loginModel if a user is logged in, which needs loginModel to exist
 * before registerPush runs.
 */
package com.quabetix.belraria;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import cn.sharesdk.framework.ShareSDK;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;
import com.quabetix.BeeFramework.BeeFrameworkApp;
import com.quabetix.belraria.Utils.Login.LoginUtils;
import com.quabetix.belraria.Utils.map.LocationUtil;
import com.quabetix.belraria.model.LoginModel;

import java.util.HashMap;

public class belrariaApp extends BeeFrameworkApp implements XGIOperateCallback{

    private  static String TAG="belrariaApp";

    public LoginModel loginModel;
    public static String versionName;
    public static String pushToken;
    @Override
    public void onCreate() {
        super.onCreate();
        // Created before the setup steps, so a step that throws leaves it there for onSuccess.
        loginModel = new LoginModel(this);

        // All setup shares one try block, so an exception in any step skips every later step.
        try {
            // Crash capture is on only when DEBUG is false; with DEBUG true, as BuildConfig sets
            // it, capture is off and push debug logging is on.
            MobclickAgent.setCatchUncaughtExceptions(!BuildConfig.DEBUG);
            ShareSDK.initSDK(this);

            XGPushConfig.enableDebug(this,BuildConfig.DEBUG);
            // Passing this object as the callback routes the result to onSuccess or onFail.
            XGPushManager.registerPush(this,this);

            LocationUtil.initUtil(this);
            LocationUtil.shareInstance().startLocation();

            // The package name is fixed text; if no installed package has that name, the lookup
            // throws, the catch below handles it, and versionName stays null.
            versionName = getPackageManager().getPackageInfo("com.quabetix.belraria", 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 动态修改配置  百度key
     */
    public void Manifest_Mate(String key) {
        try {
            // GET_META_DATA is required for metaData to be filled in; without the flag it comes
            // back null.
            ApplicationInfo info = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
             // Writes into the Bundle that this lookup returned; the code does not store it or
             // pass it anywhere.
             bundle.putString("com.baidu.lbsapi.API_KEY",key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
    @Override
    public void onFail(Object o, int i, String s) {
        //注册失败打点
        HashMap<String,String> hashMap = new HashMap<>();
        // Checks for null so the event text starts with an empty string rather than the word null.
        String tag = Build.MODEL == null ? "" : Build.MODEL;
        hashMap.put("device", tag + ":errString\uff1a" + s);

        MobclickAgent.onEvent(this,"xinge_pushToken",hashMap);
    }

    @Override
    public void onSuccess(Object o, int i) {
        //上传token到服务器
        pushToken = (String) o;
        //上传token打点
        HashMap<String,String> hashMap = new HashMap<>();
        String tag = Build.MODEL==null ? "" : Build.MODEL;
        hashMap.put("device", tag + ":pushToken\uff1a" + pushToken);
        MobclickAgent.onEvent(this,"xinge_pushToken",hashMap);

        // Only a logged-in user has the token uploaded here; otherwise the token stays only in the
        // static pushToken.
        if (LoginUtils.isLogin(this)) {
            loginModel.uploadPushToken();
        }
    }
}
