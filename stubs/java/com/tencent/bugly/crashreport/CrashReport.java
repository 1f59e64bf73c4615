// Stand-in for Tencent Bugly crash reporting (com.tencent.bugly): there is no crash server behind it, so init keeps nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}
