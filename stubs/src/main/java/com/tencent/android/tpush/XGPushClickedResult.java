// Stand-in for the Tencent push SDK's XGPushClickedResult (type only; never delivered here).
package com.tencent.android.tpush;

public class XGPushClickedResult {
}
