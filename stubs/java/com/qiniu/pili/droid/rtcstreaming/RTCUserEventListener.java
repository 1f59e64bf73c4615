// Stand-in for the Qiniu PLDroid RTC streaming SDK (com.qiniu.pili): other users joining or leaving the conference.
package com.qiniu.pili.droid.rtcstreaming;

public interface RTCUserEventListener {
    void onUserJoinConference(String userId);

    void onUserLeaveConference(String userId);
}
