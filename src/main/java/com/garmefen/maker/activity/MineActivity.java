/*
 * Shows the signed-in student's profile summary and sends taps on to the profile and
 * identity-verification screens. Each time the activity resumes it asks its MinePresenter for the
 * student record. setStudentInfo then fills the name, school, avatar and partner label and keeps
 * the record in info. Taps are ignored until that record has arrived, because the verification
 * screen is opened with values read from it.
 */
package com.garmefen.maker.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garmefen.maker.R;
import com.garmefen.maker.entity.StudentInfo;
import com.garmefen.maker.presenter.MinePresenter;
import com.garmefen.maker.utils.DensityUtil;
import com.garmefen.maker.utils.ImageUtils;
import com.garmefen.maker.view.CircleImageView;
import com.garmefen.maker.view.IMineView;

public class MineActivity extends BaseActivity<IMineView,MinePresenter> implements IMineView {
    @ViewInject(R.id.tvName)
    private TextView tvName;
    @ViewInject(R.id.imgAvatar)
    private CircleImageView imgAvatar;
    @ViewInject(R.id.tvSchoolName)
    private TextView tvSchoolName;
    @ViewInject(R.id.tvIsPartner)
    private TextView tvIsPartner;

    /**
     * Last record passed to setStudentInfo; it stays null until the first one arrives, and until
     * then onClick does nothing.
     */
    private StudentInfo info;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);
        ViewUtils.inject(this);

        initView();
    }

    private void initView() {
        initTitle("");
        initBackClick(R.id.NO_RES, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Pushes the toolbar down by the status-bar height, only on API 21 and above.
        if (Build.VERSION.SDK_INT >= 21) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) toolbar.getLayoutParams();
            layoutParams.topMargin = DensityUtil.getStatusBarHeight(this);
        }

    }

    @Override
    protected MinePresenter initPresenter() {
        return new MinePresenter();
    }

    @Override
    public void setStudentInfo(StudentInfo studentInfo) {
        info = studentInfo;
        tvName.setText(info.getStudent_nickname());
        tvSchoolName.setText(info.getSchool_name());
        ImageUtils.loadImage(this, studentInfo.getStudent_avatar(), imgAvatar);
        // The partner label shows only when getPartner() is exactly 1; any other value hides it
        // and frees its space.
        tvIsPartner.setVisibility(info.getPartner() == 1?View.VISIBLE:View.GONE);
    }

    @OnClick({R.id.layoutBasicInfo, R.id.llVerify})
    public void onClick(View view) {
        if (info == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.layoutBasicInfo: {
                openActivity(PersonalInfoActivity.class,null,false);
                break;
            }
            case R.id.llVerify: {
                Bundle bundle = new Bundle();
                // The verification screen gets the identity type parsed to an int under "tag" and
                // the auth state under "value".
                bundle.putInt("tag", Integer.parseInt(info.getIdentity_type()));
                bundle.putInt("value", info.getIs_auth());
                openActivity(IdentityVerifyActivity.class, bundle, false);
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched on every resume rather than once in onCreate, so the summary is reloaded
        // whenever the user comes back from a screen opened here.
        presenter.getStudentInfo();
    }

}
