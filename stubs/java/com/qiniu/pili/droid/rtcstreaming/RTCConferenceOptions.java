// Stand-in for the Qiniu PLDroid RTC streaming SDK (com.qiniu.pili): conference options (only the encoding size is used here).
package com.qiniu.pili.droid.rtcstreaming;

public class RTCConferenceOptions {
    public enum VIDEO_ENCODING_SIZE_RATIO {RATIO_4_3, RATIO_16_9}

    /** 各档编码画面短边的像素数 */
    private static final int[] SIZE_LEVELS = {240, 480, 720};

    private VIDEO_ENCODING_SIZE_RATIO ratio = VIDEO_ENCODING_SIZE_RATIO.RATIO_16_9;
    private int level;

    public void setVideoEncodingSizeRatio(VIDEO_ENCODING_SIZE_RATIO ratio) {
        this.ratio = ratio;
    }

    public void setVideoEncodingSizeLevel(int level) {
        this.level = level;
    }

    /**
     * Ignored here, like the next two setters; the SDK acts on them.
     */
    public void setVideoBitrateRange(int minBitrate, int maxBitrate) {
    }

    public void setStreamStatsInterval(int intervalMs) {
    }

    public void setHWCodecEnabled(boolean enabled) {
    }

    public int getVideoEncodingHeight() {
        return SIZE_LEVELS[level];
    }

    public int getVideoEncodingWidth() {
        int height = getVideoEncodingHeight();
        return ratio == VIDEO_ENCODING_SIZE_RATIO.RATIO_16_9 ? height * 16 / 9 : height * 4 / 3;
    }
}
