/*
 * Drives the job information page of the identity verification flow (industry, company, post and
 * job title), with btnNext enabled only when all four are non-empty. Text fields are filled from
 * EditorActivity (request 999 via tvCurModify), and the industry comes from IndustryListActivity
 * (request 1008, kept in industryInfo). The activity's PatternInfo decides both the button label
 * and what a click does: pattern 1 merges page 0's parameters with this page's and submits them,
 * and anything else moves to content index 2. loadData runs again each time the fragment is shown,
 * so the label follows the current pattern.
 */
package com.garmefen.maker.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garmefen.maker.R;
import com.garmefen.maker.activity.EditorActivity;
import com.garmefen.maker.activity.IdentityVerifyActivity;
import com.garmefen.maker.activity.IndustryListActivity;
import com.garmefen.maker.entity.IndustryInfo;
import com.garmefen.maker.entity.PatternInfo;
import com.garmefen.maker.entity.StudentInfo;
import com.garmefen.maker.interfaces.GetMapRequestFragment;
import com.garmefen.maker.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class IdentityJobInfoFragment extends BaseFragment implements GetMapRequestFragment {

    @ViewInject(R.id.tvIndustry)
    private TextView tvIndustry;
    @ViewInject(R.id.tvCompany)
    private TextView tvCompany;
    @ViewInject(R.id.tvPost)
    private TextView tvPost;
    @ViewInject(R.id.tvJobTitle)
    private TextView tvJobTitle;
    @ViewInject(R.id.btnNext)
    private Button   btnNext;

    /**
     * Created once and kept, since loadData runs again from onHiddenChanged and would otherwise
     * attach another watcher to every field on each show.
     */
    private TextWatcher textWatcher;
    private TextView    tvCurModify;
    /**
     * Industry picked from the list or rebuilt from saved data; getRequestParams sends its tc_id,
     * not the shown name.
     */
    private IndustryInfo industryInfo;

    public static IdentityJobInfoFragment newInstance() {
        IdentityJobInfoFragment fragment = new IdentityJobInfoFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_identity_job_info, container, false);
        ViewUtils.inject(this, root);

        // loadData attaches the watchers before bindPageInfo so that the prefilled text also runs
        // the enable check.
        loadData();

        StudentInfo studentInfo = ((IdentityVerifyActivity) mContext).getStudentEntityInfo();
        bindPageInfo(studentInfo);

        return root;
    }

    @Override
    protected void loadData() {
        if (null == textWatcher) {
            textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // All four fields must be non-empty after trimming; any one empty field
                    // disables btnNext.
                    if (!TextUtils.isEmpty(tvIndustry.getText().toString().trim()) &&
                            !TextUtils.isEmpty(tvCompany.getText().toString().trim()) &&
                            !TextUtils.isEmpty(tvPost.getText().toString().trim()) &&
                            !TextUtils.isEmpty(tvJobTitle.getText().toString().trim())
                            ) {
                        btnNext.setEnabled(true);
                    } else {
                        btnNext.setEnabled(false);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {}
            };

            tvIndustry.addTextChangedListener(textWatcher);
            tvCompany.addTextChangedListener(textWatcher);
            tvPost.addTextChangedListener(textWatcher);
            tvJobTitle.addTextChangedListener(textWatcher);
        }

        PatternInfo patternInfo = ((IdentityVerifyActivity) mContext).getPatternInfo();
        if (patternInfo == null) {
            return;
        }

        // Pattern 0 labels the button as a step forward and any other value as finishing; a null
        // PatternInfo leaves the current label unchanged.
        if (patternInfo.getPattern() == 0) {
            btnNext.setText("下一步");
        } else {
            btnNext.setText("完成");
        }
    }

    @OnClick({R.id.btnNext})
    public void onBtnClick(View view) {
        PatternInfo patternInfo = ((IdentityVerifyActivity) mContext).getPatternInfo();
        // Without a PatternInfo, the click behaves as it does for any pattern other than 1 and
        // moves on to content index 2.
        if (patternInfo == null) {
            ((IdentityVerifyActivity) mContext).switchContent(2);
            return;
        }

        if (patternInfo.getPattern() == 1) {
            // this page's keys are added to page 0's parameter map with putAll, so on a shared key
            // this page's value wins, and the combined map is submitted in one call.
            Map<String, String> requestParams = ((IdentityVerifyActivity) mContext).getPageRequestMap(0);
            requestParams.putAll(getRequestParams());
            ((IdentityVerifyActivity) mContext).submitVerify(requestParams);
        } else {
            ((IdentityVerifyActivity) mContext).switchContent(2);
        }
    }

    @OnClick({R.id.llIndustry, R.id.llCompany, R.id.llPost, R.id.llJobTitle})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.llIndustry:
                intent = new Intent(mContext, IndustryListActivity.class);
                // Single choice mode; the result under request 1008 is a list, and only its first
                // entry is used.
                intent.putExtra("keySingleChoiceMode", true);
                startActivityForResult(intent, 1008);
                break;
            case R.id.llCompany:
                tvCurModify = tvCompany;
                intent = new Intent(mContext, EditorActivity.class);
                intent.putExtra("tag", "editCompanyName");
                intent.putExtra("value", tvCompany.getText().toString().trim());
                intent.putExtra("keyJustReturnData", true);
                startActivityForResult(intent, 999);
                break;
            case R.id.llPost:
                tvCurModify = tvPost;
                intent = new Intent(mContext, EditorActivity.class);
                intent.putExtra("tag", "editJobPostName");
                intent.putExtra("value", tvPost.getText().toString().trim());
                intent.putExtra("keyJustReturnData", true);
                startActivityForResult(intent, 999);
                break;
            case R.id.llJobTitle:
                tvCurModify = tvJobTitle;
                intent = new Intent(mContext, EditorActivity.class);
                intent.putExtra("tag", "editJobTitle");
                intent.putExtra("value", tvJobTitle.getText().toString().trim());
                intent.putExtra("keyJustReturnData", true);
                startActivityForResult(intent, 999);
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            return;
        }

        // Re-running loadData when shown again picks up the activity's current PatternInfo for the
        // button label, while the null check inside keeps the watcher from being attached again.
        loadData();
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> requestParams = new HashMap<>();
        // tc_id comes from industryInfo, which is set only by the industry list result or by
        // bindPageInfo when saved data has a tc_id.
        requestParams.put("tc_id", industryInfo.getTc_id());
        requestParams.put("company_name", tvCompany.getText().toString().trim());
        requestParams.put("job_name", tvPost.getText().toString().trim());
        requestParams.put("job_title", tvJobTitle.getText().toString().trim());

        return requestParams;
    }

    @Override
    public void bindPageInfo(StudentInfo studentInfo) {
        if (null != tvIndustry && studentInfo != null) {
            // industryInfo is rebuilt only when a tc_id was saved, so an empty id leaves any
            // earlier pick and its shown name in place.
            if (!TextUtils.isEmpty(studentInfo.getTc_id())) {
                tvIndustry.setText(studentInfo.getTc_name());
                industryInfo = new IndustryInfo();
                industryInfo.setTc_id(studentInfo.getTc_id());
                industryInfo.setTc_name(studentInfo.getTc_name());
            }
            tvCompany.setText(studentInfo.getCompany_name());
            tvPost.setText(studentInfo.getJob_name());
            tvJobTitle.setText(studentInfo.getJob_title());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // 取消等操作
        if (resultCode != Activity.RESULT_OK) {return;}

        // The editor result goes to the row that set tvCurModify before launching.
        if (requestCode == 999) { // 编辑器回调
            Bundle extras = intent.getExtras();
            if (extras != null && extras.containsKey("value")) {
                tvCurModify.setText(extras.getString("value"));
            }
        }

        if (requestCode == 1008) {
            // The list returns its picks as a serialized ArrayList under value; a missing or empty
            // list leaves the current industry unchanged.
            ArrayList industryList = (ArrayList) intent.getSerializableExtra("value");
            if (null != industryList && !industryList.isEmpty()) {
                industryInfo = (IndustryInfo) industryList.get(0);
                tvIndustry.setText(industryInfo.getTc_name());
            }
        }
    }

    @Override
    protected BasePresenter initPresenter() { return null; }

    @Override
    protected void onFragmentVisible() {}

    @Override
    protected void onFragmentInVisible() {}
}
