// Stand-in for the Tencent push SDK's XGPushRegisterResult (type only; never delivered here).
package com.tencent.android.tpush;

public class XGPushRegisterResult {
}
