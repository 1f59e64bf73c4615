// Stand-in for the Qiniu PLDroid RTC streaming SDK (com.qiniu.pili): streaming state callback.
package com.qiniu.pili.droid.streaming;

public interface StreamingStateChangedListener {
    void onStateChanged(StreamingState state, Object extra);
}
