/*
 * Runs a one-screen sign-up. A phone fragment is found in the layout by id, and a container holds
 * one identity-specific info fragment at a time. Picking an identity from the llIdentity picker
 * sets identityType and swaps the container with hide and show. Each identity fragment is
 * therefore created once and stays attached with its views. Image and SMS code results go to the
 * phone fragment; step checks, school picks and tips go to mContent. After registration succeeds
 * the page closes the login screen, flags the home activity, and finishes once the HuanXin lookup
 * returns.
 */
package com.garmefen.maker.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garmefen.maker.R;
import com.garmefen.maker.entity.AccountInfo;
import com.garmefen.maker.entity.BaseResultStatus;
import com.garmefen.maker.entity.ImgCodeInfo;
import com.garmefen.maker.entity.StudentInfo;
import com.garmefen.maker.entity.UserIdentityInfo;
import com.garmefen.maker.event.EventHomeRefresh;
import com.garmefen.maker.fragment.RegisterGraduateInfoFragment;
import com.garmefen.maker.fragment.RegisterOtherInfoFragment;
import com.garmefen.maker.fragment.RegisterPhoneFragment;
import com.garmefen.maker.fragment.RegisterStudentInfoFragment;
import com.garmefen.maker.fragment.RegisterTeacherInfoFragment;
import com.garmefen.maker.interfaces.IRegisterFragment;
import com.garmefen.maker.presenter.RegisterPresenter;
import com.garmefen.maker.utils.AppStackUtils;
import com.garmefen.maker.utils.RxBus;
import com.garmefen.maker.view.IRegisterView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class RegisterActivity_Old extends BaseActivity<IRegisterView,RegisterPresenter> implements IRegisterView {

    @ViewInject(R.id.tvIdentity)
    private TextView tvIdentity;

    private IRegisterFragment mContent;
    private RegisterPhoneFragment mFragmtPhone;
    private RegisterStudentInfoFragment mFragmtStudent;
    private RegisterGraduateInfoFragment mFragmtGraduate;
    private RegisterOtherInfoFragment mFragmtOther;
    private RegisterTeacherInfoFragment mFragmtTeacher;
    private ArrayList<String> arrayGraduate;

    //用户身份类型
    public static final int TYPE_OTHER =0;
    public static final int TYPE_STUDENT =1;
    public static final int TYPE_GRADUATE =2;
    public static final int TYPE_TEACHER =3;
    private int identityType = TYPE_STUDENT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_old);
        ViewUtils.inject(this);
        initTitle("注册");
        initBackClick(R.id.NO_RES, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The phone fragment comes from the inflated layout, so this lookup must follow
        // setContentView. notifyBtnStatus, showImgCodeDialog and getCodeStatus all rely on it.
        mFragmtPhone = (RegisterPhoneFragment)getSupportFragmentManager().findFragmentById(R.id.mFragmtPhone);
        // Starts as a student through the same path a picker choice takes, which also sets
        // tvIdentity. This needs ViewUtils.inject to have run first.
        onLayoutChange("在校生");
        getIdentityTips();
    }

    @OnClick({R.id.iv_back, R.id.llIdentity})
    public void onClickType(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;

            case R.id.llIdentity:
                // The label list is read from resources on the first tap and then cached. The
                // chosen label goes through onLayoutChange, so the array entries must match the
                // four strings switched on there.
                if(arrayGraduate == null){
                    arrayGraduate = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.pickview_graduate_status)));
                }
                showPickView(arrayGraduate, null, null, false,
                        new OnOptionsSelectListener() {

                            @Override
                            public void onOptionsSelect(int options1, int option2,
                                                        int options3, View v) {
                                String clickStr = arrayGraduate
                                        .get(options1);
                                onLayoutChange(clickStr);
                            }
                        });
                break;
        }
    }

    /**
     * An unknown label leaves index at -1, so only the label text changes. Each identity fragment
     * is created on first use and kept in its field, letting switchContent show the same instance
     * again later.
     */
    private void onLayoutChange(String clickStr) {
        int index = -1;
        switch (clickStr) {
            case "在校生":
                index = 0;
                break;
            case "毕业生（校友）":
                index = 1;
                break;
            case "教师":
                index = 2;
                break;
            case "其他":
                index = 3;
                break;
        }


        switch (index) {
            case 0:
                setIdentityType(TYPE_STUDENT);
                if (mFragmtStudent == null) {
                    mFragmtStudent = RegisterStudentInfoFragment.newInstance();
                }
                switchContent(mFragmtStudent);
                break;
            case 1:
                setIdentityType(TYPE_GRADUATE);
                if (mFragmtGraduate == null) {
                    mFragmtGraduate = RegisterGraduateInfoFragment.newInstance();
                }
                switchContent(mFragmtGraduate);
                break;
            case 2:
                setIdentityType(TYPE_TEACHER);
                if (mFragmtTeacher == null) {
                    mFragmtTeacher = RegisterTeacherInfoFragment.newInstance();
                }
                switchContent(mFragmtTeacher);
                break;
            case 3:
                setIdentityType(TYPE_OTHER);
                if (mFragmtOther == null) {
                    mFragmtOther = RegisterOtherInfoFragment.newInstance();
                }
                switchContent(mFragmtOther);
                break;
        }

        tvIdentity.setText(clickStr);
    }

    @Override
    protected RegisterPresenter initPresenter() {
        return new RegisterPresenter();
    }


    /**
     * Reads the parameters of whichever identity fragment is currently shown.
     */
    public Map<String,String> getPageRequestMap(){
        return mContent.getRequestParams();
    }
    /**
     * 改变点击完成按钮的状态
     * 
     * @param b
     */
    public void notifyBtnStatus(boolean b) {
        mFragmtPhone.notifyBtnStatus(b);
    }

    /**
     * 判断根据身份填写的信息是否完整
     * 
     * @return
     */
    public boolean getContentComplete() {
        return mContent.isCompleteContent();
    }

    public void setIdentityType(int identityType) {
        this.identityType = identityType;
    }

    public int getIdentityType() {
        return identityType;
    }

    /**
     * 获取图片验证码
     * 
     * @param imgcode
     */
    public void getImgCode(String imgcode) {
        presenter.getImgCode(imgcode);
    }

    /**
     * 获取短信验证码
     * 
     * @param userphone
     * @param code
     * @param imgid
     */
    public void getVerificationCode(String userphone, String code,
                                    String imgid) {
        presenter.getVerificationCode(userphone, "sms", code, imgid);
    }

    /**
     * 按身份类型校验注册步骤
     * 
     * @param studentNo
     * @param schoolId
     * @param name
     */
    public void checkStep(String studentNo, String schoolId, String name) {
        // The type travels as text, such as "2" for a graduate. The answer arrives in
        // checkStepResult.
        presenter.checkStep(identityType + "", studentNo, schoolId, name);
    }

    /**
     * 获取学生院校信息列表
     */
    public void getStudentSchoolMatchInfoList(String provinceid,
                                              String cityid, String areaid, String gradeid) {
        presenter.getStudentSchoolMatchInfoList(provinceid, cityid, areaid,
                gradeid);
    }

    public void doRegister( Map<String, String> map){
        // Changes the caller's map by setting identity_type, replacing any earlier value, before
        // it is sent with the JPush registration ID.
        map.put("identity_type", identityType + "");
        presenter.doRegister(map,
                JPushInterface.getRegistrationID(this));
    }

    /**
     * 切換Fragment
     */
    public void switchContent(IRegisterFragment to) {
        // Hides the current fragment instead of replacing it, so every identity fragment stays
        // attached with its input. A fragment is added on its first appearance and only shown
        // after that. No back-stack entry is pushed.
        Fragment toFM=(Fragment)to;
        if (mContent == toFM) return;

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (mContent != null) {
            transaction.hide((Fragment) mContent); // 隐藏当前的fragment
        }
        if (!toFM.isAdded()) {    // 先判断是否被add过
            transaction.add(R.id.container, toFM).commit();
        } else {
            transaction.show(toFM).commit();
        }
        // Set right after the asynchronous commit, so it names the target before the transaction
        // runs.
        mContent = to;
    }

    @Override
    public void registerSuccess(StudentInfo studentInfo) {
        RxBus.getDefault().post(new EventHomeRefresh());
        //注册成功，就把登录关了
        ((BaseActivity) AppStackUtils.getInstance().getMapActivity().get(LoginActivity.class.getSimpleName())).finish();
        
        for (String key : AppStackUtils.getInstance().getMapActivity().keySet()){
            if (AppStackUtils.getInstance().getMapActivity().get(key) instanceof  HomePageActivity){
                HomePageActivity fragmtActivity=(HomePageActivity) AppStackUtils.getInstance().getMapActivity().get(key);
                fragmtActivity.isRefreshWeb=true;
                break;
            }
        }

        //注册完成之后查询环信账号信息
        presenter.getHuanXinUserAccount(getSharedFileUtils().getStudentId(),getSharedFileUtils().getStudentMobile());

    }

    @Override
    public void getHuanXinResult(AccountInfo accountInfo) {
        // Finishes regardless of the returned account data.
        finish();
    }

    @Override
    public void showImgCodeDialog(ImgCodeInfo imgCodeInfo) {
        // Code results go to the phone fragment taken from the layout, not to the identity
        // fragment in the container.
        mFragmtPhone.showImgCodeDialog(imgCodeInfo);
    }

    @Override
    public void getCodeStatus(boolean isSuccess) {
        mFragmtPhone.getCodeStatus(isSuccess);
    }

    @Override
    public void checkStepResult(BaseResultStatus baseResultStatus) {
        if (baseResultStatus.getStatus() != 0) {
            showOkAlertDialog(false,
                    "",
                    "您的账户已存在！直接点击\"去登陆\"即可激活账号登录平台",
                    "去登陆", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissOkAlertDialog();
                            finish();// 关闭注册页面
                        }
                    });
            return;
        }

       // 无需完善其他信息
        if (baseResultStatus.getSecond_step() == 0) {

            mContent.hideSomeContent(true);
        }else {
            mContent.hideSomeContent(false);
        }
    }

    @Override
    public void showStudentSchoolInfoPick(final List infos) {
        if (infos.isEmpty()) {
            showToast("暂无信息");
            return;
        }

        showPickView(infos, null, null, false,
                new OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int option2,
                                                int options3, View v) {
                       Object clickInfo = infos.get(options1);
                        if (mContent instanceof RegisterStudentInfoFragment) {
                            RegisterStudentInfoFragment fragment = (RegisterStudentInfoFragment) mContent;
                            fragment.onOptionsSelect(clickInfo);

                        } else if (mContent instanceof RegisterGraduateInfoFragment) {
                            RegisterGraduateInfoFragment fragment = (RegisterGraduateInfoFragment) mContent;
                            fragment.onOptionsSelect(clickInfo);
                        }
                    }
                });
    }

    /**
     * 身份提示
     * @param list
     */
    @Override
    public void showIdentityTips(List<UserIdentityInfo.IdentityTipsInfo> list) {

        // Tips apply only while the student fragment is the one shown.
        if (mContent instanceof RegisterStudentInfoFragment) {
            RegisterStudentInfoFragment fragment = (RegisterStudentInfoFragment) mContent;
            fragment.setIdentityTips(list);
        }
    }

    public void getIdentityTips(){
        presenter.getIdentityTips();
    }

    public boolean checkNum(){

        if (mContent instanceof RegisterOtherInfoFragment) {
            return true;
        }else {
         return    mContent.checkNum();
        }

    }
}
