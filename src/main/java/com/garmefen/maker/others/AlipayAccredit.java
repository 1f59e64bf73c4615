/*
 * Runs an Alipay account authorization and reports the user id and auth code to a callback once it
 * succeeds. The constructor first checks that some app handles the alipays scheme. It then calls
 * the SDK's blocking authV2 on a new thread and posts the result map back through mHandler, which
 * parses it on the thread whose Looper the handler is bound to.
 */
package com.garmefen.maker.others;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.AuthTask;
import com.garmefen.maker.entity.PayResult;

import java.util.Map;

public class AlipayAccredit {

    private static final int SDK_AUTH_FLAG = 2;

    private Activity mActivity;
    private IAlipayCallBack mCallBack;

    public interface IAlipayCallBack {
        void alipayCallBack(String userId, String authcode);
    }

    /**
     * Created during construction with the constructor that takes no Looper, so it is bound to the
     * constructing thread's Looper; building this object on the main thread makes the callback run
     * there.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult authResult = new PayResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResult_code(), "200")) {
                        mCallBack.alipayCallBack(authResult.getUser_id(), authResult.getAuth_code());
                    }
                    // Any other outcome produces no callback at all.
                    break;
                }
                default:
                    break;
            }
            return false;
        }
    });

    private AlipayAccredit() {
    }

    public AlipayAccredit(Activity acitvity, final String authInfo, IAlipayCallBack callback) {
        mActivity = acitvity;
        mCallBack = callback;

        // 是否已安装支付宝
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp"));
        // If no app resolves the intent, only a toast is shown and the callback is never invoked.
        if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
            Runnable authRunnable = new Runnable() {
                @Override
                public void run() {
                    // 构造AuthTask 对象
                    AuthTask authTask = new AuthTask(mActivity);
                    // 调用授权接口，获取授权结果
                    Map<String, String> result = authTask.authV2(authInfo, true);

                    // The message is tagged with SDK_AUTH_FLAG so handleMessage knows to read obj
                    // as the result map.
                    Message msg = new Message();
                    msg.what = SDK_AUTH_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };

            Thread authThread = new Thread(authRunnable);
            authThread.start();
        } else {
            Toast.makeText(mActivity, "请您先安装支付宝", Toast.LENGTH_SHORT).show();
        }
    }
}
