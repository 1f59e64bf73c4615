/*
 * Application subclass that keeps a static reference to itself and sets up third-party SDKs:
 * JPush, the EaseMobHelper, MobSDK, Bugly crash reporting and the Tencent X5 engine. These SDKs
 * start in onCreate only when the stored showPrivacy flag is true. Otherwise they stay
 * uninitialised until something calls initSDK explicitly. The class also hands out lazily created
 * shared objects, a cache-free HttpUtils and a WeChat API handle, plus a network flag that other
 * code sets and reads.
 */
package com.garmefen.maker.others;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lxj.xpopup.XPopup;
import com.mob.MobSDK;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.QbSdk;
import com.garmefen.chat.base.BaseMyApplication;
import com.garmefen.maker.R;
import com.garmefen.maker.utils.EaseMobHelper;
import com.garmefen.maker.utils.SharedFileUtils;

import java.util.HashMap;

/**
 * 实现Application方式，进行初始化
 */
public class MyApplication extends BaseMyApplication {

    /**
     * Volatile so that a thread calling getInstance sees the reference published in onCreate; it
     * is null before onCreate runs.
     */
    private static volatile MyApplication instance;
    private HttpUtils httpUtilsNoCache;
    private IWXAPI api;
    private boolean isNetConnect;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        XPopup.setPrimaryColor(getResources().getColor(R.color.colorPrimary));
        if (SharedFileUtils.getInstance(this).getBoolean("showPrivacy")) {
            initSDK();
        }
    }

    public void initSDK() {
        JPushInterface.setDebugMode(false);// 设置开启日志,发布时请关闭日志
        JPushInterface.init(this); // 初始化 JPush
        EaseMobHelper.getInstance().init(this);

        MobSDK.init(this, getString(R.string.MOB_APPKEY), getString(R.string.MOB_APPSECRET));

        // Only logs the EASEMOB_APPKEY meta-data value; it configures nothing.
        getDefaultConfig();
        CrashReport.initCrashReport(getApplicationContext(), getString(R.string.BUGLY_APPID), false);
        Log.d("MyApplication", "initSDK 成功");

        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean arg0) {
                Log.e("腾讯X5", " onViewInitFinished is " + arg0);
            }

            @Override
            public void onCoreInitFinished() {
                Log.e("腾讯X5", " onCoreInitFinished");
            }
        };
        // x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }

    /**
     * 部分默认配置，若不同需要修改
     */
    private void getDefaultConfig() {
        ApplicationInfo appInfo;
        try {
            appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            LogUtils.d("HUANXIN_APPKEY=" + appInfo.metaData.getString("EASEMOB_APPKEY"));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * HttpUtils 不带缓存
     */
    public HttpUtils getNoCacheHttpUtils() {
        // Built once on the first call and then reused. Both cache expiries are 0, so responses
        // are not kept in the xUtils cache, and the pool lets up to 10 requests run at the same
        // time.
        if (httpUtilsNoCache == null) {
            httpUtilsNoCache = new HttpUtils();
            httpUtilsNoCache.configCurrentHttpCacheExpiry(0);
            httpUtilsNoCache.configDefaultHttpCacheExpiry(0);
            httpUtilsNoCache.configRequestThreadPoolSize(10);
            httpUtilsNoCache.configResponseTextCharset("utf-8");
        }
        return httpUtilsNoCache;
    }

    public IWXAPI getWXAPI() {
        // Created on the first call with the WECHAT_APPID string resource; later calls return the
        // same handle.
        if (api == null) {
            api = WXAPIFactory.createWXAPI(this, getString(R.string.WECHAT_APPID), false);
        }
        return api;
    }

    /**
     * Nothing here updates the flag automatically; it stays false until some caller sets it.
     */
    public void setNetConnect(boolean netConnect) {
        isNetConnect = netConnect;
    }

    public boolean isNetConnect() {
        return isNetConnect;
    }
}
