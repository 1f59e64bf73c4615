// Stand-in for the Alipay SDK (com.alipay.sdk): no Alipay service here, so a payment comes back cancelled (unpaid).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static final String CANCELLED = "resultStatus={6001};memo={用户中途取消};result={}";

    private static volatile String testResult;

    public PayTask(Activity activity) {
    }

    /** 只供测试自己调用：设定之后 pay 的结果，传 null 恢复为取消 */
    public static void setTestResult(String result) {
        testResult = result;
    }

    /**
     * Ignores orderInfo; Alipay's SDK submits it.
     */
    public String pay(String orderInfo, boolean showPayLoading) {
        String result = testResult;
        return result != null ? result : CANCELLED;
    }
}
