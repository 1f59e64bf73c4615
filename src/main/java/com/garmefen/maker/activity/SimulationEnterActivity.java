/*
 * Shows the simulation entry layout with a title and a back button that finishes the activity, and
 * binds three icons to one click handler.
 */
package com.garmefen.maker.activity;

import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garmefen.maker.R;
import com.garmefen.maker.presenter.BasePresenter;

public class SimulationEnterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simulation_enter);
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        initTitle("模拟演练");
        initBackClick(R.id.NO_RES, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @OnClick({R.id.iconRecruitPost, R.id.iconJobPost, R.id.iconJobListPost})
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    /**
     * Returning null means this screen has no presenter, so no code here may call presenter.
     */
    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}
