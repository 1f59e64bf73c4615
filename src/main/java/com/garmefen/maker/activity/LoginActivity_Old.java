/*
 * Runs the login screen. The user enters a phone number and then either a password or an SMS code,
 * and the handlers pass these to LoginPresenter, which answers through the ILoginView callbacks
 * below. When the password field gains focus, the account is checked; checkAccount then shows or
 * hides the school fields, or after a login press it logs in, asks for a name, or reports an
 * unknown account. Requesting an SMS code first goes through an image-code dialog and then a
 * countdown. The windowVerfication flag decides whether a code request uses this screen's phone
 * field and button or those in the forced password-change dialog.
 */
package com.garmefen.maker.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnCompoundButtonCheckedChange;
import com.garmefen.maker.R;
import com.garmefen.maker.entity.AccountInfo;
import com.garmefen.maker.entity.ImgCodeInfo;
import com.garmefen.maker.entity.StudentInfo;
import com.garmefen.maker.event.EventHomeRefresh;
import com.garmefen.maker.others.MyApplication;
import com.garmefen.maker.presenter.LoginPresenter;
import com.garmefen.maker.utils.AppStackUtils;
import com.garmefen.maker.utils.CountDownUtils;
import com.garmefen.maker.utils.ImageCodeUtils;
import com.garmefen.maker.utils.RxBus;
import com.garmefen.maker.view.ClearEditText;
import com.garmefen.maker.view.ILoginView;

import java.util.Iterator;
import java.util.Map;

public class LoginActivity_Old extends com.garmefen.maker.activity.BaseActivity<ILoginView, LoginPresenter> implements ILoginView {

    @ViewInject(R.id.tvLoginType)
    private TextView tvLoginType;
    @ViewInject(R.id.edPhone)
    private ClearEditText edPhone;
    @ViewInject(R.id.llPwd)
    private RelativeLayout llPwd;
    @ViewInject(R.id.edPassword)
    private ClearEditText edPassword;
    @ViewInject(R.id.llMsg)
    private RelativeLayout llMsg;
    @ViewInject(R.id.edMsgCode)
    private ClearEditText edMsgCode;
    @ViewInject(R.id.et_school_name)
    private ClearEditText et_school_name;
    @ViewInject(R.id.et_student_name)
    private ClearEditText et_student_name;
    @ViewInject(R.id.btnLogin)
    private Button btnLogin;
    @ViewInject(R.id.btnModifyUrl)
    private Button btnModifyUrl;
    @ViewInject(R.id.ll_school_parent)
    private LinearLayout ll_school_parent;
    @ViewInject(R.id.tvGetMsgCode)
    private TextView tvGetMsgCode;
    /**
     * Code button inside the forced password-change dialog; it is not injected but assigned each
     * time forceModifyPassword inflates that dialog, so it is null until then.
     */
    private TextView tvGetVericationCode;

    /**
     * Built once on the first reply that asks for a name, then reused; closed when a password
     * change is forced or login succeeds.
     */
    private AlertDialog mDialogInputName;
    /**
     * Rebuilt on every forceModifyPassword call; its dismiss listener resets windowVerfication.
     */
    private AlertDialog mDialogModifyPwd;
    /**
     * Created on the first successful code send and bound to one TextView only at that moment;
     * later sends reuse it, and onDestroy cancels it.
     */
    private CountDownUtils countDownUtils;
    private ImageCodeUtils imgCodeUtils;
    /**
     * Latest image captcha from the presenter; the confirm handler reads its id at click time, so
     * the id always belongs to the image currently shown.
     */
    private ImgCodeInfo mImgCodeInfo;
    /**
     * This field and the two below point into the password-change dialog and are reassigned each
     * time it is inflated.
     */
    private EditText edMobile;
    private EditText edVerficationCode;
    private LinearLayout llVerfication;
    //验证码是从确认密码处弹出button（true）还是登录处弹出的button
    private boolean windowVerfication;

    /**
     * Tag sent with the check made on password focus; a reply carrying it only toggles the school
     * fields, while the empty tag sent by the login button goes on to log in.
     */
    private String check_phone = "check_phone";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ViewUtils.inject(this);
        initView();
    }

    @Override
    protected LoginPresenter initPresenter() {
        return new LoginPresenter();
    }

    /**
     * Also handles an intent extra named "tag": when it is non-empty, every other screen except
     * the home page is closed, stored student info is cleared, the home page is told to refresh,
     * and the tag text is shown as the message.
     */
    private void initView() {
        initTitle("登录");
        initBackClick(R.id.NO_RES, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initMenuClick(R.id.NO_ICON, "", null, 0, "注册", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(RegisterActivity.class, null, false);
            }
        });
        // One watcher shared by four fields, so any edit re-evaluates whether the login button can
        // be pressed.
        TextWatcher changeListener = new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                checkBtnStatus();
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        };
        edPhone.addTextChangedListener(changeListener);
        edMsgCode.addTextChangedListener(changeListener);
        et_school_name.addTextChangedListener(changeListener);
        et_student_name.addTextChangedListener(changeListener);
        edPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                checkBtnStatus();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A password typed before any phone number is rejected. Clearing it fires this
                // watcher again with empty text, and that second pass does nothing because the
                // condition needs non-empty input.
                if (TextUtils.isEmpty(edPhone.getText().toString().trim())  &&!TextUtils.isEmpty(editable)) {
                    showToast("请先输入账号！");
                    edPassword.setText("");
                }
            }
        });
        edPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Checking on focus lets the school and student fields appear before login is
                // pressed; with an empty phone field, no request is made.
                if(hasFocus && !TextUtils.isEmpty(edPhone.getText().toString().trim())){
                    presenter.checkAccount(check_phone,edPhone.getText().toString().trim());
                }
            }
        });
        Bundle bundle = getIntent().getExtras();
        String tag = "";
        if(bundle != null){
            if(bundle.containsKey("tag")){
                tag = bundle.getString("tag");
            }
        }
        if(!TextUtils.isEmpty(tag)){
            //关闭除登录页和首页以外的所有页面
            Iterator<Map.Entry<String,BaseActivity>> it = AppStackUtils.getInstance().getMapActivity().entrySet().iterator();
            // Entries are removed through the iterator so the map can be changed during the loop;
            // the activity is looked up before removal so it can still be finished.
            while (it.hasNext()) {
                Map.Entry<String, BaseActivity> entry = it.next();
                // Keys are simple class names, so these two comparisons keep this screen and the
                // home page open.
                if(!entry.getKey().equals(LoginActivity_Old.class.getSimpleName()) && !entry.getKey().equals(HomePageActivity.class.getSimpleName())) {
                    Activity activity = (Activity) AppStackUtils.getInstance().getMapActivity().get(entry.getKey());
                    it.remove();
                    activity.finish();
                }
            }
            sharedFileUtils.removeAllStudentInfo();
            RxBus.getDefault().post(new EventHomeRefresh());
            showOkAlertDialog(false, "温馨提示", tag, "好的", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissOkAlertDialog();
                }
            });
        }
    }

    @OnClick({R.id.tvLoginType, R.id.tvForgetPwd, R.id.tvGetMsgCode, R.id.btnModifyUrl, R.id.btnLogin,R.id.llLoginByWechat, 2131297046})
    public void onClick(View view) {
        // One handler for all bound click targets, chosen by view id.
        switch (view.getId()) {
            case R.id.tvLoginType://登录方式
                // The password and SMS groups are shown one at a time, and the label names the
                // mode a tap switches to. The button state is rechecked because the required field
                // changes.
                if (llMsg.getVisibility() == View.GONE) {//验证码登录
                    llPwd.setVisibility(View.GONE);
                    llMsg.setVisibility(View.VISIBLE);
                    tvLoginType.setText("密码登录");
                } else {//密码登陆
                    llPwd.setVisibility(View.VISIBLE);
                    llMsg.setVisibility(View.GONE);
                    tvLoginType.setText("验证码登录");
                }
                checkBtnStatus();
                break;
            case R.id.tvForgetPwd://忘记密码
                openActivity(ForgetPswActivity.class, null, false);
                break;
            case R.id.tvGetMsgCode://获取验证码
                if (TextUtils.isEmpty(edPhone.getText().toString().trim())) {
                    showToast("手机号码不能为空");
                    edPhone.requestFocus();
                    return;
                }
                // An SMS code is only requested after an image captcha: this asks for the image,
                // and showImgCodeDialog carries on from there.
                presenter.getImgCode(edPhone.getText().toString().trim());
                break;
            case R.id.btnModifyUrl://切换网络环境
                openActivity(HostUrlModifyActivity.class, null, false);
                break;
            case R.id.btnLogin://登录
                // In password mode with the school fields visible, everything is sent at once.
                // Without them, checkAccount is called with an empty tag, and its reply chooses
                // between a direct login and the name dialog. Every login call also passes the
                // JPush registration id.
                if(llPwd.getVisibility() == View.VISIBLE){//密码登录
                    if(ll_school_parent.getVisibility() == View.VISIBLE){//有学校
                        presenter.doCodeLogin(edPhone.getText().toString().trim(), edPassword.getText().toString().trim(),
                                et_school_name.getText().toString().trim(), et_student_name.getText().toString().trim(), "", "", JPushInterface.getRegistrationID(LoginActivity_Old.this));
                    }else{//无学校
                        presenter.checkAccount("",edPhone.getText().toString().trim());
                    }
                }else{//验证码登录
                    presenter.doSMSLogin(edPhone.getText().toString().trim(), edMsgCode.getText().toString().trim(), JPushInterface.getRegistrationID(LoginActivity_Old.this));
                }
                break;
            case R.id.llLoginByWechat:
                MyApplication.getInstance().getWXAPI();
                break;

        }
    }

    /**
     * 控制密码是否可见
     */
    @OnCompoundButtonCheckedChange({R.id.cbPwdStatus})
    public void onCheckChange(View buttonView, boolean isChecked) {
        if (isChecked) {
            // Unchecking restores the masked class-and-variation pair; checking sets only the
            // visible-password variation.
            edPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            edPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    @Override
    public void loginSuccess(StudentInfo studentInfo) {
        // This refresh event carries 1, unlike the no-argument one posted in initView.
        RxBus.getDefault().post(new EventHomeRefresh(1));

        if (null != mDialogInputName && mDialogInputName.isShowing()){
            mDialogInputName.dismiss();
        }
        if (null != mDialogModifyPwd && mDialogModifyPwd.isShowing()){
            mDialogModifyPwd.dismiss();
        }
        // Only sets the static flag on HomePageActivity, and only if a home page is present in the
        // activity stack.
        for(String key : AppStackUtils.getInstance().getMapActivity().keySet()){
            if(AppStackUtils.getInstance().getMapActivity().get(key) instanceof HomePageActivity){
                HomePageActivity activity = (HomePageActivity)AppStackUtils.getInstance().getMapActivity().get(key);
                HomePageActivity.isRefreshWeb = true;
                break;
            }
        }
        //登录环信
        presenter.getHuanXinUserAccount(studentInfo.getStudent_id(),studentInfo.getStudent_mobile());
    }

    @Override
    public void getHuanXinResult(AccountInfo accountInfo) {
        // The screen closes only when this second reply arrives, not directly in loginSuccess.
        finish();
    }

    @Override
    public void logoutSuccess() {

    }

    @Override
    public void showImgCodeDialog(ImgCodeInfo imgCodeInfo) {
        mImgCodeInfo = imgCodeInfo;
        // The phone is read here, but the listeners capture it only when the dialog is first
        // built; while the dialog is open, only the image is replaced, so refreshing or retrying
        // keeps the original phone.
        final String mobile = windowVerfication? edMobile.getText().toString().trim():edPhone.getText().toString().trim();
        if (imgCodeUtils == null) {
            imgCodeUtils = new ImageCodeUtils(this);
        }
        if (imgCodeUtils.isDialogShowing()) {
            imgCodeUtils.updateImgCode(imgCodeInfo.getImg_url());
        } else {
            imgCodeUtils.showImgCodeDialog(false, imgCodeInfo.getImg_url(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String code = imgCodeUtils.getText();
                    if (TextUtils.isEmpty(code)) {
                        showToast("请输入图片中的验证码");
                    } else {
                        // Sends the "sms" channel with the image id and the typed text; the result
                        // arrives in getCodeStatus.
                        presenter.getVerificationCode(mobile, "sms", mImgCodeInfo.getImg_id(), code);
                    }
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imgCodeUtils.dismissImgCodeDialog();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.getImgCode(mobile);
                }
            });
        }
    }

    @Override
    public void getCodeStatus(boolean status) {
        // On failure the typed captcha is cleared and the code button is clicked again. Because
        // the dialog was not dismissed, that request swaps a new image into the open dialog.
        if (status) {
            imgCodeUtils.dismissImgCodeDialog();
            if (countDownUtils == null) {
                // Built with 60 * 1000 = 60000 and 200. The TextView is chosen only here, so
                // whichever button caused the first successful send stays bound to the countdown.
                countDownUtils = new CountDownUtils(60 * 1000, 200);
                if(windowVerfication) {
                    countDownUtils.setTextView(tvGetVericationCode);
                }else{
                    countDownUtils.setTextView(tvGetMsgCode);
                }
            }
            countDownUtils.begin();
            showToast("验证码已发送");
        } else {
            imgCodeUtils.clearEditText();
            if(windowVerfication) {
                tvGetVericationCode.performClick();
            }else{
                tvGetMsgCode.performClick();
            }
        }
    }

    @Override
    public void getPopupCodeStatus(boolean status) {

    }

    @Override
    public void checkAccount(String type,int status,int hasSchool,int needName) {
        // Any status other than 1 is reported as an unregistered account. For a login-button
        // reply, needName 1 opens the name dialog; otherwise login goes ahead with empty school
        // and name. Example: type "", status 1, needName 0 calls doCodeLogin at once.
        if(status == 1){
            if (type.equals(check_phone)) {
                if (hasSchool == 1) {
                    ll_school_parent.setVisibility(View.VISIBLE);
                } else {
                    ll_school_parent.setVisibility(View.GONE);
                    // Clearing fires the text watchers, and the hidden school fields stop counting
                    // in checkBtnStatus.
                    et_school_name.setText("");
                    et_student_name.setText("");
                }
                dismissLoadingDialog();
                return;
            }
            if(needName == 1){
                dismissLoadingDialog();
                // The listeners are attached only once, but they read the main phone and password
                // at click time, so later edits are still used.
                if (mDialogInputName == null){
                    final View contentView = getLayoutInflater().inflate(R.layout.popup_enter_name,null,false);
                    contentView.findViewById(R.id.sure_btn_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EditText edName = (EditText) contentView.findViewById(R.id.edName);
                            // This local variable shadows the field of the same name and reads the
                            // dialog's own school box.
                            EditText et_school_name = (EditText) contentView.findViewById(R.id.et_school_name);
                            if(TextUtils.isEmpty(et_school_name.getText().toString().trim())){
                                showToast("请输入学校名称");
                                return;
                            }
                            if(TextUtils.isEmpty(edName.getText().toString().trim())){
                                showToast("请输入您的姓名");
                                return;
                            }
                            presenter.doCodeLogin(edPhone.getText().toString().trim(), edPassword.getText().toString().trim(),
                                    et_school_name.getText().toString().trim(), edName.getText().toString().trim(), "", "", JPushInterface.getRegistrationID(LoginActivity_Old.this));
                        }
                    });
                    contentView.findViewById(R.id.cancel_btn_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialogInputName.dismiss();
                        }
                    });
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(false);
                    builder.setView(contentView);
                    mDialogInputName = builder.create();
                }
                if(!mDialogInputName.isShowing()){
                    mDialogInputName.show();
                }
            }else{
                presenter.doCodeLogin(edPhone.getText().toString().trim(), edPassword.getText().toString().trim(),
                        "", "", "", "", JPushInterface.getRegistrationID(LoginActivity_Old.this));
            }
        }else{
            showToast("您输入的账号未注册，请重新输入");
            dismissLoadingDialog();
        }
    }

    @Override
    public void forceModifyPassword(final int mobileBind) {
        // mobileBind 0 shows the phone and code inputs and makes them required; any other value
        // hides them. Confirm needs both password boxes filled and equal, and it sends the main
        // screen's school name and login phone along with the dialog's values.
        dismissLoadingDialog();
        if (null != mDialogInputName && mDialogInputName.isShowing()){
            mDialogInputName.dismiss();
        }
        final View contentView = getLayoutInflater().inflate(R.layout.popup_modify_password,null,false);
        edMobile = (EditText)contentView.findViewById(R.id.edMobile);
        llVerfication = (LinearLayout)contentView.findViewById(R.id.llVerfication);
        edVerficationCode = (EditText)contentView.findViewById(R.id.edVerficationCode);
        tvGetVericationCode = (TextView)contentView.findViewById(R.id.tvGetVericationCode);
        tvGetVericationCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(edMobile.getText().toString().trim())) {
                    showToast("手机号码不能为空");
                    edMobile.requestFocus();
                    return;
                }
                // Set before requesting the image so that showImgCodeDialog and getCodeStatus use
                // this dialog's phone field and button; the dialog's dismiss listener resets it.
                windowVerfication = true;
                presenter.getImgCode(edMobile.getText().toString().trim());
            }
        });
        contentView.findViewById(R.id.sure_btn_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText edPwd = (EditText)contentView.findViewById(R.id.edPwd);
                EditText edPwdConfirm = (EditText)contentView.findViewById(R.id.edPwdConfirm);
                if(mobileBind == 0) {
                    // An empty required field returns without a message; only a mismatch between
                    // the two passwords shows a toast.
                    if (TextUtils.isEmpty(edMobile.getText().toString().trim())) {
                        return;
                    }
                    if (TextUtils.isEmpty(edVerficationCode.getText().toString().trim())) {
                        return;
                    }
                }
                if(TextUtils.isEmpty(edPwd.getText().toString().trim())){
                    return;
                }
                if(TextUtils.isEmpty(edPwdConfirm.getText().toString().trim())){
                    return;
                }
                if(!edPwdConfirm.getText().toString().trim().equals(edPwd.getText().toString().trim())){
                    showToast("密码不一致");
                    return;
                }
                presenter.forceModifyPwd(et_school_name.getText().toString().trim(),edMobile.getText().toString().trim(),edVerficationCode.getText().toString().trim(),edPhone.getText().toString().trim(),edPwd.getText().toString().trim(),JPushInterface.getRegistrationID(LoginActivity_Old.this));
            }
        });
        contentView.findViewById(R.id.cancel_btn_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogModifyPwd.dismiss();
            }
        });
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setView(contentView);
        mDialogModifyPwd = builder.create();
        // Clearing the flag here sends later code requests back to the main screen's phone field.
        mDialogModifyPwd.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                windowVerfication = false;
            }
        });
        if(mobileBind == 0) {
            edMobile.setVisibility(View.VISIBLE);
            llVerfication.setVisibility(View.VISIBLE);
        }else{
            edMobile.setVisibility(View.GONE);
            llVerfication.setVisibility(View.GONE);
        }
        if(!mDialogModifyPwd.isShowing()){
            mDialogModifyPwd.show();
        }
    }

    /**
     * 销毁时取消倒计时
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownUtils != null) {
            countDownUtils.cancel();
        }
    }

    /**
     * Enables login only when the phone and the active mode's secret are filled and, if the school
     * fields are shown, both names are filled. Example: phone filled, password mode, empty
     * password gives a disabled button.
     */
    private void checkBtnStatus() {
        String pwdOrMsg;
        if (llPwd.getVisibility() == View.VISIBLE) {
            pwdOrMsg = edPassword.getText().toString().trim();
        } else {
            pwdOrMsg = edMsgCode.getText().toString().trim();
        }
        boolean flag = true;
        if(ll_school_parent.getVisibility() == View.VISIBLE){
            if(TextUtils.isEmpty(et_school_name.getText().toString().trim()) || TextUtils.isEmpty(et_student_name.getText().toString().trim())){
                flag = false;
            }
        }else{
            flag =true;
        }
        if (TextUtils.isEmpty(edPhone.getText().toString().trim()) || TextUtils.isEmpty(pwdOrMsg) || !flag) {
            btnLogin.setEnabled(false);
        } else {
            btnLogin.setEnabled(true);
        }
    }

}
