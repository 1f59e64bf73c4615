package com.garmefen.maker.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garmefen.maker.R;
import com.garmefen.maker.activity.HostUrlModifyActivity;
import com.garmefen.maker.activity.LoginActivity;

import org.junit.Test;

import java.time.Duration;

public class LoginTest extends AccountTestCase {

    @Test
    public void passwordLoginKeepsTheSession() {
        // passwordLogin waits for the school row, which only appears once the password field takes
        // focus. The activity finishing marks a completed login.
        LoginActivity login = passwordLogin("13800000004", "abc123", "南湖师范学院", "陈静");
        waitFor(login::isFinishing);
        assertTrue(prefs().isLogin());
        assertEquals("10004", prefs().getStudentId());
        assertEquals("2", prefs().getSchoolId());
        // The token is expected to be 16 characters, the same length as the tokens CampusCase
        // seeds.
        assertEquals(16, prefs().getToken().length());
        assertFalse(prefs().getString("huanXinAccount").isEmpty());
    }

    /** Back from the SMS page leaves the password page in charge again. */
    @Test
    public void passwordLoginAfterBackFromTheSmsPage() {
        LoginActivity login = launch(LoginActivity.class);
        // tvLoginType swaps the container to the SMS page. Back must bring the password page back,
        // since page(login) reads whatever fragment holds fl_login_container.
        click(page(login), R.id.tvLoginType);
        login.onBackPressed();
        // Runs the fragment change the back press posted, before passwordLogin looks the page up.
        shadowOf(Looper.getMainLooper()).idle();
        passwordLogin(login, "13800000004", "abc123", "南湖师范学院", "陈静");
        waitFor(login::isFinishing);
        assertTrue(prefs().isLogin());
    }

    @Test
    public void passwordLoginRefusesUnknownPhoneWrongPasswordAndWrongSchool() {
        LoginActivity login = launch(LoginActivity.class);
        View page = page(login);
        // A seven-digit phone is no registered account. Moving focus to the password field alone
        // triggers the check.
        type(page, R.id.edPhone, "1380000");
        page.findViewById(R.id.edPassword).requestFocus();
        waitForToast("您输入的账号未注册，请重新输入");
        type(page, R.id.edPhone, "13800000004");
        type(page, R.id.edPassword, "abc124");
        // School and name are still empty, so the wrong-password refusal must come before any
        // school check.
        click(page, R.id.btnLogin);
        waitForToast("密码错误");
        type(page, R.id.edPassword, "abc123");
        click(page, R.id.btnLogin);
        // The password is right but school and name stay empty, so the mismatch refusal is
        // expected and no session is stored.
        waitForToast("学校或姓名与账号信息不符");
        assertFalse(prefs().isLogin());
    }

    @Test
    public void firstLoginChangesTheInitialPassword() {
        LoginActivity login = passwordLogin("13800000001", "123456", "江城科技职业学院", "李明");
        Dialog change = waitForDialog(R.id.edPwdConfirm);
        // This seed still has its initial password, so it gets the change dialog instead of a
        // session, with the phone field hidden.
        assertFalse(prefs().isLogin());
        assertEquals(View.GONE, change.findViewById(R.id.edMobile).getVisibility());
        type(change, R.id.edPwd, "123456");
        type(change, R.id.edPwdConfirm, "123456");
        click(change, R.id.sure_btn_tv);
        // Reusing the initial password as the new one is refused, and the dialog stays open for
        // the second try.
        waitForToast("新密码不能与初始密码相同");
        type(change, R.id.edPwd, "abc123");
        type(change, R.id.edPwdConfirm, "abc123");
        click(change, R.id.sure_btn_tv);
        waitFor(login::isFinishing);
        assertTrue(prefs().isLogin());
        assertEquals("10001", prefs().getStudentId());
    }

    @Test
    public void smsLoginWithPictureCodeAndCountdown() {
        LoginActivity login = launch(LoginActivity.class);
        click(page(login), R.id.tvLoginType);
        View page = page(login);
        click(page, R.id.tvGetMsgCode);
        // The checks run in this order: an empty phone, then a ten-digit phone with a bad format,
        // then a valid phone that opens the picture dialog solved in smsCode.
        waitForToast("手机号码不能为空");
        type(page, R.id.et_phone_code, "1380000000");
        click(page, R.id.tvGetMsgCode);
        waitForToast("手机号码格式不正确");
        type(page, R.id.et_phone_code, "13800000004");
        click(page, R.id.tvGetMsgCode);
        String sms = smsCode("13800000004");
        TextView get = page.findViewById(R.id.tvGetMsgCode);
        assertEquals("60s", get.getText().toString());
        assertFalse(get.isEnabled());
        // Moving the looper clock 60 seconds runs the countdown from "60s" out at once. The SMS
        // code is still accepted afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取", get.getText().toString());
        assertTrue(get.isEnabled());
        type(page, R.id.edMsgCode, sms);
        click(page, R.id.btnLogin);
        waitFor(login::isFinishing);
        assertTrue(prefs().isLogin());
        assertEquals("13800000004", prefs().getStudentMobile());
    }

    /** The login screen's button (its id pinned in public.xml) opens the host list; the choice is stored for the requests. */
    @Test
    public void hostIsChangedFromTheLoginScreen() {
        LoginActivity login = launch(LoginActivity.class);
        // The host button sits on the activity window, not in the login fragment, so the decor
        // view is searched.
        click(login.getWindow().getDecorView(), R.id.btnModifyUrl);
        HostUrlModifyActivity host = next(login, HostUrlModifyActivity.class);
        click(host.getWindow().getDecorView(), R.id.rbNative);
        clickText(host.getWindow().getDecorView(), "修改");
        // The first "修改" is the screen's button and the second is the confirm dialog's.
        clickText(dialog().getWindow().getDecorView(), "修改");
        waitForToast("ip地址修改成功！");
        assertTrue(host.isFinishing());
        assertEquals("http://127.0.0.1:8360", prefs().getHostUrl());
        assertEquals("http://127.0.0.1:8360", prefs().getHeadHostUrl());
        host = launch(HostUrlModifyActivity.class);
        // A fresh screen checks rbNative from the stored value, so the choice outlives the screen.
        assertTrue(((RadioButton) host.findViewById(R.id.rbNative)).isChecked());
    }
}
