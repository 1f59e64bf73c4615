/*
 * Runs identity verification as a four-step flow of fragments held in flowFragments: choose the
 * identity type, fill in school, job or teacher details, upload a document photo, and show the
 * review result. identityType picks the fragment for slot 1, while the other slots are created
 * once. Fragments call the public methods here, which pass each request to the presenter. The
 * presenter answers through the IIdentityVerifyView callbacks, which store results and then either
 * move the flow with switchContent or forward data to the fragment on screen. curNode tracks the
 * step being shown and drives back navigation.
 */
package com.garmefen.maker.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.lidroid.xutils.ViewUtils;
import com.garmefen.maker.R;
import com.garmefen.maker.entity.PatternInfo;
import com.garmefen.maker.entity.StudentInfo;
import com.garmefen.maker.entity.UploadPicInfo;
import com.garmefen.maker.fragment.IdentityChooseFragment;
import com.garmefen.maker.fragment.IdentityJobInfoFragment;
import com.garmefen.maker.fragment.IdentityResultFragment;
import com.garmefen.maker.fragment.IdentitySchoolInfoFragment;
import com.garmefen.maker.fragment.IdentityTeacherInfoFragment;
import com.garmefen.maker.fragment.IdentityUploadPicFragment;
import com.garmefen.maker.interfaces.GetMapRequestFragment;
import com.garmefen.maker.presenter.IdentityVerifyPresenter;
import com.garmefen.maker.view.IIdentityVerifyView;

import java.util.List;
import java.util.Map;

/**
 * <p>Title: 身份认证Activity</p>
 * Description:   身份认证Activity
 */
public class IdentityVerifyActivity extends BaseActivity<IIdentityVerifyView, IdentityVerifyPresenter> implements IIdentityVerifyView {


    private Fragment mContent;
    public static final int TYPE_OTHER = 0;//其他
    public static final int TYPE_STUDENT = 1;//在校学生
    public static final int TYPE_GRADUATE = 2;//已经工作
    public static final int TYPE_TEACHER = 3;//教师
    public static final int TYPE_QUICK = 4;//快速审核(原型测试)

    private int identityType = 0;//身份类型     默认0  其他
    private int isAuth = 0;//是否已认证过身份    默认0  没认证过
    /**
     * Index, 0 to 3, of the step in flowFragments that is currently shown; switchContent updates
     * it.
     */
    private int curNode;

    private GetMapRequestFragment[] flowFragments = new GetMapRequestFragment[4];
    private String[] flowTitle = new String[4];

    private IdentityChooseFragment mFragmtChoose;
    private PatternInfo patternInfo;
    private StudentInfo mStudentInfo;

    /**
     * True until the first student info response arrives; only that first response is bound to
     * every step fragment.
     */
    private boolean firstRequest = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity_verify);
        ViewUtils.inject(this);
        initView();
    }

    /**
     * Description:初始化VIEW
     */
    private void initView() {
        initTitle("");
        initBackClick(R.id.NO_RES, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Reads value into isAuth and tag into identityType, both defaulting to 0; a nonzero
        // isAuth starts the flow at result step 3 instead of step 0.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            isAuth = bundle.getInt("value", 0);
            identityType = bundle.getInt("tag", 0);

        }
        // The fragments must exist before the student info request is sent, because its first
        // response binds to every entry of flowFragments.
        dealTitleAndContent();
        getStudentInfo();
        if (isAuth == 0) {
            switchContent(0);
        } else {
            switchContent(3);
        }
    }

    @Override
    protected IdentityVerifyPresenter initPresenter() {
        return new IdentityVerifyPresenter();
    }

    public void setIdentityType(int identityType) {
        this.identityType = identityType;
        dealTitleAndContent();
    }

    public int getIdentityType() {
        return identityType;
    }

    public int getIsAuth() {
        return isAuth;
    }

    public PatternInfo getPatternInfo() {
        return patternInfo;
    }

    /**
     * Description:  流程分支检查 如快速审核 或 正常流程
     */
    public void checkModel(Map<String, String> params) {
        presenter.checkModel(params);
    }

    /**
     * Description:  提交认证
     */
    public void submitVerify(Map<String, String> params) {
        presenter.submitVerify(params);
    }

    /**
     * Description: 获取学生基本信息
     */
    public void getStudentInfo() {
        presenter.getStudentInfo();
    }

    public StudentInfo getStudentEntityInfo() {
        return mStudentInfo;
    }

    /**
     * Description:获取学生的学校职业信息
     */
    public void getStudentSchoolMatchInfoList(String grade, String major, String graduate_year) {

        // Uses the school id of the school chosen in the step 0 fragment, together with the given
        // filters.
        presenter.getStudentSchoolMatchInfoList(mFragmtChoose.getSchoolInfo().getSchool_id(), grade, major, graduate_year);
    }

    /**
     * Description:上传图片
     */
    public void uploadPic(String fileName) {
        presenter.uploadPic(fileName);
    }

    /**
     * Description:保存信息
     */
    public void saveInfo(String paramKey, String paramValue) {
        presenter.saveInfo(paramKey, paramValue);
    }


    /**
     * Returns the request parameters collected by the fragment at step index 0 to 3.
     */
    public Map<String, String> getPageRequestMap(int index) {
        return flowFragments[index].getRequestParams();
    }

    /**
     * Description: 处理标题及内容显示
     */
    private void dealTitleAndContent() {
        // The first call creates slots 0, 2 and 3 once; later calls, such as those from
        // setIdentityType, only replace slot 1.
        if (null == mFragmtChoose) {
            mFragmtChoose = IdentityChooseFragment.newInstance();
            flowFragments[0] = mFragmtChoose;
            flowTitle[0] = "身份认证";
            flowFragments[2] = IdentityUploadPicFragment.newInstance();
            flowTitle[2] = "上传证件照片";
            flowFragments[3] = IdentityResultFragment.newInstance();
            flowTitle[3] = "身份认证";
        }
        // Students and quick review share the school form, graduates and other share the job form,
        // and teachers get their own form; for example, type 4 gives the school form titled
        // 我的学校信息.
        switch (identityType) {
            case TYPE_STUDENT:
            case TYPE_QUICK:
                flowFragments[1] = IdentitySchoolInfoFragment.newInstance();
                flowTitle[1] = "我的学校信息";
                break;
            case TYPE_GRADUATE:
            case TYPE_OTHER:
                flowFragments[1] = IdentityJobInfoFragment.newInstance();
                flowTitle[1] = "职业信息";
                break;
            case TYPE_TEACHER:
                flowFragments[1] = IdentityTeacherInfoFragment.newInstance();
                flowTitle[1] = "我的教师信息";
                break;
        }
    }

    /**
     * node 输入节点
     * 0 选择身份类型
     * 1 填写学校或职业信息信息
     * 2 上传证件照片
     * 3 等待审核及审核结果
     * <p>
     * Description:切换显示Fragment
     */
    public void switchContent(final int node) {
        Fragment to;
        to = (Fragment) flowFragments[node];
        // Selecting the step already shown does nothing, so the title and curNode keep their
        // values.
        if (mContent == to) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // The previous fragment is hidden rather than removed, so the data entered in it survives
        // a move back; a fragment is added only on its first display and shown afterwards.
        if (mContent != null) {
            transaction.hide(mContent);
        }
        if (!to.isAdded()) {
            transaction.add(R.id.container, to).commit();
        } else {
            transaction.show(to).commit();
        }
        mContent = to;
        tvTitle.setText(flowTitle[node]);
        curNode = node;
    }

    @Override
    public void checkModelResult(PatternInfo patternInfo) {
        // Stores the model check result, which fragments read through getPatternInfo, before
        // moving to details step 1.
        this.patternInfo = patternInfo;
        switchContent(1);
    }

    @Override
    public void showStudentSchoolInfoPick(final List infos) {
        if (infos.isEmpty()) {
            showToast("暂无信息");
            return;
        }
        // Only the first-level position options1 picks the item, and the item reaches the form
        // only if the school fragment is on screen.
        showPickView(infos, null, null, false, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                Object o = infos.get(options1);
                if (mContent instanceof IdentitySchoolInfoFragment) {
                    ((IdentitySchoolInfoFragment) mContent).onOptionsSelect(o);
                }
            }
        });
    }

    @Override
    public void submitVerifySuccess() {
        switchContent(3);
    }


    @Override
    public void uploadPicSuccess(UploadPicInfo uploadPicInfo) {
        if (mContent instanceof IdentityUploadPicFragment) {
            ((IdentityUploadPicFragment) mContent).setImageResult(uploadPicInfo);
        }
    }


    @Override
    public void bindStudentInfo(StudentInfo studentInfo) {
        this.mStudentInfo = studentInfo;
        // The first response goes to all four step fragments; later responses reach only the
        // result fragment, and only when it is on screen.
        if (firstRequest) {
            for (GetMapRequestFragment fragment : flowFragments) {
                fragment.bindPageInfo(mStudentInfo);
            }
            firstRequest = false;
        }

        if (mContent instanceof IdentityResultFragment) {
            ((IdentityResultFragment) mContent).bindInfo(studentInfo);
        }

    }


    @Override
    public void saveInfoSuccess(String paramKey, String paramValue) {
        if (mContent instanceof IdentityResultFragment) {
            ((IdentityResultFragment) mContent).saveInfoSuccess(paramKey, paramValue);
        }
    }

    @Override
    public void onBackPressed() {
        // Steps 0 and 3 leave the screen; steps 1 and 2 go back one step, for example from photo
        // upload at step 2 to the details form at step 1.
        if (curNode == 0 || curNode == 3) {
            super.onBackPressed();
        } else {
            switchContent(--curNode);
        }
    }
}
