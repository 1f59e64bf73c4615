/*
 * Coordinates the chat input bar. with(activity) creates an instance, the set and bindTo calls
 * store views and attach their listeners, and build() hides the keyboard and sets the first
 * send/add button state; every view must be bound before the user touches any of them, since each
 * listener dereferences the others. Panel state lives in the panel's visibility plus
 * isShowEmotion, and each swap between keyboard and panel is wrapped in lockContentHeight and
 * unlockContentHeightDelayed. Holding the voice text drives startRecord and stopRecord through
 * mRecorder, mStartTime and mCancelVoice.
 */
package com.garmefen.chat.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garmefen.chat.enity.MessageInfo;
import com.garmefen.chat.enity.SendMessageInfo;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;

/**
 * 聊天输入栏控制：软键盘与下方面板（ViewPager 第 0 页表情、第 1 页功能）互相切换，
 * 文字/语音输入切换，有文字时显示发送按钮。发送文字和录好的语音都以 MessageInfo 发到 EventBus。
 */
public class EmotionInputDetector {
    //录音权限的请求码，ChatActivity.onRequestPermissionsResult 据此在授权后切到语音输入
    private static final int REQUEST_RECORD_AUDIO = 9;
    /**
     * Shorter recordings are discarded: a hold of 800 ms deletes the file and shows a toast, while
     * 1200 ms is sent.
     */
    private static final int MIN_VOICE_MILLIS = 1000;

    private Activity mActivity;
    private InputMethodManager mInputManager;
    private View mEmotionLayout;
    private ViewPager mViewPager;
    /**
     * Area above the input bar whose height is frozen during keyboard/panel swaps; it needs
     * LinearLayout params for the lock to apply.
     */
    private View mContentView;
    private EditText mEditText;
    private View mEmotionButton;
    private View mAddButton;
    private View mSendButton;
    private TextView mVoiceText;
    //表情页是否正在显示
    public boolean isShowEmotion;

    private MediaRecorder mRecorder;
    private File mVoiceFile;
    /**
     * Taken from elapsedRealtime, which keeps counting steadily even if the wall clock is changed
     * during a recording.
     */
    private long mStartTime;
    /**
     * True while the finger has slid above the voice text; read when the finger lifts.
     */
    private boolean mCancelVoice;
    /**
     * Set only when lockContentHeight actually froze the height, so the delayed unlock restores
     * the weight only in that case.
     */
    private boolean mContentLocked;

    /**
     * Instances come only from with(), which fills the activity and input manager before any bind
     * call.
     */
    private EmotionInputDetector() {
    }

    public static EmotionInputDetector with(Activity activity) {
        EmotionInputDetector detector = new EmotionInputDetector();
        detector.mActivity = activity;
        detector.mInputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        return detector;
    }

    public EmotionInputDetector setEmotionView(View emotionView) {
        mEmotionLayout = emotionView;
        return this;
    }

    public EmotionInputDetector setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        return this;
    }

    public EmotionInputDetector bindToContent(View contentView) {
        mContentView = contentView;
        return this;
    }

    public EmotionInputDetector bindToEditText(EditText editText) {
        mEditText = editText;
        // Tapping the text field while a panel is open swaps the panel for the keyboard; returning
        // false lets the EditText still handle the touch for focus and cursor.
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && mEmotionLayout.getVisibility() == View.VISIBLE) {
                    lockContentHeight();
                    hideEmotionLayout(true);
                    unlockContentHeightDelayed();
                }
                return false;
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including setText("") after sending, so the send and add
                // buttons follow the field's contents.
                updateSendButton();
            }
        });
        return this;
    }

    public EmotionInputDetector bindToEmotionButton(View emotionButton) {
        mEmotionButton = emotionButton;
        emotionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the function page is showing, isShowEmotion is false, so this switches the
                // panel to the emoji page instead of closing it.
                if (isShowEmotion) {
                    lockContentHeight();
                    hideEmotionLayout(true);
                    unlockContentHeightDelayed();
                } else {
                    showPanel(0);
                }
            }
        });
        return this;
    }

    public EmotionInputDetector bindToAddButton(View addButton) {
        mAddButton = addButton;
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only when the function page is showing; with the emoji page or no panel
                // visible it opens page 1.
                if (mEmotionLayout.getVisibility() == View.VISIBLE && !isShowEmotion) {
                    lockContentHeight();
                    hideEmotionLayout(true);
                    unlockContentHeightDelayed();
                } else {
                    showPanel(1);
                }
            }
        });
        return this;
    }

    public EmotionInputDetector bindToSendButton(View sendButton) {
        mSendButton = sendButton;
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // message_type 1 marks text; the button is shown only while the field holds text.
                SendMessageInfo content = new SendMessageInfo();
                content.setMessage(mEditText.getText().toString());
                MessageInfo messageInfo = new MessageInfo();
                messageInfo.setMessage_type(1);
                messageInfo.setMessage_content(content);
                EventBus.getDefault().post(messageInfo);
                // Clearing fires the text watcher, which hides the send button and shows the add
                // button again.
                mEditText.setText("");
            }
        });
        return this;
    }

    public EmotionInputDetector bindToVoiceButton(final ImageView voiceButton) {
        voiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without record permission the request is made and the mode is left unchanged;
                // the permission result has to trigger the switch.
                if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
                } else {
                    updateVoiceButton(voiceButton);
                }
            }
        });
        return this;
    }

    /**
     * 按住说话：松开发送，上滑松开取消，不足 1 秒不发送
     */
    public EmotionInputDetector bindToVoiceText(TextView voiceText) {
        mVoiceText = voiceText;
        voiceText.setText("按住 说话");
        voiceText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mCancelVoice = false;
                        mVoiceText.setText("松开 结束");
                        startRecord();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // getY is relative to the view, so a negative value means the finger has
                        // moved above its top edge; moving back down clears the cancel flag.
                        mCancelVoice = event.getY() < 0;
                        mVoiceText.setText(mCancelVoice ? "松开手指，取消发送" : "松开 结束");
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mVoiceText.setText("按住 说话");
                        // A system ACTION_CANCEL, such as a parent taking over the gesture, always
                        // discards the recording.
                        stopRecord(event.getAction() == MotionEvent.ACTION_CANCEL || mCancelVoice);
                        break;
                }
                // Consuming ACTION_DOWN is needed to keep receiving the MOVE and UP events of the
                // same gesture.
                return true;
            }
        });
        return this;
    }

    public EmotionInputDetector build() {
        // Call last, after every view is bound, so the button state reflects the bound field.
        hideSoftInput();
        updateSendButton();
        return this;
    }

    private void updateSendButton() {
        if (mSendButton == null || mAddButton == null) {
            return;
        }
        // Text counts only while the field is visible, so in voice mode the add button shows even
        // if typed text remains.
        boolean hasText = mEditText.getVisibility() == View.VISIBLE && mEditText.length() > 0;
        mSendButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
        mAddButton.setVisibility(hasText ? View.GONE : View.VISIBLE);
    }

    /**
     * 切换文字/语音输入
     */
    public void updateVoiceButton(ImageView voiceButton) {
        // Requires bindToVoiceText first. Going back to text mode raises the keyboard; going into
        // voice mode closes any panel without raising the keyboard, then hides the keyboard.
        if (mVoiceText.getVisibility() == View.VISIBLE) {
            mVoiceText.setVisibility(View.GONE);
            mEditText.setVisibility(View.VISIBLE);
            voiceButton.setSelected(false);
            showSoftInput();
        } else {
            hideEmotionLayout(false);
            hideSoftInput();
            mEditText.setVisibility(View.GONE);
            mVoiceText.setVisibility(View.VISIBLE);
            voiceButton.setSelected(true);
        }
        updateSendButton();
    }

    private void showPanel(int page) {
        // Opening a panel from voice mode first returns the bar to text mode.
        if (mVoiceText != null && mVoiceText.getVisibility() == View.VISIBLE) {
            mVoiceText.setVisibility(View.GONE);
            mEditText.setVisibility(View.VISIBLE);
            updateSendButton();
        }
        // The height is locked only when the keyboard is actually up, since only then does hiding
        // it resize the window.
        boolean softShown = isSoftInputShown();
        if (softShown) {
            lockContentHeight();
        }
        hideSoftInput();
        mViewPager.setCurrentItem(page);
        mEmotionLayout.setVisibility(View.VISIBLE);
        // isShowEmotion is true only for page 0, and the emoji button's selected state mirrors it.
        isShowEmotion = page == 0;
        mEmotionButton.setSelected(isShowEmotion);
        if (softShown) {
            unlockContentHeightDelayed();
        }
    }

    /**
     * 收起表情/功能面板
     *
     * @param showSoftInput 收起后是否弹出软键盘
     */
    public void hideEmotionLayout(boolean showSoftInput) {
        // Flags are reset even when the panel is already hidden; the keyboard is raised only if a
        // visible panel was actually closed.
        isShowEmotion = false;
        mEmotionButton.setSelected(false);
        if (mEmotionLayout.getVisibility() == View.VISIBLE) {
            mEmotionLayout.setVisibility(View.GONE);
            if (showSoftInput) {
                showSoftInput();
            }
        }
    }

    private void showSoftInput() {
        mEditText.requestFocus();
        // Posting defers the request until focus has been applied, since showSoftInput acts on the
        // focused view.
        mEditText.post(new Runnable() {
            @Override
            public void run() {
                mInputManager.showSoftInput(mEditText, 0);
            }
        });
    }

    public void hideSoftInput() {
        // Uses the EditText's window token, hiding the keyboard for that window.
        mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    private boolean isSoftInputShown() {
        Rect r = new Rect();
        View decor = mActivity.getWindow().getDecorView();
        decor.getWindowVisibleDisplayFrame(r);
        // The visible frame ends above the screen bottom when something covers it: root height
        // 1920 and frame bottom 1100 leave 820 px and count as shown.
        return decor.getRootView().getHeight() - r.bottom > 0;
    }

    /**
     * 返回键先收起面板
     *
     * @return 是否已处理
     */
    public boolean interceptBackPress() {
        // Returns true when a panel was closed, so the caller should skip default back handling.
        if (mEmotionLayout.getVisibility() == View.VISIBLE) {
            hideEmotionLayout(false);
            return true;
        }
        return false;
    }

    /**
     * 窗口随软键盘缩放（adjustResize）时，键盘与面板切换前后先固定内容区高度，避免列表跳动
     */
    private void lockContentHeight() {
        // Masking isolates the adjust bits of softInputMode from the state bits, so ADJUST_RESIZE
        // combined with a state flag still matches.
        int adjust = mActivity.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST;
        if (adjust == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE && mContentView != null
                && mContentView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
            // Fixing the current pixel height with weight 0 keeps the area the same size, for
            // example 1200 px, while the keyboard and panel trade places; it applies on the next
            // layout pass.
            params.height = mContentView.getHeight();
            params.weight = 0;
            mContentLocked = true;
        }
    }

    private void unlockContentHeightDelayed() {
        // The 200 ms delay lets the keyboard finish showing or hiding before weight 1 lets the
        // area stretch again.
        mEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mContentLocked) {
                    mContentLocked = false;
                    ((LinearLayout.LayoutParams) mContentView.getLayoutParams()).weight = 1;
                    mContentView.requestLayout();
                }
            }
        }, 200);
    }

    private void startRecord() {
        // One file per recording in the internal cache, named by the current milliseconds.
        mVoiceFile = new File(mActivity.getCacheDir(), System.currentTimeMillis() + ".mp3");
        mRecorder = new MediaRecorder();
        // MediaRecorder requires this order: source, output format, encoder, output file, then
        // prepare and start.
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mRecorder.setOutputFile(mVoiceFile.getAbsolutePath());
        try {
            mRecorder.prepare();
            mRecorder.start();
            mStartTime = SystemClock.elapsedRealtime();
        } catch (IOException | RuntimeException e) {
            // Clearing mRecorder on failure makes the following stopRecord return at once.
            mRecorder.release();
            mRecorder = null;
            Toast.makeText(mActivity, "录音失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 停止录音；未取消且时长够时把语音（本地路径 + 毫秒时长）发出
     */
    private void stopRecord(boolean cancel) {
        if (mRecorder == null) {
            return;
        }
        long duration = SystemClock.elapsedRealtime() - mStartTime;
        try {
            // A failed stop forces duration to 0, so the file is dropped as too short.
            mRecorder.stop();
        } catch (RuntimeException e) {
            // 录音过短没有有效数据时 stop 会抛出
            duration = 0;
        }
        mRecorder.release();
        mRecorder = null;
        // Cancelled recordings are deleted silently; too-short ones also show a toast.
        if (cancel || duration < MIN_VOICE_MILLIS) {
            mVoiceFile.delete();
            if (!cancel) {
                Toast.makeText(mActivity, "说话时间太短", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // Example: a 2500 ms hold posts message_type 2 with the file path as message and "2500" as
        // time.
        SendMessageInfo content = new SendMessageInfo();
        content.setMessage(mVoiceFile.getAbsolutePath());
        content.setTime(String.valueOf(duration));
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setMessage_type(2);
        messageInfo.setMessage_content(content);
        EventBus.getDefault().post(messageInfo);
    }
}
