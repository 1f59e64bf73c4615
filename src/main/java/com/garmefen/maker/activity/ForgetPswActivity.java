/*
 * Resets a password from a phone number, an SMS code and a new password. Getting the SMS code
 * takes two steps. First the presenter fetches an image code, which showImgCodeDialog displays.
 * Then the text typed in that dialog and the image id are sent to request the SMS code, and the
 * outcome arrives in getCodeStatus. The confirm button is enabled only while all three fields are
 * non-empty, and successResetpsw closes the screen.
 */
package com.garmefen.maker.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnCompoundButtonCheckedChange;
import com.garmefen.maker.R;
import com.garmefen.maker.entity.ImgCodeInfo;
import com.garmefen.maker.presenter.ForgetgetPswPresenter;
import com.garmefen.maker.utils.CountDownUtils;
import com.garmefen.maker.utils.ImageCodeUtils;
import com.garmefen.maker.view.IForgetPswView;

public class ForgetPswActivity extends BaseActivity<IForgetPswView, ForgetgetPswPresenter> implements IForgetPswView {
    @ViewInject(R.id.etPhonenumber)
    private EditText etPhonenumber;
    @ViewInject(R.id.edVerficationCode)
    private EditText edVerficationCode;
    @ViewInject(R.id.tvGetVericationCode)
    private TextView tvGetVericationCode;
    @ViewInject(R.id.etPassword)
    private EditText etPassword;
    @ViewInject(R.id.btnSure)
    private Button btnSure;
    /**
     * Created on the first successful code request and reused after that; onDestroy cancels it.
     */
    private CountDownUtils countDownUtils;
    /**
     * Holds the latest image code, so the dialog's confirm listener sends the id of the image now
     * on screen.
     */
    private ImgCodeInfo mImgCodeInfo;
    /**
     * Created on the first image code and reused when the image is refreshed.
     */
    private ImageCodeUtils imgCodeUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_forget_password);
        ViewUtils.inject(this);
        initView();
    }

    @Override
    protected ForgetgetPswPresenter initPresenter() {
        return new ForgetgetPswPresenter();
    }

    private void initView() {
        initTitle("忘记密码");
        initBackClick(R.id.NO_RES, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // All three fields share one watcher. Each change re-reads all three fields trimmed, so
        // input that is only whitespace counts as empty.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String phoneNumber = etPhonenumber.getText().toString().trim();
                String verificationCode = edVerficationCode.getText().toString().trim();
                String password = etPassword.getText().toString().trim();

                if (!TextUtils.isEmpty(phoneNumber) &&
                        !TextUtils.isEmpty(verificationCode) &&
                        !TextUtils.isEmpty(password)) {
                    btnSure.setEnabled(true);
                } else {
                    btnSure.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        etPhonenumber.addTextChangedListener(textWatcher);
        edVerficationCode.addTextChangedListener(textWatcher);
        etPassword.addTextChangedListener(textWatcher);
    }

    @OnClick({R.id.tvGetVericationCode, R.id.btnSure})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvGetVericationCode:

                String phonenumber = etPhonenumber.getText().toString().trim();
                if (TextUtils.isEmpty(phonenumber)) {
                    showToast("请输入手机号码");
                    return;
                }

                // This only asks for an image code; the SMS code is requested from the dialog.
                presenter.getImgCode(phonenumber);
                break;

            case R.id.btnSure:
                // There is no extra check here because the button is enabled only when all three
                // fields have text.
                presenter.resetPassword(etPhonenumber.getText().toString().trim(),
                        edVerficationCode.getText().toString().trim(),
                        etPassword.getText().toString().trim());
                break;
        }
    }

    @Override
    public void showImgCodeDialog(final ImgCodeInfo imgCodeInfo) {
        mImgCodeInfo = imgCodeInfo;
        if (imgCodeUtils == null) {
            imgCodeUtils = new ImageCodeUtils(this);
        }
        // If the dialog is already open, as after a refresh, only its image is swapped. The
        // existing listeners read mImgCodeInfo, so they pick up the new id.
        if (imgCodeUtils.isDialogShowing()) {
            imgCodeUtils.updateImgCode(imgCodeInfo.getImg_url());
            return;
        }

        // The first listener sends the typed code, the second closes the dialog, and the third
        // fetches a new image for the same phone number.
        imgCodeUtils.showImgCodeDialog(false, imgCodeInfo.getImg_url(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String code = imgCodeUtils.getText();

                        if (TextUtils.isEmpty(code)) {
                            showToast("请输入图片中的验证码");
                            return;
                        }
                        presenter.getVerificationCode(etPhonenumber.getText().toString().trim(),
                                mImgCodeInfo.getImg_id(),
                                code);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imgCodeUtils.dismissImgCodeDialog();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.getImgCode(etPhonenumber.getText().toString().trim());

                    }
                });
    }

    @Override
    public void getCodeStatus(boolean isSuccess) {
        // On success the dialog closes and a 60-second countdown, ticking every 200 ms, starts on
        // the get-code text. On failure only the dialog's input is cleared, so the user can try
        // again.
        if (isSuccess) {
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

    @Override
    public void successResetpsw() {
        showToast("重置密码成功");
        finish();
    }


    /**
     * When checked, the password is shown as plain text; when unchecked, it is masked again.
     */
    @OnCompoundButtonCheckedChange(R.id.cbPwdStatus)
    public void onPwdCheckChange(View v, boolean isChange) {

        if (isChange) {
            etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it does not keep running after the screen is destroyed.
        if (countDownUtils != null) {
            countDownUtils.cancel();
        }
    }
}
