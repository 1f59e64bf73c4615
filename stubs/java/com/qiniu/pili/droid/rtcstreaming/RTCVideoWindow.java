// Stand-in for the Qiniu PLDroid RTC streaming SDK (com.qiniu.pili): a remote user's window (no frames come, so nothing is drawn or mixed here).
package com.qiniu.pili.droid.rtcstreaming;

import android.widget.FrameLayout;

public class RTCVideoWindow {

    public RTCVideoWindow(FrameLayout parent, RTCSurfaceView surfaceView) {
    }

    public void setAbsoluteMixOverlayRect(int x, int y, int w, int h) {
    }
}
