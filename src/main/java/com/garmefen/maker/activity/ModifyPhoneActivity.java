/*
 * Changes the account's mobile number in two steps on one screen. At first only the password field
 * is shown, and the button sends it to checkLoginPwd; checkLoginPwdSuccess then hides it and shows
 * the phone and SMS-code inputs. Asking for an SMS code first fetches an image captcha through
 * getImgCode and shows it in a dialog via showImgCodeDialog. Only the captcha submit calls
 * getVerificationCode, whose outcome arrives in getCodeStatus. A successful modifyPhone stores the
 * new number locally and returns it to the caller, while back in the second step returns to the
 * first instead of closing.
 */
package com.garmefen.maker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garmefen.maker.R;
import com.garmefen.maker.entity.ImgCodeInfo;
import com.garmefen.maker.presenter.ModifyPhonePresenter;
import com.garmefen.maker.utils.CountDownUtils;
import com.garmefen.maker.utils.ImageCodeUtils;
import com.garmefen.maker.utils.SharedFileUtils;
import com.garmefen.maker.view.ClearEditText;
import com.garmefen.maker.view.IModifyPhoneView;

public class ModifyPhoneActivity extends BaseActivity<IModifyPhoneView,ModifyPhonePresenter> implements IModifyPhoneView {
    @ViewInject(R.id.edPwd)
    private ClearEditText edPwd;
    @ViewInject(R.id.edPhone)
    private ClearEditText edPhone;
    @ViewInject(R.id.edMsgCode)
    private ClearEditText edMsgCode;
    @ViewInject(R.id.btn)
    private Button btn;
    @ViewInject(R.id.tvGetMsgCode)
    private TextView tvGetMsgCode;
    @ViewInject(R.id.llMsg)
    private RelativeLayout llMsg;

    /**
     * Created on the first successful SMS request and reused, so each later success restarts the
     * same countdown on tvGetMsgCode.
     */
    private CountDownUtils countDownUtils;
    private ImageCodeUtils imgCodeUtils;
    /**
     * Latest captcha passed to showImgCodeDialog; its id is sent with the typed code, so a
     * refreshed image replaces it before the next submit.
     */
    private ImgCodeInfo mImgCodeInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone);
        ViewUtils.inject(this);

        initView();
    }

    private void initView(){
        initTitle("验证登录密码");
        // The toolbar back button goes through onBackPressed, so it also steps back from phone
        // entry to password entry.
        initBackClick(R.id.NO_RES, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // One watcher is shared by all three fields, so any change re-evaluates the button for
        // whichever step is showing.
        TextWatcher watcher =  new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                checkBtnStatus();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        edPhone.addTextChangedListener(watcher);
        edPwd.addTextChangedListener(watcher);
        edMsgCode.addTextChangedListener(watcher);
    }

    /**
     * Password visibility tells the steps apart: while it is visible the button needs a non-blank
     * password, otherwise it needs both a non-blank phone and a non-blank SMS code. Values are
     * trimmed, so spaces alone keep the button disabled.
     */
    private void checkBtnStatus(){
        if(edPwd.getVisibility() == View.VISIBLE) {
            if(!TextUtils.isEmpty(edPwd.getText().toString().trim())){
                btn.setEnabled(true);
            }else {
                btn.setEnabled(false);
            }
        }else {
            if(!TextUtils.isEmpty(edPhone.getText().toString().trim()) && !TextUtils.isEmpty(edMsgCode.getText().toString().trim())){
                btn.setEnabled(true);
            }else {
                btn.setEnabled(false);
            }
        }
    }

    @Override
    protected ModifyPhonePresenter initPresenter() {
        return new ModifyPhonePresenter();
    }

    @OnClick({R.id.btn,R.id.tvGetMsgCode})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.btn:{
                if(edPwd.getVisibility() == View.VISIBLE) {
                    presenter.checkLoginPwd(edPwd.getText().toString().trim());
                }else {
                    // The password field is only hidden in step two, not cleared, so the password
                    // checked earlier is sent along with the new phone and SMS code.
                    presenter.modifyPhone(edPwd.getText().toString().trim(),
                            edPhone.getText().toString().trim(),edMsgCode.getText().toString().trim());
                }
                break;
            }
            case R.id.tvGetMsgCode: {
                // A blank phone stops the request with a toast and moves focus to the phone field;
                // no captcha is fetched.
                if(TextUtils.isEmpty(edPhone.getText().toString().trim())){
                    showToast("手机号码不能为空");
                    edPhone.requestFocus();
                    break;
                }
                presenter.getImgCode(edPhone.getText().toString().trim());
                break;
            }
        }
    }

    @Override
    public void checkLoginPwdSuccess() {
        edPwd.setVisibility(View.GONE);

        edPhone.setVisibility(View.VISIBLE);
        llMsg.setVisibility(View.VISIBLE);

        tvTitle.setText("更换手机号");
        btn.setText("确定");
    }

    @Override
    public void modifyPhoneSuccess() {
        // The trimmed new number is written to shared preferences under STUDENT_MOBILE and handed
        // back as the "value" extra with RESULT_OK.
        sharedFileUtils.putString(SharedFileUtils.STUDENT_MOBILE, edPhone.getText().toString().trim());
        setResult(Activity.RESULT_OK,new Intent().putExtra("value",edPhone.getText().toString().trim()));
        finish();
    }

    @Override
    public void showImgCodeDialog(ImgCodeInfo data) {
        mImgCodeInfo = data;
        if(imgCodeUtils == null){
            imgCodeUtils = new ImageCodeUtils(this);
        }
        // When the dialog is already open, as after the refresh listener below calls getImgCode,
        // only the image is swapped and no second dialog is built.
        if(imgCodeUtils.isDialogShowing()){
            imgCodeUtils.updateImgCode(data.getImg_url());
            return;
        }
        // The listeners, in order, submit the typed captcha, dismiss the dialog, and request a
        // fresh image for the same phone number.
        imgCodeUtils.showImgCodeDialog(false, data.getImg_url(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String imgCode = imgCodeUtils.getText();
                if(TextUtils.isEmpty(imgCode)){
                    showToast("请输入图片中的验证码");
                    return;
                }
                presenter.getVerificationCode(edPhone.getText().toString().trim(), "sms",
                        mImgCodeInfo.getImg_id(), imgCode);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgCodeUtils.dismissImgCodeDialog();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.getImgCode(edPhone.getText().toString().trim());
            }
        });
    }

    @Override
    public void getCodeStatus(boolean isSuccess) {
        // On success the captcha dialog closes and the countdown starts; on failure only the
        // captcha input is cleared and the dialog is not dismissed, so the user can retry.
        if(isSuccess){
            imgCodeUtils.dismissImgCodeDialog();
            if (countDownUtils == null) {
                countDownUtils = new CountDownUtils(60000, 200);
                countDownUtils.setTextView(tvGetMsgCode);
            }

            countDownUtils.begin();
            showToast("验证码已发送");
        }else {
            imgCodeUtils.clearEditText();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown exists only after a successful SMS request, hence the null check before
        // cancelling it.
        if(countDownUtils != null){
            countDownUtils.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // A hidden password field means step two; back restores the step-one fields, title and
        // button text and consumes the press.
        if(edPwd.getVisibility() != View.VISIBLE){
            edPwd.setVisibility(View.VISIBLE);

            edPhone.setVisibility(View.GONE);
            llMsg.setVisibility(View.GONE);

            tvTitle.setText("验证登录密码");
            btn.setText("下一步");
            return;
        }
        super.onBackPressed();

    }


}
