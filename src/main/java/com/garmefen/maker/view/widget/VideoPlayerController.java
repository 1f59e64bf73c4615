/*
 * Embeds an IjkMediaPlayer video player, drawn on a TextureView, into a given container and drives
 * it from taps, player callbacks and lifecycle calls that the host forwards. Construction inflates
 * and injects the layout and registers the surface callback, which creates the Surface that
 * readyToPlay later gives to a new player, so playback can only begin once the texture view is
 * available. Preparing fits the video to the screen and starts it; the first rendered frame starts
 * a 200 ms RxJava ticker that refreshes progress and time labels, and pause, seek dragging, errors
 * and completion stop it. Full screen moves the video container between rootContainer and the
 * activity's content view, and the host must call onPause, onResume, onDestroy and onBackPressed.
 */
package com.garmefen.maker.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garmefen.maker.R;
import com.garmefen.maker.others.MyApplication;
import com.garmefen.maker.utils.ToastUtils;
import com.garmefen.maker.view.ScaleFrameLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VideoPlayerController implements IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnVideoSizeChangedListener, IMediaPlayer.OnPreparedListener,
        TextureView.SurfaceTextureListener {

    @ViewInject(R.id.progressBar)
    private ProgressBar progressBar;

    @ViewInject(R.id.textureView)
    private TextureView mTextureView;

    @ViewInject(R.id.layoutVideo)
    private ScaleFrameLayout layoutVideoContainer;

    @ViewInject(R.id.layoutVideoInfo)
    private FrameLayout layoutVideoInfo;

    @ViewInject(R.id.imgPlay)
    private ImageView imgPlay;

    @ViewInject(R.id.imgVideoCover)
    private ImageView imgVideoCover;

    @ViewInject(R.id.mSeekBarVideo)
    private SeekBar mSeekBarVideo;

    @ViewInject(R.id.tvVideoCurTime)
    private TextView tvVideoCurTime;

    @ViewInject(R.id.tvVideoTotalTime)
    private TextView tvVideoTotalTime;

    /**
     * Current progress ticker; each startAsyncVideoInfo call disposes the previous one first, so
     * at most one runs.
     */
    private DisposableObserver mSubscriber;

    /**
     * Kept across detach and reattach of the texture view so the player's Surface stays valid;
     * released only in onDestroy.
     */
    private SurfaceTexture mSurfaceTexture;
    private Surface mSurface;
    /**
     * Null until the first play tap and again after an error or onDestroy; onClick uses null to
     * decide whether to build a new player.
     */
    private IjkMediaPlayer mPlayer;
    private ViewGroup rootContainer;
    private String videoUrl;

    /**
     * Used when the inflated view is added, then reused by onPrepared to size the texture view.
     */
    private FrameLayout.LayoutParams params;
    private Context mContext;

    /**
     * Single loading overlay, inflated once and moved between parents by showLoadingImage.
     */
    private View viewLoading;

    public final int PLAYER_NORMAL = 1;
    public final int PLAYER_FULL_SCREEN = 2;

    /**
     * Holds one of the two constants above and selects between entering and leaving full screen.
     */
    private int mPlayerState = PLAYER_NORMAL;
    private int vWidth;
    private int vHeight;
    /**
     * Display size in pixels, captured once in initView; used for fitting the video and for the
     * full-screen ratio.
     */
    private Point mPoint;
    /**
     * Snapshot taken in onPause and shown as the cover in onResume.
     */
    private Bitmap bitmapLastFrame;
    /**
     * Shared fade-out for the overlay, created on the first showLoadingImage call;
     * dismissLoadingImage only uses it once the overlay has a parent, which only showLoadingImage
     * gives it, so it is set by then.
     */
    private Animation animationFadeOut;

    /**
     * The context must be an Activity, since initView and the full-screen methods cast it; the
     * player view joins rootContainer during construction.
     */
    public VideoPlayerController(Context context, ViewGroup rootContainer, String url) {
        this.mContext = context;
        this.rootContainer = rootContainer;
        this.videoUrl = url;
        initView();
    }

    private void initView() {
        // Inflated without a parent, so the layout params come from params when it is added below.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_video_player, null, false);
        // Fills the annotated fields and binds the onClick handler; every field use below depends
        // on this running first.
        ViewUtils.inject(this,view);
        params = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        this.rootContainer.addView(view, params);
        // Throughout this class a selected imgPlay marks the not-playing state; it starts selected
        // because nothing plays yet.
        imgPlay.setSelected(true);
        mPoint = new Point();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getSize(mPoint);
        // Registered before the view is attached so onSurfaceTextureAvailable can create mSurface
        // ahead of the first play.
        mTextureView.setSurfaceTextureListener(this);
        mSeekBarVideo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The ticker is stopped while dragging so it does not overwrite the thumb
                // position.
                stopAsyncVideoInfo();
                if (mPlayer != null && mPlayer.isPlaying())
                    mPlayer.pause();
            }

            @Override
            public void onStopTrackingTouch(SeekBar p1) {
                if (mPlayer != null) {
                    // Progress is in milliseconds because the ticker sets the max to the duration;
                    // once the seek finishes, onSeekComplete restarts the ticker if playing.
                    mPlayer.seekTo(p1.getProgress());
                    mPlayer.start();
                }
            }

            @Override
            public void onProgressChanged(SeekBar p1, int p2, boolean p3) {

            }
        });
    }

    @OnClick({R.id.imgPlay,R.id.textureView,R.id.imgVideoExpand})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgPlay:
                // The network check comes first, then an empty URL, each ending with a short toast
                // and no playback.
                if (!MyApplication.getInstance().isNetConnect()) {
                    ToastUtils.showShort(mContext, "当前无网络链接 请检查您的网络");
                } else if (TextUtils.isEmpty(videoUrl)) {
                    ToastUtils.showShort(mContext, "暂无视频");
                } else {
                    if (imgVideoCover.getVisibility() != View.GONE) {
                        imgVideoCover.setVisibility(View.GONE);
                    }
                    // The first tap, or the first after an error, builds a player; if the texture
                    // is not yet available readyToPlay returns and only the cover is hidden.
                    if (mPlayer == null) {
                        readyToPlay(videoUrl);
                    } else if (mPlayer.isPlaying()) {
                        mPlayer.pause();
                        imgPlay.setSelected(true);
                        stopAsyncVideoInfo();
                    } else {
                        mPlayer.start();
                        imgPlay.setSelected(false);
                        startAsyncVideoInfo();
                    }
                }
                break;
            case R.id.textureView:
                // Tapping the video toggles the controls only while something is playing.
                if (mPlayer != null && mPlayer.isPlaying()) {
                    if (layoutVideoInfo.getVisibility() != View.VISIBLE) {
                        showControlWidget();
                    } else {
                        dismissControlWidget();
                    }
                }
                break;
            case R.id.imgVideoExpand:
                if (mPlayerState != PLAYER_FULL_SCREEN) {
                    enterFullScreen();
                } else {
                    exitFullScreen();
                }
                break;
        }
    }

    /**
     * Replaces any existing player with a new one that reports every event to this class and draws
     * into mSurface; prepareAsync leads to onPrepared, which starts playback.
     */
    private void readyToPlay(String mVideoSource) {

        // Without an available texture there is no Surface to draw into, so nothing is built.
        if (!mTextureView.isAvailable())
            return;
        if (mPlayer != null) {
            mPlayer.release();
        }
        mPlayer = new IjkMediaPlayer();
        mPlayer.setScreenOnWhilePlaying(true);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnErrorListener(this);
        mPlayer.setOnInfoListener(this);
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnSeekCompleteListener(this);
        mPlayer.setOnVideoSizeChangedListener(this);
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // mSurface comes from onSurfaceTextureAvailable.
        mPlayer.setSurface(mSurface);

        Uri uri = Uri.parse(mVideoSource);

        try {
            mPlayer.setDataSource(mContext, uri);
            mPlayer.prepareAsync();
            // An image id of 0 keeps the overlay's default image; if setDataSource throws, this
            // line is skipped and the error is only printed.
            showLoadingImage(mTextureView, 0, android.R.color.transparent);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The interval emits off the main thread, so observeOn moves each tick to the main thread
     * before views are touched.
     */
    private void startAsyncVideoInfo() {
        stopAsyncVideoInfo();
          mSubscriber = new DisposableObserver<Long>() {
            @Override
            public void onNext(Long tick) {
                LogUtils.d("onNext");
                // Ticks can still arrive after an error or onDestroy set the player to null.
                if (mPlayer == null)
                    return;
                //更新进度和时间
                progressBar.setMax((int) mPlayer.getDuration());
                progressBar.setProgress((int) mPlayer.getCurrentPosition());

                mSeekBarVideo.setMax((int) mPlayer.getDuration());
                mSeekBarVideo.setProgress((int) mPlayer.getCurrentPosition());
                // The secondary progress shows how far the player has loaded ahead.
                mSeekBarVideo.setSecondaryProgress((int) mPlayer.getSeekLoadDuration());
                tvVideoCurTime.setText(getShowTime(mPlayer.getCurrentPosition()));
                tvVideoTotalTime.setText(getShowTime(mPlayer.getDuration()));
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
            }
        };

        Observable.interval(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mSubscriber);
    }

    /**
     * Can be called repeatedly or before any ticker exists.
     */
    private void stopAsyncVideoInfo() {
        if (mSubscriber != null && !mSubscriber.isDisposed()) {
            mSubscriber.dispose();
        }
    }

    /**
     * Each change is guarded by the current visibility, so a fade runs only when the state really
     * changes; the controls replace the thin progress bar.
     */
    private void showControlWidget() {
        if (layoutVideoInfo.getVisibility() != View.VISIBLE) {
            layoutVideoInfo.setVisibility(View.VISIBLE);
            layoutVideoInfo.startAnimation(AnimationUtils.loadAnimation(mContext, android.R.anim.fade_in));
        }
        if (imgPlay.getVisibility() != View.VISIBLE) {
            imgPlay.setVisibility(View.VISIBLE);
            imgPlay.startAnimation(AnimationUtils.loadAnimation(mContext, android.R.anim.fade_in));
        }
        if (progressBar.getVisibility() != View.GONE) {
            progressBar.startAnimation(AnimationUtils.loadAnimation(mContext, android.R.anim.fade_out));
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Mirror of showControlWidget: hides the controls and play button and brings back the thin
     * progress bar.
     */
    private void dismissControlWidget() {
        if (layoutVideoInfo.getVisibility() != View.GONE) {
            layoutVideoInfo.startAnimation(AnimationUtils.loadAnimation(mContext, android.R.anim.fade_out));
            layoutVideoInfo.setVisibility(View.GONE);
        }
        if (imgPlay.getVisibility() != View.GONE) {
            imgPlay.startAnimation(AnimationUtils.loadAnimation(mContext, android.R.anim.fade_out));
            imgPlay.setVisibility(View.GONE);
        }
        if (progressBar.getVisibility() != View.VISIBLE) {
            progressBar.startAnimation(AnimationUtils.loadAnimation(mContext, android.R.anim.fade_in));
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int i, int i1, int i2, int i3) {

    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
        // On the first call the texture is stored and wrapped in a Surface; on later calls, such
        // as after the container is moved for full screen, the stored texture is put back so the
        // player keeps drawing into the same Surface.
        if (mSurfaceTexture == null) {
            mSurfaceTexture = surfaceTexture;
            mSurface = new Surface(mSurfaceTexture);
        } else {
            mTextureView.setSurfaceTexture(mSurfaceTexture);
        }
        LogUtils.d("onSurfaceTextureAvailable");
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {
        LogUtils.d("onSurfaceTextureSizeChanged");
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        LogUtils.d("onSurfaceTextureDestroyed");
        // Returns false while a texture is held, which tells the TextureView not to release it;
        // onDestroy releases it instead.
        return mSurfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        LogUtils.d("onSurfaceTextureUpdated");
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        showControlWidget();
        stopAsyncVideoInfo();
        // The current time is set to the total so the labels read as finished.
        tvVideoCurTime.setText(tvVideoTotalTime.getText().toString());
        imgPlay.setSelected(true);
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int i1) {
        LogUtils.d("onError:" + what);
        imgPlay.setSelected(true);
        stopAsyncVideoInfo();
        dismissLoadingImage();
        showControlWidget();
        ToastUtils.showShort(mContext, "出错了 T_T");
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int i1) {
        LogUtils.d("onInfo:" + what);
        switch (what) {
            // Buffering hides the play button behind the loading overlay until buffering ends.
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                imgPlay.setVisibility(View.GONE);
                showLoadingImage(mTextureView, 0, android.R.color.transparent);
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                imgPlay.setVisibility(View.VISIBLE);
                dismissLoadingImage();
                break;
            // The first frame is on screen: progress updates start, the overlay, controls and
            // cover go away.
            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                startAsyncVideoInfo();
                dismissLoadingImage();
                dismissControlWidget();
                if (mPlayer.isPlaying()) {
                    imgPlay.setSelected(false);
                }
                if (imgVideoCover.getVisibility() != View.GONE) {
                    imgVideoCover.setVisibility(View.GONE);
                }
                break;
        }
        return true;
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        LogUtils.d("onPrepared");
        vWidth = iMediaPlayer.getVideoWidth();
        vHeight = iMediaPlayer.getVideoHeight();
        // Shrinks the video to fit the display, keeping its aspect ratio, only when a side exceeds
        // the screen. Example: 1920x1080 on a 1080x1920 display gives wRatio 1.78 and hRatio 0.56,
        // so ratio 1.78 and a size of about 1080x608. Smaller videos keep the wrap-width,
        // match-height params.
        if (vWidth > mPoint.x || vHeight > mPoint.y) {
            float wRatio = (float) vWidth / (float) mPoint.x;
            float hRatio = (float) vHeight / (float) mPoint.y;
            float ratio = Math.max(wRatio, hRatio);
            vWidth = (int) Math.ceil((float) vWidth / ratio);
            vHeight = (int) Math.ceil((float) vHeight / ratio);
            params.height = vHeight;
            params.width = vWidth;
            mTextureView.setLayoutParams(params);
        }
        // Playback starts as soon as preparation ends; the loading overlay stays until the first
        // frame renders.
        mPlayer.start();
    }

    @Override
    public void onSeekComplete(IMediaPlayer player) {
        // Reached after a seek-bar drag; the ticker and icon resume only if the player is running
        // again.
        if (mPlayer.isPlaying()) {
            imgPlay.setSelected(false);
            startAsyncVideoInfo();
        }
    }

    /**
     * Returns minutes and seconds, with hours added only when the value is 60 minutes or more. The
     * time is formatted as a Calendar date in UTC.
     */
    public String getShowTime(long milliseconds) {
        SimpleDateFormat dateFormat;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliseconds);
        // Whole minutes decide the pattern: 75000 ms is 1 minute, giving "01:15"; 3725000 ms is 62
        // minutes, giving "01:02:05". HH is hour of day, so 25 hours would show as "01:00:00".
        if (milliseconds / 1000 / 60 >= 60) {
            dateFormat = new SimpleDateFormat("HH:mm:ss");
        } else {
            dateFormat = new SimpleDateFormat("mm:ss");
        }
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Hides the system bars in sticky immersive mode, allows either landscape orientation, and
     * moves the video container onto the activity's content view at full size.
     */
    private void enterFullScreen() {
        ((Activity) mContext).getWindow().getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        rootContainer.removeView(layoutVideoContainer);

        ViewGroup anonymousView = (ViewGroup) ((Activity) mContext).findViewById(Window.ID_ANDROID_CONTENT);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The ratio is the long display side over the short one, e.g. 1920/1080 ≈ 1.78 for a
        // 1080x1920 display, so it doesn't depend on the orientation at capture time.
        layoutVideoContainer.setRatio((float) Math.max(mPoint.x, mPoint.y) / Math.min(mPoint.x, mPoint.y));
        layoutVideoContainer.postInvalidate();
        anonymousView.addView(layoutVideoContainer, params);
        mPlayerState = PLAYER_FULL_SCREEN;
        FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The texture view fills the container while in full screen.
        mTextureView.setLayoutParams(mParams);
    }

    /**
     * Undoes enterFullScreen: shows the system bars, locks portrait and puts the container back as
     * the first child of rootContainer with a fixed ratio.
     */
    private void exitFullScreen() {
        ((Activity) mContext).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ((ViewGroup) ((Activity) mContext).findViewById(Window.ID_ANDROID_CONTENT)).removeView(layoutVideoContainer);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The texture view keeps the match-parent params set on entering full screen.
        layoutVideoContainer.setRatio(1.7361112F);
        layoutVideoContainer.postInvalidate();
        rootContainer.addView(layoutVideoContainer, 0, params);
        mPlayerState = PLAYER_NORMAL;
    }

    /**
     * The cover appears only if onPause captured a frame; in full screen the immersive flags are
     * set again.
     */
    public void onResume() {
        if (bitmapLastFrame != null) {
            imgVideoCover.setVisibility(View.VISIBLE);
            imgVideoCover.setImageBitmap(bitmapLastFrame);
            if (mPlayerState == PLAYER_FULL_SCREEN) {
                ((Activity) mContext).getWindow().getDecorView()
                        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }
    }

    public void onPause() {
        if (mPlayer != null) {
            // A frame is captured whenever a player exists, even when it is already paused.
            bitmapLastFrame = mTextureView.getBitmap();
            // Only a running player is paused here, with the UI switched to its paused state and
            // the ticker stopped.
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
                imgPlay.setSelected(true);
                showControlWidget();
                stopAsyncVideoInfo();
            }
        }
    }

    public void onDestroy() {
        // The ticker stops first, then the player is released; the texture, which the destroyed
        // callback left to this class, goes last.
        stopAsyncVideoInfo();
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
    }

    public void onBackPressed() {
        // Acts only in full screen; it gives the caller no sign of whether it handled the press.
        if (mPlayerState != PLAYER_NORMAL) {
            exitFullScreen();
        }
    }

    /**
     * Puts the shared overlay on top of view. A FrameLayout parent gets it as its last child so it
     * draws above; any other parent has view wrapped in a new FrameLayout at the same index with
     * view's original params. Those params must be MarginLayoutParams for the cast below.
     */
    public void showLoadingImage(View view, int imgResourceId, int loadingBgColorId) {
        final ViewGroup parentView = (ViewGroup) view.getParent();
        int childIndex = parentView.indexOfChild(view);

        ViewGroup.MarginLayoutParams viewLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

        if (viewLoading == null) {
            viewLoading = LayoutInflater.from(mContext).inflate(R.layout.loading_layout, null);
            // Setting a listener, even null, makes the overlay clickable, so taps on it don't
            // reach the views beneath.
            viewLoading.setOnClickListener(null);
        }

        final ImageView imgLoading = (ImageView) viewLoading.findViewById(R.id.imgLoading);
        if (imgResourceId != 0) {
            imgLoading.setImageResource(imgResourceId);
        }
        // A color id of 0 keeps the layout's own background.
        if (loadingBgColorId != 0) {
            viewLoading.findViewById(R.id.loadingPage).setBackgroundColor(ContextCompat.getColor(mContext, loadingBgColorId));
        }

        if (animationFadeOut == null) {
            animationFadeOut = AnimationUtils.loadAnimation(mContext, android.R.anim.fade_out);
        }

        // The one overlay may still sit in an earlier parent, perhaps in a fade-out, so it is
        // detached and its animations cleared before it is added again.
        if (viewLoading.getParent() != null) {
            viewLoading.clearAnimation();
            imgLoading.clearAnimation();
            ((ViewGroup) viewLoading.getParent()).removeView(viewLoading);
        }

        if (parentView instanceof FrameLayout) {
            parentView.addView(viewLoading);
        } else {
            FrameLayout frameLayout = new FrameLayout(mContext);
            parentView.removeView(view);
            frameLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            frameLayout.addView(viewLoading);
            parentView.addView(frameLayout, childIndex, viewLayoutParams);
        }
        // The loading animation restarts on every call.
        imgLoading.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.loading_animation));
    }

    /**
     * Does nothing if the overlay was never inflated or is already detached; otherwise it fades
     * out and is then removed.
     */
    public void dismissLoadingImage() {
        if (viewLoading == null) {
            return;
        }
        final ImageView imgLoading = (ImageView) viewLoading.findViewById(R.id.imgLoading);
        final ViewGroup parentView = (ViewGroup) viewLoading.getParent();
        if (parentView == null) {
            return;
        }
        viewLoading.startAnimation(animationFadeOut);
        // The shared animation gets a new listener on each call; it is set right after starting,
        // which is still before the animation ends.
        animationFadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal is posted to the parent so the view tree changes after the animation
                // callback returns rather than during it.
                parentView.post(new Runnable() {
                    @Override
                    public void run() {
                        parentView.removeView(viewLoading);
                        imgLoading.clearAnimation();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
