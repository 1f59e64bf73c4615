package com.garmefen.maker.activity;

import android.os.Bundle;

import com.garmefen.maker.R;
import com.garmefen.maker.presenter.BasePresenter;

/**
 * Raw BaseActivity with no presenter; this screen only shows its layout.
 */
public class ThirdAccountListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_account_list);
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is needed for this screen.
        return null;
    }
}
