/*
 * Handles callbacks from the Tencent XG push SDK. The register, tag, unregister and notification
 * callbacks only log their own names. onTextMessage logs the whole message. When the message's
 * custom content is a JSON object with a non-null "key", it also logs that value.
 */
package com.quabetix.belraria.broadcastreceiver;

import android.content.Context;
import android.util.Log;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomPushReceiver extends XGPushBaseReceiver {
    /**
     * This is the log tag shared by every callback here.
     */
    private static String TAG = "CustomPushReceiver";

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        Log.d(TAG, "onDeleteTagResult");
    }
    @Override
    public void onNotifactionClickedResult(Context context,XGPushClickedResult noti) {
        Log.d(TAG, "onNotifactionClickedResult");
    }
    @Override
    public void onNotifactionShowedResult(Context context,XGPushShowedResult notifiShowedRlt) {
        Log.d(TAG, "onNotifactionShowedResult");
    }
    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
        Log.d(TAG, "onRegisterResult");
    }
    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        Log.d(TAG, "onSetTagResult");
    }
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        // A missing context or message ends the handler before anything is logged.
        if (context == null || message == null) {
            return;
        }
        String text = "收到消息:" + message.toString();
        // 获取自定义key-value
        String customContent = message.getCustomContent();
        // Null or empty custom content skips JSON parsing, and the message text is still logged
        // below.
        if (customContent != null && customContent.length() != 0) {
            try {
                // Content that is not a JSON object throws JSONException. The exception is
                // printed, and the message is still logged afterwards.
                JSONObject obj = new JSONObject(customContent);
                // isNull is true both when "key" is absent and when it holds JSON null, so
                // getString only runs on a present value.
                if (!obj.isNull("key")) {
                    String value = obj.getString("key");
                    Log.d(TAG, "get custom value:" + value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.d(TAG,text);
    }
    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        Log.d(TAG, "onUnregisterResult");
    }
}
