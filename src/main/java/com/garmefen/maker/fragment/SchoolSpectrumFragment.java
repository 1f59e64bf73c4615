/*
 * Shows two cards summarising the signed-in user's class and department, with a name and member
 * count on each. When the fragment is both visible and has its views injected, doRefresh asks the
 * presenter for data if the user is logged in, and otherwise clears the cached data. The result
 * arrives through getSchoolSpectrumSuccess, is kept in schoolSpectrumInfo, and initView redraws
 * from it. Tapping a card first checks login, then checks that the matching id is present, and
 * only then opens MyClassSystemActivity with that id.
 */
package com.garmefen.maker.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garmefen.maker.R;
import com.garmefen.maker.activity.LoginActivity;
import com.garmefen.maker.activity.MineActivity;
import com.garmefen.maker.activity.MyClassSystemActivity;
import com.garmefen.maker.entity.SchoolSpectrumInfo;
import com.garmefen.maker.interfaces.OnRefreshFragment;
import com.garmefen.maker.presenter.SchoolSpectrumPresenter;
import com.garmefen.maker.utils.CommonUtils;
import com.garmefen.maker.view.ISchoolSpectrumView;
import com.garmefen.maker.view.RoundAngleFrameLayout;

/**
 * @describe : 校园图谱
 */
public class SchoolSpectrumFragment extends BaseFragment<ISchoolSpectrumView, SchoolSpectrumPresenter> implements ISchoolSpectrumView, OnRefreshFragment {

    @ViewInject(R.id.rfl_class_parent)
    private RoundAngleFrameLayout rfl_class_parent;
    @ViewInject(R.id.rfl_department_parent)
    private RoundAngleFrameLayout rfl_department_parent;
    @ViewInject(R.id.tv_class_num)
    private TextView tv_class_num;
    @ViewInject(R.id.tv_my_class)
    private TextView tv_my_class;
    @ViewInject(R.id.tv_department_num)
    private TextView tv_department_num;
    @ViewInject(R.id.tv_my_department)
    private TextView tv_my_department;
    /**
     * Last response from the presenter; null when nothing has loaded or the user is logged out.
     * Both initView and onDetailsClick read it to decide between placeholder and real content.
     */
    private SchoolSpectrumInfo schoolSpectrumInfo;

    public static SchoolSpectrumFragment newInstance() {
        return new SchoolSpectrumFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_school_spectrum, container, false);
        ViewUtils.inject(this, view);
        // Set before loadData so its guard can pass now that the views are injected; if isVisible
        // is still false, nothing is requested here.
        isPrepared = true;
        loadData();
        return view;
    }

    @Override
    protected SchoolSpectrumPresenter initPresenter() {
        return new SchoolSpectrumPresenter();
    }

    @Override
    protected void loadData() {
        // Both flags must hold, so the request waits until the view exists and the fragment is
        // visible.
        if (isVisible && isPrepared) {
            doRefresh();
        }
    }

    @Override
    protected void onFragmentVisible() {

    }

    @Override
    protected void onFragmentInVisible() {

    }

    private void initView() {
        // Card height is the screen width minus 30dp, scaled by 136/343; multiplying before
        // dividing keeps integer precision. Example: 1080px wide at density 3 gives (1080 - 90) *
        // 136 / 343 = 392px.
        int width = (CommonUtils.getScreenWidth(getContext()) - CommonUtils.dip2px_(getContext(), 30.0F)) * 136 / 343;
        // The cast requires the card's parent to be a LinearLayout; any other parent type throws
        // ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rfl_class_parent.getLayoutParams();
        layoutParams.height = width;
        rfl_class_parent.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) rfl_department_parent.getLayoutParams();
        layoutParams1.height = width;
        rfl_department_parent.setLayoutParams(layoutParams1);

        // With no data, for example after logout, both cards show the complete-info prompt and a
        // zero count.
        if (schoolSpectrumInfo == null) {
            tv_my_class.setText(getString(R.string.complete_info));
            tv_class_num.setText("我的班：0 人");
            tv_my_department.setText(getString(R.string.complete_info));
            tv_department_num.setText("我的系：0 人");
            return;
        }

        // A missing class object and an empty class id are treated the same way, as an incomplete
        // profile.
        if (schoolSpectrumInfo.getMy_class() == null || TextUtils.isEmpty(schoolSpectrumInfo.getMy_class().getClass_id())) {
            tv_my_class.setText(getString(R.string.complete_info));
            tv_class_num.setText("我的班：0 人");
        } else {
            // Shown as tag name, a pipe, then class name.
            tv_my_class.setText(schoolSpectrumInfo.getMy_class().getTag_name() + " | " + schoolSpectrumInfo.getMy_class().getClass_name());
            tv_class_num.setText("我的班：" + schoolSpectrumInfo.getMy_class().getClass_total() + "人");
        }
        if (schoolSpectrumInfo.getMy_department() == null || TextUtils.isEmpty(schoolSpectrumInfo.getMy_department().getDepartment_id())) {
            tv_my_department.setText(getString(R.string.complete_info));
            tv_department_num.setText("我的系：0 人");
        } else {
            tv_my_department.setText(schoolSpectrumInfo.getMy_department().getTag_name() + " | " + schoolSpectrumInfo.getMy_department().getDepartment_name());
            tv_department_num.setText("我的系：" + schoolSpectrumInfo.getMy_department().getDepartment_total() + "人");
        }

    }

    @OnClick({R.id.rfl_class_parent, R.id.rfl_department_parent})
    public void onDetailsClick(View view) {
        // Login is checked before card data, so a logged-out tap only offers the login screen.
        if (!sharedFileUtils.isLogin()) {
            showOkCancelAlertDialog(false, "温馨提示", "请先登录",
                    "前往登录", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openActivity(LoginActivity.class, null);
                            dismissOkCancelAlertDialog();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissOkCancelAlertDialog();
                        }
                    });
            return;
        }

        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.rfl_class_parent:
                // Same condition initView uses for the placeholder, so a card that shows the
                // complete-info prompt also leads to the profile screen instead of the detail
                // screen.
                if (schoolSpectrumInfo == null || schoolSpectrumInfo.getMy_class() == null || TextUtils.isEmpty(schoolSpectrumInfo.getMy_class().getClass_id())) {
                    showOkCancelAlertDialog(false, "温馨提示", "您的个人信息还未完善，前往个人中心完善信息？",
                            getString(R.string.ok_text), getString(R.string.cancel_text), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    openActivity(MineActivity.class, null);
                                    dismissOkCancelAlertDialog();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dismissOkCancelAlertDialog();
                                }
                            });
                    return;
                }
                // The detail screen receives a label string under "tag" and the class id under
                // "value".
                bundle.putString("tag", getString(R.string.activity_name_my_class));
                bundle.putString("value", schoolSpectrumInfo.getMy_class().getClass_id());
                break;
            case R.id.rfl_department_parent:
                // Mirrors the class check for the department card, using the department id.
                if (schoolSpectrumInfo == null || schoolSpectrumInfo.getMy_department() == null || TextUtils.isEmpty(schoolSpectrumInfo.getMy_department().getDepartment_id())) {
                    showOkCancelAlertDialog(false, "温馨提示", "您的个人信息还未完善，前往个人中心完善信息？",
                            getString(R.string.ok_text), getString(R.string.cancel_text), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    openActivity(MineActivity.class, null);
                                    dismissOkCancelAlertDialog();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dismissOkCancelAlertDialog();
                                }
                            });
                    return;
                }
                // Same keys as the class case, carrying the system label and the department id.
                bundle.putString("tag", getString(R.string.activity_name_my_system));
                bundle.putString("value", schoolSpectrumInfo.getMy_department().getDepartment_id());
                break;
        }
        // Reached only after a case has filled the bundle; every incomplete case returns earlier.
        openActivity(MyClassSystemActivity.class, bundle);
    }

    @Override
    public void getSchoolSpectrumSuccess(SchoolSpectrumInfo response) {
        // Stored before initView because initView and later clicks read the field rather than the
        // argument.
        schoolSpectrumInfo = response;
        initView();
    }

    @Override
    public void doRefresh() {
        // Only logged-in users trigger a network request.
        if(sharedFileUtils.isLogin()){
            presenter.getSchoolSpectrumHome();
        } else{
            // Clearing the field stops data from an earlier session from showing or being used by
            // card clicks.
            schoolSpectrumInfo = null;
            initView();
        }
    }
}
