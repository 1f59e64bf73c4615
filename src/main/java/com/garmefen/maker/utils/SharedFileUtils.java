/*
 * Wraps Tray's AppPreferences in a process-wide singleton that stores login, account, shop and
 * cached option data under the string keys declared here. Every method that takes a key rejects a
 * null or empty one with IllegalArgumentException, and reads return an empty string, 0 or false
 * when the key is absent. Named getters read fixed keys, the host getters fall back to a fixed
 * default, and getMallHostUrl maps the stored head host to a mall URL. removeAllStudentInfo
 * deletes the login-related keys and then cookies and WebView cache.
 */
package com.garmefen.maker.utils;

import android.content.Context;
import android.text.TextUtils;

import com.garmefen.maker.R;

import net.grandcentrix.tray.AppPreferences;

/**
 * 保存用户登录数据
 */
public class SharedFileUtils {

    /**
     * Tray-backed store that every get, put and remove goes through.
     */
    private AppPreferences mPreference;
    /**
     * volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile SharedFileUtils instance;

    /**
     * These strings are the stored key names, so changing a value leaves data saved under the old
     * name unreachable; some names differ from their values, e.g. KEY_SKILLLEVEL is stored as
     * "keyLevel".
     */
    public static final String STUDENT_ID = "studentId";//学生ID
    public static final String STUDENT_MOBILE = "student_mobile";//学生手机号
    public static final String STUDENT_NAME = "studentName";//学生名字
    public static final String SCHOOL_ID = "school_id";//学校ID
    public static final String SCHOOL_NAME = "school_name";//学校名称
    public static final String IS_PARTNER = "is_partner";//是否是校长
    public static final String IS_LOGIN = "isLogin";//用户登录
    public static final String IS_AUTH = "is_auth";//是否认证
    public static final String LOGIN_STATUE = "login_statue";//登录状态，0审核中，1审核通过，2审核失败
    public static final String HUAN_XIN_ACCOUNT = "huanXinAccount";//环信账号
    public static final String IS_BIND_PUSH_ID = "isBindPushId";//已绑定云端推送code
    public static final String HOST_URL = "hostURL";//域名切换
    public static final String HEAD_HOST_URL = "headhostURL";//域名切换
    public static final String AVATAR_URL = "avatarUrl";//头像
    public static final String TOKEN = "token";//令牌
    public static final String REQ_CACHE_TIME_INTERVAL = "reqCacheTimeInterval";//缓存间隔
    public static final String VALIDATE_STATUS = "validateStatus";//审核状态
    public static final String SHOP_TOKEN = "shop_token";//商城token令牌
    public static final String SHOP_MEMBER_ID = "shop_member_id";//商城会员ID
    public static final String MEMBER_AVATAR = "member_avatar";//商城用户头像
    public static final String MEMBER_NICKNAME = "member_nickname";//商城用户昵称
    public static final String CUSTOMER_TYPE = "customer_type";//商城约定好的模拟用户标志

    public static final String CACHE_HOME_PAGE = "cacheHomePage";//缓存首页数据
    public static final String CACHE_MASK_NOTICE = "cache_mask_notice";//缓存口罩配货通知书

    // 报名选项信息
    public static final String TAG_JOBTYPE = "tagJobType";//tag是否获取服务器最新的标签
    public static final String KEY_JOBTYPE = "keyJobType";//选项
    public static final String TAG_EDUCATION = "tagEducation";//tag是否获取服务器最新的标签
    public static final String KEY_EDUCATION = "keyEducation";//选项
    public static final String TAG_SKILLLEVEL = "tagSkilllevel";//tag是否获取服务器最新的标签
    public static final String KEY_SKILLLEVEL = "keyLevel";//选项
    public static final String TAG_SALARY = "tagSalary";//tag是否获取服务器最新的标签
    public static final String KEY_SALARY = "keySalary";//选项
    public static final String TAG_SCALE = "scale";//tag是否获取服务器最新的标签
    public static final String KEY_SCALE = "keyScale";//选项
    public static final String TAG_QQKEFU = "tagQQkefu";//报名之前的
    public static final String KEY_QQKEFU = "QQKefu";//客服信息
    public static final String TAG_WORK_EXP = "tagWorkExp";//工作经验
    public static final String KEY_WORK_EXPERIENCE = "keyWorkExperience";//key

    public static final String SHOW_GUIDE = "showGuide";//显示新手引导
    public static final String SHOW_PRIVACY = "showPrivacy";//显示隐私协议信息


    /** 最后一次缓存时的时间 */
    public static final String LAST_TIME_SAVE_CACHE = "lastTimeSaveCache";


    public static final String EBOOK_LAST_PARAGRAPH = "ebook_last_paragraph";//记录每本阅读的上一个段落位置


    /**
     * Like the other named string getters, returns an empty string when the value was never
     * stored.
     */
    public  String getMemberNickname() {
        return (getString(SharedFileUtils.MEMBER_NICKNAME));
    }

    public  String getMemberAvatar() {
        return (getString(SharedFileUtils.MEMBER_AVATAR));
    }

    public  String getCustomerType() {
        return (getString(SharedFileUtils.CUSTOMER_TYPE));
    }


    /**
     * Private so that instances come only from getInstance.
     */
    private SharedFileUtils(Context context) {
        mPreference = new AppPreferences(context);
    }

    /**
     * The first null check avoids locking once the instance exists; the second, under the class
     * lock, stops two threads that both saw null from building two instances. The application
     * context is kept so the singleton holds no reference to the calling Activity, and the context
     * passed on later calls is ignored.
     */
    public static SharedFileUtils getInstance(Context context) {

        // 双重校验单例模式
        if (instance == null) {
            synchronized (SharedFileUtils.class) {
                if (instance == null) {
                    instance = new SharedFileUtils(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * A null or empty key is rejected before reaching the store.
     */
    public void putString(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("Key can't be null or empty string");
        }
        mPreference.put(key, value);
    }

    public String getString(String key) {
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("Key can't be null or empty string");
        }
        return (mPreference.getString(key, ""));
    }

    public int getInt(String key) {
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("Key can't be null or empty string");
        }
        // An absent key reads as 0, so a stored 0 and a missing value look the same; isContainsKey
        // tells them apart.
        return (mPreference.getInt(key, 0));
    }

    public void putInt(String key, int value) {
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("Key can't be null or empty string");
        }
        mPreference.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("Key can't be null or empty string");
        }
        mPreference.put(key, value);
    }

    public void remove(String key) {
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("Key can't be null or empty string");
        }
        mPreference.remove(key);
    }

    /**
     * Deletes every key with no check, including the guide, privacy and cache entries that
     * removeAllStudentInfo keeps.
     */
    public void clear() {
        mPreference.clear();
    }

    public boolean getBoolean(String key) {
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("Key can't be null or empty string");
        }
        // An absent key reads as false.
        return (mPreference.getBoolean(key, false));
    }

    public boolean isContainsKey(String key) {
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("Key can't be null or empty string");
        }
        return (mPreference.contains(key));
    }

    public long getLong(String key) {
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("Key can't be null or empty string");
        }
        // An absent key reads as 0, the same as for getInt.
        return (mPreference.getLong(key, 0));
    }

    public void putLong(String key, long value) {
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("Key can't be null or empty string");
        }
        mPreference.put(key, value);
    }


    public String getStudentMobile() {
        return (getString(SharedFileUtils.STUDENT_MOBILE));
    }

    public String getStudentId() {
        return (getString(SharedFileUtils.STUDENT_ID));
    }

    public String getToken() {
        return (getString(SharedFileUtils.TOKEN));
    }

    public String getSchoolId() {
        return (getString(SharedFileUtils.SCHOOL_ID));
    }

    public String getAvatarUrl() {
        return (getString(SharedFileUtils.AVATAR_URL));
    }

    public String getStudentName() {
        return (getString(SharedFileUtils.STUDENT_NAME));
    }

    /**
     * False when the login flag was never stored or has been removed.
     */
    public boolean isLogin() {
        return getBoolean(SharedFileUtils.IS_LOGIN);
    }

    /**
     * Returns the raw int stored under IS_AUTH, 0 when absent.
     */
    public int isAuth() {
        return getInt(SharedFileUtils.IS_AUTH);
    }

    /**
     * An absent status also reads as 0, the same as the first value listed on LOGIN_STATUE.
     */
    public int login_statue() {return getInt(SharedFileUtils.LOGIN_STATUE);}

    public String getShopMemberId(){
        return getString(SharedFileUtils.SHOP_MEMBER_ID);
    }

    public String getShopToken(){
        return getString(SharedFileUtils.SHOP_TOKEN);
    }

    /**
     * 获取主机地址
     */
    public String getHostUrl(){
        // An absent or empty host falls back to a fixed default, so callers get a non-empty
        // string; removeAllStudentInfo deletes HOST_URL, so after logout this returns the default.
        String hostURL = getString(SharedFileUtils.HOST_URL);
        if(TextUtils.isEmpty(hostURL)){
            hostURL = "http://host.example";
        }
        return hostURL;
    }

    public String getHeadHostUrl(){
        String hostURL = getString(SharedFileUtils.HEAD_HOST_URL);
        if(TextUtils.isEmpty(hostURL)){
            hostURL = "http://host.example";
        }
        return hostURL;
    }

    public String getMallHostUrl(Context mContext){
        // Compares the head host, including its default, against five configured host strings in
        // order and returns the paired mall URL, e.g. a head host equal to HOST_URL_TEST gives
        // MALL_URL_TEST; no match returns the release mall URL. getHeadHostUrl reads the store
        // again for each comparison.
        if(TextUtils.equals(mContext.getResources().getString(R.string.HOST_URL_DEV),getHeadHostUrl())){
            //dev
            return mContext.getResources().getString(R.string.MALL_URL_DEV);
        }else if(TextUtils.equals(mContext.getResources().getString(R.string.HOST_URL_TEST),getHeadHostUrl())){
            //test
            return mContext.getResources().getString(R.string.MALL_URL_TEST);
        }else if(TextUtils.equals(mContext.getResources().getString(R.string.HOST_URL_PRE_RELEASE),getHeadHostUrl())){
            //pre_release
            return mContext.getResources().getString(R.string.MALL_URL_PRE_RELEASE);
        }else if(TextUtils.equals(mContext.getResources().getString(R.string.HOST_URL_RELEASE),getHeadHostUrl())){
            //release
            return mContext.getResources().getString(R.string.MALL_URL_RELEASE);
        }else if(TextUtils.equals(mContext.getResources().getString(R.string.HOST_URL_SEPERATE),getHeadHostUrl())){
            //app_service_release
            return mContext.getResources().getString(R.string.MALL_URL_SEPERATE);
        }

        return mContext.getResources().getString(R.string.MALL_URL_RELEASE);
    }

    /**
     * 清除用户所有的信息
     */
    public void removeAllStudentInfo() {
        // When the login flag is false or absent, nothing is cleared, not even cookies or the
        // WebView cache.
        if (!isLogin()) {
            return;
        }
        // Guide, privacy, cache, sign-up option and ebook keys are not in this list, so they
        // survive logout.
        remove(SharedFileUtils.STUDENT_ID);
        remove(SharedFileUtils.STUDENT_MOBILE);
        remove(SharedFileUtils.AVATAR_URL);
        remove(SharedFileUtils.STUDENT_NAME);
        remove(SharedFileUtils.SCHOOL_ID);
        remove(SharedFileUtils.SCHOOL_NAME);
        remove(SharedFileUtils.IS_PARTNER);
        remove(SharedFileUtils.IS_LOGIN);
        remove(SharedFileUtils.VALIDATE_STATUS);
        remove(SharedFileUtils.HUAN_XIN_ACCOUNT);
        remove(SharedFileUtils.IS_BIND_PUSH_ID);
        remove(SharedFileUtils.TOKEN);
        remove(SharedFileUtils.HOST_URL);
        remove(SharedFileUtils.HEAD_HOST_URL);
        remove(SharedFileUtils.IS_AUTH);
        remove(SharedFileUtils.LOGIN_STATUE);
        remove(SharedFileUtils.SHOP_MEMBER_ID);
        remove(SharedFileUtils.SHOP_TOKEN);
        remove(SharedFileUtils.MEMBER_AVATAR);
        remove(SharedFileUtils.MEMBER_NICKNAME);
        remove(SharedFileUtils.CUSTOMER_TYPE);
        // After the preference keys, cookies are cleared through CookieUtil and the WebView cache
        // through DataCleanManager, using the context from AppStackUtils.
        CookieUtil.remove(false);
        //清除H5缓存
        DataCleanManager.clearWebViewCache(AppStackUtils.getInstance().getContext());
    }
}
