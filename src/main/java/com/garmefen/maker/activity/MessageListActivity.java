/*
 * Shows the signed-in user's chat conversations, fed by a Socket.IO socket taken from the
 * application object. Startup reads the profile from SharedFileUtils, sets up the list and the
 * refresh layout, registers the "callback" and "new_message" listeners, connects and emits
 * "login". The "login" reply stores the token and requests a page of conversations, and the
 * "getUserRecordList" reply fills messageInfoList and the adapter, which are kept in the same
 * order. Pushed messages update or insert rows, and deletions are matched to their replies through
 * mMapList. Socket replies reach the views through runOnUiThread or the handler.
 */
package com.garmefen.maker.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.hyphenate.chat.EMMessage;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.garmefen.chat.adapter.MessageListAdapter;
import com.garmefen.chat.base.BaseMyApplication;
import com.garmefen.chat.enity.LoginInfo;
import com.garmefen.chat.enity.MessageHistoryInfo;
import com.garmefen.chat.enity.MessageInfo;
import com.garmefen.chat.enity.MessageNInfo;
import com.garmefen.chat.enity.ScoketBaseInfo;
import com.garmefen.chat.enity.SendMessageInfo;
import com.garmefen.chat.ui.activity.ChatActivity;
import com.garmefen.chat.util.CommonUtil;
import com.garmefen.chat.util.FLUtil;
import com.garmefen.chat.widget.SlideRecyclerView;
import com.garmefen.maker.R;
import com.garmefen.maker.adapter.ChatRecordListAdapter;
import com.garmefen.maker.presenter.BasePresenter;
import com.garmefen.maker.utils.SharedFileUtils;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MessageListActivity extends BaseActivity implements MessageListAdapter.onItemClickListener {
    /**
     * Red dot on the system-message entry, set from the "value" extra at start and from the system
     * message screen's "tag" result.
     */
    @ViewInject(R.id.imgDots)
    private ImageView imgDots;
    @ViewInject(R.id.mRecyclerView)
    private RecyclerView mRecyclerView;
    /**
     * Mirrors messageInfoList row for row, so every change to that list is also applied here and
     * click positions index both.
     */
    private MessageListAdapter messageListAdapter;

    @ViewInject(R.id.mSmartRefreshLayout)
    private SmartRefreshLayout mSmartRefreshLayout;
    @ViewInject(R.id.errorPage)
    private RelativeLayout mErrorPage;

    /**
     * The list actually shown; closeMenu on it closes any swiped-open row.
     */
    @ViewInject(R.id.mEasyRecyclerView)
    private SlideRecyclerView mEasyRecyclerView;

    private LinearLayoutManager layoutManager;
    /**
     * Conversation rows, newest first after a re-sort; replaced by a fresh empty list on each
     * login reply and each pull-to-refresh, then filled by the page-1 reply.
     */
    private List<MessageInfo> messageInfoList;
    private List<EMMessage> dataList;

    private int mPositionClick = -1;
    private String mReadedMsgKey = "";
    private ChatRecordListAdapter adapter;
    private int page = 1; // 第几页
    private int page_size = 12; // 每页显示条数
    /**
     * True while fewer rows are loaded than the server's total.
     */
    private Boolean isMore = false;
    /**
     * Filled from the login reply and sent with every list and delete request; empty until that
     * reply arrives.
     */
    private String token = "";
    private String type = "";
    private String userId = "";
    private String avatarUrl = "";
    private String userNickname = "";
    private SharedFileUtils mSharedFileUtils;

    private Socket mSocket;
    /**
     * Set when another screen is started and cleared in onResume; while set, dispatchTouchEvent
     * swallows every touch-down.
     */
    private Boolean switchPage = false;
    private BaseMyApplication app;
    private boolean isFirst = true;
    private Dialog dialog;

    /*在主线程显示提示信息*/
    private Handler handler = new Handler() {
        @Override
        public void
        handleMessage(Message msg) {
            if (msg.what == 0) {
                FLUtil.showLongToast(MessageListActivity.this, msg.obj.toString());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        // Views must be injected before initView, which uses them at once.
        ViewUtils.inject(this);
        mSharedFileUtils = SharedFileUtils.getInstance(this);
        initView();

    }


    private void initView() {
        initTitle("消息");
        // The back control just finishes this screen.
        initBackClick(R.id.NO_RES, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        type = mSharedFileUtils.getCustomerType();
        userId = mSharedFileUtils.getShopMemberId();
        avatarUrl = mSharedFileUtils.getMemberAvatar();
        userNickname = mSharedFileUtils.getMemberNickname();
        // The "value" extra sets the dot: absent or not above zero hides it, and without any
        // extras its visibility is left as laid out.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            int a = 0;
            if (bundle.containsKey("value")) {
                a = bundle.getInt("value");
            }
            if (a > 0) {
                imgDots.setVisibility(View.VISIBLE);
            } else {
                imgDots.setVisibility(View.GONE);
            }

        }

        messageListAdapter = new MessageListAdapter(this);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mEasyRecyclerView.setLayoutManager(layoutManager);
        mEasyRecyclerView.setAdapter(messageListAdapter);
        // With no item animator, the frequent notifyDataSetChanged calls redraw rows without
        // animating them.
        mEasyRecyclerView.setItemAnimator(null);
        mSmartRefreshLayout.setBackgroundColor(getResources().getColor(R.color.white));
        mSmartRefreshLayout.setHeaderHeight(60);
        // A zero footer height leaves the load-more footer with no visible height.
        mSmartRefreshLayout.setFooterHeight(0);
        mSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        mSmartRefreshLayout.setRefreshFooter(new ClassicsFooter(this));

        messageListAdapter.addItemClickListener(this);
        // Connecting sends the login; the list is only requested once the login reply returns.
        socketConnect();

        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                messageInfoList = new ArrayList<>();
                messageListAdapter.notifyDataSetChanged();
                initData();

            }
        });

        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is raised before the request, so the reply takes the append branch.
                page++;
                initData();
            }
        });
    }

    /**
     * Listeners are registered on every call because opening a chat removes them all with off();
     * onActivityResult calls this again when the chat returns RESULT_OK for request 0, and the
     * fresh login reloads the list.
     */
    private void socketConnect() {
        app = (BaseMyApplication) getApplication();
        mSocket = app.getSocket();
        mSocket.on("callback", onCallback);
        mSocket.on("new_message", onNewMessage);
        mSocket.connect();
        login();
    }

    /**
     * Sorts in place, newest send_time first, and returns the same list. Messages with equal
     * send_time keep their existing order.
     */
    public static List<MessageInfo> listSorting(List<MessageInfo> list) {
        // Returns 1 when left is older, placing it after right: send_time 100 against 200 gives 1,
        // so 200 comes first. Comparing instead of subtracting cannot overflow.
        Collections.sort(list, new Comparator<MessageInfo>() {
            @Override
            public int compare(MessageInfo left, MessageInfo right) {
                if (left.getSend_time() < right.getSend_time()) {
                    return 1;
                } else if (left.getSend_time() > right.getSend_time()) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
        return list;
    }

    /**
     * Handles a pushed message: the payload becomes a MessageNInfo, and a MessageInfo row for the
     * conversation with its sender is built from it.
     */
    private Emitter.Listener onNewMessage = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d("////////////////", "接收成功");
            Log.d("////////////////", args[0].toString());
            MessageNInfo info = new MessageNInfo();
            try {
                info = new Gson().fromJson(args[0].toString(), MessageNInfo.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }

            if (info != null) {
                // message_content arrives as a JSON string of its own, so it is parsed a second
                // time into SendMessageInfo.
                SendMessageInfo sendMessageInfo = new Gson().fromJson(info.getMessage_content(), SendMessageInfo.class);
                final MessageInfo finalResult = new MessageInfo();
                finalResult.setNo_read_num(info.getNo_read_num());
                finalResult.setSend_time(info.getSend_time());
                finalResult.setMessage_type(info.getMessage_type());
                finalResult.setUser_nickname(info.getUser_nickname());
                finalResult.setUser_avatar(info.getUser_avatar());
                // 会话对方为消息发送者
                finalResult.setUser_id(info.getSend_user_id());
                finalResult.setMessage_content(sendMessageInfo);
                finalResult.setUser_type(info.getUser_type());
                finalResult.setPlatform(info.getPlatform());
                Log.d("////////////////ss", new Gson().toJson(finalResult));
                // The index is taken inside the UI runnable, on the same thread that changes the
                // list, so it points to the current row.
                // 获取到最新消息，直接加入list 并刷新适配器
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Finds an existing row with the sender's user_id; -1 means a new
                        // conversation.
                        final int index = getIndex(finalResult);
                        // A message ends any empty state that a blank first page or the last
                        // deletion set up, showing the list and hiding the error page again.
                        mSmartRefreshLayout.setEnableRefresh(true);
                        mSmartRefreshLayout.setEnableLoadMore(true);
                        mEasyRecyclerView.setVisibility(View.VISIBLE);
                        mErrorPage.setVisibility(View.GONE);
                        // 接收到消息 设置关闭侧滑
                        mEasyRecyclerView.closeMenu();
                        // 表示不存在，直接添加到列表中
                        if (index == -1) {
                            // A new conversation goes to the top of both the list and the adapter,
                            // keeping positions aligned.
                            messageInfoList.add(0, finalResult);
                            List<MessageInfo> list = new ArrayList<>();
                            list.add(finalResult);
                            messageListAdapter.insertAll(list, 0);
                            messageListAdapter.notifyDataSetChanged();

                        } else {
                            // 已存在 更新即可
                            messageInfoList.get(index).setNo_read_num(finalResult.getNo_read_num());
                            messageInfoList.get(index).setMessage_content(finalResult.getMessage_content());
                            messageInfoList.get(index).setMessage_type(finalResult.getMessage_type());
                            messageInfoList.get(index).setUser_type(finalResult.getUser_type());
                            messageInfoList.get(index).setSend_time(finalResult.getSend_time());
                            messageInfoList.get(index).setPlatform(finalResult.getPlatform());

                            // The new send_time can move the row to the top, so the list is
                            // re-sorted and the adapter rebuilt from it.
                            messageInfoList = listSorting(messageInfoList);
                            messageListAdapter.clear();
                            messageListAdapter.addAll(messageInfoList);
                            messageListAdapter.notifyDataSetChanged();
                        }
                    }
                });
            } else {
                showToastNew("数据解析出错 请稍后重试 T_T");
            }

        }
    };

    /**
     * Linear search comparing user_id with equals; returns the first matching position, or -1 when
     * none matches or the list is empty.
     */
    private int getIndex(MessageInfo info) {
        for (int t = 0; t < messageInfoList.size(); t++) {
            if (messageInfoList.get(t).getUser_id().equals(info.getUser_id())) {
                return t;
            }
        }
        return -1;
    }

    /**
     * Handles every request reply: an envelope with code, event, data, msg and unique_id. Code 0
     * dispatches on the event, 2001 logs in again, other codes show msg, and a parse failure shows
     * a generic toast.
     */
    private Emitter.Listener onCallback = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d("////////////////", "socket请求返回");
            Log.d("////////////////", args[0].toString());
            ScoketBaseInfo info = new ScoketBaseInfo<>();
            try {
                info = new Gson().fromJson(args[0].toString(), ScoketBaseInfo.class);
                Log.d("mmmmmmmmmmmmm", new Gson().toJson(info.getData()));
            } catch (JsonParseException e) {
                e.printStackTrace();
                info = null;
            }

            if (info != null) {
                if (info.getCode() == 0) {
                    // Events not listed here are ignored.
                    switch (info.getEvent()) {
                        // 登录返回
                        case "login":
                            if (info.getData() != null) {
                                // Gson leaves the untyped data field as generic maps, so it is
                                // written back to JSON and read again into the concrete class.
                                LoginInfo upLoadInfo = new Gson().fromJson(new Gson().toJson(info.getData()), LoginInfo.class);
                                token = upLoadInfo.getToken();
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The list is reset before requesting, so the reply appends
                                    // into an empty list.
                                    messageInfoList = new ArrayList<>();
                                    messageListAdapter.notifyDataSetChanged();
                                    initData();
                                }
                            });
                            break;
                        // 用于获取聊天列表的返回
                        case "getUserRecordList":
                            // Both spinners are stopped, whichever of refresh or load-more started
                            // the request.
                            mSmartRefreshLayout.finishRefresh();
                            mSmartRefreshLayout.finishLoadMore();
                            if (info.getData() != null) {
                                try {
                                    final MessageHistoryInfo messageHistoryInfo = new Gson().fromJson(new Gson().toJson(info.getData()), MessageHistoryInfo.class);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            // First page: the adapter is cleared and refilled from
                                            // the whole list. An empty result shows the error page
                                            // and turns off both refresh and load-more.
                                            if (page == 1) {
                                                messageListAdapter.clear();
                                                messageInfoList.addAll(messageHistoryInfo.getLists());
                                                messageListAdapter.addAll(messageInfoList);
                                                if (messageHistoryInfo.getLists().size() == 0) {
                                                    mSmartRefreshLayout.setEnableRefresh(false);
                                                    mSmartRefreshLayout.setEnableLoadMore(false);
                                                    mEasyRecyclerView.setVisibility(View.GONE);
                                                    mErrorPage.setVisibility(View.VISIBLE);
                                                }
                                            } else {
                                                // The old size is where the new rows start: with 12
                                                // rows loaded and 12 more arriving, rows 12 to 23
                                                // are announced and the list scrolls to 12.
                                                int temp = messageInfoList.size();
                                                messageListAdapter.addAll(messageHistoryInfo.getLists());
                                                messageInfoList.addAll(messageHistoryInfo.getLists());
                                                messageListAdapter.notifyItemRangeInserted(temp, messageHistoryInfo.getLists().size());
                                                mEasyRecyclerView.scrollToPosition(temp);
                                            }

                                            // Example with total 30 and 12 per page: 12 and 24
                                            // rows leave load-more on, and 30 of 30 turns it off.
                                            if (messageInfoList.size() >= messageHistoryInfo.getTotal()) {
                                                isMore = false;
                                                mSmartRefreshLayout.setEnableLoadMore(false);
                                            } else {
                                                isMore = true;
                                                mSmartRefreshLayout.setEnableLoadMore(true);
                                            }
                                        }
                                    });

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    showToast(e.getMessage());
                                }

                            } else {
                                // A reply without data ends paging.
                                isMore = false;
                                showToastNew("暂无更多数据 T_T");
                            }
                            break;
                        // 删除会话的返回
                        case "delMsg":
                            // The reply echoes the unique_id sent with the delete, and the pending
                            // entry in mMapList with the same id identifies which conversation was
                            // removed.
                            final ScoketBaseInfo finalResult = info;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    for (int t = 0; t < mMapList.size(); t++) {
                                        // The stored id is a Long, so its decimal string is
                                        // compared with the reply's unique_id.
                                        if (mMapList.get(t).get("unique_id").toString().equals(finalResult.getUnique_id())) {
                                            // The row is found again by the user_id of the tapped
                                            // conversation and removed from messageInfoList and
                                            // from the adapter so the two stay aligned.
                                            int pos = getIndex((MessageInfo) mMapList.get(t).get("item"));
                                            if (pos != -1) {
                                                messageInfoList.remove(pos);
                                                messageListAdapter.remove(pos);
                                            }
                                            // Removing the last row switches to the empty state,
                                            // as an empty first page does.
                                            if (messageInfoList.size() == 0) {
                                                mEasyRecyclerView.setVisibility(View.GONE);
                                                mSmartRefreshLayout.setEnableRefresh(false);
                                                mSmartRefreshLayout.setEnableLoadMore(false);
                                                mErrorPage.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                }
                            });
                            break;
                    }
                } else if (info.getCode() == 2001) {
                    // A fresh login gets a new token, and its reply reloads the list.
                    login();
                } else {
                    showToastNew(info.getMsg());
                }
            } else {
                showToastNew("数据解析出错 请稍后重试 T_T");
            }

        }
    };

    // 获取会话列表
    private void initData() {
        try {
            String timestapm = CommonUtil.getTimestampString();
            Map<String, Object> params = new HashMap<>();
            params.put("app_sn", "xyck");
            params.put("timestamp", timestapm);
            params.put("token", token);
            params.put("user_type", 0);
            params.put("page", page);
            params.put("page_size", page_size);
            // The sign is computed from the map as it stands, so it is added after every other
            // field.
            params.put("sign", CommonUtil.getSign(params));
            Log.d("rrrrrrrrrrrr", new Gson().toJson(params));
            JSONObject jsonObject = new JSONObject(params);
            mSocket.emit("getUserRecordList", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(e.getMessage());
        }
    }

    @Override
    public void onItemClick(int position, String action) {
        try {
            switch (action) {
                case "llItem":
                    if (mSocket != null) {
                        // Removing all listeners stops replies reaching this screen while the chat
                        // is open; they are registered again when the chat returns RESULT_OK.
                        mSocket.off();
                    }
                    MessageInfo messageInfo = messageInfoList.get(position);
                    Intent mIntent = new Intent(MessageListActivity.this, ChatActivity.class);
                    Bundle mBundle = new Bundle();
                    // Appending "" turns user_id into a string whatever its type.
                    mBundle.putString("to_id", messageInfo.getUser_id() + "");
                    mBundle.putString("to_nickname", messageInfo.getUser_nickname());
                    mBundle.putString("user_nickname", userNickname);
                    mBundle.putString("user_id", userId);
                    mBundle.putString("user_avatar", avatarUrl);
                    mBundle.putString("user_type", type);
                    mBundle.putString("to_nickname", messageInfo.getUser_nickname());
                    mBundle.putString("to_avatar", messageInfo.getUser_avatar());
                    mBundle.putInt("position", position);
                    mBundle.putString("platform", messageInfo.getPlatform() + "");
                    mIntent.putExtras(mBundle);
                    // Request code 0 is the one onActivityResult answers by reconnecting.
                    startActivityForResult(mIntent, 0);
                    break;
                case "tvDelete":
                    // The same millisecond value goes into mMapList and into the request, so the
                    // delMsg reply can be matched to this row.
                    long id = System.currentTimeMillis();
                    Map<String, Object> map = new ArrayMap<>();
                    map.put("unique_id", id);
                    map.put("position", position);
                    // The row itself is stored so it can be found again by user_id, even if pushed
                    // messages have moved it before the reply arrives.
                    map.put("item", messageInfoList.get(position));
                    mMapList.add(map);
                    try {
                        String timestapm = CommonUtil.getTimestampString();
                        Map<String, Object> params = new HashMap<>();
                        params.put("app_sn", "xyck");
                        params.put("timestamp", timestapm);
                        params.put("unique_id", id);
                        params.put("token", token);
                        // 要删除会话的对方ID
                        params.put("from_id", messageInfoList.get(position).getUser_id());
                        params.put("sign", CommonUtil.getSign(params));
                        Log.d("rrrrrrrrrrrr", new Gson().toJson(params));
                        JSONObject jsonObject = new JSONObject(params);
                        mSocket.emit("delMsg", jsonObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(e.getMessage());
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(e.getMessage());
        }
    }

    /**
     * Pending deletions, each holding unique_id, position and the row that was tapped.
     */
    private List<Map> mMapList = new ArrayList<>();


    @Override
    public void onBackPressed() {
        if (mSocket != null) {
            mSocket.off();
            mSocket = null;
        }
        super.onBackPressed();
    }

    private void changeItemState() {
        if (mPositionClick == -1) {
            return;
        }
        if (TextUtils.isEmpty(mReadedMsgKey)) {
            return;
        }

    }


    @OnClick({R.id.layoutSystemMsg})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layoutSystemMsg:
                Intent intent = new Intent(this, SystemMessageActivity.class);
                startActivityForResult(intent, 999);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1023) {
            changeItemState();
        }

        // The boolean "tag" extra decides the dot, with false when missing.
        if (resultCode == RESULT_OK && requestCode == 999) {
            boolean result = data.getBooleanExtra("tag", false);
            if (result) {
                imgDots.setVisibility(View.VISIBLE);
            } else {
                imgDots.setVisibility(View.GONE);
            }


        }

        // Returning from a chat re-registers listeners and logs in again, which reloads the list.
        if (resultCode == RESULT_OK && requestCode == 0) {
            socketConnect();
        }


    }

    @Override
    protected void onResume() {
        // Clearing the flag lets touches through again once this screen is back in front.
        switchPage = false;
        super.onResume();
    }

    /**
     * Sends the profile for login. device_id joins the millisecond value and userId as strings, so
     * id 123 with userId "45" gives "12345". The sign is added last, over the other fields.
     */
    private void login() {
        long id = System.currentTimeMillis();
        try {
            Map<String, Object> object = new HashMap<>();
            object.put("user_nickname", userNickname);
            object.put("user_avatar", avatarUrl);
            object.put("app_sn", "xyck");
            object.put("user_id", userId);
            object.put("device_id", id + userId);
            object.put("device_type", 1);
            object.put("unique_id", id);
            object.put("user_type", type);
            object.put("sign", CommonUtil.getSign(object));
            Log.d("////////////////", new Gson().toJson(object));
            JSONObject jsonObject = new JSONObject(object);
            mSocket.emit("login", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(e.getMessage());
        }

    }

    /**
     * Callable from socket threads: the text is passed to the handler, which shows it on the main
     * thread.
     */
    private void showToastNew(final String msg) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                // what 0 is the only value handleMessage acts on.
                message.what = 0;
                message.obj = msg;
                handler.sendMessage(message);
            }
        }).start();
    }

    @Override
    public void startActivity(Intent intent) {
        // Routed through the two-argument form so switchPage is set in one place.
        startActivity(intent, null);
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        switchPage = true;
        super.startActivity(intent, options);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Sets the flag here as well, because this path goes through the three-argument overload
        // rather than startActivity.
        switchPage = true;
        startActivityForResult(intent, requestCode, null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only touch-downs are swallowed, so no new gesture can start while another screen is
        // opening; other actions still pass through.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (switchPage) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The socket belongs to the application, so this screen removes its listeners and
        // disconnects it, unless onBackPressed already dropped it.
        if (mSocket != null) {
            mSocket.off();
            mSocket.disconnect();
        }
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}
