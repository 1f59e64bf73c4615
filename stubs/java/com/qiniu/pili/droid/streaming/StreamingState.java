// Stand-in for the Qiniu PLDroid RTC streaming SDK (com.qiniu.pili): states of the local capture and publishing.
package com.qiniu.pili.droid.streaming;

public enum StreamingState {
    PREPARING, READY, CONNECTING, STREAMING, SHUTDOWN, UNKNOWN, SENDING_BUFFER_EMPTY, SENDING_BUFFER_FULL,
    OPEN_CAMERA_FAIL, AUDIO_RECORDING_FAIL, IOERROR, DISCONNECTED
}
