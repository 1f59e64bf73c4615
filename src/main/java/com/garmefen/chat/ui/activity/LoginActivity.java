/*
 * Signs a user in over the application's shared Socket.IO connection and stores the session and
 * storage settings. If a token is already stored it jumps straight to MessageActivity. Otherwise
 * it registers listeners, connects, and on a button press emits a signed "login" event. Every
 * server reply comes back on the "callback" event: a successful login reply saves the token and
 * form values, then emits a signed "get_config". The config reply is Base64-wrapped JSON whose
 * credentials and bucket settings are saved before the screen either opens MessageActivity or
 * returns RESULT_OK to the activity that started it.
 */
package com.garmefen.chat.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.garmefen.chat.R;
import com.garmefen.chat.base.BaseMyApplication;
import com.garmefen.chat.enity.BaseConfigInfo;
import com.garmefen.chat.enity.LoginInfo;
import com.garmefen.chat.enity.OssConfigInfo;
import com.garmefen.chat.enity.ScoketBaseInfo;
import com.garmefen.chat.util.ChatSharedFileUtils;
import com.garmefen.chat.util.CommonUtil;
import com.garmefen.chat.util.FLUtil;
import com.garmefen.chat.util.statusbar.StatusBarUtil;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    private BaseMyApplication app;

    EditText etFromId;
    EditText etToId;
    TextView tvTitle;
    Button btLogin;
    RadioGroup radioGroup;
    /**
     * 1 for a user and 2 for a merchant, set by the radio group and sent with login.
     */
    private int user_type = 1;
    EditText userNickname;
    private Socket mSocket;
    /**
     * Starts true so the first connect shows no toast; only a connect after a disconnect or error
     * clears it and triggers the reconnect toast.
     */
    private Boolean isConnected = true;
    /**
     * Avatar sent with login and stored afterwards; it is swapped together with user_type when the
     * radio selection changes.
     */
    private String user_avatar = "https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fimg.jj20.com%2Fup%2Fallimg%2Ftp09%2F210611094Q512b-0-lp.jpg&refer=http%3A%2F%2Fimg.jj20.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=jpeg?sec=1647574468&t=38724e224a9162ff1f9ba61055707316";
    /**
     * Set again on every login attempt and also used to build device_id.
     */
    private Long unique_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //状态兰适配
        StatusBarUtil.setStatusBarDarkTheme(this, false);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.colorPrimary));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // A stored token means a session already exists; finish removes this screen from the back
        // stack. In this branch no listeners are registered and mSocket stays null, which the null
        // checks in onBackPressed and onDestroy handle.
        if (!TextUtils.isEmpty(getSharedFileUtils().getToken())) {
            Intent intent = new Intent(this, MessageActivity.class);
            startActivity(intent);
            finish();
        } else {//第一次登录
            app = (BaseMyApplication) getApplication();
            mSocket = app.getSocket();
            // Listeners are attached before connect so no early event is missed; "connect_timeout"
            // shares the error handler.
            mSocket.on(Socket.EVENT_CONNECT, onConnect);
            mSocket.on(Socket.EVENT_DISCONNECT, onDisconnect);
            mSocket.on(Socket.EVENT_CONNECT_ERROR, onConnectError);
            mSocket.on("connect_timeout", onConnectError);
            mSocket.on("callback", onCallback);//接收对应的映射，拿到数据
            //连接服务器
            mSocket.connect();
            //输入ID号
            init();
            initView();

        }
    }

    /*
     * 显示Toast
     * */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                FLUtil.showLongToast(LoginActivity.this, msg.obj.toString());
            }
        }
    };

    /**
     * Lets socket callbacks, which do not run on the main thread, show a message by routing it
     * through the handler.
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

    private void init() {
        etFromId = (EditText) findViewById(R.id.et_from_id);
        userNickname = (EditText) findViewById(R.id.user_nickname);
        etToId = (EditText) findViewById(R.id.et_to_id);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        btLogin = (Button) findViewById(R.id.bt_login);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);

        btLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Login is emitted only on a live connection; otherwise the user is asked to
                // retry.
                if (mSocket.connected()) {

                    getOss();
                } else {
                    showToast("连接失败，请重试");
                }

            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Any other checked id leaves the type and avatar unchanged.
                int checkedRadioButtonId = group.getCheckedRadioButtonId();
                if (checkedRadioButtonId == R.id.btn_user) {
                    user_type = 1;
                    user_avatar = "https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fimg.jj20.com%2Fup%2Fallimg%2Ftp09%2F210611094Q512b-0-lp.jpg&refer=http%3A%2F%2Fimg.jj20.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=jpeg?sec=1647574468&t=38724e224a9162ff1f9ba61055707316";
                } else if (checkedRadioButtonId == R.id.btn_merchant) {
                    user_type = 2;
                    user_avatar = "https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fup.enterdesk.com%2Fedpic%2F26%2Fc8%2F69%2F26c869bc8428113a454b0207e42f339f.jpg&refer=http%3A%2F%2Fup.enterdesk.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=jpeg?sec=1647574468&t=44a2ee70d59a5b5eca67e7ac7a3e3108";
                }
            }
        });


    }

    private void initView() {
        tvTitle.setText("登录");
    }

    private Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d("////////////////", "连接成功");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isConnected) {
                        Toast.makeText(LoginActivity.this, R.string.connect, Toast.LENGTH_LONG).show();
                        isConnected = true;
                    }
                }
            });
        }
    };

    /*
     * 登录，成功后再获取OSS配置
     * */
    private void getOss() {
        // Millisecond timestamp; device_id joins it with the typed user id, e.g. 1234567890123 and
        // "42" give "123456789012342".
        unique_id = System.currentTimeMillis();//设备id使用系统时间时间戳

        try {
            Map<String, Object> map = new HashMap<>();
            map.put("user_nickname", userNickname.getText().toString().trim());
            map.put("user_avatar", user_avatar);
            map.put("app_sn", "xyck");
            map.put("user_id", etFromId.getText().toString().trim());
            map.put("device_id", unique_id + "" + etFromId.getText().toString().trim());
            map.put("device_type", 1);
            map.put("unique_id", unique_id);
            map.put("user_type", user_type);//1=用户，2=商家
            // The signature is computed over the map before "sign" is added, so the signature is
            // not part of its own input.
            String sign = CommonUtil.getSign(map);
            map.put("sign", sign);
            JSONObject obj = new JSONObject(map);
            mSocket.emit("login", obj);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(e.getMessage());
        }
    }

    public ChatSharedFileUtils getSharedFileUtils() {
        return ChatSharedFileUtils.getInstance(this);
    }


    /*
     * 断开socket连接
     * */
    @Override
    public void onBackPressed() {
        // off() drops every listener registered here; clearing the reference then makes onDestroy
        // skip the second off(). The connection object itself belongs to the application.
        if (mSocket != null) {
            mSocket.off();
            mSocket = null;
        }
        super.onBackPressed();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mSocket is still set if the screen closes without the back button, so listeners are
        // removed here too.
        if (mSocket != null) {
            mSocket.off();
        }
    }

    //==========================SOCKet 监听部分======================

    private Emitter.Listener onDisconnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i("////////////////", "断开连接");
                    // Marks the link as lost so the next onConnect shows the reconnect toast.
                    isConnected = false;
                }
            });
        }
    };
    private Emitter.Listener onConnectError = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e("////////////////", "连接失败");
                    // Connect errors and timeouts clear the flag the same way a disconnect does.
                    isConnected = false;
                }
            });
        }
    };
    /*
     * 接收socket所以请求的返回值
     * */
    private Emitter.Listener onCallback = new Emitter.Listener() {
        // Dispatches on the reply's event name, since all requests answer on this single event.
        @Override
        public void call(final Object... args) {
            Log.d("////////////////", "socket请求返回111111111111");
            // If parsing throws, baseInfo keeps this empty instance; Gson returns null for empty
            // input, which leads to the parse-error toast below.
            ScoketBaseInfo baseInfo = new ScoketBaseInfo();
            try {
                baseInfo = (ScoketBaseInfo) new Gson()
                        .fromJson(args[0].toString(), ScoketBaseInfo.class);

            } catch (JsonParseException e) {
                e.printStackTrace();
            }
            if (baseInfo != null) {
                // Code 0 marks success; any other code shows the server's message.
                if (baseInfo.getCode() == 0) {
                    // Matched by substring, and checked before "get_config", so any event name
                    // containing "login" is handled here.
                    if (baseInfo.getEvent().indexOf("login") != -1) {
                        if (baseInfo.getData() != null) {
                            // Data arrives as a generic parsed structure, so it is turned back
                            // into JSON and parsed again into LoginInfo.
                            LoginInfo info = (LoginInfo) new Gson()
                                    .fromJson(new Gson().toJson(baseInfo.getData()), LoginInfo.class);
                            // Form values are read again at reply time, so edits made after
                            // pressing login are what get stored.
                            getSharedFileUtils().putString("token", info.getToken());
                            getSharedFileUtils().putString("user_avatar", user_avatar);
                            getSharedFileUtils().putString("user_nickname", userNickname.getText().toString().trim());
                            getSharedFileUtils().putString("user_id", etFromId.getText().toString().trim());
                            getSharedFileUtils().putInt("user_type", user_type);
                            getSharedFileUtils().putString("to_id", etToId.getText().toString().trim());

                            try {
                                Map<String, Object> map = new HashMap<>();
                                String timestampString = CommonUtil.getTimestampString();
                                map.put("app_sn", "xyck");
                                map.put("timestamp", timestampString);
                                map.put("token", info.getToken());
                                String sign = CommonUtil.getSign(map);
                                map.put("sign", sign);
                                JSONObject obj = new JSONObject(map);
                                mSocket.emit("get_config", obj);
                            } catch (Exception e) {
                                e.printStackTrace();
                                showToast(e.getMessage());
                            }
                        } else {
                            showToast("暂无更多数据 T_T");
                        }
                    } else

                    if (baseInfo.getEvent().indexOf("get_config") != -1) {
                        BaseConfigInfo configInfo = (BaseConfigInfo) new Gson()
                                .fromJson(new Gson().toJson(baseInfo.getData()), BaseConfigInfo.class);
                        // The config field holds Base64 text; decoding gives JSON bytes turned
                        // into a string with the platform default charset.
                        byte[] data = Base64.decode(configInfo.getConfig().getBytes(), Base64.DEFAULT);
                        String str = new String(data);
                        OssConfigInfo ossConfigInfo = new Gson().fromJson(str, OssConfigInfo.class);
                        getSharedFileUtils().putString("AccessKeyId", ossConfigInfo.getCredentials().getAccessKeyId());
                        getSharedFileUtils().putString("SecretKeyId", ossConfigInfo.getCredentials().getAccessKeySecret());
                        getSharedFileUtils().putString("SecurityToken", ossConfigInfo.getCredentials().getSecurityToken());
                        getSharedFileUtils().putInt("Expiration", ossConfigInfo.getCredentials().getExpiration());
                        getSharedFileUtils().putString("endpoint", ossConfigInfo.getEndpoint());
                        getSharedFileUtils().putString("bucketName", ossConfigInfo.getBucket());
                        // A fresh launch has no extras and opens MessageActivity;
                        // MessageActivity's exit button starts this screen for a result with an
                        // extra, so it gets RESULT_OK back instead.
                        if (getIntent().getExtras() == null) {
                            Intent intent = new Intent(LoginActivity.this, MessageActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            setResult(RESULT_OK, getIntent());
                            finish();
                        }

                    }

                } else {
                    showToast(baseInfo.getMsg());
                }
            } else {
                showToast("数据解析出错 请稍后重试 T_T");
            }

        }
    };

}
