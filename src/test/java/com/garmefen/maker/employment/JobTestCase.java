package com.garmefen.maker.employment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmefen.maker.AppTestCase;
import com.garmefen.maker.activity.SplashActivity;
import com.garmefen.maker.utils.AppStackUtils;
import com.garmefen.maker.utils.RxBus;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Job tests: a fresh app state per test, a logged-in student as the login stores it, and screen helpers. */
public abstract class JobTestCase extends AppTestCase {

    @Before
    public void freshApp() {
        // Clearing at the start as well covers state left by tests that never run leaveApp.
        leaveApp();
        pointAtBackend();
        // Set after the clear, which would otherwise wipe it.
        prefs().putBoolean("showPrivacy", true);
    }

    /** The stored prefs, open-screen register and event bus are process-wide: none is left to the next test. */
    @After
    public void leaveApp() {
        prefs().clear();
        AppStackUtils.getInstance().getMapActivity().clear();
        RxBus.getDefault().reset();
    }

    /** What LoginModel.saveInfo stores for a seeded student (start.json). */
    protected static void login(String studentId) {
        // Any id other than 10001 gets the second student's mobile, school and token.
        boolean first = "10001".equals(studentId);
        prefs().putString("studentId", studentId);
        prefs().putString("student_mobile", first ? "13800000001" : "13800000002");
        prefs().putString("school_id", first ? "1" : "2");
        // SimulationTest expects 10001's token in the job-seeker URL.
        prefs().putString("token", first ? "a3f1c9e07b2d4e58" : "7c2e5b19d04f8a36");
        prefs().putInt("login_statue", 1);
        prefs().putBoolean("isLogin", true);
        prefs().putBoolean("isBindPushId", true);
    }

    /** The splash screen caches the filter options (experience, education, salary, job type). */
    protected static void cacheOptions() {
        start(SplashActivity.class);
        // Waits until all four keys are stored, not just the first.
        waitFor(() -> !prefs().getString("keyWorkExperience").isEmpty() && !prefs().getString("keyEducation").isEmpty()
                && !prefs().getString("keySalary").isEmpty() && !prefs().getString("keyJobType").isEmpty());
    }

    protected static <T extends Activity> T start(Intent intent, Class<T> cls) {
        // setup takes the screen through create, start, resume and visible. settle then runs what
        // those posted.
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return a;
    }

    /** Starts the screen that from last opened, checking it is cls. */
    protected static <T extends Activity> T follow(Activity from, Class<T> cls) {
        // Robolectric records the started intent without launching it, so the screen is built from
        // that intent here.
        return start(next(from, cls), cls);
    }

    protected static Intent next(Activity from, Class<?> cls) {
        // This consumes the intent. Callers that only wait use peekNextStartedActivity, which
        // leaves it for follow or next.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen opened", next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    /** As AppTestCase.waitFor, with layout frames run meanwhile. */
    protected static void waitFor(Callable<Boolean> condition) {
        // settle runs inside every poll, so posted callbacks and layout advance between checks.
        AppTestCase.waitFor(() -> {
            settle();
            return condition.call();
        });
    }

    /** Runs pending main-thread work, layout frames included. */
    protected static void settle() {
        // Advances the paused main looper clock by 20 ms and runs whatever falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Clicks the view showing text (or the nearest ancestor that takes clicks). */
    protected static void click(View root, String text) {
        View v = find(root, text);
        assertNotNull("no view shows " + text, v);
        // The matched view is often a label inside a clickable row. A text with no clickable
        // ancestor ends the walk in an exception at the top of the hierarchy.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        settle();
    }

    protected static void click(Activity a, String text) {
        click(a.getWindow().getDecorView(), text);
    }

    protected static View find(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text);
    }

    protected static View find(View root, String text) {
        // Only VISIBLE counts; INVISIBLE or GONE subtrees read as absent. The `== null` waits rely
        // on this.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Whole-text exact match. The first hit in depth-first order wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The texts shown under root, in order. */
    protected static List<String> texts(View root) {
        // Depth-first, each view before its children. Tests compare positions with indexOf, so
        // this order matters.
        List<String> out = new ArrayList<>();
        if (root.getVisibility() == View.VISIBLE) {
            if (root instanceof TextView) {
                out.add(((TextView) root).getText().toString());
            }
            if (root instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                    out.addAll(texts(((ViewGroup) root).getChildAt(i)));
                }
            }
        }
        return out;
    }

    protected static View dialog() {
        // The last dialog shown, whether or not it is still showing.
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        return d.getWindow().getDecorView();
    }

}
