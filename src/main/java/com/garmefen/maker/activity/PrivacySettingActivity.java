/*
 * Shows a set of privacy check boxes, loads their state through the presenter and sends each user
 * toggle back to it under a string key. initView asks the presenter for the current settings,
 * which arrive in bindPrivacyInfo. Each tap goes through onCheck to setPrivacyInfo, and
 * setPrivacyInfoStatus then either reverts the tapped box or applies the confirmed value. The
 * master resume box and layoutOpen are tied to the school and platform boxes: both are hidden or
 * cleared only when school and platform are both off.
 */
package com.garmefen.maker.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garmefen.maker.R;
import com.garmefen.maker.entity.PrivacySettingInfo;
import com.garmefen.maker.presenter.PrivacySettingPresenter;
import com.garmefen.maker.view.IPrivacySettingView;

public class PrivacySettingActivity extends BaseActivity<IPrivacySettingView, PrivacySettingPresenter> implements IPrivacySettingView {

    @ViewInject(R.id.cbxOpenResume)
    private CheckBox cbxOpenResume;
    @ViewInject(R.id.cbxOpenSchool)
    private CheckBox cbxOpenSchool;
    @ViewInject(R.id.cbxOpenPlatform)
    private CheckBox cbxOpenPlatform;
    @ViewInject(R.id.cbxOpenMobile)
    private CheckBox cbxOpenMobile;
    @ViewInject(R.id.cbxOpenEmail)
    private CheckBox cbxOpenEmail;
    @ViewInject(R.id.cbxSimulateResume)
    private CheckBox cbxSimulateResume;
    @ViewInject(R.id.cbxSimulatePhone)
    private CheckBox cbxSimulatePhone;
    @ViewInject(R.id.cbxSimulateEmail)
    private CheckBox cbxSimulateEmail;
    @ViewInject(R.id.layoutOpen)
    private LinearLayout layoutOpen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_setting);
        ViewUtils.inject(this);
        initView();
    }

    @Override
    protected PrivacySettingPresenter initPresenter() {
        return new PrivacySettingPresenter();
    }

    private void initView() {
        initTitle("隐私设置");
        initBackClick(R.id.NO_RES, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        presenter.getPrivacyInfo();
    }


    /**
     * The CheckBox has already flipped its own state when this runs, so isChecked is the new value
     * the user wants. For every key except is_open, the third argument carries the master resume
     * box's current state as "1" or "0"; is_open sends an empty string. The key strings used here
     * are the same ones matched in setPrivacyInfoStatus.
     */
    @OnClick({R.id.cbxOpenResume, R.id.cbxOpenSchool, R.id.cbxOpenPlatform, R.id.cbxOpenMobile, R.id.cbxOpenEmail,
            R.id.cbxSimulateResume, R.id.cbxSimulatePhone, R.id.cbxSimulateEmail})
    public void onCheck(View view) {
        boolean isChecked = ((CheckBox) view).isChecked();
        String respond_text = isChecked ? "1" : "0";//0不开 1开
        switch (view.getId()) {
            case R.id.cbxOpenResume://公开自己的简历
                presenter.setPrivacyInfo("is_open", respond_text, "");
                break;
            case R.id.cbxOpenSchool://公开我的校园经历
                presenter.setPrivacyInfo("is_open_school",respond_text,
                        cbxOpenResume.isChecked() ? "1" : "0");
                break;
            case R.id.cbxOpenPlatform://公开我的平台合作记录/项目经历
                presenter.setPrivacyInfo("is_open_platform",respond_text,
                        cbxOpenResume.isChecked() ? "1" : "0");
                break;
            case R.id.cbxOpenMobile:
                presenter.setPrivacyInfo("is_open_mobile",respond_text,
                        cbxOpenResume.isChecked() ? "1" : "0");
                break;
            case R.id.cbxOpenEmail:
                presenter.setPrivacyInfo("is_open_email",respond_text,
                        cbxOpenResume.isChecked() ? "1" : "0");
                break;
            case R.id.cbxSimulateResume:
                presenter.setPrivacyInfo("public_simulation",respond_text,
                        cbxOpenResume.isChecked() ? "1" : "0");
                break;
            case R.id.cbxSimulatePhone:
                presenter.setPrivacyInfo("public_simulation_mobile",respond_text,
                        cbxOpenResume.isChecked() ? "1" : "0");
                break;
            case R.id.cbxSimulateEmail:
                presenter.setPrivacyInfo("public_simulation_email",respond_text,
                        cbxOpenResume.isChecked() ? "1" : "0");
                break;
            default:
                break;
        }

    }


    /**
     * Each box is checked only when its field equals exactly "1"; any other value leaves it
     * unchecked. No field is read for the master resume box. Its state is derived instead: school
     * "0" with platform "1" gives a checked master box and a visible layoutOpen, while both "0"
     * clears it and hides the layout.
     */
    @Override
    public void bindPrivacyInfo(PrivacySettingInfo info) {
        cbxOpenSchool.setChecked(info.getPublic_privacy_school().equals("1"));
        cbxOpenPlatform.setChecked(info.getPublic_privacy_platform().equals("1"));
        cbxOpenMobile.setChecked(info.getPublic_privacy_mobile().equals("1"));
        cbxOpenEmail.setChecked(info.getPublic_privacy_email().equals("1"));
        cbxSimulateResume.setChecked(info.getPublic_simulation().equals("1"));
        cbxSimulatePhone.setChecked(info.getPublic_simulation_mobile().equals("1"));
        cbxSimulateEmail.setChecked(info.getPublic_simulation_email().equals("1"));

        if (!cbxOpenSchool.isChecked() && !cbxOpenPlatform.isChecked()){
            cbxOpenResume.setChecked(false);
            layoutOpen.setVisibility(View.GONE);
        }else{
            cbxOpenResume.setChecked(true);
            layoutOpen.setVisibility(View.VISIBLE);
        }

    }

    /**
     * type is one of the keys sent from onCheck, and respond_text is "1" or "0".
     */
    @Override
    public void setPrivacyInfoStatus(boolean isRespondOk, String type, String respond_text) {
        // On failure, inverting the box undoes the flip the click already made, which restores the
        // value from before the tap. A type that matches no key changes nothing.
        if (!isRespondOk){
            if (type.equals("is_open")){
                cbxOpenResume.setChecked(!cbxOpenResume.isChecked());
            }else if (type.equals("is_open_school")){
                cbxOpenSchool.setChecked(!cbxOpenSchool.isChecked());
            }else if (type.equals("is_open_platform")){
                cbxOpenPlatform.setChecked(!cbxOpenPlatform.isChecked());
            }else if (type.equals("is_open_mobile")){
                cbxOpenMobile.setChecked(!cbxOpenMobile.isChecked());
            }else if (type.equals("is_open_email")){
                cbxOpenEmail.setChecked(!cbxOpenEmail.isChecked());
            }else if (type.equals("public_simulation")){
                cbxSimulateResume.setChecked(!cbxSimulateResume.isChecked());
            }else if (type.equals("public_simulation_mobile")){
                cbxSimulatePhone.setChecked(!cbxSimulatePhone.isChecked());
            }else if (type.equals("public_simulation_email")){
                cbxSimulateEmail.setChecked(!cbxSimulateEmail.isChecked());
            }
            return;
        }

        // Switching the master on or off cascades to school and platform and shows or hides the
        // whole layoutOpen section. The mobile, email and simulation boxes are not touched.
        if (type.equals("is_open")) {
            if (respond_text.equals("1")){
                cbxOpenResume.setChecked(true);
                cbxOpenSchool.setChecked(true);
                cbxOpenPlatform.setChecked(true);
                layoutOpen.setVisibility(View.VISIBLE);
            }else{
                cbxOpenResume.setChecked(false);
                cbxOpenSchool.setChecked(false);
                cbxOpenPlatform.setChecked(false);
                layoutOpen.setVisibility(View.GONE);
            }
        } else if (type.equals("is_open_school")) {//公开我的校园经历
            //公开第一个，后面都自动公开；如果全部关了，第一个也自动关闭
            if (respond_text.equals("1")) {
                cbxOpenSchool.setChecked(true);
            } else {
                cbxOpenSchool.setChecked(false);
                if (!cbxOpenPlatform.isChecked())//若校园经历和平台合作记录全部关闭了
                {
                    cbxOpenResume.setChecked(false);
                    layoutOpen.setVisibility(View.GONE);
                }
            }
        } else if (type.equals("is_open_platform")) {
            if (respond_text.equals("1")) {
                cbxOpenPlatform.setChecked(true);
            } else {
                cbxOpenPlatform.setChecked(false);
                if (!cbxOpenSchool.isChecked()) {
                    cbxOpenResume.setChecked(false);
                    layoutOpen.setVisibility(View.GONE);
                }
            }
        } else if (type.equals("is_open_mobile")) {
            // These settings have no link to other boxes, so each box simply mirrors the confirmed
            // value.
            cbxOpenMobile.setChecked(respond_text.equals("1"));
        } else if (type.equals("is_open_email")) {
            cbxOpenEmail.setChecked(respond_text.equals("1"));
        } else if (type.equals("public_simulation")) {
            cbxSimulateResume.setChecked(respond_text.equals("1"));
        } else if (type.equals("public_simulation_mobile")) {
            cbxSimulatePhone.setChecked(respond_text.equals("1"));
        } else if (type.equals("public_simulation_email")) {
            cbxSimulateEmail.setChecked(respond_text.equals("1"));
        }


    }
}
