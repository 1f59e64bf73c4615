/*
 * Shows the signed-in user's conversation list over a Socket.IO connection taken from the
 * application object. On creation it reads the user's identity from the intent extras, registers
 * the callback and new_message listeners, connects and emits login. The login reply stores a
 * token, and each later request (getUserRecordList, setMsgStatus, delMsg) carries that token plus
 * a sign computed over its other fields. Replies all arrive on the one callback event and are
 * dispatched by their event name, while new_message pushes insert or update a conversation row.
 * messageInfoList and the adapter's own data are kept in step by hand, and page decides whether a
 * list reply replaces rows or appends them.
 */
package com.garmefen.chat.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.util.ArrayMap;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.garmefen.chat.R;
import com.garmefen.chat.adapter.MessageListAdapter;
import com.garmefen.chat.base.BaseMyApplication;
import com.garmefen.chat.enity.LoginInfo;
import com.garmefen.chat.enity.MessageHistoryInfo;
import com.garmefen.chat.enity.MessageInfo;
import com.garmefen.chat.enity.MessageNInfo;
import com.garmefen.chat.enity.ScoketBaseInfo;
import com.garmefen.chat.enity.SendMessageInfo;
import com.garmefen.chat.util.CommonUtil;
import com.garmefen.chat.util.FLUtil;
import com.garmefen.chat.util.statusbar.StatusBarUtil;
import com.garmefen.chat.widget.SlideRecyclerView;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MessageListActivity extends AppCompatActivity implements MessageListAdapter.onItemClickListener {

    private Bundle mBundle;

    /**
     * Read from the "type" extra; it stays -1 when that extra is absent, and it is sent as
     * user_type and from_user_type in later requests.
     */
    private int type = -1;

    private Socket mSocket;

    private BaseMyApplication app;

    private Dialog dialog;

    /**
     * Local copy of the rows the adapter shows; getIndex, deletion and sorting work on this list,
     * so each change to it is mirrored on the adapter.
     */
    private List<MessageInfo> messageInfoList = new ArrayList<>();

    private MessageListAdapter messageListAdapter;

    /**
     * Starts at 1; refresh resets it to 1 and load-more raises it before the request, and the list
     * reply reads it to choose between replacing and appending.
     */
    private int page = 1;
    private int page_size = 12;

    private SmartRefreshLayout mSmartRefreshLayout;
    private SlideRecyclerView mEasyRecyclerView;
    private LinearLayoutManager layoutManager;
    private RelativeLayout mErrorPage;
    private TextView tvTitle;
    private TextView tvExit;
    private String token;
    private String toId;
    private String userNickname;
    private String userId;
    private String userAvatar;
    private String userType;
    /**
     * Set in step with whether load-more is enabled after a list reply.
     */
    private Boolean isMore = false;

    /**
     * True from the moment another activity is started until onResume, and while true
     * dispatchTouchEvent swallows ACTION_DOWN.
     */
    private Boolean switchPage = false;
    private boolean isFirst = true;
    ImageView ivBack;
    /**
     * Bound to the looper of the thread that builds the activity, so showToast can be called from
     * the socket thread and the toast still appears on that looper's thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    FLUtil.showLongToast(MessageListActivity.this, msg.obj.toString());
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarDarkTheme(this, false);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.colorPrimary));

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chat_message_list);
        initView();

    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        tvExit = findViewById(R.id.tv_exit);
        mEasyRecyclerView = findViewById(R.id.mEasyRecyclerView);
        mSmartRefreshLayout  = findViewById(R.id.mSmartRefreshLayout);
        mErrorPage = findViewById(R.id.errorPage);
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageListActivity.this.finish();
            }
        });
        // The title is set by each extra that is present in turn, so the last one wins:
        // to_nickname over to_id over the type-based title.
        mBundle = getIntent().getExtras();
        if (null != mBundle) {
            if (mBundle.containsKey("type")) {
                this.type = mBundle.getInt("type");
                tvTitle.setText(this.type == 1 ? "用户消息" : "商家消息");
                tvExit.setText("全部标为已读");
            }
            if (mBundle.containsKey("to_id")) {
                this.toId = mBundle.getString("to_id");
                tvTitle.setText(toId);
            }
            if (mBundle.containsKey("to_nickname")) {
                tvTitle.setText(mBundle.getString("to_nickname"));

            }
            if (mBundle.containsKey("user_nickname")) {
                this.userNickname = mBundle.getString("user_nickname");
            }
            if (mBundle.containsKey("user_id")) {
                this.userId = mBundle.getString("user_id");
            }
            if (mBundle.containsKey("user_avatar")) {
                this.userAvatar = mBundle.getString("user_avatar");
            }
            if (mBundle.containsKey("user_type")) {
                this.userType = mBundle.getString("user_type");
            }


        }
        // Made visible even when no "type" extra was given, in which case it keeps its layout
        // text.
        tvExit.setVisibility(View.VISIBLE);
        messageListAdapter = new MessageListAdapter(this);

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mEasyRecyclerView .setLayoutManager(layoutManager);
        mEasyRecyclerView.setAdapter(messageListAdapter);
        mEasyRecyclerView.setItemAnimator(null);
        //初始化样式
        mSmartRefreshLayout.setBackgroundColor(getResources().getColor(R.color.white));
        mSmartRefreshLayout.setHeaderHeight(60f);
        // A zero footer height leaves the load-more footer with no visible space.
        mSmartRefreshLayout.setFooterHeight(0f);
        mSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(MessageListActivity.this));
        mSmartRefreshLayout.setRefreshFooter(new ClassicsFooter(MessageListActivity.this));


        messageListAdapter.addItemClickListener(this);

        // Called after the adapter exists, since the login reply it triggers clears and refills
        // the list.
        socketConnect();


        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Starting again at page 1 makes the list reply take its replace branch.
                page = 1;
                messageInfoList = new ArrayList<>();
                messageListAdapter.notifyDataSetChanged();
                initData();
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is raised before the request so the reply sees a page above 1 and
                // appends.
                page++;
                initData();
            }
        });

        tvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMsgStatus();
            }
        });

    }

    /**
     * Each call adds the two listeners again; the screen calls mSocket.off() before leaving for a
     * chat, so this re-registers them rather than doubling them.
     */
    private void socketConnect() {

        app = (BaseMyApplication) getApplication();
        mSocket = app.getSocket();
        mSocket.on("callback", onCallback);
        mSocket.on("new_message", onNewMessage);
        mSocket.connect();
        // login is emitted right after connect; the token needed by the other requests only
        // arrives in the login reply.
        login();
    }

    /**
     * Requests one page of conversations; the answer comes back through onCallback under the event
     * getUserRecordList, not as a return value.
     */
    private void initData() {
        try {
            String timestamp = CommonUtil.getTimestampString();
            Map<String, Object> tempParams = new HashMap<>();
            tempParams.put("app_sn", "xyck");
            tempParams.put("timestamp", timestamp);
            tempParams.put("token", token);
            tempParams.put("user_type", type);
            tempParams.put("page", page);
            tempParams.put("page_size", page_size);
            // The sign is computed before it is put in the map, so it covers only the other
            // parameters.
            String sign = CommonUtil.getSign(tempParams);
            tempParams.put("sign", sign);
            JSONObject jsonObject = new JSONObject(tempParams);
            mSocket.emit("getUserRecordList", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(e.getMessage());
        }
    }

    /**
     * Pending delete requests, each a map holding unique_id, position and the tapped row; the
     * delMsg reply is matched against these by unique_id.
     */
    private List<Map> mMapList = new ArrayList<>();

    @Override
    public void onItemClick(int position, String action) {
        try {
            switch (action) {
                case "llItem":
                    if (mSocket != null) {
                        // Calling off() with no arguments drops every listener on the socket, so
                        // this screen ignores socket events while the chat screen is open.
                        mSocket.off();
                    }
                    MessageInfo item = messageInfoList.get(position);
                    Intent intent = new Intent(this, ChatActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("to_id", "" + item.getUser_id());
                    bundle.putString("to_nickname", item.getUser_nickname());
                    bundle.putString("user_nickname", userNickname);
                    bundle.putString("user_id", userId);
                    bundle.putString("user_avatar", userAvatar);
                    bundle.putString("user_type", userType);
                    bundle.putString("to_nickname", item.getUser_nickname());
                    bundle.putString("to_avatar", item.getUser_avatar());
                    // Request code 0 is the one onActivityResult checks before reconnecting.
                    bundle.putInt("position", position);

                    bundle.putString("platform", "2");
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 0);
                    break;
                case "tvDelete":
                    // The current time in milliseconds serves as the unique_id that ties this
                    // delete to its reply.
                    long timestamp = System.currentTimeMillis();
                    Map map = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        map = new ArrayMap<>();
                    }
                    map.put("unique_id", timestamp);
                    map.put("position", position);
                    map.put("item", messageInfoList.get(position));
                    mMapList.add(map);
                    try {
                        String timestampI = CommonUtil.getTimestampString();
                        Map<String, Object> tempParams = new HashMap<>();
                        tempParams.put("app_sn", "xyck");
                        tempParams.put("timestamp", timestampI);
                        tempParams.put("unique_id", timestamp);
                        tempParams.put("token", token);
                        // from_id is the user_id of the tapped conversation, which the server side
                        // is asked to delete.
                        tempParams.put("from_id", messageInfoList.get(position).getUser_id());
                        String sign = CommonUtil.getSign(tempParams);
                        tempParams.put("sign", sign);
                        JSONObject jsonObject = new JSONObject(tempParams);
                        mSocket.emit("delMsg", jsonObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(e.getMessage());
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(e.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            // Re-registering the listeners also emits login again, and its reply reloads the list.
            socketConnect();
        }
    }

    /**
     * Posts the text to the handler from a new thread, so callers on any thread can show a long
     * toast.
     */
    private void showToast(final String msg) {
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

    /**
     * Receives every request reply; args[0] is parsed with Gson into ScoketBaseInfo, and a parse
     * failure becomes null and shows a toast. It runs on the socket client's own thread, so
     * changes to views and to the list are posted with runOnUiThread.
     */
    private Emitter.Listener onCallback = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d("////////////////", "socket请求返回");
            ScoketBaseInfo scoketInfo = new ScoketBaseInfo();
            try {
                scoketInfo = new Gson().fromJson(args[0].toString(), ScoketBaseInfo.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
                scoketInfo = null;
            }
            if (null != scoketInfo) {
                // Code 0 is success and is handled by event name; 2001 triggers a fresh login; any
                // other code shows the server's msg.
                if (scoketInfo.getCode() == 0) {
                    switch (scoketInfo.getEvent()) {
                        case "login"://登录成功，请求消息

                            if (null != scoketInfo.getData()) {
                                // The data is written back to JSON and read again as LoginInfo,
                                // which turns the generic data into a typed object.
                                LoginInfo loginResultInfo = new Gson().fromJson(new Gson().toJson(scoketInfo.getData()), LoginInfo.class);

                                token = loginResultInfo.getToken();

                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // After a login, or a re-login on code 2001, the list is
                                    // emptied and requested again with the new token.
                                    messageInfoList = new ArrayList<>();
                                    messageListAdapter.notifyDataSetChanged();
                                    initData();
                                }
                            });
                            break;
                        case "getUserRecordList":
                            mSmartRefreshLayout.finishRefresh();
                            mSmartRefreshLayout.finishLoadMore();
                            if (null != scoketInfo.getData()) {
                                try {
                                    MessageHistoryInfo messageHistoryInfo = new Gson().fromJson(new Gson().toJson(scoketInfo.getData()), MessageHistoryInfo.class);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Page 1 replaces the adapter's contents; an empty
                                            // first page hides the list and shows the error page
                                            // instead.
                                            if (page == 1) {
                                                messageListAdapter.clear();
                                                messageInfoList.addAll(messageHistoryInfo.getLists());
                                                messageListAdapter.addAll(messageInfoList);
                                                if (messageHistoryInfo.getLists().size() == 0) {
                                                    mSmartRefreshLayout.setVisibility(View.GONE);
                                                    mErrorPage.setVisibility(View.VISIBLE);
                                                }

                                            } else {
                                                int cp = messageInfoList.size();
                                                messageListAdapter.addAll(messageHistoryInfo.getLists());
                                                messageInfoList.addAll(messageHistoryInfo.getLists());
                                                // Notifies the rows that addAll appended, starting
                                                // at the first new row, so with 12 rows shown and 12
                                                // new ones the range notified is 12 to 23.
                                                messageListAdapter.notifyItemRangeInserted(cp, messageHistoryInfo.getLists().size());
                                                mEasyRecyclerView.scrollToPosition(cp);
                                            }

                                            // Load-more stays on only while fewer rows are held
                                            // than the server's total; with a total of 30 and 12
                                            // rows a page, page 2 leaves 24 rows and keeps it on,
                                            // and page 3 brings 30 and turns it off.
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
                                // A reply with no data turns off isMore and shows a toast, but
                                // leaves the load-more setting and the rows as they were.
                                isMore = false;
                                showToast("暂无更多数据 T_T");
                            }
                            break;
                        case "setMsgStatus":

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // After every message is marked read, the list is fetched
                                    // again from page 1 so the unread counts are current.
                                    page = 1;
                                    messageInfoList = new ArrayList<>();
                                    messageListAdapter.notifyDataSetChanged();
                                    initData();
                                }
                            });
                            break;
                        case "delMsg":

                            ScoketBaseInfo finalResult = scoketInfo;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Each delete request is matched to its reply by the unique_id
                                    // sent with it; the row is found again by the user_id of the
                                    // conversation that was tapped.
                                    for (int i = 0; i < mMapList.size(); i++) {
                                        // The stored unique_id is a long and the reply's is
                                        // compared as a string, so both are matched through
                                        // toString.
                                        if (mMapList.get(i).get("unique_id").toString().equals(finalResult.getUnique_id())) {
                                            // The row's current index is looked up by user_id;
                                            // removal by int index drops that row from both the
                                            // list and the adapter.
                                            int pos = getIndex((MessageInfo) mMapList.get(i).get("item"));
                                            if (pos != -1) {
                                                messageInfoList.remove(pos);
                                                messageListAdapter.remove(pos);
                                            }
                                            // Deleting the last row hides the list and shows the
                                            // error page, as for an empty first page.
                                            if (messageInfoList.size() == 0) {
                                                mSmartRefreshLayout.setVisibility(View.GONE);
                                                mErrorPage.setVisibility(View.VISIBLE);
                                            }
                                        }

                                    }


                                }
                            });

                            break;
                    }

                } else if (scoketInfo.getCode() == 2001) {
                    // Code 2001 logs in again; the login reply then reloads the list.
                    login();
                } else {
                    showToast(scoketInfo.getMsg());
                }

            } else {
                showToast("数据解析出错 请稍后重试 T_T");
            }

        }
    };

    /**
     * Asks the server to mark this type's messages as read; the reply, under event setMsgStatus,
     * reloads the list.
     */
    private void setMsgStatus() {
        try {
            String timestamp = CommonUtil.getTimestampString();
            Map<String, Object> tempParams = new HashMap<>();
            tempParams.put("app_sn", "xyck");
            tempParams.put("timestamp", timestamp);
            tempParams.put("token", token);
            tempParams.put("is_read", 1);
            tempParams.put("from_user_type", type);
            String sign = CommonUtil.getSign(tempParams);
            tempParams.put("sign", sign);
            JSONObject jsonObject = new JSONObject(tempParams);
            mSocket.emit("setMsgStatus", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(e.getMessage());
        }
    }


    /**
     * Handles pushed messages: a new sender is added as a row at the top, while a known sender's
     * row is updated and the list re-sorted by send time. If the JSON cannot be parsed, an empty
     * MessageNInfo is used instead of null.
     */
    private Emitter.Listener onNewMessage = new Emitter.Listener() {
        @Override
        public void call(Object... args) {

            Log.d("////////////////", "接收成功");

            Log.d("////////////////", args[0].toString());
            MessageNInfo sendMessageRes;
            try {
                sendMessageRes = new Gson().fromJson(args[0].toString(), MessageNInfo.class);

            } catch (JsonParseException e) {

                sendMessageRes = new MessageNInfo();
                e.printStackTrace();
            }
            if (null != sendMessageRes) {
                // message_content is itself a JSON string, parsed a second time into
                // SendMessageInfo.
                SendMessageInfo sendMessageInfo = new Gson().fromJson(sendMessageRes.getMessage_content(), SendMessageInfo.class);
                MessageInfo message = new MessageInfo();
                message.setNo_read_num(sendMessageRes.getNo_read_num());
                message.setSend_time(sendMessageRes.getSend_time());
                message.setMessage_type(sendMessageRes.getMessage_type());
                message.setUser_nickname(sendMessageRes.getUser_nickname());
                message.setUser_avatar(sendMessageRes.getUser_avatar());
                // The sender's id becomes the row's user_id, so getIndex matches the push to that
                // sender's conversation row.
                message.setUser_id(sendMessageRes.getSend_user_id());
                message.setMessage_content(sendMessageInfo);
                message.setPlatform(sendMessageRes.getPlatform());

                Log.d("////////////////ss", new Gson().toJson(message));
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // The index is found here, on the thread that changes the list.
                        int index = getIndex(message);
                        // Any incoming message shows the list again and hides the error page, even
                        // if it had been shown for an empty list.
                        mSmartRefreshLayout.setVisibility(View.VISIBLE);
                        mErrorPage.setVisibility(View.GONE);
                        // Any open swipe menu is closed before the rows change under it.
                        mEasyRecyclerView.closeMenu();
                        if (index == -1) {
                            messageInfoList.add(0, message);
                            List<MessageInfo> tempInfo = new ArrayList<>();
                            tempInfo.add(message);

                            // The new row goes into both the local list and the adapter at index
                            // 0, so the two stay in the same order.
                            messageListAdapter.insertAll(tempInfo, 0);
                            messageListAdapter.notifyDataSetChanged();


                        } else {
                            messageInfoList.get(index).setNo_read_num(message.getNo_read_num());
                            messageInfoList.get(index).setMessage_content(message.getMessage_content());
                            messageInfoList.get(index).setMessage_type(message.getMessage_type());
                            messageInfoList.get(index).setSend_time(message.getSend_time());
                            messageInfoList.get(index).setPlatform(message.getPlatform());
                            // Newest rows come first; rows with the same send time keep their order.
                            messageInfoList = listSorting(messageInfoList);
                            // The adapter is refilled from the re-sorted list so both show the
                            // same order.
                            messageListAdapter.clear();
                            messageListAdapter.addAll(messageInfoList);
                            messageListAdapter.notifyDataSetChanged();
                        }
                    }

                });
            } else {
                showToast("数据解析出错 请稍后重试 T_T");
            }

        }
    };

    /**
     * Sorts the given list in place and returns that same list; send times 100, 300 and 200 come
     * out as 300, 200, 100.
     */
    public static List<MessageInfo> listSorting(List<MessageInfo> persons) {
        Collections.sort(persons, new Comparator<MessageInfo>() {
            @Override
            public int compare(MessageInfo p1, MessageInfo p2) {
                // 按发送时间倒序
                if (p1.getSend_time() < p2.getSend_time()) {
                    return 1;
                } else if (p1.getSend_time() > p2.getSend_time()) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
        return persons;
    }


    /**
     * Linear search by user_id, compared with equals; it returns the index of the first match, or
     * -1 when no row matches or the list is empty.
     */
    private int getIndex(MessageInfo message) {
        int count = -1;
        for (int i = 0; i < messageInfoList.size(); i++) {
            if (messageInfoList.get(i).getUser_id().equals(message.getUser_id())) {
                count = i;
                break;
            }
        }
        return count;
    }


    /**
     * Sends the user's identity from the intent extras and needs no token; the reply arrives in
     * onCallback under event login.
     */
    private void login() {
        try {
            long timestamp = System.currentTimeMillis();
            Map tempParams = new HashMap();
            tempParams.put("user_nickname", userNickname);
            tempParams.put("user_avatar", userAvatar);
            tempParams.put("app_sn", "xyck");
            tempParams.put("user_id", userId);
            // device_id joins the current milliseconds and the user id as text, so a time of 1000
            // with user id "42" gives "100042".
            tempParams.put("device_id", timestamp + userId);
            tempParams.put("device_type", 1);
            tempParams.put("unique_id", timestamp);
            tempParams.put("user_type", userType);
            String sign = CommonUtil.getSign(tempParams);
            tempParams.put("sign", sign);
            Log.d("////////////////", new Gson().toJson(tempParams));
            JSONObject jsonObject = new JSONObject(tempParams);
            mSocket.emit("login", jsonObject);

        } catch (Exception e) {
            e.printStackTrace();
            showToast(e.getMessage());
        }

    }


    @Override
    public void onBackPressed() {
        // mSocket is set to null here, so the later onDestroy check skips its off and disconnect.
        if (mSocket != null) {
            mSocket.off();
            mSocket = null;
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        // Coming back to this screen lets touches through again.
        switchPage = false;
        super.onResume();
    }

    @Override
    public void startActivity(Intent intent) {
        // Routing through the two-argument form sets switchPage in one place for both calls.
        startActivity(intent, null);
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        switchPage = true;
        super.startActivity(intent, options);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The flag is set before the call, so touches are blocked as soon as the chat screen is
        // started.
        switchPage = true;
        startActivityForResult(intent, requestCode, null);
    }

    /**
     * 页面跳转期间屏蔽按下事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && switchPage == true) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes every listener and disconnects the socket held by the application object, unless
        // onBackPressed already set mSocket to null.
        if (mSocket != null) {
            mSocket.off();
            mSocket.disconnect();
        }


    }


}
