/*
 * Security-center screen showing a title, a back button that finishes the screen, and one row that
 * opens AccountCancelActivity. It implements ISettingView for its SettingPresenter, but every view
 * callback is empty, so presenter results change nothing on this screen.
 */
package com.garmefen.maker.activity;

import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.garmefen.maker.R;
import com.garmefen.maker.entity.AccountCancelInfo;
import com.garmefen.maker.presenter.SettingPresenter;
import com.garmefen.maker.view.ISettingView;

//安全中心
public class SafetyCenterActivity extends BaseActivity<ISettingView, SettingPresenter> implements ISettingView, View.OnClickListener {
    @Override
    protected SettingPresenter initPresenter() {
        return new SettingPresenter();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safety_center);
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        initTitle("安全中心");
        // The back control simply finishes this screen rather than going through onBackPressed.
        initBackClick(R.id.NO_RES, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.rl_safe).setOnClickListener(this);
    }


    @Override
    public void getCodeSuccess() {

    }

    @Override
    public void checkCancelSuccess(AccountCancelInfo cancelInfo) {

    }

    @Override
    public void logoutSuccess() {

    }

    @Override
    public void studentCancelSuccess() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_safe:
                // Opens the account-cancel screen with no extras, without finishing this one.
                openActivity(AccountCancelActivity.class, null, false);
                break;
        }
    }
}
