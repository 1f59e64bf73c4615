package com.garmefen.maker.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garmefen.maker.R;
import com.garmefen.maker.activity.AccountCancelActivity;
import com.garmefen.maker.activity.ChangePasswordActivity;
import com.garmefen.maker.activity.HomePageActivity;
import com.garmefen.maker.activity.LoginActivity;
import com.garmefen.maker.activity.ModifyPhoneActivity;
import com.garmefen.maker.activity.SafetyCenterActivity;
import com.garmefen.maker.activity.SettingActivity;
import com.garmefen.maker.view.widget.CodeVerifyDialog;
import com.garmefen.maker.view.widget.CodeVerifyView;

import org.junit.Test;

import java.time.Duration;

public class SettingsTest extends AccountTestCase {

    @Test
    public void logoutClearsTheSession() {
        // The session is written straight into prefs, and no login request runs.
        loggedIn("10002", "13800000002");
        SettingActivity setting = launch(SettingActivity.class);
        click(setting.getWindow().getDecorView(), R.id.layoutExit);
        waitFor(setting::isFinishing);
        assertFalse(prefs().isLogin());
        assertEquals("", prefs().getStudentId());
        // Logout empties more than the session: the "hostURL" key is expected to be gone too.
        assertFalse(prefs().isContainsKey("hostURL"));
    }

    @Test
    public void passwordIsChangedWithTheOldOne() {
        loggedIn("10001", "13800000001");
        SettingActivity setting = launch(SettingActivity.class);
        click(setting.getWindow().getDecorView(), R.id.layoutPsw);
        ChangePasswordActivity change = next(setting, ChangePasswordActivity.class);
        View form = change.getWindow().getDecorView();
        EditText old = form.findViewById(R.id.etOldPassword);
        // The hint is set once the screen knows whether the password is still the initial one.
        // This seed still has its initial password.
        waitFor(() -> "请输入初始密码".equals(old.getHint().toString()));
        type(form, R.id.etOldPassword, "654321");
        type(form, R.id.etNewPassword, "abc123");
        click(form, R.id.btnSure);
        // A wrong old password is refused, and the new-password field keeps abc123 for the second
        // try.
        waitForToast("原密码错误");
        type(form, R.id.etOldPassword, "123456");
        click(form, R.id.btnSure);
        waitForToast("修改密码成功");
        assertTrue(change.isFinishing());
        change = launch(ChangePasswordActivity.class);
        // The wait covers the reopened screen's loading dialog. The hint then asks for the old
        // password, since the initial one has been changed.
        waitForAnswer();
        assertEquals("请输入原密码", ((EditText) change.findViewById(R.id.etOldPassword)).getHint().toString());
    }

    /** Safety center → cancel: the SMS code dialog counts down and can resend; the account is gone afterwards. */
    @Test
    public void accountIsCancelledWithTheSmsCode() {
        loggedIn("10003", "13800000003");
        SafetyCenterActivity safety = launch(SafetyCenterActivity.class);
        click(safety.getWindow().getDecorView(), R.id.rl_safe);
        AccountCancelActivity cancel = next(safety, AccountCancelActivity.class);
        // The screen loads its content with a request, and the loading dialog must close before
        // the confirm click.
        waitForAnswer();
        click(cancel.getWindow().getDecorView(), R.id.tv_sure);
        waitForToast("验证码已发送");
        CodeVerifyView verify = ((CodeVerifyDialog) dialog()).getCodeVerifyView();
        // The countdown label and the code field are found by child position in CodeVerifyView:
        // index 4 for the label, index 3 for the field.
        TextView countdown = (TextView) verify.getChildAt(4);
        assertEquals("60s后重新获取", countdown.getText().toString());
        // Once 60 seconds pass on the looper clock, the label changes and a click on it sends the
        // code again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取验证码", countdown.getText().toString());
        countdown.performClick();
        waitForToast("验证码已发送");
        // After the resend, code() returns the latest printed SMS code, which is the resent one.
        assertTrue(verify.isVerificationing());
        ((EditText) verify.getChildAt(3)).setText(code("短信验证码", "13800000003"));
        clickText(dialog().getWindow().getDecorView(), "确定");
        waitFor(cancel::isFinishing);
        Intent home = shadowOf(cancel).getNextStartedActivity();
        // A successful cancel finishes the screen, starts HomePageActivity and drops the session.
        assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
        assertFalse(prefs().isLogin());

        pointAtBackend();
        LoginActivity login = launch(LoginActivity.class);
        type(page(login), R.id.edPhone, "13800000003");
        page(login).findViewById(R.id.edPassword).requestFocus();
        // The cancelled phone now counts as unregistered on the login page.
        waitForToast("您输入的账号未注册，请重新输入");
    }

    @Test
    public void accountInARunningContestCannotBeCancelled() {
        loggedIn("10002", "13800000002");
        AccountCancelActivity cancel = launch(AccountCancelActivity.class);
        waitForAnswer();
        click(cancel.getWindow().getDecorView(), R.id.tv_sure);
        // This seed is entered in a contest that is still running, so confirming shows a refusal
        // dialog and the session stays.
        assertNotNull(find(dialog().getWindow().getDecorView(), "您报名的大赛尚未结束，暂不能注销账号"));
        assertTrue(prefs().isLogin());
    }

    @Test
    public void phoneIsChangedAfterThePasswordCheck() {
        loggedIn("10004", "13800000004");
        ModifyPhoneActivity modify = launch(ModifyPhoneActivity.class);
        View form = modify.getWindow().getDecorView();
        // The phone field stays hidden until the login password passes the check.
        assertEquals(View.GONE, form.findViewById(R.id.edPhone).getVisibility());
        type(form, R.id.edPwd, "000000");
        click(form, R.id.btn);
        waitForToast("登录密码错误");
        type(form, R.id.edPwd, "abc123");
        click(form, R.id.btn);
        waitFor(() -> form.findViewById(R.id.edPhone).getVisibility() == View.VISIBLE);
        type(form, R.id.edPhone, "13800000001");
        type(form, R.id.edMsgCode, "123456");
        click(form, R.id.btn);
        // A phone bound to another seed account is refused, even with a made-up code that was
        // never sent.
        waitForToast("该手机号已被其他账号绑定");
        type(form, R.id.edPhone, "13900000004");
        click(form, R.id.tvGetMsgCode);
        // A phone no account holds passes. smsCode solves the picture dialog the code button
        // opened.
        type(form, R.id.edMsgCode, smsCode("13900000004"));
        click(form, R.id.btn);
        waitFor(modify::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(modify).getResultCode());
        // The screen returns the new phone as its result under "value" and also stores it in
        // prefs.
        assertEquals("13900000004", shadowOf(modify).getResultIntent().getStringExtra("value"));
        assertEquals("13900000004", prefs().getStudentMobile());
    }
}
