/*
 * Offers two simulation modes. Recruiting opens the recruit screen directly, while applying first
 * fetches the privacy settings through the presenter. bindPrivacyInfo then opens the apply screen
 * only when is_sl equals "1"; otherwise it shows a dialog that can lead to the privacy settings
 * screen.
 */
package com.garmefen.maker.activity;

import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garmefen.maker.R;
import com.garmefen.maker.entity.PrivacySettingInfo;
import com.garmefen.maker.presenter.PrivacySettingPresenter;
import com.garmefen.maker.view.IPrivacySettingView;

public class SimulationTypeActivity extends BaseActivity<IPrivacySettingView, PrivacySettingPresenter> implements IPrivacySettingView {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simulation_type);
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        initTitle("模拟演练场");
        initBackClick(R.id.NO_RES, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected PrivacySettingPresenter initPresenter() {
        return new PrivacySettingPresenter();
    }

    @OnClick({R.id.layoutSimulateRecruit, R.id.layoutSimulateApply})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layoutSimulateRecruit:
                openActivity(SimulationRecruitActivity.class, null, false);
                break;
            case R.id.layoutSimulateApply:
                // The apply screen is not opened here; it waits for the presenter's
                // bindPrivacyInfo callback.
                presenter.getPrivacyInfo();
                break;
        }
    }

    @Override
    public void setPrivacyInfoStatus(boolean pmIsOk, String pmContent, String jobContent) {

    }

    @Override
    public void bindPrivacyInfo(PrivacySettingInfo info) {
        // is_sl must not be null, since equals is called on it; any value other than "1" leads to
        // the dialog.
        if (info.getIs_sl().equals("1")) {
            openActivity(SimulationApplyJobActivity.class, null, false);
        } else {
            showOkCancelAlertDialog(false, "温馨提示", "您当前未开启模拟简历，开启后可开始模拟面试哦~", "前往开启", "取消",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissOkCancelAlertDialog();
                        // The setting is only checked when apply is tapped, so after turning it on
                        // the user must tap apply again to reach the apply screen.
                        openActivity(PrivacySettingActivity.class, null, false);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissOkCancelAlertDialog();
                    }
                });
        }
    }
}
