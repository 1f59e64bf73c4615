/*
 * Displays the bind-phone layout only; it has no presenter and no click handling.
 */
package com.garmefen.maker.activity;

import android.os.Bundle;

import com.garmefen.maker.R;
import com.garmefen.maker.presenter.BasePresenter;

/**
 * 绑定手机号码
 */

public class BindPhoneActivity extends BaseActivity {


    @Override
    protected BasePresenter initPresenter() {
        // Null presenter, because the screen has no logic.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
    }
}
