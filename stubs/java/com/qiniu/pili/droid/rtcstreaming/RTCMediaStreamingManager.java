// Stand-in for the Qiniu PLDroid RTC streaming SDK (com.qiniu.pili): no camera frames and no media server here; capture is READY when the chosen camera exists (black preview), joining a conference fails, publishing does not start.
package com.qiniu.pili.droid.rtcstreaming;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class RTCMediaStreamingManager {
    /** 连不上连麦服务器 */
    private static final int ERROR_SERVER_UNREACHABLE = -1;

    private StreamingStateChangedListener streamingStateListener;
    private RTCConferenceStateChangedListener conferenceStateListener;
    private CameraStreamingSetting.CAMERA_FACING_ID cameraFacingId;

    /** 本地预览没有摄像头画面，只画黑色 */
    public RTCMediaStreamingManager(Context context, GLSurfaceView localView, AVCodecType codecType) {
        localView.setRenderer(new GLSurfaceView.Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                gl.glViewport(0, 0, width, height);
            }

            @Override
            public void onDrawFrame(GL10 gl) {
                gl.glClearColor(0, 0, 0, 1);
                gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
            }
        });
        localView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    public static void deinit() {
    }

    public void setStreamingStateListener(StreamingStateChangedListener listener) {
        streamingStateListener = listener;
    }

    public void setConferenceStateListener(RTCConferenceStateChangedListener listener) {
        conferenceStateListener = listener;
    }

    public void setDebugLoggingEnabled(boolean enabled) {
    }

    public void setConferenceOptions(RTCConferenceOptions options) {
    }

    /** 没有人能加入会议，不会有用户事件 */
    public void setUserEventListener(RTCUserEventListener listener) {
    }

    public void addRemoteWindow(RTCVideoWindow window) {
    }

    public void prepare(CameraStreamingSetting cameraSetting, Object microphoneSetting, Object watermarkSetting,
                        StreamingProfile profile) {
        cameraFacingId = cameraSetting.getCameraFacingId();
    }

    public void startCapture() {
        streamingStateListener.onStateChanged(StreamingState.PREPARING, null);
        if (!CameraStreamingSetting.hasCameraFacing(cameraFacingId)) {
            streamingStateListener.onStateChanged(StreamingState.OPEN_CAMERA_FAIL, null);
            return;
        }
        streamingStateListener.onStateChanged(StreamingState.READY, null);
        conferenceStateListener.onConferenceStateChanged(RTCConferenceState.READY, 0);
    }

    public void stopCapture() {
    }

    public void switchCamera(CameraStreamingSetting.CAMERA_FACING_ID facingId) {
        cameraFacingId = facingId;
    }

    /** 两个视图互换所在的父布局和位置 */
    public void switchRenderView(View first, View second) {
        ViewGroup firstParent = (ViewGroup) first.getParent();
        ViewGroup secondParent = (ViewGroup) second.getParent();
        int firstIndex = firstParent.indexOfChild(first);
        int secondIndex = secondParent.indexOfChild(second);
        ViewGroup.LayoutParams firstParams = first.getLayoutParams();
        ViewGroup.LayoutParams secondParams = second.getLayoutParams();
        firstParent.removeView(first);
        secondParent.removeView(second);
        firstParent.addView(second, firstIndex, firstParams);
        secondParent.addView(first, secondIndex, secondParams);
    }

    public void startConference(String userId, String roomName, String roomToken, RTCStartConferenceCallback callback) {
        callback.onStartConferenceFailed(ERROR_SERVER_UNREACHABLE);
    }

    public void stopConference() {
    }

    public void setStreamingProfile(StreamingProfile profile) {
    }

    /** 没有可连的推流服务器 */
    public boolean startStreaming() {
        return false;
    }

    public void stopStreaming() {
    }

    public void destroy() {
    }
}
