/*
 * Keeps the chat user's session data, the current chat partner and the OSS upload credentials in a
 * Tray AppPreferences store, behind one process-wide instance. Callers obtain the instance with
 * getInstance and then read or write by key, using the key constants declared here. The named
 * getters all go through getString, so an absent entry reads as an empty string. removeAllUserInfo
 * clears the stored session by removing each listed key one at a time.
 */
package com.garmefen.chat.util;

import android.content.Context;
import android.text.TextUtils;

import net.grandcentrix.tray.AppPreferences;

public class ChatSharedFileUtils {
    /**
     * 类别
     */
    public static final String PLATFORM = "platform";
    /**
     * 用户类型
     */
    public static final String USER_TYPE = "user_type";
    /**
     * 获取阿里云token，验证有效性---token
     */
    public static final String TOKEN = "token";
    /**
     * 用户id
     */
    public static final String USER_ID = "user_id";
    /**
     * 用户昵称
     */
    public static final String USER_NICKNAME = "user_nickname";
    /**
     * 用户头像
     */
    public static final String USER_AVATAR = "user_avatar";
    /**
     * 与他人聊天的对方的id
     */
    public static final String TO_ID = "to_id";
    /**
     * 与他人聊天的对方的昵称
     */
    public static final String TO_NICKNAME = "to_nickname";
    /**
     * 与他人聊天的对方的头像
     */
    public static final String TO_AVATAR = "to_avatar";
    /**
     * 阿里云Key
     */
    public static final String ACCESSKEYID = "AccessKeyId";
    /**
     * These values are the stored key names themselves, so changing one leaves entries already
     * saved under the old name unreachable.
     */
    public static final String SECRETKEYID = "SecretKeyId";
    public static final String SECURITYTOKEN = "SecurityToken";
    public static final String EXPIRATION = "Expiration";
    public static final String ENDPOINT = "endpoint";
    public static final String BUCKETNAME = "bucketName";

    /**
     * 职位
     */
    public static final String POSITION = "position";
    /**
     * 类别
     *
     * @return
     */
    public String getPlatform() {
        // Each named getter delegates to getString, so a key that was never written yields ""
        // rather than null.
        return getString(PLATFORM);
    }
    /**
     * 用户类型
     *
     * @return
     */
    public String getUserType() {
        return getString(USER_TYPE);
    }
    /**
     * 获取阿里云token，验证有效性---ACCESSKEYID
     *
     * @return
     */
    public String getAccessKeyId() {
        return getString(ACCESSKEYID);
    }

    /**
     * 获取阿里云token，验证有效性---SECRETKEYID
     *
     * @return
     */
    public String getSecretKeyId() {
        return getString(SECRETKEYID);
    }
    /**
     * 获取阿里云token，验证有效性---SECURITYTOKEN
     *
     * @return
     */
    public String getSecurityToken() {
        return getString(SECURITYTOKEN);
    }
    /**
     *
     ** 过期时间
     * @return
     */
    public String getExpiration() {
        return getString(EXPIRATION);
    }
    /**
     * 节点
     *
     * @return
     */
    public String getEndpoint() {
        return getString(ENDPOINT);
    }

    /**
     * 空间名字
     *
     * @return
     */
    public String getBucketName() {
        return getString(BUCKETNAME);
    }
    /**
     * 用户id
     *
     * @return
     */
    public String getUserId() {
        return getString(USER_ID);
    }
    /**
     * 与他人聊天的对方的id
     *
     * @return
     */
    public String getToId() {
        return getString(TO_ID);
    }
    /**
     * 用户昵称
     *
     * @return
     */
    public String getUserNickname() {
        return getString(USER_NICKNAME);
    }
    /**
     * 用户头像
     *
     * @return
     */
    public String getUserAvatar() {
        return getString(USER_AVATAR);
    }
    /**
     * 与他人聊天的对方的头像
     *
     * @return
     */
    public String getToAvatar() {
        return getString(TO_AVATAR);
    }

    /**
     * 与他人聊天的对方的昵称
     *
     * @return
     */
    public String getToNickname() {
        return getString(TO_NICKNAME);
    }

    /**
     * Backing store; every get and put in this class delegates to it.
     */
    private AppPreferences mPreference;
    /**
     * volatile lets the unsynchronized first null check in getInstance see a fully constructed
     * instance.
     */
    private volatile static ChatSharedFileUtils instance;

    private ChatSharedFileUtils(Context context) {
        mPreference = new AppPreferences(context);
    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, and the
     * second check stops two racing threads from each creating one. The application context is
     * kept, so passing an Activity does not tie the singleton to it; context arguments on later
     * calls are ignored.
     */
    public static ChatSharedFileUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (ChatSharedFileUtils.class) {
                if (instance == null) {
                    instance = new ChatSharedFileUtils(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void putString(String key, String value) {
        // Write and remove methods reject null or empty keys with IllegalArgumentException before
        // touching the store.
        if (key == null || key.equals("")) {
            throw new IllegalArgumentException("Key can't be null or empty string");
        }
        mPreference.put(key, value);
    }

    public String getString(String key) {
        if (key == null || key.equals("")) {
            throw new IllegalArgumentException("Key can't be null or empty string");
        }
        // Missing keys read as "", so callers should test for empty rather than null.
        return mPreference.getString(key, "");
    }

    public int getInt(String key) {
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("Key can't be null or empty string");
        }
        // A missing int reads as 0, the same as a stored 0; isContainsKey tells the two apart.
        return mPreference.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("Key can't be null or empty string");
        }
        mPreference.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        if (key == null || key.equals("")) {
            throw new IllegalArgumentException("Key can't be null or empty string");
        }
        mPreference.put(key, value);
    }

    public void remove(String key) {
        if (key == null || key.equals("")) {
            throw new IllegalArgumentException("Key can't be null or empty string");
        }
        mPreference.remove(key);
    }

    public boolean getBoolean(String key) {
        // Unlike most accessors here, this one, getLong and putLong pass the key to the store
        // without the null or empty check.
        return mPreference.getBoolean(key, false);
    }

    public boolean isContainsKey(String key) {
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("Key can't be null or empty string");
        }
        return mPreference.contains(key);
    }

    /**
     * 获取Long值，默认为0
     */
    public long getLong(String key) {
        // A missing long reads as 0.
        return mPreference.getLong(key, 0L);
    }

    public void putLong(String key, long value) {
        mPreference.put(key, value);
    }

    /**
     * 获取阿里云token，验证有效性---token
     *
     * @return
     */
    public String getToken() {
        return getString(TOKEN);
    }


    /**
     * 清除存储的所有用户信息token,获取阿里云token，验证有效性---token
     */
    public void removeAllUserInfo(){

        // Removes fifteen keys one by one; PLATFORM is not among them and keeps its value after
        // this reset.
        remove(TOKEN);
        remove(USER_AVATAR);
        remove(USER_ID);
        remove(USER_NICKNAME);
        remove(TO_ID);
        remove(ACCESSKEYID);
        remove(SECRETKEYID);
        remove(SECURITYTOKEN);
        remove(EXPIRATION);
        remove(ENDPOINT);
        remove(BUCKETNAME);
        remove(TO_AVATAR);
        remove(TO_NICKNAME);
        remove(POSITION);
        remove(USER_TYPE);

    }
}
