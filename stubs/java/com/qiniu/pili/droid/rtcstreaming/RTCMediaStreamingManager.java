// Stand-in for the Qiniu PLDroid RTC streaming SDK (com.qiniu.pili): no camera frames here; capture is READY when the chosen camera exists (black preview); the media server is in this process: a conference is a room of the managers that joined it, each told when another joins or leaves (no frames pass), and publishing to the profile's push URL starts (STREAMING) without sending anything.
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

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class RTCMediaStreamingManager {
    /** 房间名 → 在房间里的用户与其管理类 */
    private static final Map<String, Map<String, RTCMediaStreamingManager>> ROOMS = new HashMap<>();

    private StreamingStateChangedListener streamingStateListener;
    private RTCConferenceStateChangedListener conferenceStateListener;
    private RTCUserEventListener userEventListener;
    private StreamingProfile profile;
    private String userId, roomName;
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

    public void setUserEventListener(RTCUserEventListener listener) {
        userEventListener = listener;
    }

    public void addRemoteWindow(RTCVideoWindow window) {
    }

    public void prepare(CameraStreamingSetting cameraSetting, Object microphoneSetting, Object watermarkSetting,
                        StreamingProfile profile) {
        cameraFacingId = cameraSetting.getCameraFacingId();
        this.profile = profile;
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

    /** 进入房间：房间里已有的用户与新来的互相得到 onUserJoinConference */
    public void startConference(String userId, String roomName, String roomToken, RTCStartConferenceCallback callback) {
        Map<String, RTCMediaStreamingManager> others;
        synchronized (ROOMS) {
            Map<String, RTCMediaStreamingManager> room = ROOMS.computeIfAbsent(roomName, k -> new LinkedHashMap<>());
            others = new LinkedHashMap<>(room);
            room.put(userId, this);
        }
        this.userId = userId;
        this.roomName = roomName;
        for (Map.Entry<String, RTCMediaStreamingManager> other : others.entrySet()) {
            if (other.getValue().userEventListener != null) other.getValue().userEventListener.onUserJoinConference(userId);
            if (userEventListener != null) userEventListener.onUserJoinConference(other.getKey());
        }
        callback.onStartConferenceSuccess();
    }

    /** 离开房间：留下的用户得到 onUserLeaveConference */
    public void stopConference() {
        Map<String, RTCMediaStreamingManager> others;
        synchronized (ROOMS) {
            Map<String, RTCMediaStreamingManager> room = ROOMS.get(roomName);
            if (room == null || room.remove(userId) != this) return;
            if (room.isEmpty()) ROOMS.remove(roomName);
            others = new LinkedHashMap<>(room);
        }
        for (RTCMediaStreamingManager other : others.values()) {
            if (other.userEventListener != null) other.userEventListener.onUserLeaveConference(userId);
        }
    }

    public void setStreamingProfile(StreamingProfile profile) {
        this.profile = profile;
    }

    /** 有推流地址才开始推流；没有画面，什么也不发送 */
    public boolean startStreaming() {
        if (profile == null || profile.getPublishUrl() == null) return false;
        streamingStateListener.onStateChanged(StreamingState.STREAMING, null);
        return true;
    }

    public void stopStreaming() {
    }

    public void destroy() {
    }
}
