/*
 * Shows and edits the user's school duty from a UserIdentityInfo passed in the intent. When the
 * "tag" extra is "2" the screen is read-only; otherwise a save item is added to the menu. The duty
 * labels come from the info's tips in order, so a picker index is also a tip index. Picking
 * updates the label, the description hint and whether the description row shows. Save sends the
 * chosen tip's id and the description to the presenter. On success, the chosen label returns as a
 * RESULT_OK result under "value" and the screen finishes.
 */
package com.garmefen.maker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garmefen.maker.R;
import com.garmefen.maker.entity.StudentInfo;
import com.garmefen.maker.entity.UserIdentityInfo;
import com.garmefen.maker.presenter.MoreInfoPresenter;
import com.garmefen.maker.view.IMoreInfoView;

import java.util.ArrayList;
import java.util.List;

public class SchoolDutyActivity extends BaseActivity<IMoreInfoView, MoreInfoPresenter> implements IMoreInfoView {
    @ViewInject(R.id.ll_school_duty)
    private LinearLayout ll_school_duty;

    @ViewInject(R.id.et_duty_name)
    private EditText et_duty_name;

    @ViewInject(R.id.tv_school_duty)
    private TextView tv_school_duty;
    //工作描述
    @ViewInject(R.id.ll_duty_name)
    private LinearLayout ll_duty_name;


    @ViewInject(R.id.iv_arrows)
    private ImageView iv_arrows;

    private List<String> mListSchoolDuty = new ArrayList<>();
    /**
     * -1 means nothing has been picked on this screen yet; saving does nothing until a pick is
     * made. Otherwise it indexes both mListSchoolDuty and the info's tips.
     */
    private int selectSchoolDuty=-1;

    private String mIdentity_type;
    private UserIdentityInfo mUserIdentityInfo;
    private List<UserIdentityInfo.IdentityTipsInfo> mUserIdentityInfoTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_duty);
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        //信息传递
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // An absent tag becomes "", which falls into the editable branch below.
            mIdentity_type = bundle.getString("tag", "");
            mUserIdentityInfo = (UserIdentityInfo) bundle.getSerializable("school_duty");
        }

        String title = "修改在校职务";
        // Read-only mode hides the arrow, makes the duty row non-clickable and the description
        // non-focusable, and adds no save item.
        if("2".equals(mIdentity_type)){
            title="查看在校职务";
            iv_arrows.setVisibility(View.GONE);

            ll_school_duty.setClickable(false);
            et_duty_name.setFocusable(false);
        }else {
            initMenuClick(R.id.NO_ICON, "", null, 0, "保存", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(selectSchoolDuty!=-1){
                        // Sends the identity type, the id of the tip at the picked index as a
                        // string, and the trimmed description.
                        presenter.setUserIdentity(mIdentity_type, mUserIdentityInfo.getTips().get(selectSchoolDuty).getId()+"",
                                et_duty_name.getText().toString().trim());
                    }
                }
            });
        }


        initTitle(title);
        initBackClick(R.id.NO_RES, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        if (mUserIdentityInfo != null) {
            mUserIdentityInfoTips = mUserIdentityInfo.getTips();
            // Labels are added in tip order, so picker option n is tip n.
            for (UserIdentityInfo.IdentityTipsInfo tips : mUserIdentityInfoTips) {
                mListSchoolDuty.add(tips.getIdent_str());
            }
            tv_school_duty.setText(mUserIdentityInfo.getStudent_cadres_str());

            // The description row shows only when the stored position is non-empty; otherwise it
            // starts hidden.
            if (!TextUtils.isEmpty(mUserIdentityInfo.getStudent_position())) {
                ll_duty_name.setVisibility(View.VISIBLE);
                et_duty_name.setText(mUserIdentityInfo.getStudent_position());
            } else {
                ll_duty_name.setVisibility(View.GONE);
            }
        }
    }

    @OnClick(value = {R.id.ll_school_duty})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_school_duty:
                // The picker opens only when at least one duty option exists.
                if (mListSchoolDuty != null && mListSchoolDuty.size() > 0) {
                    showDutyDialog();
                }
                break;
        }
    }

    private void showDutyDialog() {
        showPickView(mListSchoolDuty, null, null, false, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Picking the current option again returns early, so the typed description is not
                // cleared.
                if (selectSchoolDuty == options1) {
                    return;
                }
                selectSchoolDuty = options1;
                tv_school_duty.setText(mListSchoolDuty.get(options1));
                // Picking clears the description and shows the chosen tip's hint, guarded by a
                // size check on the tips list.
                if (mUserIdentityInfoTips!=null && mUserIdentityInfoTips.size()>options1) {
                    et_duty_name.setText("");
                    et_duty_name.setHint(mUserIdentityInfoTips.get(options1).getTips());
                }

                // Option 0 hides the description row; any other option shows it.
                ll_duty_name.setVisibility(options1 == 0 ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    protected MoreInfoPresenter initPresenter() {
        return new MoreInfoPresenter();
    }

    @Override
    public void getUserIdentityInfoSuccess(UserIdentityInfo userIdentityInfo) {

    }

    @Override
    public void setUserIdentityInfoSuccess(String msg) {
        showToast(msg);
        // Returns the label of the picked tip under "value"; it relies on selectSchoolDuty being
        // set, which save requires.
        setResult(Activity.RESULT_OK, new Intent().putExtra("value", mUserIdentityInfo.getTips().get(selectSchoolDuty).getIdent_str()));
        finish();
    }

    @Override
    public void saveInfoSuccess(String tag, String msg) {

    }

    @Override
    public void bindData(StudentInfo data) {

    }
}
