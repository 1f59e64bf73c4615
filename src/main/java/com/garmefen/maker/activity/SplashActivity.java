/*
 * Shows the app version and decides for seven lookup data sets whether to ask SplashPresenter to
 * fetch them again. It reads the stored value and a shared save timestamp from preferences. After
 * a fixed delay it opens the home page or the guide page. Navigation runs as a delayed Runnable on
 * mHandler, which onDestroy cancels.
 */
package com.garmefen.maker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garmefen.maker.R;
import com.garmefen.maker.presenter.SplashPresenter;
import com.garmefen.maker.utils.App;
import com.garmefen.maker.view.ISplashView;

/**
 * 闪屏页
 */

public class SplashActivity extends BaseActivity<ISplashView, SplashPresenter>  implements ISplashView {

    @ViewInject(R.id.tvVersion)
    private TextView tvVersion;
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ViewUtils.inject(this);
        initData();
        checkIsLogin();
    }

    private void initData() {
        tvVersion.setText("V" + App.getVersionName(this));

        // Both come from shared preferences; one lastTimeSaveCache timestamp is used for every key
        // below.
        long reqCacheTimeInterval = getSharedFileUtils().getLong("reqCacheTimeInterval");
        long lastTimeSaveCache = getSharedFileUtils().getLong("lastTimeSaveCache");
        // A stored interval of 0 means none set, so the default is 24 × 3600 × 1000 = 86,400,000
        // ms.
        if (reqCacheTimeInterval == 0) {
            reqCacheTimeInterval = 24 * 3600 * 1000;
        }

        checkCacheAvailable("keyWorkExperience", lastTimeSaveCache, reqCacheTimeInterval, new Runnable() {
            @Override
            public void run() {
                presenter.getWorkExperienceList();
            }
        });

        checkCacheAvailable("keyEducation", lastTimeSaveCache, reqCacheTimeInterval, new Runnable() {
            @Override
            public void run() {
                presenter.getEducationList();
            }
        });

        checkCacheAvailable("keyLevel", lastTimeSaveCache, reqCacheTimeInterval, new Runnable() {
            @Override
            public void run() {
                presenter.getSkillLevel();
            }
        });

        checkCacheAvailable("keySalary", lastTimeSaveCache, reqCacheTimeInterval, new Runnable() {
            @Override
            public void run() {
                presenter.getSalary();
            }
        });

        checkCacheAvailable("keyJobType", lastTimeSaveCache, reqCacheTimeInterval, new Runnable() {
            @Override
            public void run() {
                presenter.getJobType();
            }
        });

        checkCacheAvailable("keyScale", lastTimeSaveCache, reqCacheTimeInterval, new Runnable() {
            @Override
            public void run() {
                presenter.getCompanyscale();
            }
        });

        //客服信息每次都重新获取，不使用缓存机制
        checkCacheAvailable("QQKefu", lastTimeSaveCache, 0, new Runnable() {
            @Override
            public void run() {
                presenter.getQQKefu();
            }
        });
    }

    /**
     * @param saveKey              要检查的数据的保存键名
     * @param lastTimeSaveCache    保存缓存的时间
     * @param reqCacheTimeInterval 缓存的有效时间
     * @param getDataTask          获取数据的方法
     */
    private void checkCacheAvailable(String saveKey, long lastTimeSaveCache, long reqCacheTimeInterval, Runnable getDataTask) {
        // A missing or empty stored value fetches regardless of time.
        if (TextUtils.isEmpty(getSharedFileUtils().getString(saveKey))) {
            getDataTask.run();
        } else {
            // isValid is true when the cache has expired; e.g. saved 25 h ago with a 24 h interval
            // gives 90,000,000 ≥ 86,400,000, so it fetches.
            boolean isValid = (System.currentTimeMillis() - lastTimeSaveCache) >= reqCacheTimeInterval;
            if (isValid) {
                getDataTask.run();
            }
        }
    }

    private void checkIsLogin() {
        if (sharedFileUtils.isLogin()) {
            // Both branches wait 2000 ms before leaving the splash.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //跳转到主页
                    toNextPage(HomePageActivity.class);
                }
            }, 2000);
        } else {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Logged-out users go home when the showGuide flag is true, otherwise to
                    // GuideActivity.
                    if(sharedFileUtils.getBoolean("showGuide")){
                        //跳转到主页
                        toNextPage(HomePageActivity.class);
                    }else{
                        //跳转到引导页
                        toNextPage(GuideActivity.class);
                    }
                }
            }, 2000);
        }
    }


    private void toNextPage(Class pageClass){
        //跳转到下一个页面
        Intent intent = new Intent(this, pageClass);
        // Passes the launching intent's data URI on to the next screen; finish() keeps the splash
        // off the back stack.
        intent.setData(getIntent().getData());
        startActivity(intent);
        finish();
    }


    @Override
    protected SplashPresenter initPresenter() {
        return new SplashPresenter();
    }

    @Override
    protected void onDestroy() {
        // Drops the pending delayed navigation so no screen is started after the splash is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
