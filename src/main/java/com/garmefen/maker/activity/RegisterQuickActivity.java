/*
 * Registers a new account from a phone number, an SMS code and a password typed twice. Text
 * watchers keep the register button enabled only while all four fields hold non-blank text. Focus
 * listeners highlight the underline view of the focused field. Getting an SMS code takes two round
 * trips. The phone number first requests an image code, which the presenter answers through
 * showImgCodeDialog. The dialog's confirm button then requests the SMS code, and getCodeStatus
 * starts a 60-second countdown on success. Registration runs local checks before handing a
 * parameter map and the JPush registration ID to the presenter. registerSuccess then finishes the
 * login screen, notifies an open shop web view or home page over RxBus, and requests
 * getHuanXinUserAccount, whose callback closes this screen.
 */
package com.garmefen.maker.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnCompoundButtonCheckedChange;
import com.garmefen.maker.R;
import com.garmefen.maker.entity.AccountInfo;
import com.garmefen.maker.entity.BaseResultStatus;
import com.garmefen.maker.entity.ImgCodeInfo;
import com.garmefen.maker.entity.StudentInfo;
import com.garmefen.maker.entity.UserIdentityInfo;
import com.garmefen.maker.event.EventHomeRefresh;
import com.garmefen.maker.event.EventWebViewRefreshUrl;
import com.garmefen.maker.presenter.RegisterPresenter;
import com.garmefen.maker.utils.AppStackUtils;
import com.garmefen.maker.utils.CountDownUtils;
import com.garmefen.maker.utils.ImageCodeUtils;
import com.garmefen.maker.utils.RxBus;
import com.garmefen.maker.view.IRegisterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * Serves both as the screen and as the IRegisterView the presenter reports back to. Only the
 * image-code, SMS-code, registration and account callbacks do any work here; the other view
 * callbacks are empty.
 */
public class RegisterQuickActivity extends BaseActivity<IRegisterView, RegisterPresenter> implements IRegisterView {


    /**
     * Set in onCreate and used to build the image-code dialog and the custom toast, so neither
     * works before onCreate has run.
     */
    private Context mContext;
    @ViewInject(R.id.edPhone)
    private EditText edPhone;

    @ViewInject(R.id.edPassword)
    private EditText edPassword;

    @ViewInject(R.id.edPassword2)
    private EditText edPassword2;

    @ViewInject(R.id.edVerficationCode)
    private EditText edVerficationCode;

    @ViewInject(R.id.btnRegister)
    private Button btnRegister;

    @ViewInject(R.id.tvGetVericationCode)
    private TextView tvGetVericationCode;//获取验证码

    @ViewInject(R.id.checkBoxProtocol)
    private CheckBox checkBoxProtocol;

    @ViewInject(R.id.line_phone)
    private View line_phone;

    @ViewInject(R.id.line_code)
    private View line_code;

    @ViewInject(R.id.line_pwd1)
    private View line_pwd1;

    @ViewInject(R.id.line_pwd2)
    private View line_pwd2;

    /**
     * Built and filled with text on the first showToastView call only; later calls show that same
     * view again.
     */
    private Toast mToast;


    /**
     * Created on the first successful SMS send (60000 ms total, 200 ms tick) and bound to the
     * get-code text view; later sends reuse it and call begin again.
     */
    private CountDownUtils countDownUtils;
    /**
     * Created lazily in showImgCodeDialog; getCodeStatus assumes it already exists, which holds
     * because a code is only sent from that dialog.
     */
    private ImageCodeUtils imgCodeUtils;
    /**
     * Latest image code from the presenter; the confirm button reads its image id at click time,
     * so a refreshed image replaces the id sent with the next submit.
     */
    private ImgCodeInfo mImgCodeInfo;




    @Override
    protected RegisterPresenter initPresenter() {
        return new RegisterPresenter();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_quick);
        // Must run after setContentView so the injected fields resolve, and before loadData, which
        // attaches listeners to those fields.
        ViewUtils.inject(this);
        mContext = this;
        loadData();
    }

    private void loadData() {
        // One watcher is shared by all four fields, so any keystroke in any of them recomputes the
        // button state.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                notifyBtnStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        // All four underlines are cleared first so that at most one stays selected. An id not
        // matched by a case falls back to the phone underline.
        View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                line_phone.setSelected(false);
                line_code.setSelected(false);
                line_pwd1.setSelected(false);
                line_pwd2.setSelected(false);
                switch (v.getId()) {
                    case R.id.edPhone:
                        line_phone.setSelected(hasFocus);
                        break;
                    case R.id.edVerficationCode:
                        line_code.setSelected(hasFocus);
                        break;
                    case R.id.edPassword:
                        line_pwd1.setSelected(hasFocus);
                        break;
                    case R.id.edPassword2:
                        line_pwd2.setSelected(hasFocus);
                        break;
                    default:
                        line_phone.setSelected(hasFocus);
                        break;
                }
            }
        };

        edPhone.addTextChangedListener(textWatcher);
        edVerficationCode.addTextChangedListener(textWatcher);
        edPassword.addTextChangedListener(textWatcher);
        edPassword2.addTextChangedListener(textWatcher);

        edPhone.setOnFocusChangeListener(onFocusChangeListener);
        edVerficationCode.setOnFocusChangeListener(onFocusChangeListener);
        edPassword.setOnFocusChangeListener(onFocusChangeListener);
        edPassword2.setOnFocusChangeListener(onFocusChangeListener);


    }

    @OnClick(value = {R.id.btnRegister, R.id.tvWXProtocol, R.id.tvPrivacy, R.id.tvGetVericationCode, R.id.iv_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btnRegister:
                // Returns without a message, since the button is normally disabled while any field
                // is blank.
                if (!isCompleteContent()) {
                    return;
                }
                if (!checkBoxProtocol.isChecked()) {
                    // Shown as a centered custom toast in which setTextColor highlights the two
                    // document titles.
                    showToastView("您还未阅读并同意\n 《隐私政策》 和 《用户协议》");
                    return;
                }
                if (!checkPwdRegex()) {
                    showToast("请设置6-12位数字和字母的密码");
                    return;
                }
                // Compares the trimmed texts, the same trimmed values that getRequestParams sends.
                if (!edPassword.getText().toString().trim().equals(edPassword2.getText().toString().trim())) {
                    showToast("两次输入的密码不一致");
                    return;
                }
                Map<String, String> requestParams = getRequestParams();

                presenter.quickRegister(requestParams, JPushInterface.getRegistrationID(this));

                break;
            case R.id.tvGetVericationCode:
                // Only emptiness is checked here; the phone format is not validated before the
                // image code is requested.
                if (TextUtils.isEmpty(edPhone.getText().toString().trim())) {
                    showToast("手机号码不能为空");
                    edPhone.requestFocus();
                    return;
                }

                // Requests the image code for this number; the presenter's reply arrives in
                // showImgCodeDialog.
                presenter.getImgCode(edPhone.getText().toString().trim());
                break;
            case R.id.tvWXProtocol:
                Bundle mBundleWXProtocol = new Bundle();
                // The agreement page URL is the stored host plus a fixed path, and the extras are
                // read by WebViewActivity under these keys.
                mBundleWXProtocol.putString("URL", sharedFileUtils.getHostUrl() + "/Mobile/Register/useragreement");
                mBundleWXProtocol.putString("TITLE", "用户协议");
                mBundleWXProtocol.putBoolean("boolean", true);
                openActivity(WebViewActivity.class, mBundleWXProtocol, false);
                break;
            case R.id.tvPrivacy:
                Bundle mBundlePrivacy = new Bundle();
                mBundlePrivacy.putString("URL", sharedFileUtils.getHostUrl() + "/Mobile/Register/privacy");
                mBundlePrivacy.putString("TITLE", "隐私政策");
                mBundlePrivacy.putBoolean("boolean", true);
                openActivity(WebViewActivity.class, mBundlePrivacy, false);
                break;

        }
    }


    //密码显示
    @OnCompoundButtonCheckedChange(R.id.checkBoxPwd)
    public void onPwdCheckChange(View view, boolean isCheck) {
        if (isCheck) {
            // When checked, the visible-password variation shows the characters; when unchecked,
            // the class-text plus password variation masks them again.
            edPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            edPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    //密码显示
    @OnCompoundButtonCheckedChange(R.id.checkBoxPwd2)
    public void onPwdCheckChange2(View view, boolean isCheck) {
        if (isCheck) {
            edPassword2.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            edPassword2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    private boolean checkPwdRegex() {
        // The lookaheads reject strings made only of digits or only of letters, and the body
        // allows 6 to 12 ASCII letters and digits. For example, "123456" and "abcdef" fail,
        // "abc123" passes, and "abc_123" fails on the underscore.
        String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,12}$";
        if (!edPassword.getText().toString().trim().matches(regex)) {
            return false;
        }

        return true;
    }

    //检查输入是否完整
    public boolean isCompleteContent() {
        // Each field is trimmed first, so a field holding only spaces counts as empty.
        return !TextUtils.isEmpty(edPhone.getText().toString().trim()) && !TextUtils.isEmpty(edVerficationCode.getText().toString().trim())
                && !TextUtils.isEmpty(edPassword.getText().toString().trim()) && !TextUtils.isEmpty(edPassword2.getText().toString().trim());
    }

    /**
     * Selected and enabled are switched together so that the button's drawable state matches
     * whether it can be tapped.
     */
    public void notifyBtnStatus() {
        if (isCompleteContent()) {
            btnRegister.setSelected(true);
            btnRegister.setEnabled(true);
        } else {
            btnRegister.setSelected(false);
            btnRegister.setEnabled(false);
        }
    }


    public Map<String, String> getRequestParams() {
        // Every value is trimmed before sending, and the confirmation password is sent as well as
        // the password.
        Map<String, String> map = new HashMap<>();
        map.put("mobile", edPhone.getText().toString().trim());
        map.put("password", edPassword.getText().toString().trim());
        map.put("confirm_password", edPassword2.getText().toString().trim());
        map.put("vcode", edVerficationCode.getText().toString().trim());
        return map;
    }


    //显示提示框
    @Override
    public void showIdentityTips(List<UserIdentityInfo.IdentityTipsInfo> identityTipsInfoList) {

    }

    //显示学校信息列表
    @Override
    public void showStudentSchoolInfoPick(List list) {

    }

    @Override
    public void checkStepResult(BaseResultStatus result) {

    }

    //注册成功 返回结果
    @Override
    public void registerSuccess(StudentInfo StudentInfo) {
        // The activity map is keyed by simple class name; the login screen found under that key is
        // finished once registration succeeds.
        BaseActivity loginActivity = (BaseActivity) AppStackUtils.getInstance().getMapActivity().get(LoginActivity.class.getSimpleName());
        loginActivity.finish();
        Map<String, Activity> mapActivity = (Map) AppStackUtils.getInstance().getMapActivity();
        LinkedHashMap<String, Activity> linkedHashMap = (LinkedHashMap<String, Activity>) mapActivity;
        // The entries are copied into a list and the iterator starts at its end, walking them
        // backwards from the map's last entry. The walk stops at the first shop web view or home
        // page it meets.
        for (ListIterator<Map.Entry<String, Activity>> iterator = new ArrayList<>(linkedHashMap.entrySet()).listIterator(linkedHashMap.size()); iterator.hasPrevious(); ) {
            Map.Entry<String, Activity> entry = iterator.previous();
            Log.d("LoginActivity", "loginSuccess: " + entry.getKey() + ":" + entry.getValue());
            // For a shop web view, a URL-refresh event and a plain home-refresh event are both
            // posted.
            if (entry.getValue() instanceof ShopWebViewActivity) {
                EventWebViewRefreshUrl eventWebViewRefreshUrl = new EventWebViewRefreshUrl();
                RxBus.getDefault().post(eventWebViewRefreshUrl);
                RxBus.getDefault().post(new EventHomeRefresh());

                break;
            } else if (entry.getValue() instanceof HomePageActivity) {
                // For a home page, a home refresh with argument 1 is posted and the static
                // isRefreshWeb flag is set.
                RxBus.getDefault().post(new EventHomeRefresh(1));
                HomePageActivity homePageActivity = (HomePageActivity) entry.getValue();
                HomePageActivity.isRefreshWeb = true;
                break;
            }
        }
        // Requested only after the refresh events are posted, using the student id and mobile read
        // from shared storage.
        presenter.getHuanXinUserAccount(getSharedFileUtils().getStudentId(), getSharedFileUtils().getStudentMobile());
    }


    @Override
    public void getHuanXinResult(AccountInfo data) {
        // The screen closes only once the account result arrives, not directly on registration
        // success.
        finish();
    }

    @Override
    public void showImgCodeDialog(ImgCodeInfo result) {
        mImgCodeInfo = result;
        if (imgCodeUtils == null) {
            imgCodeUtils = new ImageCodeUtils(mContext);
        }
        // If the dialog is already open, for example after the refresh button, only its image is
        // swapped, and the existing button callbacks stay in place.
        if (imgCodeUtils.isDialogShowing()) {
            imgCodeUtils.updateImgCode(result.getImg_url());
        } else {
            imgCodeUtils.showImgCodeDialog(false, result.getImg_url(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //完成
                    String text = imgCodeUtils.getText();
                    // With an empty image code the request is not sent; a toast asks for the code
                    // instead.
                    if (TextUtils.isEmpty(text)) {
                        showToast("请输入图片中的验证码");
                    } else {
                        // Sends the trimmed phone, the channel "sms", the current image id and the
                        // typed image text; the outcome returns through getCodeStatus.
                        presenter.getVerificationCode(edPhone.getText().toString().trim(),
                                "sms", mImgCodeInfo.getImg_id(), text);
                    }
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //取消
                    imgCodeUtils.dismissImgCodeDialog();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //改变验证码
                    presenter.getImgCode(edPhone.getText().toString().trim());
                }
            });
        }
    }


    @Override
    public void getCodeStatus(boolean status) {
        // On success the dialog is dismissed and the countdown started. On failure only the
        // dialog's input is cleared and the dialog stays open for another try.
        if (status) {
            imgCodeUtils.dismissImgCodeDialog();
            if (countDownUtils == null) {
                countDownUtils = new CountDownUtils(60 * 1000, 200);
                countDownUtils.setTextView(tvGetVericationCode);
            }
            countDownUtils.begin();
            showToast("验证码已发送");
        } else {
            imgCodeUtils.clearEditText();
        }
    }

    public void showToastView(String lastName) {
        if (mToast == null) {
            mToast = new Toast(mContext);
            // Inflated with no parent and attached to the toast as its whole view; the toast is
            // centered on screen with no offset.
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_toast_agree, null);
            TextView tv_content = view.findViewById(R.id.tv_content);
            tv_content.setText(setTextColor(lastName, "《隐私政策》", "《用户协议》"));
            mToast.setView(view);
            mToast.setGravity(Gravity.CENTER, 0, 0);
        }
        mToast.show();
    }

    /**
     * Colors the first occurrence of t1 and of t2 in the given color. For the agreement message,
     * "《隐私政策》" covers [10,16) and "《用户协议》" covers [19,25). The exclusive flags keep text inserted
     * at either edge uncolored.
     */
    public static SpannableStringBuilder setTextColor(String text, String t1, String t2) {
        String color = "#4059ff";
        int start1 = text.indexOf(t1);
        int end1 = start1 + t1.length();
        int start2 = text.indexOf(t2);
        int end2 = start2 + t2.length();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start1, end1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start2, end2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }


}
