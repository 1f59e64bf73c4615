package com.garmefen.maker.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garmefen.maker.R;
import com.garmefen.maker.activity.ForgetPswActivity;
import com.garmefen.maker.activity.LoginActivity;
import com.garmefen.maker.activity.PersonalInfoActivity;
import com.garmefen.maker.activity.PrivacySettingActivity;
import com.garmefen.maker.activity.RegisterQuickActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

public class RegisterTest extends AccountTestCase {

    /** A quick-registered account shows its phone in 基本信息; it has no school or name, so its first password login asks for them and a bound phone. */
    @Test
    public void quickRegisterThenCompleteSchoolAndNameAtPasswordLogin() {
        // The phone is new, so registration succeeds and stores the session. PersonalInfoActivity
        // fills tvPhone from a request, hence the wait.
        quickRegister("13900000009");
        assertTrue(prefs().isLogin());
        assertEquals("13900000009", prefs().getStudentMobile());
        PersonalInfoActivity info = launch(PersonalInfoActivity.class);
        waitFor(() -> "13900000009".equals(((TextView) info.findViewById(R.id.tvPhone)).getText().toString()));

        loggedOut();
        LoginActivity login = launch(LoginActivity.class);
        View page = page(login);
        type(page, R.id.edPhone, "13900000009");
        type(page, R.id.edPassword, "abc123");
        // No school or name is typed, since a quick-registered account has none. The test expects
        // a dialog asking for them, a phone and an SMS code.
        click(page, R.id.btnLogin);
        Dialog more = waitForDialog(R.id.tv_popup_code);
        type(more, R.id.et_school_name, "东海工商学院");
        type(more, R.id.edName, "赵磊");
        type(more, R.id.et_phone, "13900000009");
        // This dialog sends the SMS code without a picture code, so only the toast is awaited
        // before reading the code off the console.
        click(more, R.id.tv_popup_code);
        waitForToast("验证码已发送");
        type(more, R.id.et_popop_code, code("短信验证码", "13900000009"));
        click(more, R.id.sure_btn_tv);
        waitFor(login::isFinishing);
        assertEquals("3", prefs().getSchoolId());
    }

    /** A student who has just registered has the default privacy settings, and a change keeps them. */
    @Test
    public void newStudentHasTheDefaultPrivacySettings() {
        quickRegister("13900000010");
        PrivacySettingActivity privacy = launch(PrivacySettingActivity.class);
        CheckBox mobile = privacy.findViewById(R.id.cbxOpenMobile);
        // The school box becomes checked once the settings request answers, so the mobile box's
        // state is loaded by then too.
        waitFor(() -> ((CheckBox) privacy.findViewById(R.id.cbxOpenSchool)).isChecked());
        assertFalse(mobile.isChecked());
        mobile.performClick();
        waitFor(() -> kept("privacy_settings", "student_id", prefs().getStudentId()).size() == 1);
        JsonObject set = kept("privacy_settings", "student_id", prefs().getStudentId()).get(0);
        // Both flags read "1": the mobile flag just changed and the school flag kept from the
        // defaults.
        assertEquals("1", set.get("public_privacy_mobile").getAsString());
        assertEquals("1", set.get("public_privacy_school").getAsString());
    }

    /** Registers the phone through the login page's quick registration, which logs the new student in. */
    private static void quickRegister(String phone) {
        LoginActivity login = launch(LoginActivity.class);
        // The register link starts RegisterQuickActivity. next checks the started intent and
        // builds the screen from it.
        click(page(login), R.id.tv_login_register);
        RegisterQuickActivity reg = next(login, RegisterQuickActivity.class);
        View form = reg.getWindow().getDecorView();
        type(form, R.id.edPhone, phone);
        click(form, R.id.tvGetVericationCode);
        // smsCode solves the picture dialog the code button opened, then returns the SMS code
        // printed for this phone.
        type(form, R.id.edVerficationCode, smsCode(phone));
        type(form, R.id.edPassword, "abc123");
        type(form, R.id.edPassword2, "abc123");
        ((CheckBox) form.findViewById(R.id.checkBoxProtocol)).setChecked(true);
        click(form, R.id.btnRegister);
        waitFor(reg::isFinishing);
        // Registration finishes both the form and the login screen beneath it.
        assertTrue(login.isFinishing());
    }

    @Test
    public void registeredPhoneGetsNoRegisterCode() {
        RegisterQuickActivity reg = launch(RegisterQuickActivity.class);
        View form = reg.getWindow().getDecorView();
        type(form, R.id.edPhone, "13800000002");
        click(form, R.id.tvGetVericationCode);
        Dialog img = waitForDialog(R.id.edEditor);
        type(img, R.id.edEditor, code("图形验证码", "13800000002"));
        click(img, R.id.sure_btn);
        waitForToast("该手机号已注册");
        // A correct picture code still ends in the already-registered refusal, and the picture
        // dialog stays open.
        assertTrue(img.isShowing());
    }

    /** Reset through the picture and SMS codes: a wrong picture code, a wrong SMS code and a used one are refused. */
    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        ForgetPswActivity forget = launch(ForgetPswActivity.class);
        View form = forget.getWindow().getDecorView();
        click(form, R.id.tvGetVericationCode);
        waitForToast("请输入手机号码");
        type(form, R.id.etPhonenumber, "13800000002");
        click(form, R.id.tvGetVericationCode);
        Dialog img = waitForDialog(R.id.edEditor);
        // "x" is refused, and the field is emptied for the next try.
        type(img, R.id.edEditor, "x");
        click(img, R.id.sure_btn);
        waitForToast("图形验证码错误");
        assertEquals("", ((android.widget.TextView) img.findViewById(R.id.edEditor)).getText().toString());
        // smsCode finds the dialog still open and types the latest picture code printed for the
        // phone.
        String sms = smsCode("13800000002");
        // The code button stays disabled while the resend countdown runs.
        assertFalse(form.findViewById(R.id.tvGetVericationCode).isEnabled());
        type(form, R.id.edVerficationCode, "x");
        type(form, R.id.etPassword, "xyz789");
        click(form, R.id.btnSure);
        // A wrong SMS code is refused, and the phone and new password stay as typed.
        waitForToast("验证码错误");
        type(form, R.id.edVerficationCode, sms);
        click(form, R.id.btnSure);
        waitForToast("重置密码成功");
        assertTrue(forget.isFinishing());

        forget = launch(ForgetPswActivity.class);
        form = forget.getWindow().getDecorView();
        type(form, R.id.etPhonenumber, "13800000002");
        type(form, R.id.edVerficationCode, sms);
        type(form, R.id.etPassword, "xyz000");
        click(form, R.id.btnSure);
        // Reusing the code already spent on the first reset is refused, so the password stays
        // xyz789.
        waitForToast("验证码已失效，请重新获取");

        LoginActivity login = passwordLogin("13800000002", "xyz789", "南湖师范学院", "王芳");
        waitFor(login::isFinishing);
        assertTrue(prefs().isLogin());
    }
}
