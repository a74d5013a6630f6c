// Stand-in for the Tencent push SDK's XGPushShowedResult (type only; never delivered here).
package com.tencent.android.tpush;

public class XGPushShowedResult {
}
