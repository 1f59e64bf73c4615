/*
 * GLSurfaceView subclass that only forwards the two standard constructors, so it can be declared
 * in layouts as a rendering surface.
 */
package com.garmefen.maker.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * 视频通话本地预览画面（推流 SDK 在其上渲染摄像头画面）
 */
public class CameraPreviewFrameView extends GLSurfaceView {

    public CameraPreviewFrameView(Context context) {
        super(context);
    }

    public CameraPreviewFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
