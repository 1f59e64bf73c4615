/*
 * Shows a campus notice's title, date and content, taken from a NoticeInfo passed under "value".
 * It closes itself if none is given.
 */
package com.garmefen.maker.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garmefen.maker.R;
import com.garmefen.maker.entity.NoticeInfo;
import com.garmefen.maker.presenter.BasePresenter;

/**
 * 通知详情
 */

public class CampusNoticeDetailActivity extends BaseActivity {
    private NoticeInfo info;
    @ViewInject(R.id.tvName)
    private TextView tvName;
    @ViewInject(R.id.tvDate)
    private TextView tvDate;
    @ViewInject(R.id.tvContent)
    private TextView tvContent;

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campus_notice_detail);
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        initTitle("通知详情");
        initBackClick(R.id.NO_RES, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Without the "value" extra, info stays null and the else branch closes the screen.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("value")) {
            info = (NoticeInfo) bundle.getSerializable("value");
        }
        if (info != null) {
            tvName.setText(info.getNotice_title());
            tvDate.setText(info.getCreate_time());
            tvContent.setText(info.getContent());
        } else {
            // finish only schedules closing the activity, so the toast after it is still shown.
            finish();
            showToast("notify info can not be null");
        }
    }
}
