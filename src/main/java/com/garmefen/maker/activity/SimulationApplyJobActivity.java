/*
 * Hosts one EmploymentFragment created with true and adds it into layoutContent when the screen
 * opens. The search menu opens SearchJobActivity with isSimulateMode set to true. The fragment's
 * first refresh is posted to the main thread instead of being called inside initView.
 */
package com.garmefen.maker.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.garmefen.maker.R;
import com.garmefen.maker.fragment.EmploymentFragment;
import com.garmefen.maker.presenter.BasePresenter;

public class SimulationApplyJobActivity extends BaseActivity {

    private EmploymentFragment fragment;
    /**
     * The fragment currently shown. It is null until switchContent runs for the first time.
     */
    private Fragment mContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simulation_apply_job);
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        initTitle("模拟求职");

        initBackClick(R.id.NO_RES, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initMenuClick(R.id.NO_ICON, "", null, R.drawable.ic_search, "搜索", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isSimulateMode", true);
                openActivity(SearchJobActivity.class, bundle, false);
            }
        });

        fragment = EmploymentFragment.newInstance(true);

        // mContent is still null here, so nothing is hidden and the fragment is simply added.
        switchContent(mContent, fragment);

        // Posting defers doRefresh until after onCreate returns, behind the fragment transaction
        // committed just above.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                fragment.doRefresh();
            }
        });
    }

    public void switchContent(Fragment from, Fragment to) {
        // Switching to the fragment already shown does nothing.
        if (mContent != to) {
            mContent = to;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (null != from) {
                transaction.hide(from);
            }
            // A fragment not yet added is added to layoutContent, and one already added is only
            // shown again.
            if (!to.isAdded()) { // 先判断是否被add过
                transaction.add(R.id.layoutContent, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                transaction.show(to).commit(); // 隐藏当前的fragment，显示下一个
            }
        }
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is created for this screen.
        return null;
    }
}
