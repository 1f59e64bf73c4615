// Stand-in for the Qiniu PLDroid RTC streaming SDK (com.qiniu.pili): a remote user's window (no one joins and nothing is mixed here).
package com.qiniu.pili.droid.rtcstreaming;

import android.widget.FrameLayout;

public class RTCVideoWindow {

    public RTCVideoWindow(FrameLayout parent, RTCSurfaceView surfaceView) {
    }

    public void setAbsoluteMixOverlayRect(int x, int y, int w, int h) {
    }
}
