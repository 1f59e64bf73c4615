/*
 * Shows five menu rows, and each one opens WebViewActivity on a different page under the host's
 * Simulation path. initView registers this activity as the one click listener for every row.
 * onClick builds the page URL from the stored host, a page name for the tapped row, and a query
 * with the student id and token, then passes the URL in a Bundle.
 */
package com.garmefen.maker.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garmefen.maker.R;
import com.garmefen.maker.presenter.BasePresenter;

public class SimulationEntryActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.item_employee)
    RelativeLayout item_employee;
    @ViewInject(R.id.item_employer)
    RelativeLayout item_employer;
    @ViewInject(R.id.item_publish_manage)
    RelativeLayout item_publish_manage;
    @ViewInject(R.id.item_intent_manage)
    RelativeLayout item_intent_manage;
    @ViewInject(R.id.item_post_manage)
    RelativeLayout item_post_manage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simulation_entry);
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

        item_employee.setOnClickListener(this);
        item_employer.setOnClickListener(this);

        item_publish_manage.setOnClickListener(this);
        item_intent_manage.setOnClickListener(this);
        item_post_manage.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A stored host H gives H + "/index.php/Mobile/Simulation/"; the employee row then turns
        // this into ".../Simulation/job_wanted_list".
        String url = sharedFileUtils.getHostUrl() + "/index.php/Mobile/Simulation/";
        switch (view.getId()) {
            case R.id.item_employee:
                url += "job_wanted_list";
                break;
            case R.id.item_employer:
                url += "job_recruit_list";
                break;
            case R.id.item_post_manage:
                url += "job_wanted";
                break;
            case R.id.item_publish_manage:
                url += "job_manage";
                break;
            case R.id.item_intent_manage:
                url += "job_recruit";
                break;
        }

        // The query is added after the page name, so every page gets the same student id and token
        // read from shared storage.
        String str = "?student_id=" + sharedFileUtils.getStudentId() + "&token=" + sharedFileUtils.getString("token");
        String pageUrl = url + str;
        Bundle bundle = new Bundle();
        bundle.putString("URL", pageUrl);
        // WebViewActivity gets the full page address under the "URL" key, along with a "boolean"
        // flag set to false.
        bundle.putBoolean("boolean", false);
        openActivity(WebViewActivity.class, bundle, false);
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}
