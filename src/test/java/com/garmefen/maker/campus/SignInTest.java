/*
 * Covers class sign-in sessions: a teacher starting one through the form and re-signing a student,
 * a student holding the press button, and the server's rules on time windows, duplicates, class
 * membership and who may start a session. Sessions are created directly through BasicInfoModel,
 * with start and end times relative to now. Sign actions go through SignInListModel, and kept
 * reads stored rows to check what the server kept. A sign-in needs a press action followed by a
 * loosen action. The details header counts signed students out of the class size, e.g. 0/2 before
 * and 1/2 after.
 */
package com.garmefen.maker.campus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.garmefen.maker.R;
import com.garmefen.maker.activity.HomePageActivity;
import com.garmefen.maker.activity.InitiateSignInActivity;
import com.garmefen.maker.activity.SchoolListActivity;
import com.garmefen.maker.activity.SignInDetailsActivity;
import com.garmefen.maker.activity.SignInListActivity;
import com.garmefen.maker.entity.SignInInfo;
import com.garmefen.maker.model.BasicInfoModel;
import com.garmefen.maker.model.SignInListModel;
import com.garmefen.maker.view.PressSignInView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** A tall screen, so that the whole class list of a session is laid out. */
@Config(qualifiers = "h2000dp")
public class SignInTest extends CampusCase {

    /** The teacher starts a session for class 2001 through the app's model, from..to minutes around now. */
    private static Object begin(String course, String classId, int from, int to) {
        // Month and day are not zero-padded and the hour uses the 24-hour clock, so a time comes
        // out as 2022-3-5 14:07:00.
        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-M-d HH:mm:ss");
        LocalDateTime now = LocalDateTime.now();
        // One of the two callbacks fills this holder, possibly on another thread. It holds either
        // the new session id or the error, and callers tell them apart by casting.
        AtomicReference<Object> out = new AtomicReference<>();
        new BasicInfoModel().initateSignIn(course, classId, "实训楼B201", "2022", now.plusMinutes(from).format(f), now.plusMinutes(to).format(f))
                .subscribe(s -> out.set(s.getSignin_info_id()), e -> out.set(e));
        // Returns only after one of the two callbacks has stored a value.
        waitFor(() -> out.get() != null);
        return out.get();
    }

    private static String session(String course, int from, int to) {
        // The teacher stays logged in afterwards, so tests that act as a student must log in
        // again.
        login(TEACHER);
        return (String) begin(course, "2001", from, to);
    }

    private static String sign(String session, String action) {
        // The action name gets a prefix, so press is sent as signinAction.press. The returned
        // string is the server's reply text.
        return answer(new SignInListModel().signAction(session, "signinAction." + action));
    }

    private static void touch(View v, int action) {
        // A single event at (10, 10) with zero timestamps. The idle lets the view's handlers run
        // before the caller checks its state.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
        idle();
    }

    /** Sets the wheels of the picker dialog and confirms. */
    private static void pick(int... values) {
        // Wheels are collected depth-first in layout order, so values[i] goes to the i-th picker.
        // Passing more values than there are wheels fails with an index error.
        List<NumberPicker> wheels = new ArrayList<>();
        collect(dialog(), wheels);
        for (int i = 0; i < values.length; i++) {
            wheels.get(i).setValue(values[i]);
        }
        click(dialog(), "确定");
    }

    /**
     * Descends only into view groups. A picker's own children are not searched.
     */
    private static void collect(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void teacherStartsASessionFromTheHomePageAndReSignsAStudent() {
        login(TEACHER);
        HomePageActivity home = start(HomePageActivity.class);
        // The sign button is pressed only after the home page has stored validateStatus as "1".
        waitFor(() -> "1".equals(prefs().getString("validateStatus")));
        click(home, R.id.btnSign);
        SignInListActivity list = next(home, SignInListActivity.class);
        waitFor(() -> find(list.findViewById(R.id.mRecyclerView), "Java程序设计") != null);
        // The count is taken once a seeded session row is shown, so the new session appears as
        // exactly one more row.
        int before = rows(list, R.id.mRecyclerView);
        click(list, "发起签到");

        InitiateSignInActivity form = next(list, InitiateSignInActivity.class);
        ((EditText) form.findViewById(R.id.et_course_aisi)).setText("数据库原理");
        ((EditText) form.findViewById(R.id.et_classroom_aisi)).setText("实训楼B201");
        click(form, R.id.layoutGrade);
        waitFor(() -> find(dialog(), "确定") != null);
        // The first value of the single wheel gives the year shown as 2022级.
        pick(0);
        assertEquals("2022级", text(form, R.id.tv_year_aisi));
        click(form, R.id.layoutCourseDate);
        pick(0);
        click(form, R.id.layoutCourseTime);
        // This picker has two wheels. Index 0 on the first and index 3 on the second give
        // 08:00-09:30.
        pick(0, 3);
        assertEquals("08:00-09:30", text(form, R.id.tv_schooltime_aisi));
        click(form, R.id.layoutClass);
        // The result request is captured before the class list is built, so that list's result can
        // be paired with it.
        Intent pickClass = shadowOf(form).getNextStartedActivityForResult().intent;
        SchoolListActivity classes = next(form, SchoolListActivity.class);
        waitFor(() -> find(classes.findViewById(R.id.mRecyclerView), "软件2201班") != null);
        click(classes.findViewById(R.id.mRecyclerView), "软件2201班");
        // The class list's result is handed to the form by hand, because the two activities are
        // built separately.
        shadowOf(form).receiveResult(pickClass, Activity.RESULT_OK, shadowOf(classes).getResultIntent());
        click(form, R.id.tv_confirm_aisi);
        waitFor(form::isFinishing);

        waitFor(() -> rows(list, R.id.mRecyclerView) == before + 1);
        click(list.findViewById(R.id.mRecyclerView), "数据库原理");
        SignInDetailsActivity detail = next(list, SignInDetailsActivity.class);
        waitFor(() -> "学生签到(0/2)".equals(text(detail, R.id.tv_signin_num_asid)));
        // The teacher's view of the details hides the student-status panel.
        assertEquals(View.GONE, detail.findViewById(R.id.layoutStudentStatus).getVisibility());
        // The parent of the name text is the student's row, so the re-sign button is taken from
        // that same row.
        View row = (View) find(detail.findViewById(R.id.rv_student_asid), "张伟").getParent();
        row.findViewById(R.id.tvReSign).performClick();
        idle();
        click(dialog(), "确定");
        waitFor(() -> "学生签到(1/2)".equals(text(detail, R.id.tv_signin_num_asid)));
        // After confirming, the header counts one signed student and the row shows the signed
        // state.
        assertNotNull(find(row, "已签到"));
    }

    @Test
    public void studentHoldsTheButtonToSignIn() {
        // The session runs from 30 minutes ago to 60 minutes ahead, so now falls inside it.
        String id = session("高等数学", -30, 60);
        login(LI_MING);
        SignInListActivity list = start(SignInListActivity.class);
        // At least the seeded session and the new one must be listed.
        waitFor(() -> rows(list, R.id.mRecyclerView) >= 2);
        // Students do not get the bottom bar that the teacher uses to start sessions.
        assertEquals(View.GONE, list.findViewById(R.id.layoutBottom).getVisibility());
        click(list.findViewById(R.id.mRecyclerView), "高等数学");
        SignInDetailsActivity detail = next(list, SignInDetailsActivity.class);
        waitFor(() -> "学生签到(0/2)".equals(text(detail, R.id.tv_signin_num_asid)));
        assertEquals("周强", text(detail, R.id.tv_course_isd));
        PressSignInView button = detail.findViewById(R.id.mPressSignInView);
        touch(button, MotionEvent.ACTION_DOWN);
        // The press alone is stored on the server before the button is released.
        waitFor(() -> kept("signin_presses", "signin_info_id", id).size() == 1);
        touch(button, MotionEvent.ACTION_UP);
        waitFor(() -> button.getCurrentStatus() == PressSignInView.STATUS_SUCCESS);
        // Releasing after the press completes the sign-in, and exactly one row is stored.
        assertEquals(1, kept("signins", "signin_info_id", id).size());
    }

    @Test
    public void aSignInCountsOnceAndOnlyInsideItsSession() {
        // The first session spans now. The second starts an hour from now, so a press on it falls
        // outside its time.
        String current = session("大学英语", -30, 60), upcoming = session("体育", 60, 120);
        login(LI_MING);
        // A loosen with no earlier press is refused.
        assertEquals("请按住签到按钮", sign(current, "loosen"));
        assertEquals("ok", sign(current, "press"));
        assertEquals("ok", sign(current, "loosen"));
        // A second press after success is refused, and the stored count below stays at 1.
        assertEquals("您已签到", sign(current, "press"));
        assertEquals(1, kept("signins", "signin_info_id", current).size());
        assertEquals("不在签到时间内", sign(upcoming, "press"));

        // 已签到的场次打开即是成功；已结束的场次（种子数据 1）松开即失败，3 秒后可再按
        SignInDetailsActivity signed = open(current);
        waitFor(() -> ((PressSignInView) signed.findViewById(R.id.mPressSignInView)).getCurrentStatus() == PressSignInView.STATUS_SUCCESS);
        SignInDetailsActivity past = open("1");
        PressSignInView button = past.findViewById(R.id.mPressSignInView);
        // The details must be loaded before touching the button, or the touch would act on an
        // empty session.
        waitFor(() -> "学生签到(1/2)".equals(text(past, R.id.tv_signin_num_asid)));
        touch(button, MotionEvent.ACTION_DOWN);
        touch(button, MotionEvent.ACTION_UP);
        waitFor(() -> button.getCurrentStatus() == PressSignInView.STATUS_FAILURE);
        assertEquals("不在签到时间内", ShadowToast.getTextOfLatestToast());
        // Three seconds after the failure the button goes back to its normal state.
        later(3000);
        assertEquals(PressSignInView.STATUS_NORMAL, button.getCurrentStatus());
        // The failed attempt stored no row for this student in session 1.
        assertTrue(kept("signins", "signin_info_id", "1").stream().noneMatch(r -> LI_MING.equals(r.get("student_id").getAsString())));
    }

    @Test
    public void onlyTheClassSignsInAndOnlyItsTeacherStartsSessions() {
        String id = session("线性代数", -30, 60);
        SignInListModel model = new SignInListModel();
        // Re-signing a student from another class is refused.
        assertEquals("该学生不在本班", answer(model.reSign(WANG_FANG, id)));
        // Seeded session 1 already holds this student's sign-in.
        assertEquals("该学生已签到", answer(model.reSign(ZHANG_WEI, "1")));
        // An unknown class makes begin return the error rather than an id.
        assertEquals("班级不存在", ((Exception) begin("小学语文", "3001", -30, 60)).getMessage());
        login(WANG_FANG);
        assertEquals("您不在该班级", sign(id, "press"));
        login(LI_MING);
        // A student may not start a session.
        assertEquals("仅认证教师可发起签到", ((Exception) begin("自习", "2001", -30, 60)).getMessage());
        // None of the refused attempts stored a sign-in for the new session.
        assertEquals(0, kept("signins", "signin_info_id", id).size());
    }

    /** The details of a session, as a row of the list opens them. */
    private static SignInDetailsActivity open(String session) {
        // Only the id is set. The details screen loads everything else from the server.
        SignInInfo info = new SignInInfo();
        info.setSignin_info_id(session);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignInDetailsActivity.class).putExtra("value", info);
        SignInDetailsActivity a = Robolectric.buildActivity(SignInDetailsActivity.class, intent).setup().get();
        idle();
        return a;
    }
}
