// Stand-in for the Easemob IM SDK (com.hyphenate): an in-memory IM on this device; result callback of login and send.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
