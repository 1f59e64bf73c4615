// Stand-in for the Qiniu PLDroid RTC streaming SDK (com.qiniu.pili): result of joining a conference.
package com.qiniu.pili.droid.rtcstreaming;

public interface RTCStartConferenceCallback {
    void onStartConferenceSuccess();

    void onStartConferenceFailed(int errorCode);
}
