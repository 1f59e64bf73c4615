/*
 * Runs a three-step sign-up inside one container. onCreate shows the first step. nextPage moves
 * first, then second, then third by replacing the container and pushing each move on the back
 * stack. onBackPressed pops one step and sets mContent and currentPage to match. mContent, the
 * step on screen, receives the calls that read parameters, check completeness or numbers, and hide
 * optional content. Presenter answers arrive through the IRegisterView methods and are routed to
 * the matching fragment. identityType picks one of four per-type maps in getRegisterMap and is
 * sent with checkStep and doRegister.
 */
package com.garmefen.maker.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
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
import com.garmefen.maker.event.EventWebViewRefreshUrl;
import com.garmefen.maker.fragment.RegisterFirstFragment;
import com.garmefen.maker.fragment.RegisterGraduateInfoFragment;
import com.garmefen.maker.fragment.RegisterOtherInfoFragment;
import com.garmefen.maker.fragment.RegisterPhoneFragment;
import com.garmefen.maker.fragment.RegisterSecondFragment;
import com.garmefen.maker.fragment.RegisterStudentInfoFragment;
import com.garmefen.maker.fragment.RegisterTeacherInfoFragment;
import com.garmefen.maker.fragment.RegisterThirdFragment;
import com.garmefen.maker.interfaces.IRegisterFragment;
import com.garmefen.maker.presenter.RegisterPresenter;
import com.garmefen.maker.utils.AppStackUtils;
import com.garmefen.maker.utils.RxBus;
import com.garmefen.maker.view.IRegisterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class RegisterActivity extends BaseActivity<IRegisterView,RegisterPresenter> implements IRegisterView {

    @ViewInject(R.id.tvIdentity)
    private TextView tvIdentity;

    /**
     * The step fragment now in the container. switchContent sets it and onBackPressed resets it.
     * getPageRequestMap, getContentComplete, checkNum and checkStepResult all call into it, so it
     * must be non-null before any of them runs.
     */
    private IRegisterFragment mContent;
    private RegisterPhoneFragment mFragmtPhone;
    private RegisterStudentInfoFragment mFragmtStudent;
    private RegisterGraduateInfoFragment mFragmtGraduate;
    private RegisterOtherInfoFragment mFragmtOther;
    private RegisterTeacherInfoFragment mFragmtTeacher;
    private ArrayList<String> arrayGraduate;

    //页面标示
    public int currentPage =RegisterActivity.page_first;
    /**
     * Markers for currentPage. Only equality matters: nextPage and onBackPressed compare against
     * them to move one step forward or back.
     */
    public static final int page_first =10;
    public static final int page_second =20;
    public static final int page_third =30;
    private RegisterFirstFragment mRegisterFirstFragment;
    private RegisterSecondFragment mRegisterSecondFragment;
    private RegisterThirdFragment mRegisterThirdFragment;
    /**
     * The four per-identity maps are built up front. Their getters rebuild one only if it was set
     * to null, so the same instance is handed out across steps and keeps the fields put into it.
     */
    private Map<String,String> mStudentMap=new HashMap<>();
    private Map<String,String> mGraduateMap=new HashMap<>();
    private Map<String,String> mTeacherMap=new HashMap<>();
    private Map<String,String> mOtherMap=new HashMap<>();

    //用户身份类型
    public static final int TYPE_OTHER =0;
    /**
     * These values pick the map in getRegisterMap and are sent as text in identity_type and
     * checkStep; for example TYPE_TEACHER goes out as "3".
     */
    public static final int TYPE_STUDENT =1;
    public static final int TYPE_GRADUATE =2;
    public static final int TYPE_TEACHER =3;
    private int identityType = TYPE_STUDENT;


    public String studentAddress="";
    public String graduateAddress="";
    public String teacherAddress="";
    public String otherAddress="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ViewUtils.inject(this);
        setIdentityType(TYPE_STUDENT);
        mRegisterFirstFragment = RegisterFirstFragment.newInstance();
        switchContent(mRegisterFirstFragment);

        getIdentityTips();
        Log.d("HHHH", "onCreate: RegisterActivity");
    }

    @OnClick({R.id.iv_back, R.id.llIdentity})
    public void onClickType(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Turns the shown label into an index, then sets the identity type and swaps the container. A
     * label outside the four leaves index at -1, so no case runs and only tvIdentity changes. The
     * student case shows a fresh RegisterFirstFragment. The other cases create their fragment once
     * and reuse that instance.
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
                switchContent(RegisterFirstFragment.newInstance());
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
     * The parameters come from whichever fragment mContent holds at the moment of the call.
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
     * Hands out the live map, not a copy. Values written by the caller stay in it for later steps.
     */
    public Map<String,String> getStudentMap(){

        if (mStudentMap==null)
        {
            mStudentMap=new HashMap<>();
        }
       return mStudentMap;
    }

    public Map<String,String> getGraduateMap(){
        if (mGraduateMap==null)
        {
            mGraduateMap=new HashMap<>();
        }
        return mGraduateMap;
    }

    public Map<String,String> getTeacherMap(){
        if (mTeacherMap==null)
        {
            mTeacherMap=new HashMap<>();
        }
        return mTeacherMap;
    }

    public Map<String,String> getOtherMap(){
        if (mOtherMap==null)
        {
            mOtherMap=new HashMap<>();
        }
        return mOtherMap;
    }

    /**
     * Returns the map for the current type; for example TYPE_GRADUATE (2) gives the graduate map.
     * Any other value reaches the final return and yields null, so a caller writing into the
     * result needs one of the four known types set.
     */
    public Map<String,String> getRegisterMap(){
        switch (identityType){
            case TYPE_STUDENT:
                return getStudentMap();
            case TYPE_GRADUATE:
                return getGraduateMap();
            case TYPE_OTHER:
                return getOtherMap();
            case TYPE_TEACHER:
                return getTeacherMap();
        }
        return null;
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
        // The type argument is always the fixed string "sms". The presenter answers through
        // getCodeStatus, which forwards the result to the third step.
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
        // identityType + "" turns TYPE_STUDENT into "1". The answer comes back through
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
            // Writes identity_type into the caller's own map, replacing any earlier value, then
            // sends it with the JPush registration ID. On success the presenter calls
            // registerSuccess.
            map.put("identity_type", identityType + "");
            presenter.doRegister(map,
                    JPushInterface.getRegistrationID(this));
    }

    /**
     * 切換Fragment
     */
    public void switchContent(IRegisterFragment to) {
        // Every IRegisterFragment passed here must also be a support Fragment, or the cast throws
        // ClassCastException. Returning early for the instance already shown prevents a duplicate
        // back-stack entry.
        Fragment toFM=(Fragment)to;
        if (mContent == toFM) return;

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // The first pair animates the forward move. The second pair plays when onBackPressed pops
        // the stack, so going back slides the opposite way.
        transaction.setCustomAnimations(R.anim.translate_right_in, R.anim.translate_left_out,
                R.anim.translate_left_in,R.anim.translate_right_out);
        transaction.replace(R.id.container, toFM);
        // Each switch pushes exactly one entry, so one popBackStack in onBackPressed undoes one
        // step. The first step shown from onCreate also gets an entry.
        transaction.addToBackStack(null);
        transaction.commit();

        // commit is asynchronous, so mContent names the target fragment before the transaction has
        // actually run.
        mContent = to;
    }

    @Override
    public void registerSuccess(StudentInfo studentInfo) {
        //注册成功，就把登录关了
        ((BaseActivity) AppStackUtils.getInstance().getMapActivity().get(LoginActivity.class.getSimpleName())).finish();
        // This cast requires AppStackUtils to hold a LinkedHashMap. It is needed to walk the
        // entries in their stored order from the end.
        LinkedHashMap<String,Activity> map=(LinkedHashMap<String,Activity>)(Map)AppStackUtils.getInstance().getMapActivity();

        List< Map.Entry<String,Activity>> infoIds = new ArrayList<Map.Entry<String,Activity>>(map.entrySet());
        //从末尾开始倒序遍历
        ListIterator<Map.Entry<String, Activity>> listIterator = infoIds.listIterator(map.size());
        while (listIterator.hasPrevious()) {
            Map.Entry<String, Activity> blogEntry = listIterator.previous();
            Log.d("LoginActivity", "loginSuccess: "+blogEntry.getKey()+":"+blogEntry.getValue());
            // Both branches post a URL refresh. The shop branch posts a plain home refresh. The
            // home branch posts EventHomeRefresh(1) and also sets isRefreshWeb directly on that
            // activity.
            if (blogEntry.getValue() instanceof ShopWebViewActivity){
                RxBus.getDefault().post(new EventWebViewRefreshUrl());
                RxBus.getDefault().post(new EventHomeRefresh());
                break;
            }
            else if (blogEntry.getValue() instanceof HomePageActivity){
                RxBus.getDefault().post(new EventWebViewRefreshUrl());
                RxBus.getDefault().post(new EventHomeRefresh(1));
                HomePageActivity fragmtActivity=(HomePageActivity) blogEntry.getValue();
                fragmtActivity.isRefreshWeb=true;
                break;
            }

        }
        //注册完成之后查询环信账号信息
        presenter.getHuanXinUserAccount(getSharedFileUtils().getStudentId(),getSharedFileUtils().getStudentMobile());
    }

    @Override
    public void getHuanXinResult(AccountInfo accountInfo) {
        // Closes the page whatever the account data holds. It is reached only after the lookup
        // started in registerSuccess returns.
        finish();
    }

    @Override
    public void showImgCodeDialog(ImgCodeInfo imgCodeInfo) {
        // Image-code results go to the third step fragment, which nextPage creates on reaching
        // page_third.
        mRegisterThirdFragment.showImgCodeDialog(imgCodeInfo);
    }

    @Override
    public void getCodeStatus(boolean isSuccess) {
        mRegisterThirdFragment.getCodeStatus(isSuccess);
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
                        if(mContent instanceof RegisterSecondFragment){
                            RegisterSecondFragment fragment=(RegisterSecondFragment)mContent;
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

        // Tips reach only the student info fragment. If another step is on screen when the answer
        // arrives, the list is not used.
        if (mContent instanceof RegisterStudentInfoFragment) {
            RegisterStudentInfoFragment fragment = (RegisterStudentInfoFragment) mContent;
            fragment.setIdentityTips(list);
        }
    }

    public void getIdentityTips(){
        presenter.getIdentityTips();
    }

    /**
     * The other-info step always passes. Every other step runs its own check.
     */
    public boolean checkNum(){

        if (mContent instanceof RegisterOtherInfoFragment) {
            return true;
        }else {
         return    mContent.checkNum();
        }

    }

    /**
     * Each forward move builds a new fragment instance, so a step reached again after going back
     * starts from a fresh instance. At page_third neither branch matches and nothing happens.
     */
    public void nextPage(){

        if (currentPage==page_first){
            mRegisterSecondFragment= RegisterSecondFragment.newInstance();
            switchContent(mRegisterSecondFragment);
            currentPage=page_second;
             return;
        }
        if (currentPage==page_second){
            mRegisterThirdFragment= RegisterThirdFragment.newInstance();
            switchContent(mRegisterThirdFragment);
            currentPage=page_third;
            return;
        }

    }
    public void completeRegister(){

    }

    @Override
    public void onBackPressed() {
        Log.d("HHHHH", "onBackPressed: "+currentPage);
        if (currentPage==page_third){
            getSupportFragmentManager().popBackStack();
            mContent = mRegisterSecondFragment;
            currentPage=page_second;
            return;
        }
        if (currentPage==page_second){
            getSupportFragmentManager().popBackStack();
            mContent = mRegisterFirstFragment;
            currentPage=page_first;
            return;
        }
        if (currentPage==page_first){
            finish();
            return;
        }


        // Reached only when currentPage holds none of the three step values. That can happen
        // because the field is public.
        super.onBackPressed();
    }
}
