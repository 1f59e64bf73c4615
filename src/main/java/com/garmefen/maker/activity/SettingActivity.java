/*
 * Settings screen that routes each row tap to its own action: change password, safety center,
 * check for updates, clear cache, log out, or a WebViewActivity page (about, privacy policy, user
 * agreement). The cache-size label is recomputed in onResume and again after a confirmed clear.
 * Logout goes through the presenter. Its success callback, logoutSuccess, clears stored student
 * info and sets HomePageActivity.isRefreshWeb when a HomePageActivity is in the AppStackUtils map.
 * It then posts EventHomeRefresh on RxBus and closes the screen. The other ISettingView callbacks
 * are left empty here.
 */
package com.garmefen.maker.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garmefen.maker.R;
import com.garmefen.maker.entity.AccountCancelInfo;
import com.garmefen.maker.event.EventHomeRefresh;
import com.garmefen.maker.presenter.SettingPresenter;
import com.garmefen.maker.utils.App;
import com.garmefen.maker.utils.AppStackUtils;
import com.garmefen.maker.utils.DataCleanManager;
import com.garmefen.maker.utils.RxBus;
import com.garmefen.maker.utils.SharedFileUtils;
import com.garmefen.maker.view.ISettingView;

public class SettingActivity extends BaseActivity<ISettingView, SettingPresenter> implements ISettingView, View.OnClickListener {


    /**
     * Holds the text from DataCleanManager.getTotalCacheSize, or an empty string if that call
     * threw. onClick compares it with "0K".
     */
    @ViewInject(R.id.tvCache)
    private TextView tvCache;

    @ViewInject(R.id.tvVersion)
    private TextView tvVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ViewUtils.inject(this);
        initView();
    }

    @Override
    protected SettingPresenter initPresenter() {
        return new SettingPresenter();

    }

    private void initView() {
        initTitle("设置");
        initBackClick(R.id.NO_RES, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Shows the version name, prefixed with "当前V".
        tvVersion.setText("当前V" + App.getVersionName(getBaseContext()));
        // All eight rows share this activity as listener, and onClick dispatches on the view id.
        findViewById(R.id.layoutPsw).setOnClickListener(this);
        findViewById(R.id.rl_safe).setOnClickListener(this);
        findViewById(R.id.layoutExit).setOnClickListener(this);
        findViewById(R.id.layoutAbout).setOnClickListener(this);
        findViewById(R.id.layoutClearcache).setOnClickListener(this);
        findViewById(R.id.layoutCheckUpdate).setOnClickListener(this);
        findViewById(R.id.rl_privacy).setOnClickListener(this);
        findViewById(R.id.rl_useragreement).setOnClickListener(this);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layoutPsw: {

                openActivity(ChangePasswordActivity.class, null, false);
                break;
            }
            case R.id.rl_safe: {

                openActivity(SafetyCenterActivity.class, null, false);
                break;
            }

            case R.id.layoutExit: {
                // The result comes back through logoutSuccess, which also dismisses the loading
                // dialog.
                presenter.logout("NULL");
                break;
            }

            case R.id.layoutAbout: {
                Bundle bundle = new Bundle();
                // The page address is the stored host URL plus a fixed path. The URL, TITLE and
                // boolean keys are the extras passed to WebViewActivity.
                bundle.putString("URL", getSharedFileUtils().getHostUrl() + "/Mobile/Register/AboutSchool?&is_h5=1");
                bundle.putString("TITLE", "关于校园创客");
                bundle.putBoolean("boolean", true);
                openActivity(WebViewActivity.class, bundle, false);
                break;
            }
            case R.id.layoutCheckUpdate:
                //版本更新
                checkUpdate();
                break;

            case R.id.layoutClearcache: {
                // "0K" is how getTotalCacheSize shows a cache under 1 KB, so no dialog is shown then.
                if (!tvCache.getText().equals("0K")) {
                    showOkCancelAlertDialog(false, "提示", "是否要清除缓存?", "确定", "取消",
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // All three cleanups run before the dialog closes. The label
                                    // is then recomputed, so the row shows the size left after
                                    // cleaning.
                                    DataCleanManager.cleanInternalCache(getBaseContext());
                                    DataCleanManager.cleanExternalCache(getBaseContext());
                                    DataCleanManager.cleanFiles(getBaseContext());
                                    dismissOkCancelAlertDialog();
                                    initCacheSize();
                                }
                            }, new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    dismissOkCancelAlertDialog();
                                }
                            });
                    return;
                }
                break;

            }

            case R.id.rl_privacy:
                Bundle bundle1 = new Bundle();
                bundle1.putString("URL", SharedFileUtils.getInstance(this).getHostUrl() + "/Mobile/Register/privacy");
                bundle1.putString("TITLE", "隐私政策");
                bundle1.putBoolean("boolean", true);
                openActivity(WebViewActivity.class, bundle1, false);
                break;

            case R.id.rl_useragreement:
                Bundle bundle = new Bundle();
                bundle.putString("URL", SharedFileUtils.getInstance(this).getHostUrl() + "/Mobile/Register/useragreement");
                bundle.putString("TITLE", "用户协议");
                bundle.putBoolean("boolean", true);
                openActivity(WebViewActivity.class, bundle, false);
                break;

        }
    }


    /**
     * If getTotalCacheSize throws, the stack trace is printed and the label is set to an empty
     * string instead of a stale size.
     */
    private void initCacheSize() {
        String cache = "";
        try {
            cache = DataCleanManager.getTotalCacheSize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != tvCache) {
            tvCache.setText(cache);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initCacheSize();
    }

    @Override
    public void logoutSuccess() {
        dismissLoadingDialog();
        // Stored student info is removed before the home screen is told to refresh.
        sharedFileUtils.removeAllStudentInfo();
        // Scans the activity map for the first HomePageActivity. Finding one sets the static
        // isRefreshWeb flag, then the loop stops. With none in the map, the flag is left as it
        // was.
        for (String key : AppStackUtils.getInstance().getMapActivity().keySet()) {
            if (AppStackUtils.getInstance().getMapActivity().get(key) instanceof HomePageActivity) {
                HomePageActivity activity = (HomePageActivity) AppStackUtils.getInstance().getMapActivity().get(key);
                HomePageActivity.isRefreshWeb = true;
                break;
            }

        }
        // The event is posted after the flag is set and before this screen finishes.
        RxBus.getDefault().post(new EventHomeRefresh());
        finish();
    }

    /**
     * The remaining ISettingView callbacks have no work on this screen.
     */
    @Override
    public void studentCancelSuccess() {

    }

    @Override
    public void getCodeSuccess() {

    }

    @Override
    public void checkCancelSuccess(AccountCancelInfo accountCancelInfo) {

    }
}
