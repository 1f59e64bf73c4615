/*
 * Runs the student login screen. It shows a password-login fragment and a code-login fragment in
 * one container, rearranges the layout while the soft keyboard is open, and answers the
 * presenter's ILoginView callbacks. A login request returns through checkAccount, which either
 * logs in straight away or first opens a dialog that collects school, name, phone and SMS code;
 * forceModifyPassword opens a separate dialog for setting a new password. SMS codes go through an
 * image-code dialog, and the windowVerfication flag decides which phone field is read and which
 * view the countdown drives. On loginSuccess the nearest shop or home page on the activity stack
 * is told to refresh, and the activity finishes once getHuanXinResult arrives.
 */
package com.garmefen.maker.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garmefen.maker.R;
import com.garmefen.maker.entity.AccountInfo;
import com.garmefen.maker.entity.ImgCodeInfo;
import com.garmefen.maker.entity.StudentInfo;
import com.garmefen.maker.event.EventHomeRefresh;
import com.garmefen.maker.event.EventWebViewRefreshUrl;
import com.garmefen.maker.fragment.LoginFragment;
import com.garmefen.maker.presenter.LoginPresenter;
import com.garmefen.maker.utils.AppStackUtils;
import com.garmefen.maker.utils.CommonUtils;
import com.garmefen.maker.utils.CountDownUtils;
import com.garmefen.maker.utils.ImageCodeUtils;
import com.garmefen.maker.utils.KeyBoardUtil;
import com.garmefen.maker.utils.RxBus;
import com.garmefen.maker.view.ClearEditText;
import com.garmefen.maker.view.ILoginView;
import com.garmefen.maker.view.ScaleFrameLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.ListIterator;
import java.util.Map;

/**
 * description:登录页面
 */

public class LoginActivity extends BaseActivity<ILoginView, LoginPresenter> implements ILoginView {
    /**
     * The fragment now shown in the container. The keyboard handlers, showImgCodeDialog and both
     * dialogs read phone, password and school from it, so it must change every time the container
     * changes.
     */
    private LoginFragment currentFragment;
    /**
     * Both fragments are created once in initFragment and reused: pwdFragment stays as the base
     * entry, and codeFragment is swapped in over it and popped off again.
     */
    private LoginFragment pwdFragment, codeFragment;
    @ViewInject(R.id.scrollView)
    private ScrollView scrollView;
    @ViewInject(R.id.rl_login_parent)
    private RelativeLayout rl_login_parent;
    @ViewInject(R.id.ll_login_content)
    private LinearLayout ll_login_content;
    @ViewInject(R.id.sfl_login)
    private ScaleFrameLayout sfl_login;
    @ViewInject(R.id.fl_login_container)
    private FrameLayout fl_login_container;
    @ViewInject(R.id.iv_login_left_cancel)
    private ImageView iv_login_left_cancel;
    @ViewInject(R.id.iv_login_bg)
    private ImageView iv_login_bg;
    @ViewInject(R.id.view_keyboard)
    private View view_keyboard;
    /**
     * Page constant matching currentFragment; initFragment, toCodeFragment, toPWDFragment and the
     * back-stack listener keep the two in step.
     */
    private int currentFragmentID = LoginFragment.PWD_PAGE;

    @ViewInject(R.id.tvLoginType)
    private TextView tvLoginType;

    @ViewInject(R.id.btnModifyUrl)
    private Button btnModifyUrl;

    /**
     * Filled from the "boolean" extra; initView logs out only when this is true and a student is
     * stored as logged in.
     */
    private boolean isLogout;

    /**
     * Marker account value: when checkAccount receives it, only the school row's visibility is
     * updated and no login happens.
     */
    private String check_phone = "check_phone";

    /**
     * Created lazily by getCodeStatus or getPopupCodeStatus and bound to the text view chosen at
     * creation; later calls reuse the same instance and restart it with begin().
     */
    private CountDownUtils countDownUtils;
    /**
     * Code button of the modify-password dialog, reassigned each time forceModifyPassword builds
     * that dialog.
     */
    private TextView tvGetVericationCode;
    //点击强制修改密码将会出现两种情况：
// 1.已经绑定手机号码，但是忘记了密码，只能重置密码，此时该页面不需要填写手机号和验证码，直接输入新密码即可登录；
// 2.仅输过学员名字与学校名称，服务器没有手机号码与学员信息的绑定，此时需要填入手机号并获取验证码。

    private EditText edMobile;
    /**
     * Row holding the code input in the modify-password dialog, shown only when the account has no
     * bound phone.
     */
    private LinearLayout llVerfication;
    private EditText edVerficationCode;
    /**
     * Built once in checkAccount and reused, so text typed into its fields survives between
     * showings.
     */
    private AlertDialog mDialogInputName;
    /**
     * Rebuilt on every forceModifyPassword call; its dismiss listener clears windowVerfication.
     */
    private AlertDialog mDialogModifyPwd;

    @Override
    protected LoginPresenter initPresenter() {
        return new LoginPresenter();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ViewUtils.inject(this);
        initView();
    }

    /**
     * pwdFragment is added without a back-stack entry, so it is the base page; the listener sets
     * the password page as current again whenever the back stack empties, including when system
     * back leaves the code page.
     */
    private void initFragment() {
        pwdFragment = LoginFragment.newInstance(LoginFragment.PWD_PAGE);
        codeFragment = LoginFragment.newInstance(LoginFragment.CODE_PAGE);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_login_container, pwdFragment).commit();
        currentFragmentID = LoginFragment.PWD_PAGE;
        currentFragment = pwdFragment;
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override public void onBackStackChanged() {
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    currentFragmentID = LoginFragment.PWD_PAGE;
                    currentFragment = pwdFragment;
                }
            }
        });

        // Called only after currentFragment is set, because the keyboard callback reads
        // currentFragment's finish button.
        initListener();
    }

    /**
     * replace plus addToBackStack means popBackStack or the back key restores pwdFragment, using
     * the reverse pair of animations.
     */
    public void toCodeFragment() {
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.translate_right_in, R.anim.translate_left_out, R.anim.translate_left_in,
                R.anim.translate_right_out).replace(R.id.fl_login_container, codeFragment).addToBackStack(null).commit();
        currentFragmentID = LoginFragment.CODE_PAGE;
        currentFragment = codeFragment;
    }

    /**
     * popBackStack only queues the pop, so the fields are set here at once; the back-stack
     * listener sets the same values once the count reaches 0.
     */
    public void toPWDFragment() {
        getSupportFragmentManager().popBackStack();
        currentFragmentID = LoginFragment.PWD_PAGE;
        currentFragment = pwdFragment;
    }

    private void initListener() {
        float translationY = sfl_login.getTranslationY();
        KeyBoardUtil.setListener(this, new KeyBoardUtil.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // Keyboard mode: the left cancel button fades in, the fragment's finish button
                // fades out, the scaled header is hidden, and the container gets a 120dp top
                // padding so the form stays above the keyboard.
                iv_login_left_cancel.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.alpha_in_fast));
                iv_login_left_cancel.setVisibility(View.VISIBLE);
                currentFragment.getIv_login_finish()
                        .startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.alpha_out_fast));
                currentFragment.getIv_login_finish().setVisibility(View.GONE);

                sfl_login.setVisibility(View.GONE);
                fl_login_container.setPadding(0, CommonUtils.dip2px_(getBaseContext(), 120), 0, 0);
            }

            // Nothing is restored here; the normal layout comes back only through the
            // iv_login_left_cancel click in onClick.
            @Override public void keyBoardHide(int height) {

            }
        });
        // Posted so it runs after layout, when getHeight() returns measured sizes instead of 0.
        ll_login_content.post(new Runnable() {
            @Override public void run() {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_login_content.getLayoutParams();
                int height = ll_login_content.getHeight();
                int height1 = rl_login_parent.getHeight();
                int height2 = sfl_login.getHeight();
                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) sfl_login.getLayoutParams();
                // Free space in the parent below the content, plus 18dp. With parent 1800px,
                // content 1700px and 18dp = 54px, i = 154; a 300px header then gets a top margin
                // of -146, pulling it up by the part that does not fit. If i is at least the
                // header height, the margin is left unchanged.
                int i = height1 - height + CommonUtils.dip2px_(LoginActivity.this, 18);
                if (i < height2) {
                    layoutParams1.setMargins(0, -(height2 - i), 0, 0);
                    sfl_login.setLayoutParams(layoutParams1);
                }
            }
        });
    }

    /**
     * Returns a View visibility constant: VISIBLE after keyBoardShow and GONE after the left
     * cancel click, so callers can tell whether keyboard mode is on.
     */
    public int isLeftCancelViewVisibility() {
        return iv_login_left_cancel.getVisibility();
    }

    /**
     * One handler is bound to all listed ids by ViewUtils.inject; only the two cases below act,
     * and every other id falls through to default.
     */
    @OnClick({2131296804, 2131296381, 2131297512, 2131297551, 2131297514, 2131297047, 2131297046, 2131296382})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnModifyUrl:

                openActivity(HostUrlModifyActivity.class, null, false);
                break;
            case R.id.iv_login_left_cancel:
                // Reverses keyBoardShow: hides the keyboard, swaps the fades back, shows the
                // header again and removes the container padding.
                KeyBoardUtil.hideKeyBoard(this);
                iv_login_left_cancel.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.alpha_out_fast));
                iv_login_left_cancel.setVisibility(View.GONE);

                currentFragment.getIv_login_finish()
                        .startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.alpha_in_fast));
                currentFragment.getIv_login_finish().setVisibility(View.VISIBLE);
                sfl_login.setVisibility(View.VISIBLE);
                fl_login_container.setPadding(0, 0, 0, 0);
                // Posted so the scroll happens after the restored header changes the layout, which
                // brings the bottom of the form into view.
                scrollView.post(new Runnable() {
                    @Override public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Gives outside callers the presenter held by BaseActivity.
     */
    public LoginPresenter getLoginPresenter() {
        return presenter;
    }

    /**
     * Latest image code received. The confirm listener in showImgCodeDialog reads this field, not
     * the captured parameter, so after a refresh the newest image id is sent.
     */
    private ImgCodeInfo mImgCodeInfo;

    private ImageCodeUtils imgCodeUtils;

    /**
     * Either dialog may be open when a login started from it succeeds, so both are closed before
     * the stack is scanned.
     */
    @Override public void loginSuccess(final StudentInfo studentInfo) {
        if (mDialogInputName != null && mDialogInputName.isShowing()) {
            mDialogInputName.dismiss();
        }
        if (mDialogModifyPwd != null && mDialogModifyPwd.isShowing()) {
            mDialogModifyPwd.dismiss();
        }

        // 从栈顶往下查找，通知最近的商城页或首页刷新
        LinkedHashMap<String, BaseActivity> stringBaseActivityLinkedHashMap =
                (LinkedHashMap<String, BaseActivity>) AppStackUtils.getInstance().getMapActivity();
        // The LinkedHashMap keeps insertion order, so the entries are copied into a list and
        // walked backwards from listIterator(size), newest first. The first ShopWebViewActivity or
        // HomePageActivity found wins: a shop page posts EventHomeRefresh with no argument, a home
        // page posts EventHomeRefresh(1), and both post EventWebViewRefreshUrl and set
        // isRefreshWeb.
        ArrayList<Map.Entry<String, BaseActivity>> entryList = new ArrayList<>(stringBaseActivityLinkedHashMap.entrySet());
        for (ListIterator<Map.Entry<String, BaseActivity>> iterator = entryList.listIterator(stringBaseActivityLinkedHashMap.size());
             iterator.hasPrevious(); ) {
            Map.Entry entry = iterator.previous();
            Log.d("LoginActivity",
                    "loginSuccess: " + (String) entry.getKey() + ":" + entry.getValue());
            if (entry.getValue() instanceof ShopWebViewActivity) {
                RxBus.getDefault().post(new EventWebViewRefreshUrl());
                RxBus.getDefault().post(new EventHomeRefresh());
                HomePageActivity.isRefreshWeb = true;
                break;
            } else if (entry.getValue() instanceof HomePageActivity) {
                RxBus.getDefault().post(new EventWebViewRefreshUrl());
                RxBus.getDefault().post(new EventHomeRefresh(1));
                HomePageActivity homePageActivity = (HomePageActivity) entry.getValue();
                HomePageActivity.isRefreshWeb = true;
                break;
            } else {
                continue;
            }
        }

        // The activity is not finished here; it stays open until the presenter answers through
        // getHuanXinResult.
        presenter.getHuanXinUserAccount(studentInfo.getStudent_id(), studentInfo.getStudent_mobile());

    }

    /**
     * Finishes whatever accountInfo contains.
     */
    @Override public void getHuanXinResult(AccountInfo accountInfo) {
        finish();
    }


    /**
     * Left empty; initView clears the stored student info right after calling logout, without
     * waiting for this callback.
     */
    @Override public void logoutSuccess() {
    }


    /**
     * The phone comes from the modify-password dialog when windowVerfication is true and from the
     * current fragment otherwise; it is captured once, so the refresh and confirm listeners keep
     * using it.
     */
    @Override public void showImgCodeDialog(final ImgCodeInfo imgCodeInfo) {
        mImgCodeInfo = imgCodeInfo;
        String phone = "";
        if (windowVerfication) {
            phone = edMobile.getText().toString().trim();
        } else {
            phone = currentFragment.getEdPhoneStr();
        }
        final String mobile = phone;
        // One ImageCodeUtils is reused. If its dialog is already open, this is a repeat or refresh
        // reply and only the image is swapped; otherwise the dialog opens with confirm, cancel and
        // refresh listeners in that order.
        if (imgCodeUtils == null) {
            imgCodeUtils = new ImageCodeUtils(this);
        }
        if (imgCodeUtils.isDialogShowing()) {
            imgCodeUtils.updateImgCode(imgCodeInfo.getImg_url());
        } else {
            imgCodeUtils.showImgCodeDialog(false, imgCodeInfo.getImg_url(), new OnClickListener() {
                @Override public void onClick(View v) {
                    String imgCode = imgCodeUtils.getText();
                    if (TextUtils.isEmpty(imgCode)) {
                        showToast("请输入图片中的验证码");
                        return;
                    }
                    // Requests an "sms" code, sending the image id together with the text the user
                    // typed from that image; the reply comes back through getCodeStatus.
                    presenter.getVerificationCode(mobile, "sms", mImgCodeInfo.getImg_id(), imgCode);
                }
            }, new OnClickListener() {
                @Override public void onClick(View v) {
                    imgCodeUtils.dismissImgCodeDialog();
                }
            }, new OnClickListener() {
                @Override public void onClick(View v) {
                    presenter.getImgCode(mobile);
                }
            });
        }
    }

    /**
     * On success the image dialog closes and the countdown starts on the modify-password button or
     * the code fragment's button, chosen by windowVerfication when the countdown is first created.
     * On failure only the typed image text is cleared, so the user can retry in the open dialog.
     */
    @Override public void getCodeStatus(boolean status) {
        if (status) {
            imgCodeUtils.dismissImgCodeDialog();
            if (countDownUtils == null) {
                countDownUtils = new CountDownUtils(60000, 200);
                if (windowVerfication) {
                    countDownUtils.setTextView(tvGetVericationCode);
                } else {
                    countDownUtils.setTextView(codeFragment.getTvGetMsgCode());
                }
            }
            countDownUtils.begin();
            showToast("验证码已发送");
        } else {
            imgCodeUtils.clearEditText();
        }
    }


    /**
     * True from a code click in the modify-password dialog until that dialog is dismissed; it
     * decides which phone field is read and which view the countdown drives.
     */
    private boolean windowVerfication;

    /**
     * Checks run in order: an unregistered account stops with a toast, the marker account only
     * updates the school row, fillMessageName 1 asks for extra details in a dialog, and anything
     * else logs in directly with empty extra fields. Every path that stops early closes the
     * loading dialog first.
     */
    @Override
    public void checkAccount(String student_account, int loginAccieve, int schoolVisible, int fillMessageName) {
        if (loginAccieve != 1) {
            showToast("您输入的账号未注册，请重新输入");
            dismissLoadingDialog();
            return;
        }

        if (student_account.equals(check_phone)) {  // 正在输入手机号码时只更新学校栏的显示
            currentFragment.schoolVisibility(schoolVisible);
            dismissLoadingDialog();
            return;
        }
        if (fillMessageName == 1) { //需要补充信息
            dismissLoadingDialog();
            // The dialog view is inflated only once; its listeners capture that view's own inputs.
            if (mDialogInputName == null) {
                View inflate = this.getLayoutInflater().inflate(R.layout.popup_enter_name, null, false);
                final EditText editText = (EditText) inflate.findViewById(R.id.edName);
                final EditText et_school = (EditText) inflate.findViewById(R.id.et_school_name);
                final EditText et_phone = (EditText) inflate.findViewById(R.id.et_phone);
                final ClearEditText et_popop_code = (ClearEditText) inflate.findViewById(R.id.et_popop_code);
                final TextView tv_code = (TextView) inflate.findViewById(R.id.tv_popup_code);

                tv_code.setOnClickListener(new View.OnClickListener() {
                    /**
                     * 获取验证码
                     */
                    @Override public void onClick(View v) {
                        // Needs a non-empty phone that passes CommonUtils.isMobileNO before a code
                        // is requested; this path skips the image-code step.
                        if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                            showToast("请输入手机号码");
                            return;
                        }
                        if (!CommonUtils.isMobileNO(et_phone.getText().toString().trim())) {
                            showToast("请输入正确手机号码");
                            return;
                        }
                        presenter.getVerificationCodeNoImg(et_phone.getText().toString().trim(), "sms");
                    }
                });
                inflate.findViewById(R.id.sure_btn_tv).setOnClickListener(new OnClickListener() {
                    @Override public void onClick(View v) {
                        // Fields are checked in order: school, name, phone present, phone format,
                        // code. The first failure shows its toast and stops.
                        if (TextUtils.isEmpty(et_school.getText().toString().trim())) {
                            showToast("请输入学校名称");
                            return;
                        }
                        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                            showToast("请输入您的姓名");
                            return;
                        }
                        if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                            showToast("请输入手机号码");
                            return;
                        }
                        if (!CommonUtils.isMobileNO(et_phone.getText().toString().trim())) {
                            showToast("请输入正确手机号码");
                            return;
                        }
                        if (TextUtils.isEmpty(et_popop_code.getText().toString().trim())) {
                            showToast("请输入验证码");
                            return;
                        }

                        // The account and password come from the current fragment; school, name,
                        // phone and code come from this dialog, together with the push
                        // registration id.
                        presenter.doCodeLogin(currentFragment.getEdPhoneStr(),
                                currentFragment.getEdPasswordStr(), et_school.getText().toString().trim(),
                                editText.getText().toString().trim(), et_phone.getText().toString().trim()
                                , et_popop_code.getText().toString().trim(),
                                JPushInterface.getRegistrationID(LoginActivity.this));
                    }
                });
                inflate.findViewById(R.id.cancel_btn_tv).setOnClickListener(new OnClickListener() {
                    @Override public void onClick(View v) {
                        mDialogInputName.dismiss();
                    }
                });

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // Not cancelable, so it closes only through its cancel button, loginSuccess or
                // forceModifyPassword.
                builder.setCancelable(false);
                builder.setView(inflate);
                mDialogInputName = builder.create();

            }
            // Guard against showing the reused dialog twice.
            if (!mDialogInputName.isShowing()) {
                mDialogInputName.show();
            }
        } else {
            // No extra details are needed, so school, name, phone and code are sent as empty
            // strings.
            presenter.doCodeLogin(currentFragment.getEdPhoneStr(),
                    currentFragment.getEdPasswordStr(), "",
                    "", "", "",
                    JPushInterface.getRegistrationID(LoginActivity.this));
        }
    }

    /**
     * Closes the details dialog first so the two dialogs never show together. A new view is
     * inflated on each call and the edMobile, llVerfication and code fields are reassigned, so
     * showImgCodeDialog and getCodeStatus reach this latest dialog.
     */
    @Override public void forceModifyPassword(final int mobileBind) {
        dismissLoadingDialog();
        if (mDialogInputName != null && mDialogInputName.isShowing()) {
            mDialogInputName.dismiss();
        }
        final View inflate = this.getLayoutInflater().inflate(R.layout.popup_modify_password, null, false);
        edMobile = (EditText) inflate.findViewById(R.id.edMobile);
        llVerfication = (LinearLayout) inflate.findViewById(R.id.llVerfication);

        edVerficationCode = (EditText) inflate.findViewById(R.id.edVerficationCode);
        tvGetVericationCode = (TextView) inflate.findViewById(R.id.tvGetVericationCode);
        tvGetVericationCode.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                if (TextUtils.isEmpty(edMobile.getText().toString().trim())) {
                    showToast("手机号码不能为空");
                    edMobile.requestFocus();
                    return;
                }
                // Set before getImgCode so showImgCodeDialog reads edMobile instead of the
                // fragment's phone.
                windowVerfication = true;
                presenter.getImgCode(edMobile.getText().toString().trim());
            }
        });
        inflate.findViewById(R.id.sure_btn_tv).setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                final EditText pwd = (EditText) inflate.findViewById(R.id.edPwd);
                final EditText pwdConfirm = (EditText) inflate.findViewById(R.id.edPwdConfirm);
                // 未绑定手机号码的账号需填写手机号和验证码
                if (mobileBind == 0) {
                    if (TextUtils.isEmpty(edMobile.getText().toString().trim())) {
                        return;
                    }
                    if (TextUtils.isEmpty(edVerficationCode.getText().toString().trim())) {
                        return;
                    }
                }
                // An empty password or confirmation returns without a toast; only a mismatch shows
                // a message.
                if (TextUtils.isEmpty(pwd.getText().toString().trim())) {
                    return;
                }
                if (TextUtils.isEmpty(pwdConfirm.getText().toString().trim())) {
                    return;
                }
                if (!pwdConfirm.getText().toString().trim().equals(pwd.getText().toString().trim())) {
                    showToast("密码不一致");
                    return;
                }
                // School and account come from the current fragment; the mobile and code fields
                // are sent even when hidden, in which case they are usually empty.
                presenter
                        .forceModifyPwd(currentFragment.getEt_school_nameStr(),
                                edMobile.getText().toString().trim(),
                                edVerficationCode.getText().toString().trim(), currentFragment.getEdPhoneStr(),
                                pwd.getText().toString().trim(),
                                JPushInterface.getRegistrationID(LoginActivity.this));
            }
        });
        inflate.findViewById(R.id.cancel_btn_tv).setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                mDialogModifyPwd.dismiss();
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setView(inflate);
        mDialogModifyPwd = builder.create();
        // Clearing the flag on every dismissal sends later code requests back to the fragment's
        // phone field.
        mDialogModifyPwd.setOnDismissListener(new OnDismissListener() {
            @Override public void onDismiss(DialogInterface dialog) {
                windowVerfication = false;
            }
        });
        if (mobileBind == 0) {    // 手机号码与验证码可见
            edMobile.setVisibility(View.VISIBLE);
            llVerfication.setVisibility(View.VISIBLE);
        } else {
            edMobile.setVisibility(View.GONE);
            llVerfication.setVisibility(View.GONE);
        }
        if (!mDialogModifyPwd.isShowing()) {
            mDialogModifyPwd.show();
        }
    }

    /**
     * Returns if the details dialog was never built. The code button is looked up through the
     * dialog's window; a failed request changes nothing here.
     */
    @Override public void getPopupCodeStatus(boolean status) {
        if (mDialogInputName == null) {
            return;
        }
        TextView tvCode = (TextView) mDialogInputName.getWindow().findViewById(R.id.tv_popup_code);
        if (status) {
            if (countDownUtils == null) {
                countDownUtils = new CountDownUtils(60000, 200);
                countDownUtils.setTextView(tvCode);
            }
            countDownUtils.begin();
            showToast("验证码已发送");
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it does not keep updating views after the activity is destroyed.
        if (countDownUtils != null) {
            countDownUtils.cancel();
        }
    }

    /**
     * Returns false; this screen handles the keyboard itself through KeyBoardUtil in initListener.
     */
    @Override public boolean isDealKeyboard() {
        return false;
    }

    /**
     * Fragments are set up first, so initListener and currentFragment are ready before the extras
     * are handled. Supported extras are "tag" (a message text) and "boolean" (the logout flag).
     */
    private void initView() {
        initFragment();
        Bundle bundler = getIntent().getExtras();
        String tag = "";
        if (bundler != null) {
            if (bundler.containsKey("tag")) {
                tag = bundler.getString("tag");
            }
            if (bundler.containsKey("boolean")) {
                isLogout = bundler.getBoolean("boolean");
            }
        }

        // Logs out on the server with the literal "NULL" and the stored student id, and clears
        // local student info right away. It then sets isRefreshWeb if a HomePageActivity is on the
        // stack and posts EventHomeRefresh.
        if (isLogout && sharedFileUtils.isLogin()) {
            presenter.logout("NULL", getSharedFileUtils().getStudentId());
            sharedFileUtils.removeAllStudentInfo();

            for (String key : AppStackUtils.getInstance().getMapActivity().keySet()) {
                if (AppStackUtils.getInstance().getMapActivity().get(key) instanceof HomePageActivity) {
                    HomePageActivity activity = (HomePageActivity) AppStackUtils.getInstance().getMapActivity().get(key);
                    HomePageActivity.isRefreshWeb = true;
                    break;
                }
            }
            RxBus.getDefault().post(new EventHomeRefresh());
        }
        // A non-empty tag closes every stacked page except login and home. Keys are compared with
        // class simple names, and the activity is looked up before it.remove(), which is the only
        // way to remove entries while iterating. Student info is then cleared, home is told to
        // refresh, and the tag text is shown in an OK dialog.
        if (!TextUtils.isEmpty(tag)) {

            // 只保留登录页和首页，关闭其余页面
            Iterator<Map.Entry<String, BaseActivity>> it =
                    AppStackUtils.getInstance().getMapActivity().entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, BaseActivity> entry = it.next();
                if (!entry.getKey().equals(LoginActivity.class.getSimpleName()) && !entry.getKey()
                        .equals(HomePageActivity.class.getSimpleName())) {
                    Activity activity = AppStackUtils.getInstance().getMapActivity().get(entry.getKey());
                    it.remove();
                    activity.finish();
                }
            }
            sharedFileUtils.removeAllStudentInfo();
            RxBus.getDefault().post(new EventHomeRefresh());

            showOkAlertDialog(false, "温馨提示", tag, "好的", new OnClickListener() {
                @Override public void onClick(View v) {
                    dismissOkAlertDialog();
                }
            });
        }

        // Posted so the scroll runs after the first layout and the bottom of the login form is
        // visible.
        scrollView.post(new Runnable() {
            @Override public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }
}
