/*
 * Runs one chat conversation over a Socket.IO socket taken from the application object. The launch
 * intent supplies both users' ids, names and avatars, and a connect triggers a login; every reply
 * to a request arrives through the single "callback" event and is dispatched by its event name.
 * Startup then goes login, then get_config plus setMsgStatus, and the setMsgStatus reply loads the
 * first history page; pull-down refresh loads older pages. Outgoing messages arrive as EventBus
 * MessageInfo events and are shown at once: type 1 is emitted directly, while types 2 to 4 are
 * uploaded to OSS first and emitted from the upload callback. Socket listeners run off the main
 * thread, so list changes go through runOnUiThread and toasts through a main-thread Handler.
 */
package com.garmefen.chat.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.PermissionChecker;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.garmefen.chat.R;
import com.garmefen.chat.adapter.ChatAdapter;
import com.garmefen.chat.adapter.CommonFragmentPagerAdapter;
import com.garmefen.chat.base.BaseMyApplication;
import com.garmefen.chat.enity.BaseConfigInfo;
import com.garmefen.chat.enity.LoginInfo;
import com.garmefen.chat.enity.MessageHistoryInfo;
import com.garmefen.chat.enity.MessageInfo;
import com.garmefen.chat.enity.MessageNInfo;
import com.garmefen.chat.enity.OssConfigInfo;
import com.garmefen.chat.enity.ScoketBaseInfo;
import com.garmefen.chat.enity.SendMessageInfo;
import com.garmefen.chat.ui.fragment.ChatEmotionFragment;
import com.garmefen.chat.ui.fragment.ChatFunctionFragment;
import com.garmefen.chat.util.AliyunUploadFile;
import com.garmefen.chat.util.CommonUtil;
import com.garmefen.chat.util.DateConvertor;
import com.garmefen.chat.util.FLUtil;
import com.garmefen.chat.util.FileSizeUtil;
import com.garmefen.chat.util.GlobalOnItemClickManagerUtils;
import com.garmefen.chat.util.MD5;
import com.garmefen.chat.util.MediaManager;
import com.garmefen.chat.util.statusbar.StatusBarUtil;
import com.garmefen.chat.widget.EasyRecyclerView;
import com.garmefen.chat.widget.EmotionInputDetector;
import com.garmefen.chat.widget.MyClassicsHeader;
import com.garmefen.chat.widget.NoScrollViewPager;
import com.garmefen.chat.widget.StateButton;
import com.xzh.imagepicker.activity.ImagePreActivity;
import com.xzh.imagepicker.bean.MediaFile;
import com.xzh.imagepicker.utils.DataUtil;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Relies on BaseActivity for showLoadingView and dismissLoadingView, which bracket the first
 * history load.
 */
public class ChatActivity extends BaseActivity {

    /**
     * These view fields are package-private and are filled by findViewById in init(), which must
     * run before initView() touches any of them.
     */
    EasyRecyclerView chatList;
    ImageView emotionVoice;
    EditText editText;
    TextView voiceText;
    ImageView emotionButton;
    ImageView emotionAdd;
    StateButton emotionSend;
    NoScrollViewPager viewpager;
    RelativeLayout emotionLayout;
    TextView tvTitle;
    ImageView ivBack;
    TextView tvErr;
    LinearLayout llEt;
    SmartRefreshLayout mSmartRefreshLayout;

    private EmotionInputDetector mDetector;
    private ArrayList<Fragment> fragments;

    private ChatEmotionFragment chatEmotionFragment;
    private ChatFunctionFragment chatFunctionFragment;

    private CommonFragmentPagerAdapter adapter;
    private ChatAdapter chatAdapter;
    /**
     * The activity's own copy of the conversation, which the click listeners index with adapter
     * positions. History is prepended to it, and sent and received messages are appended. Text
     * messages are appended in sendMessage, but media messages only in UploadSuccess, after their
     * upload finishes.
     */
    private List<MessageInfo> messageInfos = new ArrayList<>();
    private LinearLayoutManager layoutManager;

    private Intent mIntent = null;
    /**
     * token stays null until a login reply stores it, so requests signed before that carry a null
     * token. toAvatar starts as "" so that the length check in the user_info reply can run before
     * any avatar arrives.
     */
    private String userNickname, userAvatar, userId, userType, token, toAvatar = "", toId;
    /**
     * Defaults to 2 and is replaced by the intent's "platform" string parsed as an int. The value
     * is sent with every send_message payload.
     */
    private int platform = 2;
    /**
     * Starts true, so messages sent before any disconnect are emitted directly. The disconnect and
     * connect-error listeners clear it, and onConnect sets it again.
     */
    private Boolean isConnected = true;

    private BaseMyApplication app;
    private Socket mSocket;
    private Bundle mBundle;

    /**
     * Payloads built while disconnected, kept in send order. On reconnect only the head is
     * emitted; each successful send_message callback removes the payload with the matching
     * unique_id and emits the next head.
     */
    private List<JSONObject> errJson = new ArrayList<>();  // 发送失败的json
    /**
     * Preview list handed to ImagePreActivity. History prepends to it; uploaded and received
     * images and videos are appended. The click handlers find a row's index here by a path
     * substring match.
     */
    private List<MediaFile> mMediaFileList = new ArrayList<>();

    /**
     * page is the next history page to request. It starts at 1 and rises after each history reply
     * that leaves more to load. The request itself always asks for 15 rows.
     */
    private int page = 1, page_size = 10;
    /**
     * Kept between refreshMessageList and the history reply, because the reply arrives later
     * through onCallback and must know where to scroll.
     */
    private boolean scrollToBottom = true;
    /**
     * Send time of the last message that got a date header. A later message more than 300000 ms (5
     * minutes) after it gets a header and becomes the new reference.
     */
    private long lastTime = 0;
    /**
     * Makes onConnect log in only once per activity; later reconnects skip the login.
     */
    private boolean isFirst = true;
    // 当前发送的消息
    private MessageInfo messageInfo;
    // 阿里云参数
    private String mAccessKeyId = "", mSecretKeyId = "", mSecurityToken = "";
    /**
     * Filled, together with the key fields above, by the get_config reply; until then an upload
     * would be given empty strings.
     */
    private String endpoint = "", bucketName = "";
    /**
     * Credential expiry from the get_config reply, passed to isPastToken to decide whether an
     * upload must first wait for new credentials.
     */
    private int mExpiration;
    // 凭证过期时待上传的文件
    private Runnable pendingUpload;
    // 上传中的消息，按 unique_id 保存
    private Map<String, MessageInfo> uploadingMessages = new ConcurrentHashMap<>();
    // 声音动画
    private ImageView animView;
    /**
     * animationRes is the animated drawable for the voice bubble now playing, and res is the still
     * icon that goes back on it when playback ends or another bubble starts.
     */
    int animationRes = 0;
    int res = 0;
    AnimationDrawable animationDrawable = null;

    /**
     * Window flags and the status bar are set before super.onCreate. init() binds the views,
     * EventBus registration lets posted MessageInfo events reach MessageEventBus, and initView()
     * then wires the socket.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // With ADJUST_PAN the window pans when the keyboard opens instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        StatusBarUtil.setStatusBarDarkTheme(this, false);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.colorPrimary));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init();
        EventBus.getDefault().register(this);
        initView();
    }

    /**
     * Binds the views, sets up the refresh layout, wipes stored user info before initSignIn stores
     * fresh values, and installs the back button handler.
     */
    private void init() {
        mIntent = getIntent();
        chatList = findViewById(R.id.chat_list);
        emotionVoice = findViewById(R.id.emotion_voice);
        editText = findViewById(R.id.edit_text);
        voiceText = findViewById(R.id.voice_text);
        emotionButton = findViewById(R.id.emotion_button);
        emotionAdd = findViewById(R.id.emotion_add);
        emotionSend = findViewById(R.id.emotion_send);
        viewpager = findViewById(R.id.viewpager);
        emotionLayout = findViewById(R.id.emotion_layout);
        tvTitle = findViewById(R.id.tv_title);
        ivBack = findViewById(R.id.iv_back);
        tvErr = findViewById(R.id.tv_err);
        llEt = findViewById(R.id.ll_et);
        chatList.setRefreshingColorResources(R.color.colorPrimary);
        // smartReshreLayout
        mSmartRefreshLayout = findViewById(R.id.mSmartRefreshLayout);
        // Load-more is off; older history is fetched only by pulling down.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setEnableNestedScroll(false);
        // 清除用户信息
        CommonUtil.getSharedFileUtils(this).removeAllUserInfo();
        // 返回
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes every listener from the shared socket and drops the reference without
                // disconnecting. Because mSocket is then null, onDestroy skips its own off and
                // disconnect step.
                if (mSocket != null) {
                    mSocket.off();
                    mSocket = null;
                }
                if (mBundle != null) {
                    // When the caller passed a position, the same value goes back to it with
                    // RESULT_OK on the launching intent; otherwise the screen just finishes.
                    if (mBundle.containsKey("position")) {    // 回传 position
                        Intent intent = ChatActivity.this.getIntent();
                        intent.putExtra("position", mBundle.getInt("position"));
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }

            }
        });
    }

    /**
     * initSignIn must run before the socket listeners are attached, because onConnect calls
     * login(), which reads userId, userNickname, userAvatar and userType from the intent data.
     */
    private void initView() {
        initWidget();
        initSignIn();
        app = (BaseMyApplication) getApplication();
        // The socket belongs to the application object, so it can already be connected or can
        // carry state from an earlier screen.
        mSocket = app.getSocket();
        // 注册监听消息
        mSocket.on(Socket.EVENT_CONNECT, onConnect);
        mSocket.on(Socket.EVENT_DISCONNECT, onDisconnect);
        mSocket.on(Socket.EVENT_CONNECT_ERROR, onConnectError);
        mSocket.on(Socket.EVENT_CONNECT_TIMEOUT, onConnectError);
        // "new_message" delivers pushes from other users. "callback" delivers the replies to every
        // request this screen emits and is handled by onCallback.
        mSocket.on("new_message", onNewMessage);
        mSocket.on("callback", onCallback);
        mSocket.connect();
        // A socket another screen left connected gives no connect event, so this screen logs in now.
        if (mSocket.connected()) {
            onConnect.call();
        }

        mSmartRefreshLayout.setBackgroundColor(getResources().getColor(R.color.white));
        // The header height is set here together with a custom header view, and the listener below
        // ties pull-down to history loading.
        mSmartRefreshLayout.setHeaderHeight(45);
        mSmartRefreshLayout.setRefreshHeader(new MyClassicsHeader(this));
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Passes false so that after the older page is inserted the list stays near the
                // new rows instead of jumping to the bottom.
                refreshMessageList(false);
            }
        });
    }

    /**
     * 设置消息已读
     */
    private void setMsgStatus() {
        // Marks messages from toId as read. It runs after the login reply, after a user_info reply
        // when toAvatar is empty, and after each received message. Its reply (case 3 in
        // onCallback) starts the first history load only while nothing has been loaded yet.
        try {
            String timestamp = CommonUtil.getTimestampString();
            Map<String, Object> linkedHashMap = new HashMap<>();
            linkedHashMap.put("app_sn", "xyck");
            linkedHashMap.put("timestamp", timestamp);
            linkedHashMap.put("token", token);
            linkedHashMap.put("is_read", 1);
            linkedHashMap.put("from_id", toId);
            // The sign is computed from every other field and then stored in the same map, so the
            // JSON sent contains the fields plus their signature. A field added after this line
            // would be sent but left out of the signature.
            linkedHashMap.put("sign", CommonUtil.getSign(linkedHashMap));
            JSONObject jsonObject = new JSONObject(linkedHashMap);
            mSocket.emit("setMsgStatus", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(e.getMessage());
        }

    }
    /**
     * 获取user_id ; user_nickname ; user_avatar
     */
    private void initSignIn() {
        // Reads the intent extras, each guarded by containsKey. Nickname and avatar values are
        // also written to shared preferences under to_ and user_ keys.
        mBundle = mIntent.getExtras();
        if (mBundle != null) {
            if (mBundle.containsKey("to_id")) {
                toId = mBundle.getString("to_id");
                // to_id shows as the title first; if to_nickname is present it replaces it on the
                // next lines.
                tvTitle.setText(toId);
            }
            if (mBundle.containsKey("to_nickname")) {
                tvTitle.setText(mBundle.getString("to_nickname"));
                CommonUtil.getSharedFileUtils(this).putString("to_nickname", mBundle.getString("to_nickname"));
            }
            if (mBundle.containsKey("to_avatar")) {
                toAvatar = mBundle.getString("to_avatar");
                CommonUtil.getSharedFileUtils(this).putString("to_avatar", mBundle.getString("to_avatar"));
            }
            if (mBundle.containsKey("user_nickname")) {
                userNickname = mBundle.getString("user_nickname");
                // 保存用户信息
                CommonUtil.getSharedFileUtils(this).putString("user_nickname", userNickname);
            }
            if (mBundle.containsKey("user_id")) {
                userId = mBundle.getString("user_id");
            }
            if (mBundle.containsKey("user_avatar")) {
                userAvatar = mBundle.getString("user_avatar");
                // 保存用户信息
                CommonUtil.getSharedFileUtils(this).putString("user_avatar", userAvatar);
            }
            if (mBundle.containsKey("user_type")) {
                userType = mBundle.getString("user_type");
            }
            if (mBundle.containsKey("platform")) {
                // platform arrives as a String. Integer.parseInt throws NumberFormatException for
                // null or non-numeric text, and nothing here catches it.
                platform = Integer.parseInt(mBundle.getString("platform"));
            }
        }

    }

    /**
     * Builds the two-page bottom panel (emotion fragment at index 0, function fragment at index
     * 1), connects the input controls through EmotionInputDetector, and sets up the list with its
     * adapter, scroll and touch handlers.
     */
    private void initWidget() {

        fragments = new ArrayList<>();
        chatEmotionFragment = new ChatEmotionFragment();
        fragments.add(chatEmotionFragment);
        chatFunctionFragment = new ChatFunctionFragment();
        fragments.add(chatFunctionFragment);
        adapter = new CommonFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewpager.setAdapter(adapter);
        // Starts on the emotion page when the panel opens.
        viewpager.setCurrentItem(0);

        // The detector takes over showing and hiding the emotion panel, keyboard, voice button and
        // send button for the bound views.
        mDetector = EmotionInputDetector.with(this)
                .setEmotionView(emotionLayout)
                .setViewPager(viewpager)
                .bindToContent(chatList)
                .bindToEditText(editText)
                .bindToEmotionButton(emotionButton)
                .bindToAddButton(emotionAdd)
                .bindToSendButton(emotionSend)
                .bindToVoiceButton(emotionVoice)
                .bindToVoiceText(voiceText)
                .build();

        GlobalOnItemClickManagerUtils globalOnItemClickManager = GlobalOnItemClickManagerUtils.getInstance(this);
        // Emotion taps from the emotion grid are routed into editText by this shared helper.
        globalOnItemClickManager.attachToEditText(editText);

        chatAdapter = new ChatAdapter(this);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        chatList.setLayoutManager(layoutManager);
        chatList.setAdapter(chatAdapter);
        // With a null item animator, frequent notifyDataSetChanged calls rebind rows without
        // change animations.
        chatList.setItemAnimator(null);// 无闪烁

        chatList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    // When scrolling stops, pending messages on the adapter's handler are dropped
                    // and every row is rebound.
                    case RecyclerView.SCROLL_STATE_IDLE:
                        chatAdapter.handler.removeCallbacksAndMessages(null);
                        chatAdapter.notifyDataSetChanged();
                        break;
                    // Dragging the list closes the emotion panel and the keyboard, resets the
                    // emotion icon and drops pending adapter handler messages, the same steps as
                    // the touch listener below.
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        emotionButton.setImageResource(R.mipmap.icon_chat_expression);
                        mDetector.isShowEmotion = false;
                        chatAdapter.handler.removeCallbacksAndMessages(null);
                        mDetector.hideEmotionLayout(false);
                        mDetector.hideSoftInput();
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        chatAdapter.addItemClickListener(itemClickListener);

        // Returning false leaves the touch unconsumed, so the list still scrolls after the panels
        // are closed.
        chatList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                emotionButton.setImageResource(R.mipmap.icon_chat_expression);
                mDetector.isShowEmotion = false;
                chatAdapter.handler.removeCallbacksAndMessages(null);
                mDetector.hideEmotionLayout(false);
                mDetector.hideSoftInput();
                return false;
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For request code 9 only the first grant result is checked; when granted the voice button
        // is refreshed, otherwise a toast asks the user to allow the permission.
        if (requestCode == 9) {
            if (grantResults[0] == PermissionChecker.PERMISSION_GRANTED) {
                mDetector.updateVoiceButton(emotionVoice);
            } else {
                Toast.makeText(this, "请同意系统权限后继续", Toast.LENGTH_SHORT).show();
            }

        }
        // super is called for every request code, including 9.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 查看大图
     *
     * @param imagePosition
     */
    private void openFulllImage(int imagePosition) {
        Log.d("hhhhhhhhhhhh", new Gson().toJson(mMediaFileList));
        // The list goes through the DataUtil singleton rather than the intent. imagePosition
        // indexes into that list, and isSelect false opens it as a plain preview.
        DataUtil.getInstance()
                .setMediaData(mMediaFileList);
        Intent intent = new Intent(this, ImagePreActivity.class);
        intent.putExtra("imagePosition", imagePosition);
        intent.putExtra("isSelect", false);
        startActivity(intent);
    }

    /**
     * 刷新消息
     *
     * @param scrollToBottom true  加载完成后滚动到底部
     *                       false  加载完成后停在新加载的消息处
     */
    private void refreshMessageList(boolean scrollToBottom) {
        // The flag is stored in a field because the emit has no result; the page arrives later in
        // onCallback case 0, which reads scrollToBottom and page.
        this.scrollToBottom = scrollToBottom;
        try {
            Map<String, Object> linkedHashMap = new HashMap<>();
            String timestamp = CommonUtil.getTimestampString();
            linkedHashMap.put("app_sn", "xyck");
            linkedHashMap.put("timestamp", timestamp);
            linkedHashMap.put("to_id", toId);
            linkedHashMap.put("token", token);
            linkedHashMap.put("page", page);
            // The page size is fixed at 15, so page 3 asks for the rows after the first 30.
            linkedHashMap.put("page_size", 15);
            linkedHashMap.put("sign", CommonUtil.getSign(linkedHashMap));
            JSONObject jsonObject = new JSONObject(linkedHashMap);
            mSocket.emit("message_history", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(e.getMessage());
        }
    }

    // 发送消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(MessageInfo messageInfo) {
        // Runs on the main thread. The event is stored in the messageInfo field because
        // sendMessage and upLoadFlieSuccess read that field rather than taking a parameter.
        this.messageInfo = messageInfo;
        if (messageInfo.getMessage_type() == 3) {    // 发送图片时候 压缩图片
            // An image whose path is empty is rejected with a toast before compression starts.
            if (messageInfo.getMessage_content().getMessage().length() == 0) {
                showToast("图片不存在");
                return;
            }
            // Luban compresses on its own worker and calls back; ignoreBy(100) leaves files of 100
            // KB or less uncompressed.
            Luban.with(this)
                    .load(messageInfo.getMessage_content().getMessage())                                      // 传入要压缩的图片
                    .ignoreBy(100)                                  // 忽略不压缩图片的大小
                    .setCompressListener(new OnCompressListener() { //设置回调
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            // The compressed file is decoded only to read its pixel size, which is
                            // sent with the image so the other side can size the bubble.
                            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                            int height = bitmap.getHeight();
                            int width = bitmap.getWidth();
                            messageInfo.getMessage_content().setMessage(file.getPath());
                            messageInfo.getMessage_content().setWidth(width + "");
                            messageInfo.getMessage_content().setHeight(height + "");
                            // Another event may have replaced the messageInfo field while
                            // compression ran, so the captured parameter is put back before
                            // sendMessage reads the field.
                            ChatActivity.this.messageInfo = messageInfo;
                            sendMessage();
                        }

                        // On compression failure nothing is sent and no message is shown.
                        @Override
                        public void onError(Throwable e) {
                        }
                    }).launch();    //启动压缩
        } else if (messageInfo.getMessage_type() == 4) { // 发送视频时 获取视频的 宽和高
            // Reads the recorded size from the video file named in annex, since video messages
            // keep their local path there and not in message.
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(messageInfo.getMessage_content().getAnnex());
            String roatetion = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            String wight = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            // For a file tagged with rotation "90" whose stored width exceeds its height, the two
            // are swapped: 1920x1080 with rotation 90 is sent as width 1080, height 1920. Other
            // rotation values are left as stored.
            if ("90".equals(roatetion) && Integer.parseInt(wight) > Integer.parseInt(height)) {
                String a = wight;
                wight = height;
                height = a;
            }
            messageInfo.getMessage_content().setWidth(wight);
            messageInfo.getMessage_content().setHeight(height);
            sendMessage();
        } else {

            sendMessage();
        }

    }

    // 发送消息
    private void sendMessage() {
        // Fills the shared messageInfo with the sender's fields, shows it, then builds the signed
        // payload for its type. Type 0 marks the row as the user's own, matching how history
        // classifies rows.
        messageInfo.setUser_avatar(userAvatar);
        messageInfo.setType(0);
        // Send state 3 stays until a successful send_message callback with the same unique_id sets
        // 5.
        messageInfo.setSendState(3);
        // unique_id is the current time in ms as text. The server echoes it back, and
        // uploadingMessages and errJson use it to find the message again.
        messageInfo.setUnique_id(System.currentTimeMillis() + "");
        messageInfo.setUser_nickname(userNickname);
        messageInfo.setSend_user_id(userId);
        messageInfo.setSend_time(System.currentTimeMillis());
        // Example: with lastTime at 0 ms and a message at 299000 ms the gap is not above 300000,
        // so no date is shown; a message at 301000 ms shows a date and becomes the new lastTime.
        if (messageInfo.getSend_time() - lastTime > 1000 * 60 * 5) {
            lastTime = messageInfo.getSend_time();
            messageInfo.setShowDate(true);
        } else {
            messageInfo.setShowDate(false);
        }
        // The local message_id is the last stored message's id plus one, for example 58 after 57,
        // or 1 when the list is empty.
        if (messageInfos.size() > 0) {
            messageInfo.setMessage_id(messageInfos.get(messageInfos.size() - 1).getMessage_id() + 1);
        } else {
            messageInfo.setMessage_id(1);
        }


        // The bubble is added before any network step, so it shows at once in state 3 while the
        // send or upload is pending.
        chatAdapter.add(messageInfo);
        chatList.scrollToPosition(chatAdapter.getCount() - 1);

        try {
            // This map is both the signing input and, for uploads, the map passed through OSS and
            // back to UploadSuccess, which adds message_type and message_content before signing.
            Map<String, Object> linkedHashMap = new HashMap<>();
            linkedHashMap.put("token", token);
            linkedHashMap.put("app_sn", "xyck");
            linkedHashMap.put("to_id", toId);
            linkedHashMap.put("unique_id", messageInfo.getUnique_id());
            linkedHashMap.put("platform", platform);

            switch (messageInfo.getMessage_type()) {

                // Text is added to messageInfos at once, whereas media messages are added only
                // after their upload succeeds.
                case 1:
                    messageInfos.add(messageInfo);
                    SendMessageInfo sendInfo = new SendMessageInfo();
                    sendInfo.setMessage(messageInfo.getMessage_content().getMessage());
                    linkedHashMap.put("message_content", new Gson().toJson(sendInfo));  // 签名 message_content 需要转json字符串
                    linkedHashMap.put("message_type", messageInfo.getMessage_type());

                    // The payload is built field by field with the same values as the signed map,
                    // with message_content as the same JSON string, so that the sign matches what
                    // is sent.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("token", token);
                    jsonObject.put("app_sn", "xyck");
                    jsonObject.put("to_id", toId);
                    jsonObject.put("unique_id", messageInfo.getUnique_id());
                    jsonObject.put("message_type", messageInfo.getMessage_type());
                    jsonObject.put("platform", platform);
                    jsonObject.put("message_content", new Gson().toJson(sendInfo));
                    jsonObject.put("sign", CommonUtil.getSign(linkedHashMap));

                    // While disconnected the payload waits in errJson and is resent through the
                    // reconnect path in onConnect.
                    if (isConnected) {
                        mSocket.emit("send_message", jsonObject);
                    } else {
                        errJson.add(jsonObject);
                    }
                    break;
                // Voice (2) and image (3) read the local file from message, video (4) from annex;
                // the extension becomes the suffix of the object name. Other types are shown but
                // not emitted.
                case 2:
                    // 发送语音 需要上传文件
                    upLoadFlieSuccess(linkedHashMap, ".mp3", messageInfo.getMessage_content().getMessage());
                    break;
                case 3:
                    // 发送图片 需要上传文件
                    upLoadFlieSuccess(linkedHashMap, ".jpg", messageInfo.getMessage_content().getMessage());
                    break;
                case 4:
                    // 发送视频 需要上传文件
                    upLoadFlieSuccess(linkedHashMap, ".mp4", messageInfo.getMessage_content().getAnnex());
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
            showToast(e.getMessage());
        }
    }

    /**
     * UploadSuccess receives the uploaded file's URL, the map given to UploadFile and the local
     * path. It finds the message by unique_id, builds the content for its type, finishes and signs
     * the map, and emits the payload or queues it like a text send.
     */
    private AliyunUploadFile aliyunUploadFile = new AliyunUploadFile(new AliyunUploadFile.AliyunUploadView() {
        @Override
        public void UploadSuccess(String filePath, Map map, String fileLocalPath) {
            try {
                // remove returns the entry and drops it, so each upload result is used once. If no
                // entry matches, remove returns null and the next dereference throws, which the
                // catch below turns into a toast.
                MessageInfo messageInfo = uploadingMessages.remove(String.valueOf(map.get("unique_id")));
                SendMessageInfo sendInfo = new SendMessageInfo();
                // The size comes from the local file, not from the uploaded copy.
                sendInfo.setSize(String.valueOf(FileSizeUtil.getFileOrFilesSize(fileLocalPath, 2)));
                if (messageInfo.getMessage_type() == 2) {
                    // The local voice time is divided by 1000 before sending, for example "3500"
                    // becomes "3.5"; incoming voice times are multiplied back by 1000.
                    sendInfo.setTime((Double.parseDouble(messageInfo.getMessage_content().getTime()) / 1000) + "");
                    sendInfo.setMessage(filePath);
                    messageInfo.getMessage_content().setMessage(filePath);
                }
                // The local path is replaced by the URL both in the message and in the preview
                // list, so onImageClick can later find it by a path match.
                if (messageInfo.getMessage_type() == 3) {
                    MediaFile mediaFile = new MediaFile();
                    mediaFile.setPath(filePath);
                    mMediaFileList.add(mediaFile);
                    sendInfo.setMessage(filePath);
                    messageInfo.getMessage_content().setMessage(filePath);
                    sendInfo.setWidth(messageInfo.getMessage_content().getWidth());
                    sendInfo.setHeight(messageInfo.getMessage_content().getHeight());
                }
                if (messageInfo.getMessage_type() == 4) {
                    // message carries the URL with an OSS processing query used for the preview
                    // frame, and annex carries the plain video URL.
                    sendInfo.setMessage(filePath + "?x-oss-process=video/snapshot,t_0,f_jpg,w_0,h_0,m_fast,ar_auto");
                    sendInfo.setAnnex(filePath);
                    sendInfo.setTime((Double.parseDouble(messageInfo.getMessage_content().getTime()) / 1000) + "");
                    MediaFile mediaFile = new MediaFile();
                    mediaFile.setPath(filePath);
                    // Duration is the content time parsed as a double times 1000, or 0 when time
                    // is null; "12" gives 12000.
                    mediaFile.setDuration(
                            new Double((messageInfo.getMessage_content().getTime() != null
                                    ? Double.parseDouble(messageInfo.getMessage_content().getTime())
                                    : 0) * 1000).longValue()
                    );
                    mMediaFileList.add(mediaFile);
                    // annex now holds the URL, which is what onVideoClick matches against
                    // mMediaFileList.
                    messageInfo.getMessage_content().setAnnex(filePath);
                    sendInfo.setWidth(messageInfo.getMessage_content().getWidth());
                    sendInfo.setHeight(messageInfo.getMessage_content().getHeight());
                }

                // The map already holds token, app_sn, to_id, unique_id and platform from
                // sendMessage; these two fields complete it before signing.
                map.put("message_type", messageInfo.getMessage_type());
                map.put("message_content", new Gson().toJson(sendInfo));  // 签名 message_content 需要转json字符串

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("token", token);
                jsonObject.put("app_sn", "xyck");
                jsonObject.put("to_id", toId);
                jsonObject.put("unique_id", messageInfo.getUnique_id());
                jsonObject.put("message_type", messageInfo.getMessage_type());
                jsonObject.put("message_content", new Gson().toJson(sendInfo));
                jsonObject.put("platform", platform);
                jsonObject.put("sign", CommonUtil.getSign(map));
                // The message enters messageInfos only now, so a send_message callback can find it
                // by unique_id.
                messageInfos.add(messageInfo);
                if (isConnected) {
                    mSocket.emit("send_message", jsonObject);
                } else {
                    errJson.add(jsonObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
                showToast(e.getMessage());
            }
        }

        @Override
        public void Uploaddefeated(String msg) {
            // OSS reports on its own thread; showToast hands the text to the main thread.
            showToast("发送失败，请检查网络状态后重试");
        }
    });

    /**
     * Registers the pending message under its unique_id, names the object
     * "im/xyck/<date>/<md5><ext>", and either uploads now or leaves the upload waiting for fresh
     * credentials. The random factor (Math.random()*9+1)*10000 lies in [10000, 100000) and is
     * mixed with the time in ms before hashing.
     */
    private void upLoadFlieSuccess(final Map linkedHashMap, String kind, final String filePath) {
        uploadingMessages.put(messageInfo.getUnique_id(), messageInfo);
        // The upload runs right away when isPastToken returns false. Otherwise it asked for new
        // OSS credentials, and the get_config reply runs the upload kept here (kept before asking).
        final String objectName = "im/xyck/" + DateConvertor.getDateString()
                + "/" + MD5.encrypt(System.currentTimeMillis() + "" + ((Math.random() * 9 + 1) * 10000)) + kind;
        // Only one upload can wait here; a second media send before the get_config reply replaces
        // the first runnable.
        pendingUpload = new Runnable() {
            @Override
            public void run() {
                AliyunUploadFile.UploadFile(ChatActivity.this, mAccessKeyId, mSecretKeyId, mSecurityToken, endpoint, bucketName,
                        objectName, filePath, linkedHashMap);
            }
        };
        if (!aliyunUploadFile.isPastToken(this, mSocket, token, mExpiration)) {
            // The field is cleared before running, so a later get_config reply cannot start the
            // same upload a second time.
            Runnable upload = pendingUpload;
            pendingUpload = null;
            upload.run();
        }
    }

    @Override
    public void onBackPressed() {
        // When the detector consumes the press (for example while a panel is open), nothing else
        // happens. Otherwise the socket listeners are removed and the screen closes as with the
        // back button.
        if (!mDetector.interceptBackPress()) {
            if (mSocket != null) {
                mSocket.off();
                mSocket = null;
            }
            if (mBundle != null) {
                // When the caller passed a position, it goes back with RESULT_OK; otherwise the
                // default back handling finishes the activity.
                if (mBundle.containsKey("position")) {    // 回传 position
                    Intent intent = ChatActivity.this.getIntent();
                    intent.putExtra("position", mBundle.getInt("position"));
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        }
    }

    // Socket连接成功
    private Emitter.Listener onConnect = new Emitter.Listener() {
        // Called on the socket's thread and also directly from initView when the socket is already
        // connected, so all work is posted to the UI thread.
        @Override
        public void call(Object... args) {
            Log.d("////////////////", "连接成功");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Because isConnected starts true, this branch runs only after a disconnect or
                    // connect error. Only errJson's head is emitted; the rest follow one by one
                    // from the send_message callbacks.
                    if (!isConnected) {
                        Toast.makeText(ChatActivity.this, R.string.connect, Toast.LENGTH_LONG).show();
                        isConnected = true;
                        if (errJson.size() > 0) {
                            mSocket.emit("send_message", errJson.get(0));
                        }
                    }
                    // The first connect shows the loading view and logs in; the login reply then
                    // starts config, read status and history.
                    if (isFirst) {
                        showLoadingView(chatList, R.mipmap.dialog_bar, R.color.transparentColor);
                        isFirst = false;
                        login();
                    }
                }
            });
        }
    };

    private Emitter.Listener onDisconnect = new Emitter.Listener() {
        // Marks the socket as down so new sends queue in errJson instead of being emitted.
        @Override
        public void call(Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i("////////////////", "断开连接");
                    isConnected = false;
                }
            });
        }
    };

    private Emitter.Listener onConnectError = new Emitter.Listener() {
        // Shared by connect errors and connect timeouts; both mark the socket as down.
        @Override
        public void call(Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e("////////////////", "连接失败");
                    isConnected = false;
                }
            });
        }
    };

    // 接收消息，
    private Emitter.Listener onNewMessage = new Emitter.Listener() {
        // Parses a pushed message, ignores it unless it comes from toId and not from this user,
        // normalizes the fields for its type, applies the date header rule, converts it to a
        // MessageInfo and appends it on the UI thread.
        @Override
        public void call(Object... args) {
            Log.d("////////////////", "接收成功");
            Log.d("////////////////", args[0].toString());
            MessageNInfo messageNInfo = new MessageNInfo();
            try {
                // If parsing throws, the empty MessageNInfo made above is kept. Gson returns null
                // for empty input, which leads to the parse-error toast.
                messageNInfo = new Gson().fromJson(args[0].toString(), MessageNInfo.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
            // A null result leads to the else branch, which shows the parse-error toast.
            if (messageNInfo != null) {

                // Only pushes from the current peer are shown. Both ids are compared as text, so a
                // numeric send_user_id matches a string toId.
                if (!toId.equals(messageNInfo.getSend_user_id() + "") || userId.equals(messageNInfo.getSend_user_id() + "")) {
                    return;
                }
                // message_content arrives as a JSON string and is parsed a second time into
                // SendMessageInfo.
                SendMessageInfo sendInfo = new Gson().fromJson(messageNInfo.getMessage_content(), SendMessageInfo.class);
                switch (messageNInfo.getMessage_type()) {      // 图片视频  将图片放入 MediaFile 里面以便查看预览图
                    case 1:
                        break;
                    // Voice time arrives in seconds and is stored in ms, for example "2.5" becomes
                    // "2500".
                    case 2:
                        // 传递过来的是秒，转换成毫秒
                        sendInfo.setTime(new Double((sendInfo.getTime() != null ? Double.parseDouble(sendInfo.getTime()) : 0) * 1000).longValue() + "");
                        break;
                    case 3: {
                        // Received images are appended to the preview list so a tap can open them.
                        MediaFile mediaFile = new MediaFile();
                        mediaFile.setPath(sendInfo.getMessage());
                        mMediaFileList.add(mediaFile);
                    }
                    break;
                    // Videos enter the preview list by their annex URL, with duration in ms
                    // derived from the time field (0 when it is missing).
                    case 4: {
                        MediaFile mediaFile = new MediaFile();
                        mediaFile.setPath(sendInfo.getAnnex());
                        mediaFile.setDuration(
                                new Double((sendInfo.getTime() != null ? Double.parseDouble(sendInfo.getTime()) : 0) * 1000).longValue()
                        );
                        mMediaFileList.add(mediaFile);
                    }
                    break;
                    default:
                        break;
                }

                // Uses the same lastTime and the same 5-minute rule as sendMessage, so sent and
                // received messages share one header sequence.
                if (messageNInfo.getSend_time() - lastTime > 1000 * 60 * 5) {
                    lastTime = messageNInfo.getSend_time();
                    messageNInfo.setShowDate(true);
                } else {
                    messageNInfo.setShowDate(false);
                }

                // 转换数据
                final MessageInfo messageInfo = new MessageInfo();
                // send_user_id fills both user_id and send_user_id on the converted message.
                messageInfo.setNo_read_num(messageNInfo.getNo_read_num());
                messageInfo.setSend_time(messageNInfo.getSend_time());
                messageInfo.setMessage_type(messageNInfo.getMessage_type());
                messageInfo.setUser_nickname(messageNInfo.getUser_nickname());
                messageInfo.setUser_avatar(messageNInfo.getUser_avatar());
                messageInfo.setUser_id(messageNInfo.getSend_user_id());
                messageInfo.setSend_user_id(messageNInfo.getSend_user_id());
                messageInfo.setMessage_content(sendInfo);

                runOnUiThread(new Runnable() {
                    public void run() {
                        // Type 1 marks the row as the peer's, the same classification history uses
                        // for other senders.
                        messageInfo.setType(1);
                        messageInfos.add(messageInfo);
                        chatAdapter.add(messageInfo);
                        chatList.scrollToPosition(chatAdapter.getCount() - 1);
                        // Each received message is acknowledged as read at once.
                        setMsgStatus();
                    }
                });
            } else {
                showToast("数据解析出错 请稍后重试 T_T");
            }
        }
    };

    // socket请求回调
    private Emitter.Listener onCallback = new Emitter.Listener() {
        // Parses the reply envelope. Code 0 dispatches by event name, 2001 logs in again, and any
        // other code shows the server's msg.
        @Override
        public void call(Object... args) {
            Log.d("////////////////", "socket请求返回");
            ScoketBaseInfo scoketBaseInfo = new ScoketBaseInfo();
            try {
                scoketBaseInfo = new Gson().fromJson(args[0].toString(), ScoketBaseInfo.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
            if (scoketBaseInfo != null) {   // 如果不是请求成功  提示错误信息
                if (scoketBaseInfo.getCode() == 0) {
                    int eventInT;
                    // Event names map to local case numbers; an unknown name becomes -1, which
                    // lands in the empty default and is ignored.
                    switch (scoketBaseInfo.getEvent()) {
                        case "login":
                            eventInT = 4;
                            break;
                        case "message_history":
                            eventInT = 0;
                            break;
                        case "send_message":
                            eventInT = 1;
                            break;
                        case "get_config":
                            eventInT = 2;
                            break;
                        case "setMsgStatus":
                            eventInT = 3;
                            break;
                        case "user_info":
                            eventInT = 5;
                            break;
                        default:
                            eventInT = -1;
                            break;
                    }
                    switch (eventInT) {
                        case 0:  // 获取历史记录
                            // The pull-down header stops whether or not the reply carries data.
                            mSmartRefreshLayout.finishRefresh();
                            if (scoketBaseInfo.getData() != null) {
                                try {
                                    // getData is generic, so it is serialized back to JSON and
                                    // parsed as MessageHistoryInfo.
                                    final MessageHistoryInfo messageHistoryInfo = new Gson().fromJson(new Gson().toJson(scoketBaseInfo.getData()), MessageHistoryInfo.class);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismissLoadingView();
                                            List<MediaFile> mediaFiles = new ArrayList<>();
                                            // time is local to this page, so date headers inside a
                                            // page are computed only within that page.
                                            long time = 0;
                                            for (int i = 0; i < messageHistoryInfo.getLists().size(); i++) {
                                                SendMessageInfo sendInfo = messageHistoryInfo.getLists().get(i).getMessage_content();
                                                MediaFile mediaFile = new MediaFile();
                                                switch (messageHistoryInfo.getLists().get(i).getMessage_type()) {
                                                    case 1:
                                                        break;
                                                    case 2:
                                                        // 传递过来的是秒，转换成毫秒
                                                        sendInfo.setTime(new Double((sendInfo.getTime() != null ? Double.parseDouble(sendInfo.getTime()) : 0) * 1000).longValue() + "");
                                                        break;
                                                    case 3: {
                                                        mediaFile.setPath(sendInfo.getMessage());
                                                        mediaFiles.add(mediaFile);
                                                    }
                                                    break;
                                                    case 4: {
                                                        mediaFile.setPath(sendInfo.getAnnex());
                                                        mediaFile.setDuration(
                                                                new Double((sendInfo.getTime() != null ? Double.parseDouble(sendInfo.getTime()) : 0) * 1000).longValue()
                                                        );
                                                        mediaFiles.add(mediaFile);
                                                    }
                                                    break;
                                                    default:
                                                        break;
                                                }
                                                final MessageInfo messageInfo = messageHistoryInfo.getLists().get(i);
                                                // Example: send times 0, 120000 and 420000 ms give
                                                // headers on the first (0 minus 0 is not above
                                                // 300000 for 0, but real send times are epoch ms and
                                                // so pass) and on the third, since 420000 minus 0 is
                                                // above 300000.
                                                if (messageInfo.getSend_time() - time > 1000 * 60 * 5) {
                                                    time = messageInfo.getSend_time();
                                                    // On page 1, lastTime ends as the time of the last
                                                    // row in the page that got a header, which new
                                                    // messages are then compared against.
                                                    if (page == 1) { // 第一页的时候 记录初始时间，用于接收新消息的时候时间判断
                                                        lastTime = messageInfo.getSend_time();
                                                    }
                                                    messageInfo.setShowDate(true);
                                                } else {
                                                    messageInfo.setShowDate(false);
                                                }

                                                // A row is the user's own (type 0) when its sender
                                                // id equals userId as text; all other rows are type
                                                // 1.
                                                if (userId.equals(messageInfo.getSend_user_id() + "")) {
                                                    messageInfo.setType(0);
                                                } else {
                                                    messageInfo.setType(1);
                                                }
                                            }
                                            // The page is prepended to the preview list,
                                            // messageInfos and the adapter at index 0, so earlier
                                            // pages end up above later ones.
                                            mMediaFileList.addAll(0, mediaFiles);
                                            messageInfos.addAll(0, messageHistoryInfo.getLists());
                                            chatAdapter.insertAll(messageHistoryInfo.getLists(), 0);
                                            chatAdapter.notifyItemRangeInserted(0, messageHistoryInfo.getLists().size());
                                            // Example with total 40: after the first reply 15 rows
                                            // are stored, so page becomes 2; after the second 30,
                                            // so page becomes 3; after the third 40, so refresh is
                                            // turned off and page stays 3.
                                            if (messageInfos.size() >= messageHistoryInfo.getTotal()) {   // 得到的历史记录总条数与 messageInfos总条数比较
                                                mSmartRefreshLayout.setEnableRefresh(false);
                                            } else {
                                                page++;
                                            }
                                            // The first load jumps to the bottom; a pull-down load
                                            // scrolls to index count-1 of the new page with offset
                                            // 0.
                                            if (scrollToBottom) {
                                                chatList.scrollToPosition(chatAdapter.getCount() - 1);
                                            } else {
                                                chatList.scrollToPositionWithOffset(messageHistoryInfo.getLists().size() - 1, 0);
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    showToast(e.getMessage());
                                }
                            } else {
                                // A reply without data turns pull-down refresh off.
                                mSmartRefreshLayout.setEnableRefresh(false);
                            }
                            break;
                        case 1:   // 发送消息  ---- 通过到状态清除发送失败的记录中
                            // Sets send state 5 on the message with the echoed unique_id; the
                            // queue handling below runs on the socket thread.
                            final ScoketBaseInfo finalResult = scoketBaseInfo;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    for (int i = 0; i < messageInfos.size(); i++) {
                                        if (messageInfos.get(i).getUnique_id() != null) {
                                            if (messageInfos.get(i).getUnique_id().equals(finalResult.getUnique_id())) {
                                                messageInfos.get(i).setSendState(5);
                                                chatAdapter.notifyDataSetChanged();
                                            }
                                        }
                                    }
                                }
                            });

                            // Example with queue [A, B, C]: the reconnect emits A, A's reply
                            // removes it and emits B, B's reply emits C, and C's reply empties the
                            // queue. return leaves the whole listener after the first match.
                            if (errJson.size() > 0) {
                                for (int i = 0; i < errJson.size(); i++) {
                                    try {
                                        if (errJson.get(i).getString("unique_id").equals(scoketBaseInfo.getUnique_id())) {
                                            errJson.remove(i--);
                                            if (errJson.size() > 0)
                                                mSocket.emit("send_message", errJson.get(0));
                                            return;
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            break;
                        case 2: // 获取配置
                            // config is Base64 text holding the OSS JSON. Its credentials, expiry,
                            // endpoint and bucket replace the stored ones used by every later
                            // upload.
                            BaseConfigInfo baseConfigInfo = new Gson().fromJson(new Gson().toJson(scoketBaseInfo.getData()), BaseConfigInfo.class);
                            String json = new String(Base64.decode(baseConfigInfo.getConfig().getBytes(), Base64.DEFAULT));
                            OssConfigInfo ossConfigInfo = new Gson().fromJson(json, OssConfigInfo.class);
                            mAccessKeyId = ossConfigInfo.getCredentials().getAccessKeyId();
                            mSecretKeyId = ossConfigInfo.getCredentials().getAccessKeySecret();
                            mSecurityToken = ossConfigInfo.getCredentials().getSecurityToken();
                            mExpiration = ossConfigInfo.getCredentials().getExpiration();
                            endpoint = ossConfigInfo.getEndpoint();
                            bucketName = ossConfigInfo.getBucket();
                            // A media send that found the credentials stale is run here with the
                            // values just stored.
                            if (pendingUpload != null) {
                                Runnable upload = pendingUpload;
                                pendingUpload = null;
                                upload.run();
                            }
                            break;
                        case 3:
                            // The read-status reply loads history only when it is still at page 1
                            // with an empty list, so the later acks sent for each received message
                            // load nothing.
                            if (page > 1 || messageInfos.size() > 0) return;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    messageInfos = new ArrayList<>();
                                    mMediaFileList = new ArrayList<>();
                                    chatAdapter.notifyDataSetChanged();
                                    refreshMessageList(true);
                                }
                            });

                            break;
                        case 4:   // 登录
                            // The token is stored for all later signed requests. After history
                            // paging has started, a re-login (for example after code 2001) only
                            // refreshes the token.
                            if (scoketBaseInfo.getData() != null) {
                                LoginInfo loginInfo = new Gson().fromJson(new Gson().toJson(scoketBaseInfo.getData()), LoginInfo.class);
                                token = loginInfo.getToken();
                                // With page at 1, the chat views are shown, config is fetched and
                                // read status is sent; that reply then loads the first page.
                                if (page > 1) return;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mSmartRefreshLayout.setVisibility(View.VISIBLE);
                                            llEt.setVisibility(View.VISIBLE);
                                            tvErr.setVisibility(View.GONE);
                                        }
                                    });
                                    getConfig();
                                    // 发送消息已读
                                    setMsgStatus();
                            }
                            break;
                        case 5:   // 获取用户信息，
                            // The user_info reply is parsed into a MessageInfo. When toAvatar is
                            // still empty, it also starts config and read status, like a login
                            // reply.
                            if (scoketBaseInfo.getData() != null) {
                                MessageInfo messageInfo = new Gson().fromJson(new Gson().toJson(scoketBaseInfo.getData()), MessageInfo.class);
                                // toAvatar is non-empty only when the intent supplied to_avatar.
                                if (toAvatar.length() == 0) {
                                    getConfig();
                                    // 发送消息已读
                                    setMsgStatus();
                                }
                                // indexOf matches when third_id appears anywhere in userId; the
                                // profile is then stored under the user_ keys, otherwise under the
                                // to_ keys.
                                if (userId.indexOf(messageInfo.getThird_id() + "") != -1) {
                                    // 保存用户信息
                                    CommonUtil.getSharedFileUtils(ChatActivity.this).putString("user_avatar", messageInfo.getUser_avatar());
                                    CommonUtil.getSharedFileUtils(ChatActivity.this).putString("user_nickname", messageInfo.getUser_nickname());
                                } else {
                                    CommonUtil.getSharedFileUtils(ChatActivity.this).putString("to_avatar", messageInfo.getUser_avatar());
                                    CommonUtil.getSharedFileUtils(ChatActivity.this).putString("to_nickname", messageInfo.getUser_nickname());
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mSmartRefreshLayout.setVisibility(View.VISIBLE);
                                        llEt.setVisibility(View.VISIBLE);
                                        tvErr.setVisibility(View.GONE);
                                        chatAdapter.notifyDataSetChanged();
                                    }
                                });
                            }
                            break;
                        default:

                    }

                } else if (scoketBaseInfo.getCode() == 2001) {
                    // A 2001 reply triggers a fresh login; its reply replaces the token.
                    login();

                } else if (scoketBaseInfo.getCode() == 5000) {
                    // Codes 5000 and any other code both show the server's msg.
                    showToast(scoketBaseInfo.getMsg());
                } else {
                    showToast(scoketBaseInfo.getMsg());
                }
            } else {
                showToast("数据解析出错 请稍后重试 T_T");
            }
        }
    };

    /**
     * 获取对方或者自己的信息
     */
    private void getUserInfo(String token, String userId) {
        // The parameters shadow the token and userId fields, so the caller chooses whose profile
        // to ask for; the reply is handled in onCallback case 5.
        try {
            Map<String, Object> map = new HashMap<>();
            String timestamp = CommonUtil.getTimestampString();
            map.put("app_sn", "xyck");
            map.put("timestamp", timestamp);
            map.put("user_id", userId);
            map.put("token", token);
            map.put("sign", CommonUtil.getSign(map));
            JSONObject jsonObject = new JSONObject(map);
            mSocket.emit("user_info", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(e.getMessage());
        }
    }

    // 获取阿里云配置
    private void getConfig() {
        // The reply is handled in onCallback case 2, which stores the credentials and runs any
        // waiting upload.
        try {
            Map<String, Object> map = new HashMap<>();
            String timestamp = CommonUtil.getTimestampString();
            map.put("app_sn", "xyck");
            map.put("timestamp", timestamp);
            map.put("token", token);
            map.put("sign", CommonUtil.getSign(map));
            JSONObject jsonObject = new JSONObject(map);
            mSocket.emit("get_config", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(e.getMessage());
        }

    }

    /**
     * The login carries the identity from the intent and no token; device_id joins the time in ms
     * with userId, so time 1000 and userId "42" give "100042".
     */
    private void login() {
        long time = System.currentTimeMillis();
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("user_nickname", userNickname);
            map.put("user_avatar", userAvatar);
            map.put("app_sn", "xyck");
            map.put("user_id", userId);
            // unique_id is the same time in ms, sent as a number.
            map.put("device_id", time + userId);
            map.put("device_type", 1);
            map.put("unique_id", time);
            map.put("user_type", userType);
            map.put("sign", CommonUtil.getSign(map));
            Log.d("////////////////", new Gson().toJson(map));
            JSONObject jsonObject = new JSONObject(map);
            mSocket.emit("login", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(e.getMessage());
        }
    }


    /**
     * 点击条目的点击监听
     */
    private ChatAdapter.onItemClickListener itemClickListener = new ChatAdapter.onItemClickListener() {

        // Asks for the profile of the tapped row's sender; the reply goes to onCallback case 5.
        @Override
        public void onHeaderClick(int position) {
            // 获取对方详细信息
            try {
                Map<String, Object> linkedHashMap = new HashMap<>();
                String timestamp = CommonUtil.getTimestampString();
                linkedHashMap.put("app_sn", "xyck");
                linkedHashMap.put("timestamp", timestamp);
                // The adapter position is used as an index into messageInfos.
                linkedHashMap.put("user_id", messageInfos.get(position).getSend_user_id());
                linkedHashMap.put("token", token);
                linkedHashMap.put("sign", CommonUtil.getSign(linkedHashMap));
                JSONObject jsonObject = new JSONObject(linkedHashMap);
                mSocket.emit("user_info", jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
                showToast(e.getMessage());
            }
        }

        @Override
        public void onImageClick(View view, int position) {
            try {
                for (int i = 0; i < mMediaFileList.size(); i++) {
                    if (mMediaFileList.get(i).getPath() != null &&
                            messageInfos.get(position).getMessage_content() != null &&
                            messageInfos.get(position).getMessage_content().getMessage() != null &&
                            mMediaFileList.get(i).getPath().indexOf(messageInfos.get(position).getMessage_content().getMessage()) != -1) {
                        openFulllImage(i);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onVoiceClick(ImageView imageView, int position) {
            try {
                // 播放之前 先关闭上一个动画
                if (animView != null) {
                    // The earlier bubble gets its still icon back before a new one starts.
                    animView.setImageResource(res);
                    animView = null;
                }
                // 根据发送者 来设置动画id
                if (userId.indexOf(messageInfos.get(position).getSend_user_id() + "") == -1) {
                    // Rows whose sender id does not appear in userId use the left-side drawables,
                    // and the others use the right-side ones.
                    animationRes = R.drawable.voice_left;
                    res = R.mipmap.icon_voice_left3;
                } else {
                    animationRes = R.drawable.voice_right;
                    res = R.mipmap.icon_voice_right3;
                }
                animView = imageView;
                animView.setImageResource(animationRes);
                // The drawable just set is cast to AnimationDrawable and started.
                animationDrawable = (AnimationDrawable) imageView.getDrawable();
                animationDrawable.start();
                // Plays the row's message value through MediaManager; on completion the still icon
                // goes back on whichever view animView holds then.
                MediaManager.playSound(messageInfos.get(position).getMessage_content().getMessage(), new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        animView.setImageResource(res);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * 视频点击
         */
        @Override
        public void onVideoClick(View view, int position) {
            try {
                for (int i = 0; i < mMediaFileList.size(); i++) {
                    if (mMediaFileList.get(i).getPath() != null &&
                            messageInfos.get(position).getMessage_content() != null &&
                            messageInfos.get(position).getMessage_content().getAnnex() != null &&
                            mMediaFileList.get(i).getPath().indexOf(messageInfos.get(position).getMessage_content().getAnnex()) != -1) {
                        openFulllImage(i);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Created during construction on the main thread, so messages are handled there and toasts are
     * shown on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what 0 is handled: msg.obj is shown as a long toast.
            switch (msg.what) {
                case 0:
                    FLUtil.showLongToast(ChatActivity.this, msg.obj.toString());
                    break;
            }
        }
    };

    /**
     * Hands the text to the main-thread handler through a short-lived thread, so it can be called
     * from socket and OSS threads.
     */
    private void showToast(final String msg) {
        //异步执行的方法
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 0;
                message.obj = msg;
                handler.sendMessage(message);
            }
        }).start();
    }

    @Override
    protected void onPause() {
        // Playback pauses whenever the screen leaves the foreground.
        super.onPause();
        MediaManager.pause();
    }

    @Override
    public void onDestroy() {
        // Undoes onCreate: EventBus unregistration, media release, socket teardown and removal of
        // queued toasts.
        super.onDestroy();
        // Removes a sticky event equal to this activity, if one is stored, before unregistering.
        EventBus.getDefault().removeStickyEvent(this);

        EventBus.getDefault().unregister(this);

        MediaManager.release();

        // Skipped when back or the back button already nulled mSocket; otherwise listeners are
        // removed and the shared socket is disconnected.
        if (mSocket != null) {
            mSocket.off();
            mSocket.disconnect();
        }
        // Toasts still queued on the handler are dropped so none is shown after the activity is
        // gone.
        handler.removeCallbacksAndMessages(null);

    }
}
