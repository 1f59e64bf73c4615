// Stand-in for the Qiniu PLDroid RTC streaming SDK (com.qiniu.pili): conference states.
package com.qiniu.pili.droid.rtcstreaming;

public enum RTCConferenceState {
    READY, VIDEO_PUBLISH_FAILED, AUDIO_PUBLISH_FAILED, VIDEO_PUBLISH_SUCCESS, AUDIO_PUBLISH_SUCCESS, USER_JOINED_AGAIN,
    USER_KICKOUT_BY_HOST, OPEN_CAMERA_FAIL, AUDIO_RECORDING_FAIL
}
