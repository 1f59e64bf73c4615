/*
 * Shows a simulated recruiting account and links to a separate enterprise app. On open it asks the
 * presenter for the existing account with act "getAccount", and the generate button asks with
 * "addAccount". Both replies come back to bindSimulateInfo, which shows the account and password
 * and disables generating. The market button either launches the installed enterprise package
 * after a confirmation dialog or opens its store page. isEnterpriseExist decides which, and it
 * also sets the button label at start.
 */
package com.garmefen.maker.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garmefen.maker.R;
import com.garmefen.maker.entity.SimulateAccountInfo;
import com.garmefen.maker.presenter.SimulateRecruitPresenter;
import com.garmefen.maker.view.ISimulatieRecruitView;

public class SimulationRecruitActivity extends BaseActivity<ISimulatieRecruitView, SimulateRecruitPresenter> implements ISimulatieRecruitView {

    @ViewInject(R.id.tvAccount)
    private TextView tvAccount;
    @ViewInject(R.id.tvPassword)
    private TextView tvPassword;
    @ViewInject(R.id.btnGenerateAccount)
    private TextView btnGenerateAccount;
    @ViewInject(R.id.btnToMarket)
    private TextView btnToMarket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simulation_recruit);
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        initTitle("模拟招聘");
        initBackClick(R.id.NO_RES, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The label is set only once here; it does not change if the other app is installed while
        // this screen is open.
        if (isEnterpriseExist()) {
            btnToMarket.setText("打开校创企业端APP");
        }

        // Fetches any existing account; the reply arrives in bindSimulateInfo with act
        // "getAccount".
        presenter.doSimulateAccount("getAccount");
    }

    @Override
    protected SimulateRecruitPresenter initPresenter() {
        return new SimulateRecruitPresenter();
    }

    @OnClick({R.id.btnGenerateAccount, R.id.btnToMarket})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnGenerateAccount:
                presenter.doSimulateAccount("addAccount");
                break;
            case R.id.btnToMarket:
                // Whether the app is installed is checked again at tap time, not taken from the
                // label set in initView.
                if (isEnterpriseExist()) {
                    showOkCancelAlertDialog(false, "温馨提示", "请求打开校创企业端APP", "允许", "不允许", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissOkCancelAlertDialog();
                            // Returns null if the package has no launcher activity, in which case
                            // the store is opened instead.
                            Intent intent = getPackageManager().getLaunchIntentForPackage("com.garmefen.maker.enterprise");
                            if (intent != null) {
                                startActivity(intent);
                            } else {
                                openAppStore();
                            }
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissOkCancelAlertDialog();
                        }
                    });
                } else {
                    openAppStore();
                }
                break;
        }
    }

    @Override
    public void bindSimulateInfo(String act,SimulateAccountInfo info) {
        // For the fetch, the fields are filled only when status equals 1; otherwise the button
        // stays enabled so an account can be generated. Any other act, such as "addAccount", is
        // shown without a status check.
        if (act.equals("getAccount")) {
            if (info.getStatus() == 1) {
                tvAccount.setText("账号：" + info.getCu_email());
                tvPassword.setText("密码：" + info.getCu_password());
                // Once an account is shown, the generate button is disabled.
                btnGenerateAccount.setEnabled(false);
            }
        } else {
            tvAccount.setText("账号：" + info.getCu_email());
            tvPassword.setText("密码：" + info.getCu_password());
            btnGenerateAccount.setEnabled(false);
        }
    }

    public boolean isEnterpriseExist() {
        try {
            // getApplicationInfo throws NameNotFoundException when the package is unknown, so
            // reaching the return means the package is present; the GET_UNINSTALLED_PACKAGES flag
            // also counts packages that were uninstalled but kept their data.
            getPackageManager().getApplicationInfo("com.garmefen.maker.enterprise", PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            //没有安装
            return false;
        }
    }

    /**
     * 跳转到应用市场
     */
    private void openAppStore() {
        try {
            // A market: URI is handled by whichever store app is installed.
            Uri uri = Uri.parse("market://details?id=" + "com.garmefen.maker.enterprise");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK starts the store in its own task instead of this app's task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            showToast("您的手机没有安装Android应用市场");
            e.printStackTrace();
        }
    }
}
