// Stand-in for the Qiniu PLDroid RTC streaming SDK (com.qiniu.pili): codec choices.
package com.qiniu.pili.droid.streaming;

public enum AVCodecType {
    SW_VIDEO_WITH_SW_AUDIO_CODEC
}
