/*
 * Runs a two-party video call. It reads the call info from the intent, sets up an RTC streaming
 * manager with a local camera preview and a remote video window, and lets listener callbacks drive
 * startup: streaming-state READY starts publishing, and conference-state READY starts joining,
 * each on its own worker thread. Boolean flags record what is running, and mIsActivityPaused makes
 * a start that succeeds late undo itself. Hang-up, pause, a confirmed back press, the remote user
 * leaving and a "0" string on RxBus each end the activity. The loading spinner's visibility
 * doubles as the "remote user has joined" signal.
 */
package com.garmefen.maker.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.qiniu.pili.droid.rtcstreaming.RTCConferenceOptions;
import com.qiniu.pili.droid.rtcstreaming.RTCConferenceState;
import com.qiniu.pili.droid.rtcstreaming.RTCConferenceStateChangedListener;
import com.qiniu.pili.droid.rtcstreaming.RTCMediaStreamingManager;
import com.qiniu.pili.droid.rtcstreaming.RTCStartConferenceCallback;
import com.qiniu.pili.droid.rtcstreaming.RTCSurfaceView;
import com.qiniu.pili.droid.rtcstreaming.RTCUserEventListener;
import com.qiniu.pili.droid.rtcstreaming.RTCVideoWindow;
import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;
import com.garmefen.maker.R;
import com.garmefen.maker.entity.LiveVideoInfo;
import com.garmefen.maker.presenter.VideoChatPresenter;
import com.garmefen.maker.utils.DensityUtil;
import com.garmefen.maker.utils.RxBus;
import com.garmefen.maker.utils.RxBusSubscriber;
import com.garmefen.maker.view.CameraPreviewFrameView;
import com.garmefen.maker.view.IVideoChatView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.net.URISyntaxException;

/**
 * Serves as both the host activity and the view interface for the VideoChatPresenter that
 * initPresenter supplies; the inherited presenter field is used to report the push status and to
 * send the shutdown request.
 */
public class VideoChatActivity extends BaseActivity<IVideoChatView, VideoChatPresenter> implements IVideoChatView {

    /**
     * Read from the "value" extra and used for the join (student id, room name, token), for
     * publishing (push URL, stream key) and for shutdown (company id); if it is null, initView
     * finishes the activity before any streaming setup.
     */
    private LiveVideoInfo mLiveVideoInfo;

    /**
     * Built in initView only after the call info is found, so it can still be null in the
     * lifecycle methods, which check for that.
     */
    private RTCMediaStreamingManager mMediaStreamingManager;
    @ViewInject(R.id.layoutLocal)
    private FrameLayout layoutLocal;
    @ViewInject(R.id.layoutRemote)
    private FrameLayout layoutRemote;
    @ViewInject(R.id.surfaceLocal)
    private CameraPreviewFrameView surfaceLocal;
    @ViewInject(R.id.surfaceRemote)
    private RTCSurfaceView surfaceRemote;
    @ViewInject(R.id.imgLoading)
    private ImageView imgLoading;
    @ViewInject(R.id.imgHangUp)
    private ImageView imgHangUp;

    /**
     * Ordinal of the current CAMERA_FACING_ID; the switch-camera tap uses it as the point to step
     * from.
     */
    private int mCurrentCamFacingIndex;

    /**
     * Set true only in the start-success callback and cleared in stopConference; both methods
     * check it first so a repeat start or stop does nothing.
     */
    private boolean mIsConferenceStarted;
    /**
     * True from onPause until onResume; the async success callbacks check it so a session that
     * comes up while paused is torn down at once.
     */
    private boolean mIsActivityPaused;
    /**
     * Becomes true only after startStreaming returns true; when false, stopPublishStreaming skips
     * stopStreaming and just finishes.
     */
    private boolean mIsPublishStreamStarted;
    /**
     * Set on READY and SHUTDOWN; until then startPublishStreaming shows a toast and returns
     * without starting.
     */
    private boolean mIsInReadyState;

    /**
     * Shared by prepare and the later publish step: startPublishStreaming adds the push URL to
     * this same object and passes it back to the manager.
     */
    private StreamingProfile mStreamingProfile;

    //rx状态更新
    private Disposable mSubscribeStatus;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on for the whole call, since a video call may have no touch input for
        // a long time.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video_chat);
        // Must follow setContentView so the @ViewInject fields and the @OnClick handler bind to
        // inflated views before initView reads them.
        ViewUtils.inject(this);
        initView();
    }

    @Override
    protected VideoChatPresenter initPresenter() {
        return new VideoChatPresenter();
    }

    private void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("value")) {
            mLiveVideoInfo = (LiveVideoInfo) bundle.getSerializable("value");
        }

        // Without call info, neither the join nor the publish can run, so the activity ends before
        // the manager is created.
        if (mLiveVideoInfo == null) {
            showToast("You must pass a non null live video info");
            finish();
            return;
        }

        // On API 21 and above, the local container's top margin is set to the status bar height so
        // the preview sits below the bar.
        if (Build.VERSION.SDK_INT >= 21) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutLocal.getLayoutParams();
            params.topMargin = DensityUtil.getStatusBarHeight(this);
        }

        // Subscribes before the streaming setup so a remote hang-up string sent early is still
        // handled.
        subscribleEvent();

        // The spinner keeps turning until onUserJoinConference hides it; onClick and
        // stopPublishStreaming both read its visibility later.
        imgLoading.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.loading_animation));

        // 初始化推流管理类
        mMediaStreamingManager = new RTCMediaStreamingManager(getApplicationContext(),
                surfaceLocal, AVCodecType.SW_VIDEO_WITH_SW_AUDIO_CODEC);
        // 设置推流状态的回调
        mMediaStreamingManager.setStreamingStateListener(mStreamingStateChangedListener);
        // 设置连麦的状态回调
        mMediaStreamingManager.setConferenceStateListener(mRTCStreamingStateChangedListener);
        // 设置是否打开调试信息
        mMediaStreamingManager.setDebugLoggingEnabled(true);

        // 设置摄像头的参数
        CameraStreamingSetting.CAMERA_FACING_ID facingId = chooseCameraFacingId();
        // Stored as the starting point for the switch-camera cycle.
        mCurrentCamFacingIndex = facingId.ordinal();
        CameraStreamingSetting cameraStreamingSetting = new CameraStreamingSetting();
        cameraStreamingSetting.setCameraFacingId(facingId)
                .setContinuousFocusModeEnabled(true)
                .setRecordingHint(false)
                .setResetTouchFocusDelayInMs(3000)
                .setFocusMode(CameraStreamingSetting.FOCUS_MODE_CONTINUOUS_PICTURE)
                .setCameraPrvSizeLevel(CameraStreamingSetting.PREVIEW_SIZE_LEVEL.MEDIUM)
                .setCameraPrvSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9);
// 设置连麦的分辨率等设置
        RTCConferenceOptions options = new RTCConferenceOptions();
        options.setVideoEncodingSizeRatio(RTCConferenceOptions.VIDEO_ENCODING_SIZE_RATIO.RATIO_16_9);
        options.setVideoEncodingSizeLevel(1);
        // Worked numbers: 300 * 1024 = 307,200 and 800 * 1024 = 819,200, the lower and upper
        // bitrate bounds for the conference video.
        options.setVideoBitrateRange(300 * 1024, 800 * 1024);
        options.setStreamStatsInterval(500);
        options.setHWCodecEnabled(true);
        mMediaStreamingManager.setConferenceOptions(options);

        // Both callbacks post to a view so the UI changes run on the main thread.
        mMediaStreamingManager.setUserEventListener(new RTCUserEventListener() {
            @Override
            public void onUserJoinConference(String s) {
                VideoChatActivity.this.imgLoading.post(new Runnable() {
                    @Override
                    public void run() {
                        imgLoading.clearAnimation();
                        imgLoading.setVisibility(View.GONE);
                    }
                });
                //通讯连接成功
            }

            @Override
            public void onUserLeaveConference(String s) {
                // A remote leave reuses the hang-up button's click, so it runs the same
                // stop-conference, stop-publish and finish sequence.
                VideoChatActivity.this.imgHangUp.post(new Runnable() {
                    @Override
                    public void run() {
                        showToast("通话结束");
                        imgHangUp.performClick();
                    }
                });
            }
        });

        // Pairs the remote container with its surface. The mix overlay rectangle is x = encoding
        // height − 240, y = 100, w = 240, h = 320; with portrait encoding the height is the output
        // width, so the 240-wide overlay ends flush at the right edge.
        RTCVideoWindow remoteWindow = new RTCVideoWindow(layoutRemote, surfaceRemote);
        // 指定混流时远端图像的位置和大小
        remoteWindow.setAbsoluteMixOverlayRect(options.getVideoEncodingHeight() - 240, 100, 240, 320);
        mMediaStreamingManager.addRemoteWindow(remoteWindow);
        mStreamingProfile = new StreamingProfile();
        // The preferred size is passed as height then width to match the portrait encoding
        // orientation set on the next lines.
        mStreamingProfile.setVideoQuality(10)
                .setAudioQuality(10)
                .setEncoderRCMode(StreamingProfile.EncoderRCModes.QUALITY_PRIORITY)
                .setPreferredVideoEncodingSize(options.getVideoEncodingHeight(), options.getVideoEncodingWidth())
                .setEncodingOrientation(StreamingProfile.ENCODING_ORIENTATION.PORT)
                .setYuvFilterMode(StreamingProfile.YuvFilterMode.None);
        // Prepares with a profile that has no push URL yet; the URL is added in
        // startPublishStreaming once the READY state arrives.
        mMediaStreamingManager.prepare(cameraStreamingSetting, null, null, mStreamingProfile);
        // Draws the local preview surface above the remote surface where the two overlap.
        surfaceLocal.setZOrderOnTop(true);

    }

    @OnClick({R.id.imgSwitchCamera, R.id.imgHangUp, R.id.layoutRemote, R.id.layoutLocal})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutLocal:
                // Taps are ignored until the remote user has joined, while the spinner is still
                // showing.
                if (imgLoading.getVisibility() == View.VISIBLE) {
                    return;
                }
                // Checks which surface is child 0 of the tapped container and picks the argument
                // order for switchRenderView, so each tap swaps the two renders back or forth.
                if (((FrameLayout) v).getChildAt(0).getId() == surfaceLocal.getId()) {
                    mMediaStreamingManager.switchRenderView(surfaceLocal, surfaceRemote);
                } else {
                    mMediaStreamingManager.switchRenderView(surfaceRemote, surfaceLocal);
                }
                break;
            case R.id.layoutRemote:
                if (imgLoading.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (((FrameLayout) v).getChildAt(0).getId() == surfaceRemote.getId()) {
                    mMediaStreamingManager.switchRenderView(surfaceLocal, surfaceRemote);
                } else {
                    mMediaStreamingManager.switchRenderView(surfaceRemote, surfaceLocal);
                }
                break;
            case R.id.imgHangUp:
                // Leaves the conference first; stopPublishStreaming then sends the shutdown
                // request and finishes the activity.
                stopConference();
                stopPublishStreaming();
                break;
            case R.id.imgSwitchCamera:
                // Steps to the next camera by ordinal, wrapping at the camera count. Example: with
                // two cameras and index 1, (1 + 1) % 2 = 0. The index is then matched to back,
                // front or, if neither matches, the third camera.
                mCurrentCamFacingIndex = (mCurrentCamFacingIndex + 1) % CameraStreamingSetting.getNumberOfCameras();
                CameraStreamingSetting.CAMERA_FACING_ID facingId;
                if (mCurrentCamFacingIndex == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK.ordinal()) {
                    facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
                } else if (mCurrentCamFacingIndex == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT.ordinal()) {
                    facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
                } else {
                    facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD;
                }

                mMediaStreamingManager.switchCamera(facingId);
                break;
            default:

                break;
        }
    }

    /**
     * Prefers the third camera, then the front camera, and returns back as the fallback without
     * checking that it exists.
     */
    private CameraStreamingSetting.CAMERA_FACING_ID chooseCameraFacingId() {
        if (CameraStreamingSetting.hasCameraFacing(CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD)) {
            return CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD;
        } else if (CameraStreamingSetting.hasCameraFacing(CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT)) {
            return CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
        } else {
            return CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
        }
    }

    //开始与其他连麦主播进行通讯
    private void startConference() {
        if (mIsConferenceStarted) {
            return;
        }
        // The join runs on a new worker thread, and its callbacks write the shared flags from
        // there.
        new Thread(new Runnable() {
            @Override
            public void run() {
                VideoChatActivity.this.mMediaStreamingManager.startConference(mLiveVideoInfo.getStudent_id(), mLiveVideoInfo.getRoom_name(), mLiveVideoInfo.getRoom_token(), new RTCStartConferenceCallback() {

                    @Override
                    public void onStartConferenceSuccess() {
                        LogUtils.d(getString(R.string.start_conference));
                        mIsConferenceStarted = true;

                        // If the activity paused while the join was pending, the conference is
                        // left as soon as it comes up.
                        if (mIsActivityPaused) {
                            stopConference();
                        }
                    }

                    @Override
                    public void onStartConferenceFailed(int errorCode) {
                        // A failure is only logged; the flag stays false and the spinner keeps
                        // showing.
                        LogUtils.d(getString(R.string.failed_to_start_conference) + errorCode);
                    }
                });
            }
        }).

                start();

    }

    private void stopConference() {
        if (!mIsConferenceStarted) {
            return;
        }

        mMediaStreamingManager.stopConference();
        mIsConferenceStarted = false;
        LogUtils.d(getString(R.string.stop_conference));
    }

    private void startPublishStreaming() {
        if (mIsPublishStreamStarted) {
            return;
        }

        if (!mIsInReadyState) {
            showToast(getString(R.string.stream_state_not_ready));
            return;
        }
        // Setting the URL and starting the stream run on a new worker thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    // A malformed push URL aborts publishing, leaving mIsPublishStreamStarted
                    // false.
                    mStreamingProfile.setPublishUrl(mLiveVideoInfo.getPush_url());
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                    LogUtils.d("无效的推流地址 !");
                    return;
                }
                mMediaStreamingManager.setStreamingProfile(mStreamingProfile);
                boolean res = mMediaStreamingManager.startStreaming();
                if (!res) {
                    LogUtils.d(getString(R.string.failed_to_start_streaming));
                    return;
                }
                LogUtils.d(getString(R.string.start_streaming));
                mIsPublishStreamStarted = true;
//                    设置直播中
                presenter.handleStatus(mLiveVideoInfo.getStream_key(), "push");

                if (mIsActivityPaused) {
                    stopPublishStreaming();
                }
            }
        }).start();
    }

    private void stopPublishStreaming() {
        // The shutdown request is sent on every call, including the one from onPause, before the
        // started check.
        presenter.shutDownVideoChatRequest(mLiveVideoInfo.getCompany_id());
        if (!mIsPublishStreamStarted) {
            finish();
            return;
        }
        mMediaStreamingManager.stopStreaming();
        mIsPublishStreamStarted = false;
        // The spinner is gone only after onUserJoinConference ran, so the call info is posted on
        // RxBus only for calls that connected.
        if (imgLoading.getVisibility() == View.GONE) {
            //如果loading消失说明开启过通话
            RxBus.getDefault().post(mLiveVideoInfo);
        }
        finish();
        LogUtils.d(getString(R.string.stop_streaming));
    }

    private StreamingStateChangedListener mStreamingStateChangedListener = new StreamingStateChangedListener() {
        @Override
        public void onStateChanged(StreamingState state, Object extra) {
            switch (state) {
                case PREPARING:
                    LogUtils.d("onStateChanged state:preparing");
                    break;
                // READY chains straight into startPublishStreaming, which needs this flag set
                // first.
                case READY:
                    mIsInReadyState = true;
                    LogUtils.d("onStateChanged state:ready");
                    startPublishStreaming();
                    break;
                case CONNECTING:
                    LogUtils.d("onStateChanged state:connecting");
                    break;
                case STREAMING:
                    LogUtils.d("onStateChanged state:streaming");
                    break;
                case SHUTDOWN:
                    // SHUTDOWN also sets the flag, so a later publish attempt is allowed to start.
                    mIsInReadyState = true;
                    LogUtils.d("onStateChanged state:shutdown");
                    break;
                case UNKNOWN:
                    LogUtils.d("onStateChanged state:unknown");
                    break;
                case SENDING_BUFFER_EMPTY:
                    LogUtils.d("onStateChanged state:sending buffer empty");
                    break;
                case SENDING_BUFFER_FULL:
                    LogUtils.d("onStateChanged state:sending buffer full");
                    break;
                // Camera, microphone and network failures post a toast and finish to the main
                // thread through imgLoading.
                case OPEN_CAMERA_FAIL:
                    LogUtils.d("onStateChanged state:open camera failed");
                    imgLoading.post(new Runnable() {
                        @Override
                        public void run() {
                            showToast(getString(R.string.failed_open_camera));
                            finish();
                        }
                    });
                    break;
                case AUDIO_RECORDING_FAIL:
                    LogUtils.d("onStateChanged state:audio recording failed");
                    imgLoading.post(new Runnable() {
                        @Override
                        public void run() {
                            showToast(getString(R.string.failed_open_microphone));
                            finish();
                        }
                    });
                    break;
                case IOERROR:
                    LogUtils.d("onStateChanged state:io error");
                    imgLoading.post(new Runnable() {
                        @Override
                        public void run() {
                            showToast(getString(R.string.error_network));
                            finish();
                        }
                    });
                    break;
                case DISCONNECTED:
                    LogUtils.d("onStateChanged state:disconnected");
                    break;
                default:
                    break;
            }
        }
    };

    //通讯状态改变回调
    private RTCConferenceStateChangedListener mRTCStreamingStateChangedListener = new RTCConferenceStateChangedListener() {
        @Override
        public void onConferenceStateChanged(RTCConferenceState state, int extra) {
            switch (state) {
                // Starts the join from this callback, separately from the publish that
                // streaming-state READY triggers.
                case READY:
                    startConference();
                    break;
                // A failed video or audio publish to the conference ends the activity without a
                // toast.
                case VIDEO_PUBLISH_FAILED:
                case AUDIO_PUBLISH_FAILED:
                    LogUtils.d(getString(R.string.failed_to_publish_av_to_rtc) + extra);
                    finish();
                    break;
                case VIDEO_PUBLISH_SUCCESS:
                    LogUtils.d(getString(R.string.success_publish_video_to_rtc));
                    break;
                case AUDIO_PUBLISH_SUCCESS:
                    LogUtils.d(getString(R.string.success_publish_audio_to_rtc));
                    break;
                // Another join by the same user, or a kick by the host, closes this screen.
                case USER_JOINED_AGAIN:
                    LogUtils.d(getString(R.string.user_join_other_where));
                    finish();
                    break;
                case USER_KICKOUT_BY_HOST:
                    LogUtils.d(getString(R.string.user_kickout_by_host));
                    finish();
                    break;
                case OPEN_CAMERA_FAIL:
                    imgLoading.post(new Runnable() {
                        @Override
                        public void run() {
                            showToast(getString(R.string.failed_open_camera));
                            finish();
                        }
                    });
                    break;
                case AUDIO_RECORDING_FAIL:
                    imgLoading.post(new Runnable() {
                        @Override
                        public void run() {
                            showToast(getString(R.string.failed_open_microphone));
                            finish();
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Capture restarts on each resume; the manager is null when initView finished early.
        mIsActivityPaused = false;
        if (mMediaStreamingManager != null) {
            mMediaStreamingManager.startCapture();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The flag is set before the stops so pending worker-thread successes see the pause and
        // undo themselves.
        mIsActivityPaused = true;
        if (mMediaStreamingManager != null) {
            mMediaStreamingManager.stopCapture();
        }
        stopConference();
        // stopPublishStreaming finishes the activity, so leaving the screen ends the call.
        stopPublishStreaming();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMediaStreamingManager != null) {
            // Releases the manager's camera and streaming resources.
            mMediaStreamingManager.destroy();
        }
        // Disposing the subscription stops bus events from reaching this finished activity.
        if (mSubscribeStatus != null && !mSubscribeStatus.isDisposed()) {
            mSubscribeStatus.dispose();
        }
        JPushInterface.clearAllNotifications(getApplicationContext());
    }

    @Override
    public void onBackPressed() {
        // Asks for confirmation instead of the default back action; confirming routes through the
        // hang-up click.
        showOkCancelAlertDialog(false, "提示", "是否要终止通话？", "确定", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissOkCancelAlertDialog();
                imgHangUp.performClick();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissOkCancelAlertDialog();
            }
        });
    }

    /**
     * The Disposable captured in onSubscribe is kept for onDestroy, and events arrive on the main
     * thread.
     */
    private void subscribleEvent() {
        RxBus.getDefault().toObservable(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxBusSubscriber<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mSubscribeStatus = d;
                    }

                    @Override
                    protected void onEvent(String s) {
                        // Only the string "0" is acted on; any other string event is ignored.
                        if (s.equals("0")) {
                            showToast("对方挂断");
                            finish();
                        }
                    }
                });
    }
}
