/*
 * Registers through RegisterActivity's three fragment pages, filling each field and answering the
 * pickers and screens it opens, then checks the outcome. A finished registration logs the user in,
 * and the account can log in again by school and name. A graduate's industry goes into the
 * graduate data, and a taken student number sends the user to log in. The last page refuses weak,
 * mismatched or wrongly verified input. Helpers read the page now in the container, so each one
 * must be called while the page it fills is showing.
 */
package com.garmefen.maker.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garmefen.maker.R;
import com.garmefen.maker.account.AccountTestCase;
import com.garmefen.maker.activity.LoginActivity;
import com.garmefen.maker.activity.RegisterActivity;
import com.garmefen.maker.entity.AddressEntity;
import com.garmefen.maker.entity.IndustryInfo;
import com.garmefen.maker.entity.SchoolInfo;
import com.garmefen.maker.fragment.RegisterFirstFragment;
import com.garmefen.maker.view.ArrowItemView;
import com.garmefen.maker.view.EditItemView;

import org.junit.Test;

import java.util.ArrayList;

/** The registration in three steps (person, school, phone and password) against the stand-in. */
public class RegisterStepsTest extends AccountTestCase {

    private static View page(RegisterActivity reg) {
        // The page on screen is the view of whichever fragment sits in the container now.
        return reg.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    private static void edit(View page, int id, String text) {
        ((EditItemView) page.findViewById(id)).getEditText().setText(text);
    }

    /** Opens the row's picker (after its list has loaded) and takes the first entry. */
    private static void pick(View page, int id) {
        // The picker's list loads first, and its 确定 button is found only once the dialog shows it.
        page.findViewById(id).performClick();
        waitFor(() -> dialog() != null && dialog().isShowing() && find(dialog().getWindow().getDecorView(), "确定") != null);
        clickText(dialog().getWindow().getDecorView(), "确定");
    }

    private static void result(RegisterActivity reg, String extra, java.io.Serializable value) {
        // Answers the latest screen started for result with RESULT_OK and one extra, as if the
        // user picked it there, then idles so the page applies it.
        Intent asked = shadowOf(reg).getNextStartedActivityForResult().intent;
        shadowOf(reg).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra(extra, value));
        idle();
    }

    /** Fills the first page's name, sex and the given address row (湖北省). */
    private static void person(RegisterActivity reg, View first, String name, int addressRow) {
        edit(first, R.id.et_com_name, name);
        pick(first, R.id.tv_com_sex);
        first.findViewById(addressRow).performClick();
        // Only the province fields are set; 16 and 湖北省 are what the address row receives.
        AddressEntity address = new AddressEntity();
        address.setJob_province("16");
        address.setJob_province_cn("湖北省");
        result(reg, "value", address);
    }

    /** Fills the first two pages as a student of 南湖师范学院 with this number; the second page stays on screen. */
    private static RegisterActivity throughSchoolPage(String number) {
        RegisterActivity reg = launch(RegisterActivity.class);
        View first = page(reg);
        person(reg, first, "林晓", R.id.tv_student_address);
        click(first, R.id.btn_next);

        View second = page(reg);
        // The page counter confirms that the second of three pages is showing.
        assertEquals("2/3", ((TextView) second.findViewById(R.id.tv_register_page)).getText().toString());
        second.findViewById(R.id.tv_register_school).performClick();
        SchoolInfo school = new SchoolInfo();
        school.setSchool_id("2");
        school.setSchool_name("南湖师范学院");
        result(reg, "selectSchool", school);
        // Each row takes its list's first entry, in order from grade to entry date.
        for (int row : new int[]{R.id.tv_student_grade, R.id.tv_student_department, R.id.tv_student_major,
                R.id.tv_student_class, R.id.tv_student_enter_date}) {
            pick(second, row);
        }
        // The first class in school 2's list is 小教2101班.
        assertEquals("小教2101班", ((ArrowItemView) second.findViewById(R.id.tv_student_class)).getTv_content().getText().toString());
        edit(second, R.id.et_student_no, number);
        ((EditItemView) second.findViewById(R.id.et_student_duty_name)).getEditText().requestFocus();
        idle();
        return reg;
    }

    @Test
    public void registerInThreeStepsThenLogInWithSchoolAndName() {
        // The login screen is opened first so the test can check that registration finishes it
        // too.
        LoginActivity login = launch(LoginActivity.class);
        RegisterActivity reg = throughSchoolPage("2021030299");
        click(page(reg), R.id.btn_next);
        View third = page(reg);
        edit(third, R.id.et_register_phone, "13900000021");
        click(third, R.id.tv_msg_code);
        // smsCode returns the code sent to this phone, and that code is typed in.
        type(third, R.id.et_register_msgcode, smsCode("13900000021"));
        type(third, R.id.et_register_pwd, "abc123");
        type(third, R.id.et_register_pwd_confirm, "abc123");
        click(third, R.id.btn_complete);
        waitFor(reg::isFinishing);
        assertTrue(login.isFinishing());
        assertTrue(prefs().isLogin());
        // The registered school 2 is stored as the user's school.
        assertEquals("2", prefs().getSchoolId());

        loggedOut();
        // Login by phone, password, school and name must now work for the new account.
        login = passwordLogin("13900000021", "abc123", "南湖师范学院", "林晓");
        waitFor(login::isFinishing);
        assertTrue(prefs().isLogin());
    }

    /** A graduate's chosen industry goes into the registration with the first page. */
    @Test
    public void graduatesIndustryIsSentOn() {
        RegisterActivity reg = launch(RegisterActivity.class);
        ((RegisterFirstFragment) reg.getSupportFragmentManager().findFragmentById(R.id.container)).switchIdentity("毕业生（校友）");
        View first = page(reg);
        person(reg, first, "周远", R.id.tv_graduate_address);
        first.findViewById(R.id.tv_graduate_industry).performClick();
        IndustryInfo industry = new IndustryInfo();
        industry.setTc_id("3");
        industry.setTc_name("教育");
        ArrayList<IndustryInfo> picked = new ArrayList<>();
        picked.add(industry);
        result(reg, "value", picked);
        edit(first, R.id.et_graduate_company, "江城数字传媒有限公司");
        edit(first, R.id.et_graduate_job_post, "设计师");
        edit(first, R.id.et_graduate_job_title, "初级");
        click(first, R.id.btn_next);
        // After next, the industry's tc_id 3 from the picked list is in the graduate map.
        assertEquals("3", reg.getGraduateMap().get("tc_id"));
    }

    /** A number the school already has an account for sends the user back to log in. */
    @Test
    public void takenStudentNumberClosesTheRegistration() {
        RegisterActivity reg = throughSchoolPage("2021030215");
        // A dialog with 去登陆 appears for a number the school already has, and choosing it closes
        // the registration.
        waitFor(() -> dialog().isShowing() && find(dialog().getWindow().getDecorView(), "去登陆") != null);
        clickText(dialog().getWindow().getDecorView(), "去登陆");
        assertTrue(reg.isFinishing());
    }

    /** Weak or unmatched passwords stay on the page; a registered phone gets no code; a wrong code is refused. */
    @Test
    public void lastStepRefusals() {
        RegisterActivity reg = throughSchoolPage("2021030298");
        click(page(reg), R.id.btn_next);
        View third = page(reg);
        edit(third, R.id.et_register_phone, "13800000002");
        click(third, R.id.tv_msg_code);
        // Asking for a code first brings up an image code dialog.
        android.app.Dialog img = waitForDialog(R.id.edEditor);
        type(img, R.id.edEditor, code("图形验证码", "13800000002"));
        click(img, R.id.sure_btn);
        waitForToast("该手机号已注册");
        // A registered phone gets this toast, and the image code field is emptied.
        assertEquals("", ((TextView) img.findViewById(R.id.edEditor)).getText().toString());
        click(img, R.id.cancel_btn);

        edit(third, R.id.et_register_phone, "13900000022");
        type(third, R.id.et_register_msgcode, "x");
        // 123456 has no letters, so it fails the rule of 6-12 digits and letters.
        type(third, R.id.et_register_pwd, "123456");
        type(third, R.id.et_register_pwd_confirm, "123456");
        click(third, R.id.btn_complete);
        waitForToast("请设置6-12位数字和字母的密码");
        // Fixing the password alone leaves confirm at 123456, which is a mismatch.
        type(third, R.id.et_register_pwd, "abc123");
        click(third, R.id.btn_complete);
        waitForToast("两次输入的密码不一致");
        type(third, R.id.et_register_pwd_confirm, "abc123");
        click(third, R.id.tv_msg_code);
        // A code is sent, but the typed x stays in the field, so the server refuses it.
        smsCode("13900000022");
        click(third, R.id.btn_complete);
        waitForToast("验证码错误");
        assertFalse(reg.isFinishing());
        // After all the refusals the page is still open and nobody is logged in.
        assertFalse(prefs().isLogin());
    }
}
