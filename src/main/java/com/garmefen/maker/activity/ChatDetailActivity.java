/*
 * Shows a one-to-one chat with the peer named by the toChatUserName extra. On creation it reads
 * the intent extras, restores the saved chat account, fills the message list from the local
 * conversation, registers a message listener and links the emoji and function panels to the
 * keyboard. Text, pictures and resume data are each sent as an EMMessage, and a message is added
 * to dataList on the UI thread only when its status callback reports success. The listener adds
 * incoming messages from the same peer. When a job id is set, sent and received messages are
 * reported through the presenter, and destroying the screen posts a refresh event on RxBus.
 */
package com.garmefen.maker.activity;

import android.Manifest;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garmefen.maker.R;
import com.garmefen.maker.adapter.ChatListAdapter;
import com.garmefen.maker.adapter.EmojiViewPagerAdapter;
import com.garmefen.maker.entity.AccountInfo;
import com.garmefen.maker.entity.BaseResultStatus;
import com.garmefen.maker.event.EventWebViewRefreshUrl;
import com.garmefen.maker.interfaces.OnPermissionListener;
import com.garmefen.maker.interfaces.OnRecyclerClickListener;
import com.garmefen.maker.presenter.ChatDetailPresenter;
import com.garmefen.maker.utils.DensityUtil;
import com.garmefen.maker.utils.EaseMobHelper;
import com.garmefen.maker.utils.ObjectUtil;
import com.garmefen.maker.utils.PathManager;
import com.garmefen.maker.utils.RxBus;
import com.garmefen.maker.utils.easeui.EaseEmojicon;
import com.garmefen.maker.utils.easeui.EaseSmileUtils;
import com.garmefen.maker.view.IChatDetailView;
import com.garmefen.maker.view.MySwipeRefreshLayout;
import com.garmefen.maker.view.SpaceItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 会话详情
 */

public class ChatDetailActivity extends BaseActivity<IChatDetailView, ChatDetailPresenter> implements ViewPager.OnPageChangeListener, IChatDetailView {

    private static final String TAG = "ChatDetailActivity";

    /**
     * Pulling down loads older messages. Its refresh listener is set in initView, where pulling is
     * enabled only when history was found.
     */
    @ViewInject(R.id.mSwipeRefreshLayout)
    private MySwipeRefreshLayout mSwipeRefreshLayout;
    @ViewInject(R.id.mRecyclerView)
    private RecyclerView mRecyclerView;

    @ViewInject(R.id.edEditor)
    private EditText edEditor;
    @ViewInject(R.id.tvSend)
    private TextView tvSend;

    /**
     * Emoji sub-panel inside layoutPanel, toggled by imgEmoji; its visibility decides which icon
     * imgEmoji shows.
     */
    @ViewInject(R.id.layoutEmoji)
    private LinearLayout layoutEmoji;
    /**
     * Sub-panel holding the picture and camera entries handled by onClickFunction, toggled by
     * imgMoreFunction.
     */
    @ViewInject(R.id.layoutFunction)
    private LinearLayout layoutFunction;
    // emoji 底部圆点布局
    @ViewInject(R.id.layoutDots)
    private LinearLayout layoutDots;
    // emoji 上一次选中的圆点
    private int positionLastDot = -1;
    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;

    /**
     * Container for the emoji and function sub-panels. KeyboardUtil and KPSwitchConflictUtil
     * switch it against the soft keyboard.
     */
    @ViewInject(R.id.layoutPanel)
    private KPSwitchPanelLinearLayout layoutPanel;

    @ViewInject(R.id.imgEmoji)
    private ImageView imgEmoji;
    @ViewInject(R.id.imgMoreFunction)
    private ImageView imgMoreFunction;

    /**
     * Shown in the title bar and also sent as the toUserName attribute of outgoing text and
     * picture messages.
     */
    private String title;
    /**
     * 对方聊天用户名
     */
    private String toChatUserName;
    /**
     * 对方头像地址
     */
    private String toChatUserAvatarURL;
    /**
     * 岗位id
     */
    private String jobId;
    /**
     * 邀请面试标识，默认为"0"
     */
    private String invitationFlag;

    /**
     * Deserialized from the "huanXinAccount" shared entry. Its username lets the adapter tell own
     * messages apart and is passed to the presenter when chats are reported.
     */
    private AccountInfo accountInfo;
    /**
     * Messages ordered oldest first. Element 0 is the anchor for loading older history, and new
     * messages are appended at the end.
     */
    private List<EMMessage> dataList;
    /**
     * Created in initView, or again in locateCurrentUser, from dataList. Each insertion into
     * dataList is followed by a notify call on it.
     */
    private ChatListAdapter adapterMessage;

    /**
     * Stays null when the peer has no stored conversation yet; the message listener fetches it on
     * the first incoming message.
     */
    private EMConversation mConversation;
    //消息监听
    private EMMessageListener mEMMessageListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_detail);
        // Fills the @ViewInject fields; initView uses them at once, so injection must come first.
        ViewUtils.inject(this);
        initView();
        // Registered after initView because the listener's callback writes to dataList and
        // adapterMessage, which initView creates.
        initHuanXinCallBack();
        initEmoji();
    }

    /**
     * Reads the extras, wires the input field and list gestures, then loads the saved account.
     * With an account it logs in, builds the adapter and loads local history. Without one it shows
     * a toast and finishes.
     */
    private void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("TITLE");
            toChatUserName = bundle.getString("toChatUserName");
            toChatUserAvatarURL = bundle.getString("toChatUserAvatarURL");
            // Defaults to an empty string, so every isEmpty(jobId) check treats an absent extra as
            // "no related job".
            jobId = bundle.getString("job_id", "");
            invitationFlag = bundle.getString("invitation_flag", "0");
        }

        /**
         * 初始化标题
         */
        initTitle(title);
        /**
         * 返回按钮点击
         */
        initBackClick(R.id.NO_RES, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A peer name is needed to find the conversation and address messages, so the screen
        // closes without one.
        if (TextUtils.isEmpty(toChatUserName)) {
            showToast("You must pass a non null toChatUserName");
            finish();
        }

        edEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button shows on any non-empty text, including whitespace only;
                // sendTextMessage trims and ignores that case.
                if (!TextUtils.isEmpty(s.toString())) {
                    tvSend.setVisibility(View.VISIBLE);
                    tvSend.setSelected(true);
                } else {
                    tvSend.setVisibility(View.GONE);
                    tvSend.setSelected(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        /**
         * 输入框获取焦点时滚动到最新消息
         */
        edEditor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus means the keyboard is taking over from the panel, so the toggle icon goes
                // back to the emoji glyph.
                if (hasFocus) {
                    imgEmoji.setImageResource(R.mipmap.ic_emoji);
                    if (adapterMessage.getItemCount() == 0) {
                        return;
                    }
                    // The 200 ms delay lets the layout settle before jumping to the last message.
                    mRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRecyclerView.scrollToPosition(adapterMessage.getItemCount() - 1);
                        }
                    }, 200);
                }
            }
        });

        edEditor.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's send action sends like the send button and returns true to
                // consume the action.
                if (actionId == EditorInfo.IME_ACTION_SEND){
                    sendTextMessage();
                    return true;
                }
                return false;
            }
        });

        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the list closes an open panel. Returning false lets the RecyclerView
                // still handle the touch for scrolling.
                if (layoutPanel.getVisibility() == View.VISIBLE){
                    layoutPanel.setVisibility(View.GONE);
                    imgEmoji.setImageResource(R.mipmap.ic_emoji);
                }
                return false;
            }
        });

        /**
         * 获取自身账户信息，初始化与对方聊天环境
         */
        accountInfo = (AccountInfo) ObjectUtil.getObject(getSharedFileUtils().getString("huanXinAccount"));

        // The chat SDK login runs through EaseMobHelper before the conversation is read.
        if (accountInfo != null) {
            EaseMobHelper.getInstance().login(accountInfo);
            dataList = new ArrayList<>();
            // The adapter gets the own username to tell sent from received messages, and the peer
            // avatar URL for the other side.
            adapterMessage = new ChatListAdapter(this, dataList, accountInfo.getUsername(), toChatUserAvatarURL);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerView.addItemDecoration(new SpaceItemDecoration(0, 0, 0, DensityUtil.dp2px(this, 15)));
            mRecyclerView.setAdapter(adapterMessage);
            // The clicked view's tag holds an image URL. A non-empty one opens GalleryActivity
            // with a one-element list under "value".
            adapterMessage.setRecyclerViewClickListenter(new OnRecyclerClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    String headPic = (String) view.getTag();
                    if (!TextUtils.isEmpty(headPic)) {
                        Bundle bundle = new Bundle();
                        List<String> list = new ArrayList<>();
                        list.add(headPic);
                        bundle.putSerializable("value", (Serializable) list);
                        openActivity(GalleryActivity.class, bundle, false);
                        overridePendingTransition(R.anim.scale_in, android.R.anim.fade_out);
                    }
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            });

            // Returns null when no conversation with this peer exists, which disables
            // pull-to-refresh below.
            mConversation = EMClient.getInstance().chatManager().getConversation(toChatUserName);
            if (mConversation != null) {
                List<EMMessage> list = mConversation.getAllMessages();
                dataList.addAll(list);
                // With exactly one message in memory, up to 9 older ones are loaded from the
                // database before it. For example 1 + 9 gives 10 on screen.
                if (dataList.size() == 1) {
                    List<EMMessage> list1 = mConversation.loadMoreMsgFromDB(dataList.get(0).getMsgId(), 9);
                    dataList.addAll(0, list1);
                }
                if (!dataList.isEmpty()) {
                    adapterMessage.notifyDataSetChanged();
                    mRecyclerView.scrollToPosition(adapterMessage.getItemCount() - 1);
                    mConversation.markAllMessagesAsRead();
                    // Pulling for older messages is enabled only once history has been shown.
                    mSwipeRefreshLayout.setCanRefresh(true);
                }
            } else {
                mSwipeRefreshLayout.setCanRefresh(false);
            }

            mSwipeRefreshLayout.setColorSchemeColors(
                    ContextCompat.getColor(this, R.color.holo_blue_light),
                    ContextCompat.getColor(this, R.color.holo_green_light),
                    ContextCompat.getColor(this, R.color.holo_orange_light),
                    ContextCompat.getColor(this, R.color.holo_red_light));

            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Loads up to 20 messages older than the current first one and puts them in
                    // front. For example, 10 shown plus 20 loaded gives 30, with the former first
                    // message now at index 20.
                    List<EMMessage> messages = mConversation.loadMoreMsgFromDB(dataList.get(0).getMsgId(), 20);
                    if (!messages.isEmpty()) {
                        dataList.addAll(0, messages);
                        adapterMessage.notifyDataSetChanged();
                    } else {
                        showToast("暂无更多消息");
                    }
                    // The spinner is stopped 500 ms later, whether or not anything was loaded.
                    mSwipeRefreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }, 500);
                }
            });
        } else {
            showToast("账户信息获取失败，请重新登录");
            finish();
        }
    }

    /**
     * 初始化聊天环信监听
     */
    private void initHuanXinCallBack() {
        // Creates the listener kept in mEMMessageListener. Only onMessageReceived does any work;
        // every other callback is empty. It is added to the chat manager here and removed in
        // onDestroy.
        mEMMessageListener = new EMMessageListener() {
            @Override
            public void onMessageReceived(final List<EMMessage> list) {
                /**
                 * 收到消息
                 * 收到消息之后，先过滤掉不是当前聊天对象发送的消息
                 * 接着将过滤后的消息添加到数据列表中，通知主线程刷新列表，滚动到底部，标记消息为已读
                 */
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int index = 0;
                        int preSize = dataList.size();
                        // Keeps only messages sent by the current peer and reports each kept one.
                        // For example, a batch of 3 with 2 from the peer and preSize 10 inserts
                        // range (10, 2).
                        for (int i = 0; i < list.size(); i++) {
                            EMMessage message = list.get(i);
                            if (message.getFrom().equals(toChatUserName)) {
                                dataList.add(message);
                                getExtraMsgJobId(message);
                                index++;
                            }
                        }
                        if (index != 0) {
                            adapterMessage.notifyItemRangeInserted(preSize, index);
                            mRecyclerView.scrollToPosition(adapterMessage.getItemCount() - 1);
                            // A new chat has no conversation until its first message arrives, so
                            // it is looked up again here before being marked as read.
                            if (mConversation == null) {
                                mConversation = EMClient.getInstance().chatManager().getConversation(toChatUserName);
                            }
                            if (mConversation != null) {
                                mConversation.markAllMessagesAsRead();
                            }
                        }
                    }
                });
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> list) {

            }

            @Override
            public void onMessageRead(List<EMMessage> list) {

            }

            @Override
            public void onMessageDelivered(List<EMMessage> list) {

            }

            @Override
            public void onMessageChanged(EMMessage emMessage, Object o) {

            }

            @Override
            public void onMessageRecalled(List<EMMessage> list) {

            }
        };
        EMClient.getInstance().chatManager().addMessageListener(mEMMessageListener);
    }

    @OnClick(R.id.tvSend)
    public void onSendBtnClick(View view) {
        sendTextMessage();
    }

    /**
     * Closes the panel, then starts the gallery picker with request 1002, or the camera with
     * request 1001 once the CAMERA permission is granted. onActivityResult tells the two apart by
     * these codes.
     */
    @OnClick({R.id.layoutPicture, R.id.layoutCamera})
    public void onClickFunction(View v) {
        layoutPanel.setVisibility(View.GONE);
        switch (v.getId()) {
            case R.id.layoutPicture: {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, 1002);
                break;
            }
            case R.id.layoutCamera: {
                requestRunTimePermission(new String[]{Manifest.permission.CAMERA}, new OnPermissionListener() {
                    @Override
                    public void onGranted() {
                        // The photo is written to a file from PathManager, so it needs mounted
                        // external storage.
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            Uri uri = null;
                            if (Build.VERSION.SDK_INT >= 24) {
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                uri = FileProvider.getUriForFile(ChatDetailActivity.this, "com.garmefen.maker", PathManager.getThumbImageFile(ChatDetailActivity.this));
                            } else {
                                uri = Uri.fromFile(PathManager.getThumbImageFile(ChatDetailActivity.this));
                            }
                            if (uri != null) {
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                // The camera writes to the given file. onActivityResult reads the
                                // same path, so the result intent's data is not needed.
                                startActivityForResult(intent, 1001);
                            }
                        } else {
                            showToast("请确认已经插入SD卡");
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, List<String> notDeniedPermission) {
                        /** 用户是否授权了拒绝并且不再询问 */
                        if (!notDeniedPermission.isEmpty()) {
                            showToast("请手动打开相机权限后再执行操作哦~");
                        } else {
                            showToast("权限已被拒绝");
                        }
                    }
                });
                break;
            }
        }
    }

    @Override
    protected ChatDetailPresenter initPresenter() {
        return new ChatDetailPresenter();
    }

    /**
     * A view callback that builds a fresh list and adapter, replacing those from initView. Its
     * click handler reads resume attributes from messages sent by the peer. It then logs in
     * directly and loads this peer's stored messages.
     */
    @Override
    public void locateCurrentUser(AccountInfo accountInfo) {
        dataList = new ArrayList<>();
        adapterMessage = new ChatListAdapter(this, dataList, accountInfo.getUsername(), toChatUserAvatarURL);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapterMessage);
        adapterMessage.setRecyclerViewClickListenter(new OnRecyclerClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String studentId = "";
                String jdId = "";
                String resumeId = "";
                String jobName = "";
                EMMessage message = (EMMessage) view.getTag();
                if (message == null) {
                    return;
                }
                //如果该面试邀请是自己发送的则不作响应
                if (!message.getFrom().equals(EMClient.getInstance().getCurrentUser())) {
                    // If one attribute is missing, the exception skips all later reads, so those
                    // values stay empty strings.
                    try {
                        studentId = message.getStringAttribute("studentId");
                        jdId = message.getStringAttribute("jdId");
                        resumeId = message.getStringAttribute("resumeId");
                        jobName = message.getStringAttribute("jobName");
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("keyResumeId", resumeId);
                    bundle.putString("keyDeliverId", jdId);
                    bundle.putString("student_id", studentId);
                    bundle.putString("job_name", jobName);
                    bundle.putInt("ja_status", 1);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        EMClient.getInstance().login(accountInfo.getUsername(), accountInfo.getPassword(), new EMCallBack() {
            @Override
            public void onSuccess() {
                // 加载所有会话到内存
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                Log.d(TAG, "登录聊天服务器成功！");

                EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUserName);
                if (conversation != null) {
                    List<EMMessage> list = conversation.getAllMessages();
                    dataList.addAll(list);
                }
                // This callback may run off the UI thread, so the adapter is only told about
                // changes inside runOnUiThread.
                if (dataList.size() == 1) {
                    List<EMMessage> list = conversation.loadMoreMsgFromDB(dataList.get(0).getMsgId(), 9);
                    dataList.addAll(0, list);
                }
                if (!dataList.isEmpty()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapterMessage.notifyDataSetChanged();
                            mRecyclerView.scrollToPosition(adapterMessage.getItemCount() - 1);
                        }
                    });
                }
            }

            @Override
            public void onProgress(int i, String s) {

            }

            @Override
            public void onError(int i, String s) {
                Log.d(TAG, "登录聊天服务器失败！");
            }
        });
    }

    /**
     * 判断当前是否投递成功
     */
    @Override
    public void judgeIsSendSuccess(BaseResultStatus baseResultStatus) {
        // Handles the presenter's delivery result. An incomplete resume asks the user to finish
        // it. An earlier application within the blocked period shows a notice. Otherwise a
        // successful delivery sends the resume message to the peer.
        if (baseResultStatus.getIs_complete() != 1) {
            showOkCancelAlertDialog(false, "温馨提示", "请将简历完善至90%以上再进行投递", "去完善", "取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openActivity(MyResumeActivity.class, null, false);
                    dismissOkCancelAlertDialog();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissOkCancelAlertDialog();
                }
            });
        } else {
            if (baseResultStatus.getIs_apply() == 1) {
                showOkAlertDialog(false, "温馨提示", "亲~您已经投递过该简历了\n7天内不能重复投递", "我知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissOkAlertDialog();
                    }
                });
            } else {
                if (baseResultStatus.getIs_deliver() == 1) {
                    showToast("投递成功");
                    /** 发送环信报文 */
                    sendExtraMessageResume(sharedFileUtils.getStudentName(), baseResultStatus.getJa_id(), baseResultStatus.getResume_id());
                } else {
                    showToast("投递失败");
                }
            }
        }
    }

    /**
     * 发送文字消息，附带双方的名称、头像以及岗位信息
     */
    private void sendTextMessage() {
        // Ignores empty or all-space input. It builds a text message with both sides' names and
        // avatars, plus the job fields when set, and sends it. The message appears in the list
        // only after the send succeeds.
        final String data = edEditor.getText().toString().trim();
        if (TextUtils.isEmpty(data)) return;
        final EMMessage message = EMMessage.createTxtSendMessage(data, toChatUserName);
        //加入部分扩展字段，方便接收方显示
        message.setAttribute("userName", getSharedFileUtils().getStudentName());
        message.setAttribute("userAvatar", getSharedFileUtils().getAvatarUrl());
        message.setAttribute("toUserName", title);
        message.setAttribute("toUserAvatar", toChatUserAvatarURL);

        setExtraMsgJobId(message);

        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dataList.add(message);
                        adapterMessage.notifyItemInserted(dataList.size() - 1);
                        mRecyclerView.scrollToPosition(adapterMessage.getItemCount() - 1);

                        // Only a successful send is reported, and recordInterviewChat skips it
                        // when jobId is empty.
                        recordInterviewChat(jobId, invitationFlag, "send");
                    }
                });
            }

            @Override
            public void onError(int i, String s) {
                Log.i(TAG, "onError: " + s);
            }

            @Override
            public void onProgress(int i, String s) {
                Log.i(TAG, "onProgress: " + i);
            }
        });
        // Sending is asynchronous; the input is cleared at once, which also hides the send button
        // through the TextWatcher.
        EMClient.getInstance().chatManager().sendMessage(message);

        edEditor.getText().clear();
    }

    /**
     * Sends the image at filePath with the same name and avatar attributes as text, but without
     * job fields. It is therefore never reported through recordInterviewChat.
     */
    private void sendPictureMessage(String filePath) {
        if (TextUtils.isEmpty(filePath)) return;
        final EMMessage message = EMMessage.createImageSendMessage(filePath, false, toChatUserName);
        //加入部分扩展字段，方便接收方显示
        message.setAttribute("userName", getSharedFileUtils().getStudentName());
        message.setAttribute("userAvatar", getSharedFileUtils().getAvatarUrl());
        message.setAttribute("toUserName", title);
        message.setAttribute("toUserAvatar", toChatUserAvatarURL);

        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dataList.add(message);
                        adapterMessage.notifyItemInserted(dataList.size() - 1);
                        mRecyclerView.scrollToPosition(adapterMessage.getItemCount() - 1);
                    }
                });
            }

            @Override
            public void onError(int i, String s) {
                Log.i(TAG, "onError: " + s);
            }

            @Override
            public void onProgress(int i, String s) {
                Log.i(TAG, "onProgress: " + i);
            }
        });
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /**
     * 发送应聘者拥有的简历信息
     *
     * @param msg 学生姓名
     * @param jdId 岗位id
     * @param resumeId 简历id
     */
    private void sendExtraMessageResume(String msg, String jdId, String resumeId) {
        // The text body is the student's name. The studentId, jdId and resumeId attributes are the
        // keys that locateCurrentUser's click handler reads back. No relJobId is set.
        EMMessage eMMessage = EMMessage.createTxtSendMessage(msg, toChatUserName);
        eMMessage.setAttribute("studentId", sharedFileUtils.getStudentId());
        eMMessage.setAttribute("jdId", jdId);
        eMMessage.setAttribute("resumeId", resumeId);
        final EMMessage message = eMMessage;
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dataList.add(message);
                        adapterMessage.notifyItemInserted(dataList.size() - 1);
                        mRecyclerView.scrollToPosition(adapterMessage.getItemCount() - 1);
                    }
                });
            }

            @Override
            public void onError(int i, String s) {
                Log.i(TAG, "onError: " + s);
            }

            @Override
            public void onProgress(int i, String s) {
                Log.i(TAG, "onProgress: " + i);
            }
        });
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /**
     * 初始化表情面板、功能面板与键盘之间的切换
     **/
    private void initEmoji() {
        // Attaching the panel lets it take the keyboard's height. KPSwitchConflictUtil then makes
        // the keyboard and the two sub-panels exclusive, each sub-panel opened by its trigger
        // image.
        KeyboardUtil.attach(this, layoutPanel);

        KPSwitchConflictUtil.attach(layoutPanel, edEditor, new KPSwitchConflictUtil.SwitchClickListener() {
            @Override
            public void onClickSwitch(boolean switchToPanel) {
                // While the emoji sub-panel shows, the trigger shows a keyboard icon so the next
                // tap switches back to typing.
                if (switchToPanel) {
                    if (layoutEmoji.getVisibility() == View.VISIBLE) {
                        imgEmoji.setImageResource(R.mipmap.ic_keyboard);
                    } else {
                        imgEmoji.setImageResource(R.mipmap.ic_emoji);
                    }
                } else {
                    imgEmoji.setImageResource(R.mipmap.ic_emoji);
                }
            }
        }, new KPSwitchConflictUtil.SubPanelAndTrigger(layoutEmoji, imgEmoji), new KPSwitchConflictUtil.SubPanelAndTrigger(layoutFunction, imgMoreFunction));

        /** emoji */
        EmojiViewPagerAdapter emojiViewPagerAdapter = new EmojiViewPagerAdapter(getBaseContext());
        // Registering this activity as page listener drives onPageSelected, which moves the
        // highlighted dot.
        viewPager.setAdapter(emojiViewPagerAdapter);
        viewPager.addOnPageChangeListener(this);

        /** 添加页面底部圆点 */
        initDots(emojiViewPagerAdapter.getCount());
        /** emoji 点击事件 */
        emojiViewPagerAdapter.setEmojiClickListener(new EmojiViewPagerAdapter.EmojiClickListener() {
            @Override
            public void onClick(EaseEmojicon emojicon) {
                // Delete sends a backspace key-down to the field, so it removes text at the cursor
                // like the keyboard would.
                if (emojicon.getType() == EaseEmojicon.Type.DELETE) {
                    KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    edEditor.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                } else {
                    // The emoji text is added at the end of the whole text, which is then rebuilt
                    // as smiley spans. The cursor moves to the end afterwards.
                    edEditor.setText(EaseSmileUtils.getSmiledText(ChatDetailActivity.this,
                            edEditor.getText() + emojicon.getEmojiText()));
                    edEditor.requestFocus();
                    edEditor.setSelection(edEditor.getText().toString().length());
                }
            }
        });
    }

    /**
     * 初始化emoji底部的圆点
     */
    private void initDots(int count) {
        // Adds one dot per emoji page only when there are at least two pages. The first dot is 9
        // dp and enabled; the rest are 7 dp, disabled and spaced 7 dp apart. For example 3 pages
        // give 3 dots with positionLastDot set to 0.
        if (count > 1) {
            for (int i = 0; i < count; i++) {
                View view = new View(getBaseContext());
                view.setBackgroundResource(R.drawable.selector_emoji_dots);
                LinearLayout.LayoutParams params;
                if (i == 0) {
                    params = new LinearLayout.LayoutParams(DensityUtil.dp2px(getBaseContext(), 9), DensityUtil.dp2px(getBaseContext(), 9));
                    view.setEnabled(true);
                    positionLastDot = i;
                } else {
                    view.setEnabled(false);
                    params = new LinearLayout.LayoutParams(DensityUtil.dp2px(getBaseContext(), 7), DensityUtil.dp2px(getBaseContext(), 7));
                }
                if (i != 0) {
                    params.leftMargin = DensityUtil.dp2px(getBaseContext(), 7);
                }
                view.setLayoutParams(params);
                layoutDots.addView(view);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Enlarges and enables the dot of the new page, then shrinks and disables the one recorded in
     * positionLastDot. The -1 check covers the case where no dot was recorded yet.
     */
    @Override
    public void onPageSelected(int position) {
        layoutDots.getChildAt(position).setEnabled(true);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layoutDots.getChildAt(position).getLayoutParams();
        layoutParams.width = DensityUtil.dp2px(getBaseContext(), 9);
        layoutParams.height = DensityUtil.dp2px(getBaseContext(), 9);
        layoutDots.getChildAt(position).setLayoutParams(layoutParams);
        if (positionLastDot != -1) {
            layoutParams = (LinearLayout.LayoutParams) layoutDots.getChildAt(positionLastDot).getLayoutParams();
            layoutParams.width = DensityUtil.dp2px(getBaseContext(), 7);
            layoutParams.height = DensityUtil.dp2px(getBaseContext(), 7);
            layoutDots.getChildAt(positionLastDot).setEnabled(false);
            layoutDots.getChildAt(positionLastDot).setLayoutParams(layoutParams);
        }
        positionLastDot = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * On back key release with the panel open, the panel and keyboard are closed and the event is
     * consumed. Otherwise back reaches the default handling, which leaves the screen.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK: {
                    if (layoutPanel.getVisibility() == View.VISIBLE) {
                        KPSwitchConflictUtil.hidePanelAndKeyboard(layoutPanel);
                        imgEmoji.setImageResource(R.mipmap.ic_emoji);
                        return true;
                    }
                    break;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Only RESULT_OK is handled. Request 1002 turns the picked content URI into a file path, and
     * request 1001 reuses the file the camera was told to write.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1002: {
                    String picturePath = getRealPathFromURI(data.getData());
                    sendPictureMessage(picturePath);
                    break;
                }
                case 1001: {
                    String picturePath = PathManager.getThumbImageFile(this).getAbsolutePath();
                    sendPictureMessage(picturePath);
                    break;
                }
            }
        }
    }

    /**
     * Queries the MediaStore DATA column of the picked item and returns the first row's value.
     * loadInBackground runs the query on the calling thread.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String result;
        String[] projection = {MediaStore.Images.Media.DATA};
        String sortOrder = null;
        CursorLoader cursorLoader = new CursorLoader(this, contentUri, projection, null, null, sortOrder);
        Cursor cursor = cursorLoader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        result = cursor.getString(column_index);

        return result;
    }

    /**
     * 设置消息中附带的额外数据
     *
     * @param message
     */
    private void setExtraMsgJobId(EMMessage message) {
        // Adds relJobId and invitation_flag only when a job id is set. getExtraMsgJobId reads
        // these same keys on the receiving side.
        if (!TextUtils.isEmpty(jobId)) {
            message.setAttribute("relJobId", jobId);
            message.setAttribute("invitation_flag", invitationFlag);
        }
    }

    /**
     * 获取消息中附带的岗位id，并上报聊天记录
     *
     * @param message
     */
    private void getExtraMsgJobId(EMMessage message) {
        // The local jobId hides the field. A message without relJobId yields null, so
        // recordInterviewChat reports nothing, and a missing flag falls back to "0".
        if (message == null)
            return;
        String jobId = message.getStringAttribute("relJobId", null);
        String invitationFlag = message.getStringAttribute("invitation_flag", "0");
        recordInterviewChat(jobId, invitationFlag, "receive");
    }

    /**
     * 记录发送或接收消息的聊天记录，上报后台
     * @param jobId 岗位id
     * @param invitationFlag 邀请面试标识（默认"0"）
     * @param type send：发送消息，receive：接收消息
     */
    private void recordInterviewChat(String jobId, String invitationFlag, String type) {
        // Reports to the presenter only when a job id is known, sending both usernames, the job,
        // the direction and the flag.
        if (!TextUtils.isEmpty(jobId)) {
            presenter.recordInterviewChat(accountInfo.getUsername(), toChatUserName, jobId, type, invitationFlag);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener stops further deliveries from updating this destroyed screen.
        EMClient.getInstance().chatManager().removeMessageListener(mEMMessageListener);

        // The refresh event is posted only for chats opened with a job id.
        if (!TextUtils.isEmpty(jobId)){
            RxBus.getDefault().post(new EventWebViewRefreshUrl());
        }
    }
}
