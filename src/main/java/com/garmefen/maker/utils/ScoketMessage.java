package com.garmefen.maker.utils;

import android.content.Context;

import com.garmefen.chat.base.BaseMyApplication;
import com.garmefen.chat.enity.LoginInfo;
import com.garmefen.chat.enity.ScoketBaseInfo;
import com.garmefen.chat.util.CommonUtil;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

/**
 * 通过聊天socket同步查询未读消息数（供网页JS调用，调用线程会等待应答）
 */
public class ScoketMessage {

    /**
     * 先以商城会员身份登录（已有token时跳过），再发 getUserRecordNoReadNum；
     * 返回应答data的JSON（对应UserRecordNoReadNumInfo），失败或5秒无应答时返回空串
     *
     * @param json  网页传入的参数，其中 user_type 用于登录
     * @param token 聊天token，为空时先登录
     */
    public static String getUserRecordNoReadNum(Context context, final String userId, final String avatar,
                                                final String nickname, String json, String token) {
        final Gson gson = new Gson();
        final String[] result = {""};
        final String[] tokens = {token};
        final CountDownLatch latch = new CountDownLatch(1);
        final Socket socket = ((BaseMyApplication) context.getApplicationContext()).getSocket();
        final int userType;
        try {
            userType = new JSONObject(json).optInt("user_type");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        Emitter.Listener onCallback = new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                ScoketBaseInfo info = gson.fromJson(args[0].toString(), ScoketBaseInfo.class);
                if (info == null || info.getCode() != 0) {
                    latch.countDown();
                } else if ("login".equals(info.getEvent())) {
                    tokens[0] = gson.fromJson(gson.toJson(info.getData()), LoginInfo.class).getToken();
                    emitNoReadNum(socket, tokens[0], userType);
                } else if ("getUserRecordNoReadNum".equals(info.getEvent())) {
                    result[0] = gson.toJson(info.getData());
                    latch.countDown();
                }
            }
        };
        socket.on("callback", onCallback);
        socket.connect();
        if (tokens[0] == null || tokens[0].isEmpty()) {
            long id = System.currentTimeMillis();
            Map<String, Object> params = new HashMap<>();
            params.put("user_nickname", nickname);
            params.put("user_avatar", avatar);
            params.put("app_sn", "xyck");
            params.put("user_id", userId);
            params.put("device_id", id + userId);
            params.put("device_type", 1);
            params.put("unique_id", id);
            params.put("user_type", userType);
            params.put("sign", CommonUtil.getSign(params));
            socket.emit("login", new JSONObject(params));
        } else {
            emitNoReadNum(socket, tokens[0], userType);
        }
        try {
            latch.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        socket.off("callback", onCallback);
        return result[0];
    }

    private static void emitNoReadNum(Socket socket, String token, int userType) {
        Map<String, Object> params = new HashMap<>();
        params.put("app_sn", "xyck");
        params.put("timestamp", CommonUtil.getTimestampString());
        params.put("token", token);
        params.put("user_type", userType);
        params.put("sign", CommonUtil.getSign(params));
        socket.emit("getUserRecordNoReadNum", new JSONObject(params));
    }
}
