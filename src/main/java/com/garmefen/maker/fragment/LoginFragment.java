/*
 * Runs one login screen in either password or SMS-code mode. The mode comes from the int type
 * stored in the arguments and read in onCreate, after which initView shows the matching fields and
 * labels. Edits to the credential and school fields call checkBtnStatus, which enables the login
 * button only when every field the current layout shows is filled. Clicks and password-field focus
 * are handed to the host, cast to LoginActivity, and its presenter for account checks, image codes
 * and logins. schoolVisibility lets outside code reveal or hide the school and student fields,
 * which changes what the password-mode button does.
 */
package com.garmefen.maker.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnCompoundButtonCheckedChange;
import com.garmefen.maker.R;
import com.garmefen.maker.activity.ForgetPswActivity;
import com.garmefen.maker.activity.LoginActivity;
import com.garmefen.maker.activity.RegisterQuickActivity;
import com.garmefen.maker.utils.KeyBoardUtil;
import com.garmefen.maker.utils.ToastUtils;
import com.garmefen.maker.view.ClearEditText;

public class LoginFragment extends Fragment {
    private Context mContext;
    /**
     * Mode codes for pageType. newInstance takes them, and initView and getEdPhone branch on them,
     * with any value other than PWD_PAGE treated as the code page.
     */
    public static int PWD_PAGE = 0;
    public static int CODE_PAGE = 1;

    /**
     * Defaults to password mode and is overwritten in onCreate whenever arguments exist; every
     * mode check in this class reads it.
     */
    public int pageType = PWD_PAGE;

    /**
     * Phone field for password mode only; the code page uses et_phone_code instead, and getEdPhone
     * returns whichever one matches pageType.
     */
    @ViewInject(R.id.edPhone)
    private ClearEditText edPhone;

    @ViewInject(R.id.edMsgCode)
    private ClearEditText edMsgCode;

    @ViewInject(R.id.et_phone_code)
    private ClearEditText et_phone_code;

    @ViewInject(R.id.edPassword)
    private ClearEditText edPassword;

    @ViewInject(R.id.tvGetMsgCode)
    private TextView tvGetMsgCode;
    @ViewInject(R.id.btnLogin)
    private Button btnLogin;

    @ViewInject(R.id.llPwd)
    private RelativeLayout llPwd;
    @ViewInject(R.id.llMsg)
    private RelativeLayout llMsg;

    @ViewInject(R.id.tvLoginType)
    private TextView tvLoginType;

    @ViewInject(R.id.iv_login_finish)
    private ImageView iv_login_finish;

    @ViewInject(R.id.tv_login_title)
    private TextView tv_login_title;

    @ViewInject(R.id.tv_login_welcome)
    private TextView tv_login_welcome;

    @ViewInject(R.id.tv_login_forget)
    private TextView tv_login_forget;

    @ViewInject(R.id.et_school_name)
    private ClearEditText et_school_name;

    /**
     * Container for the school and student fields. While it is visible, checkBtnStatus requires
     * both to be filled, and the login button logs in directly with them instead of checking the
     * account.
     */
    @ViewInject(R.id.ll_school_parent)
    private LinearLayout ll_school_parent;

    @ViewInject(R.id.et_student_name)
    private ClearEditText et_student_name;

    @ViewInject(R.id.line_login_forget)
    private View line_login_forget;

    @ViewInject(R.id.tv_login_register)
    private TextView tv_login_register;


    /**
     * 可用类型：
     * 0：账号密码登录
     * 1：账号动态码登录
     */
    public static LoginFragment newInstance(int type) {
        // Stores the mode under the "value" key, which onCreate reads back; fragment arguments
        // survive re-creation, so the mode is kept.
        LoginFragment fragment = new LoginFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("value", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing key falls back to 0, the password mode.
            pageType = getArguments().getInt("value", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_pwd_code, container, false);
        // Injection has to run before initView, which dereferences the annotated fields.
        ViewUtils.inject(this, view);
        initView();
        return view;
    }

    private void initView() {
        // Each branch sets the title, the forget-password link and its divider, which phone field
        // is shown, and whether the password row or the code row is visible; the toggle link is
        // labelled with the other mode.
        if (pageType == PWD_PAGE) {
            tv_login_title.setText("账户密码登录");
            tv_login_welcome.setVisibility(View.GONE);
            tv_login_forget.setVisibility(View.VISIBLE);
            line_login_forget.setVisibility(View.VISIBLE);
            et_phone_code.setVisibility(View.GONE);
            edPhone.setVisibility(View.VISIBLE);
            llPwd.setVisibility(View.VISIBLE);
            llMsg.setVisibility(View.GONE);
            tvLoginType.setText("验证码登录");
        } else {
            tv_login_title.setText("验证码登录");
            tv_login_welcome.setVisibility(View.VISIBLE);
            tv_login_forget.setVisibility(View.GONE);
            line_login_forget.setVisibility(View.GONE);
            et_phone_code.setVisibility(View.VISIBLE);
            edPhone.setVisibility(View.GONE);
            llPwd.setVisibility(View.GONE);
            llMsg.setVisibility(View.VISIBLE);
            tvLoginType.setText("密码登录");
        }

        // Shared watcher that re-evaluates the login button on every edit to the SMS code, school
        // and student fields.
        TextWatcher textWatcher = new TextWatcher() {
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
        edMsgCode.addTextChangedListener(textWatcher);
        et_school_name.addTextChangedListener(textWatcher);
        et_student_name.addTextChangedListener(textWatcher);

        //未输入账号时不允许输入密码
        edPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkBtnStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the password calls this watcher again with empty text, which fails the
                // second test, so the reset does not loop and the toast shows once per rejected
                // input.
                String phone = getEdPhone().getText().toString().trim();
                if (TextUtils.isEmpty(phone) && !TextUtils.isEmpty(s)) {
                    ToastUtils.showShort(getActivity(), "请先输入账号！");
                    edPassword.setText("");
                }
            }
        });
        // A view holds only one focus listener, so the first statement passes the event on to the
        // field's own onFocusChange before this check runs.
        edPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                edPassword.onFocusChange(v, hasFocus);
                // Entering the password field with a phone already typed hides the school fields
                // and asks the presenter to check the account with the "check_phone" type; the
                // school and student text is hidden here, not cleared.
                if (hasFocus) {
                    String phone = getEdPhone().getText().toString().trim();
                    if (!TextUtils.isEmpty(phone)) {
                        //隐藏
                        ll_school_parent.setVisibility(View.GONE);
                        //校验账号
                        ((LoginActivity) getActivity()).getLoginPresenter().checkAccount("check_phone", getEdPhone().getText().toString().trim());
                    }
                }
            }
        });
        edMsgCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                edMsgCode.onFocusChange(v, hasFocus);
            }
        });
        // Sets the button's initial state once the views are configured, since no watcher has
        // fired yet.
        checkBtnStatus();

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("onResume", "onResume: ");
        if (pageType == PWD_PAGE) {
            // Focuses the phone field of the current mode, because the two modes use different
            // phone fields.
            edPhone.requestFocus();
        } else {
            et_phone_code.requestFocus();
        }
        // Shows this close icon only when the activity's own left cancel view is not VISIBLE. For
        // example, a host returning GONE leads to VISIBLE here, so one of the two close controls
        // is on screen.
        iv_login_finish.setVisibility(((LoginActivity) getActivity()).isLeftCancelViewVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @OnClick({R.id.tvGetMsgCode, R.id.tvLoginType, R.id.btnLogin, R.id.iv_login_finish,R.id.tv_login_forget,R.id.tv_login_register})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_login_register:
                ((LoginActivity) getActivity()).openActivity(RegisterQuickActivity.class, null, false);
                break;
            case R.id.tv_login_forget:
                ((LoginActivity) getActivity()).openActivity(ForgetPswActivity.class, null, false);
                break;
            case R.id.iv_login_finish:
                //取消隐藏键盘
                KeyBoardUtil.hideKeyBoard(getActivity());
                getActivity().finish();
                break;
            case R.id.tvGetMsgCode:
                // The image code request needs a phone number, so an empty field gets a toast and
                // focus instead.
                if (TextUtils.isEmpty(getEdPhone().getText().toString().trim())) {
                    ToastUtils.showShort(getActivity(), "手机号码不能为空");
                    getEdPhone().requestFocus();
                    return;
                }
                ((LoginActivity) getActivity()).getLoginPresenter().getImgCode(getEdPhone().getText().toString().trim());
                break;
            case R.id.tvLoginType:
                // Swapping modes is done through the activity's toCodeFragment or toPWDFragment;
                // this method does not change pageType.
                if (pageType == PWD_PAGE) {
                    ((LoginActivity) getActivity()).toCodeFragment();
                } else {
                    ((LoginActivity) getActivity()).toPWDFragment();
                }
                break;
            // The mode is read from llPwd visibility, not pageType. In password mode, the school
            // container's visibility picks between two paths: a direct doCodeLogin with phone,
            // password, school, student, two empty strings and the push registration ID, or a
            // presenter account check with an empty type. Code mode sends phone, SMS code and
            // registration ID to doSMSLogin.
            case R.id.btnLogin:   //pwdLogin
                //判断是密码登录还是验证码登录
                if (llPwd.getVisibility() == View.VISIBLE) {
                    //是否是校师生登录
                    if(ll_school_parent.getVisibility() == View.VISIBLE){
                        //直接登录
                        ((LoginActivity) getActivity())
                                .getLoginPresenter()
                                .doCodeLogin(getEdPhone().getText().toString().trim(),
                                        edPassword.getText().toString().trim(),
                                        et_school_name.getText().toString().trim(),
                                        et_student_name.getText().toString().trim(), "", "", JPushInterface.getRegistrationID(getActivity()));
                    }else{
                        ((LoginActivity) getActivity()).getLoginPresenter().checkAccount("", getEdPhone().getText().toString().trim());
                    }
                } else {
                    ((LoginActivity) getActivity()).getLoginPresenter().doSMSLogin(getEdPhone().getText().toString().trim(), edMsgCode.getText().toString().trim(), JPushInterface.getRegistrationID(getActivity()));
                }
                break;
        }
    }

    /**
     * 设置登录页取消按钮的可见性
     */
    public void setLoginCancelVisibility(int visibility) {
        // Lets the host set the close icon directly; onResume recomputes it from the activity each
        // time the fragment resumes.
        iv_login_finish.setVisibility(visibility);
    }

    @OnCompoundButtonCheckedChange(R.id.isKey)
    public void onCheckChange(View view, boolean isChek) {
        // The isKey toggle shows the password as plain text when checked and masks it when
        // unchecked.
        if (isChek) {
            //显示
            edPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            edPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    /**
     * 校验按钮的状态
     */
    private void checkBtnStatus() {
        // The second required value is the password or the SMS code, chosen by which row is
        // visible.
        String check2 = "";
        if (llPwd.getVisibility() == View.VISIBLE) {
            check2 = edPassword.getText().toString().trim();
        } else {
            check2 = edMsgCode.getText().toString().trim();
        }
        boolean check3 = true;
        //校师生需填写学校和姓名
        if (ll_school_parent.getVisibility() == View.VISIBLE) {
            String schoolName = et_school_name.getText().toString().trim();
            String studentName = et_student_name.getText().toString().trim();
            if (TextUtils.isEmpty(schoolName) || TextUtils.isEmpty(studentName)) {
                check3 = false;
            }
        }

        // Example: in password mode with phone and password filled, the school container visible
        // and the student name blank, check3 is false, so the button is disabled. Selected is kept
        // equal to enabled.
        if (TextUtils.isEmpty(getEdPhone().getText().toString().trim()) || TextUtils.isEmpty(check2) || !check3) {
            btnLogin.setEnabled(false);
            btnLogin.setSelected(false);
        } else {
            btnLogin.setEnabled(true);
            btnLogin.setSelected(true);
        }
    }

    public TextView getTvGetMsgCode() {
        return tvGetMsgCode;
    }

    public ClearEditText getEdPhone() {
        // Password mode and code mode keep the phone number in separate fields, so every phone
        // read in this class goes through here.
        if (pageType == PWD_PAGE) {
            return edPhone;
        } else {
            return et_phone_code;
        }
    }

    public String getEdPhoneStr() {
        return getEdPhone().getText().toString().trim();
    }

    public ClearEditText getEdPassword() {
        return edPassword;
    }

    public String getEdPasswordStr() {
        return edPassword.getText().toString().trim();
    }

    public ClearEditText getEt_school_name() {
        return et_school_name;
    }

    public String getEt_school_nameStr() {
        return et_school_name.getText().toString().trim();
    }

    public ClearEditText getEt_student_name() {
        return et_student_name;
    }

    public String getEtStudentNameStr() {
        return et_student_name.getText().toString().trim();
    }

    public ImageView getIv_login_finish() {
        return iv_login_finish;
    }

    /**
     * A value of 1 shows the school fields; any other value hides them and clears both. Each
     * setText fires the shared watcher, so checkBtnStatus re-runs with the container already
     * hidden and no longer requires them.
     */
    public void schoolVisibility(int is_show) {
        if(is_show == 1){
            ll_school_parent.setVisibility(View.VISIBLE);
        }else{
            ll_school_parent.setVisibility(View.GONE);
            et_school_name.setText("");
            et_student_name.setText("");
        }
    }
}
