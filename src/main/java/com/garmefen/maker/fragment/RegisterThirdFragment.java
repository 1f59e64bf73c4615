/*
 * Third and last registration page, where the user enters a phone number, an SMS code and a
 * password twice, then submits. The profile map is not held here. getRequestParams fetches the map
 * for the current identity type from the host RegisterActivity, setRequestParams adds mobile,
 * password and vcode to it, and the submit click passes getRequestParams() to doRegister. Getting
 * the SMS code goes through an image code dialog. The code link asks the activity for an image
 * code, showImgCodeDialog displays it, confirming asks the activity to send the SMS code, and
 * getCodeStatus either starts a 60-second countdown or clears the dialog input.
 */
package com.garmefen.maker.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnCompoundButtonCheckedChange;
import com.garmefen.maker.R;
import com.garmefen.maker.activity.RegisterActivity;
import com.garmefen.maker.activity.WebViewActivity;
import com.garmefen.maker.entity.ImgCodeInfo;
import com.garmefen.maker.interfaces.IRegisterFragment;
import com.garmefen.maker.presenter.BasePresenter;
import com.garmefen.maker.utils.CountDownUtils;
import com.garmefen.maker.utils.ImageCodeUtils;
import com.garmefen.maker.view.EditItemView;

import java.util.Map;

/**
 * 注册第三页
 */

public class RegisterThirdFragment extends BaseFragment implements IRegisterFragment{
    @ViewInject(R.id.tv_register_title)
    private TextView tv_register_title;
    @ViewInject(R.id.tv_register_page)
    private TextView tv_register_page;
    @ViewInject(R.id.tv_register_page_tip)
    private TextView tv_register_page_tip;
    @ViewInject(R.id.et_register_phone)
    private EditItemView et_register_phone;
    @ViewInject(R.id.et_register_msgcode)
    private EditText et_register_msgcode;
    @ViewInject(R.id.et_register_pwd)
    private EditText et_register_pwd;
    @ViewInject(R.id.et_register_pwd_confirm)
    private EditText et_register_pwd_confirm;
    @ViewInject(R.id.cb_register)
    private CheckBox cb_register;
    @ViewInject(R.id.cb_register_confirm)
    private CheckBox cb_register_confirm;
    @ViewInject(R.id.tv_msg_code)
    private TextView tv_msg_code;
    @ViewInject(R.id.btn_complete)
    private Button btn_complete;

    /**
     * One watcher is shared by the four inputs, and each change reruns checkBtnStatus.
     */
    private TextWatcher textWatcher;

    /**
     * Holds the latest image code. The confirm callback reads its id at click time, so after a
     * refresh the new id is the one sent.
     */
    private ImgCodeInfo mImgCodeInfo;
    private ImageCodeUtils imgCodeUtils;
    /**
     * Created on the first successful send and reused for later sends.
     */
    private CountDownUtils countDownUtils;

    public static RegisterThirdFragment newInstance(){
        RegisterThirdFragment fragment = new RegisterThirdFragment();

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_page_third,container,false);
        ViewUtils.inject(this, view);
        loadData();
        ((RegisterActivity)(getActivity())).getStudentMap();
        return view;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void loadData() {
        tv_register_title.setText("设置密码");
        tv_register_page.setText("3/3");
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(tv_register_page.getText().toString().trim());
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#4059ff"));
        // The span covers index 0 to 1, so only the first "3" of "3/3" is coloured.
        spannableStringBuilder.setSpan(foregroundColorSpan,0,1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_register_page.setText(spannableStringBuilder);
        tv_register_page_tip.setText("设置成功后可通过手机登录与找回密码");
        // The watcher is created once, but the attachments below run on every loadData call. In
        // this class, onCreateView is the only caller.
        if(textWatcher == null){
            textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    checkBtnStatus();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
        }
        et_register_phone.getEditText().addTextChangedListener(textWatcher);
        et_register_msgcode.addTextChangedListener(textWatcher);
        et_register_pwd.addTextChangedListener(textWatcher);
        et_register_pwd_confirm.addTextChangedListener(textWatcher);
        // Sets the initial button state, disabled while the fields are empty.
        checkBtnStatus();
    }

    @OnClick({R.id.tvWXProtocol, R.id.tvPrivacy, R.id.tv_msg_code, R.id.btn_complete})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.btn_complete:
                // A null map means the identity type matched none of the four cases. The checks
                // then run in order: password pattern, then confirmation match.
                if(getRequestParams() == null){
                    showToast("请先完善信息");
                }else if(!checkPwdRegex()){
                    showToast("请设置6-12位数字和字母的密码");
                }else if(!et_register_pwd.getText().toString().trim().equals(et_register_pwd_confirm.getText().toString().trim())){
                    showToast("两次输入的密码不一致");
                }else{
                    // setRequestParams writes mobile, password and vcode first, then doRegister
                    // receives a fresh getRequestParams() result.
                    setRequestParams();
                    ((RegisterActivity)mContext).doRegister(getRequestParams());
                }
                break;
            case R.id.tvWXProtocol://用户协议
                Bundle bundle = new Bundle();
                // The URL is the host URL from shared preferences plus a fixed path. The extra
                // "boolean" is passed to WebViewActivity as true.
                bundle.putString("URL",
                        sharedFileUtils.getHostUrl()
                                + "/Mobile/Register/useragreement");
                bundle.putString("TITLE", "用户协议");
                bundle.putBoolean("boolean", true);
                openActivity(WebViewActivity.class, bundle);
                break;
            case R.id.tvPrivacy://隐私政策
                Bundle bundle2 = new Bundle();
                bundle2.putString("URL",
                        sharedFileUtils.getHostUrl()
                                + "/Mobile/Register/privacy");
                bundle2.putString("TITLE", "隐私政策");
                bundle2.putBoolean("boolean", true);
                openActivity(WebViewActivity.class, bundle2);
                break;
            case R.id.tv_msg_code:
                // An empty phone moves focus to the phone field instead of requesting an image
                // code.
                if(TextUtils.isEmpty(et_register_phone.getEditText().getText().toString().trim())){
                    showToast("手机号码不能为空");
                    et_register_phone.getEditText().requestFocus();

                } else {
                    //先显示图形验证码
                    ((RegisterActivity)mContext).getImgCode(et_register_phone.getEditText().getText().toString().trim());
                }
                break;
        }
    }

    @Override
    public void hideSomeContent(boolean hidden) {

    }

    @Override
    protected void onFragmentInVisible() {

    }

    @Override
    protected void onFragmentVisible() {

    }


    /**
     * 私密切换
     * @param buttonView
     * @param isChecked
     */
    @OnCompoundButtonCheckedChange(R.id.cb_register)
    public void onPwdCheckChange(View buttonView, boolean isChecked) {
        // Checked shows the password as plain text, and unchecked masks it again.
        if (isChecked) {
            et_register_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }else {
            et_register_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    @OnCompoundButtonCheckedChange(R.id.cb_register_confirm)
    public void onPwdCheckChange2(View buttonView, boolean isChecked) {
        if (isChecked) {
            et_register_pwd_confirm.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }else {
            et_register_pwd_confirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    @Override
    public boolean checkNum() {
        // This page has no number check and always returns false.
        return false;
    }


    @Override
    public Map<String, String> getRequestParams() {
        // The identity type comes from the activity and selects which of its four maps is
        // returned; unknown types return null.
        int identity = ((RegisterActivity)mContext).getIdentityType();
        Map<String, String> requestParams = null;
        switch (identity){
            case RegisterActivity.TYPE_OTHER:
                requestParams = ((RegisterActivity)mContext).getOtherMap();
                break;
            case RegisterActivity.TYPE_STUDENT:
                requestParams = ((RegisterActivity)mContext).getStudentMap();
                break;
            case RegisterActivity.TYPE_GRADUATE:
                requestParams = ((RegisterActivity)mContext).getGraduateMap();
                break;
            case RegisterActivity.TYPE_TEACHER:
                requestParams = ((RegisterActivity)mContext).getTeacherMap();
                break;
        }
        return requestParams;
    }

    @Override
    public void setRequestParams() {
        int identity = ((RegisterActivity)getActivity()).getIdentityType();
        Map<String, String> requestParams = null;
        switch (identity){
            case RegisterActivity.TYPE_OTHER:
                requestParams = ((RegisterActivity)getActivity()).getOtherMap();
                break;
            case RegisterActivity.TYPE_STUDENT:
                requestParams = ((RegisterActivity)getActivity()).getStudentMap();
                break;
            case RegisterActivity.TYPE_GRADUATE:
                requestParams = ((RegisterActivity)getActivity()).getGraduateMap();
                break;
            case RegisterActivity.TYPE_TEACHER:
                requestParams = ((RegisterActivity)getActivity()).getTeacherMap();
                break;
        }
        // Values are trimmed and overwrite any earlier mobile, password or vcode entries in the
        // map.
        requestParams.put("mobile",et_register_phone.getEditText().getText().toString().trim());
        requestParams.put("password",et_register_pwd.getText().toString().trim());
        requestParams.put("vcode",et_register_msgcode.getText().toString().trim());
    }

    @Override
    public boolean isCompleteContent() {
        // All four inputs must be non-empty. Format and match checks happen only at submit.
        return !(TextUtils.isEmpty(et_register_phone.getEditText().getText().toString().trim()) || TextUtils.isEmpty(et_register_msgcode.getText().toString().trim())
                || TextUtils.isEmpty(et_register_pwd.getText().toString().trim()) || TextUtils.isEmpty(et_register_pwd_confirm.getText().toString().trim()));
    }
    /**
     * 密码验证
     * @return
     */
    private boolean checkPwdRegex(){
        boolean result = false;
        // The lookaheads reject strings made only of digits or only of letters. For example,
        // "abc123" passes, "123456" and "abcdef" fail, "ab12" is too short, and "abc_123" fails on
        // the underscore.
        String psdRegex="^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,12}$";//长度限制6-12个字符；密码由字母和数字组合而成
        if (et_register_pwd.getText().toString().trim().matches(psdRegex)){
            result = true;
        }
        return result;
    }

    /**
     * 显示图片验证码弹出框
     * @param imgCodeInfo 图片验证码对象
     */
    public void showImgCodeDialog(ImgCodeInfo imgCodeInfo){
        // Stored before branching, so both the update path and the new-dialog path use the latest
        // id.
        mImgCodeInfo = imgCodeInfo;
        if(imgCodeUtils == null){
            imgCodeUtils = new ImageCodeUtils(mContext);
        }
        // When the dialog is already open after a refresh, only the image changes and its
        // listeners stay in place.
        if(imgCodeUtils.isDialogShowing()){
            imgCodeUtils.updateImgCode(imgCodeInfo.getImg_url());
        }else {
            imgCodeUtils.showImgCodeDialog(false, imgCodeInfo.getImg_url(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String codeText = imgCodeUtils.getText();
                    // Empty input stops here without a request.
                    if(TextUtils.isEmpty(codeText)){
                        showToast("请输入图片中的验证码");
                        return;
                    }
                    //点击确定发送验证码
                    ((RegisterActivity)mContext).getVerificationCode(et_register_phone.getEditText().getText().toString().trim(), mImgCodeInfo.getImg_id(), codeText);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击取消
                    imgCodeUtils.dismissImgCodeDialog();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击刷新，需要获取图片验证码
                    ((RegisterActivity)mContext).getImgCode(et_register_phone.getEditText().getText().toString().trim());
                }
            });
        }
    }

    /**
     * 获取手机验证码的返回结果
     *
     * @param codeStatus the code status
     */
    public void getCodeStatus(boolean codeStatus) {
        // Both branches use imgCodeUtils, which showImgCodeDialog creates, so this expects a
        // dialog to have been shown first.
        if(codeStatus){
            //发送成功开始倒计时
            //关闭图片验证码弹出框
            imgCodeUtils.dismissImgCodeDialog();
            if(countDownUtils == null){
                // 60000 ms total with a 200 ms tick, driving tv_msg_code. Because the timer is
                // created once, later sends restart it through begin.
                countDownUtils = new CountDownUtils(60000,200);
                countDownUtils.setTextView(tv_msg_code);
            }
            countDownUtils.begin();
            showToast("验证码已发送");
        }else {
            // On failure the dialog stays open and its input is cleared for another try.
            imgCodeUtils.clearEditText();
        }
    }

    /**
     * 检测完成按钮的状态
     */
    private void checkBtnStatus() {
        boolean btnEnable = isCompleteContent();

        // Enabled and selected are set together, so styling driven by the selected state matches
        // whether the button can be clicked.
        btn_complete.setEnabled(btnEnable);
        btn_complete.setSelected(btnEnable);
    }
}
