package com.garmefen.maker.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmefen.maker.AppTestCase;
import com.garmefen.maker.R;
import com.garmefen.maker.activity.LoginActivity;
import com.garmefen.maker.utils.AppStackUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Account screens against the stand-in: each test starts logged out with no screen open; codes are read off the server's console. */
public abstract class AccountTestCase extends AppTestCase {
    /**
     * This holds everything printed to stdout since the class loaded. It is never cleared, so
     * code() must take the last match.
     */
    private static final ByteArrayOutputStream CONSOLE = new ByteArrayOutputStream();

    static {
        try {
            // Output still reaches the real stdout. Each byte is also copied under the lock,
            // because server threads print while the test thread reads.
            System.setOut(new PrintStream(new FilterOutputStream(System.out) {
                @Override
                public void write(int b) throws IOException {
                    super.write(b);
                    synchronized (CONSOLE) {
                        CONSOLE.write(b);
                    }
                }
            }, true, "UTF-8"));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Before
    public void loggedOut() {
        // JUnit runs the superclass @Before first. Its host entries are wiped by the clear below,
        // so pointAtBackend writes them again.
        AppStackUtils.getInstance().finishStackAllActivity();
        prefs().clear();
        pointAtBackend();
        ShadowToast.reset();
    }

    /** The stored prefs outlive the test (SharedFileUtils keeps the first application's store): leave them empty. */
    @After
    public void clearSession() {
        AppStackUtils.getInstance().finishStackAllActivity();
        prefs().clear();
    }

    /** The session LoginModel.saveInfo keeps for a seeded student. */
    protected static void loggedIn(String id, String mobile) {
        prefs().putString("studentId", id);
        prefs().putString("student_mobile", mobile);
        prefs().putBoolean("isLogin", true);
    }

    protected static <T extends Activity> T launch(Class<T> cls) {
        return launch(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), cls), cls);
    }

    protected static <T extends Activity> T launch(Intent intent, Class<T> cls) {
        // setup takes the activity through create, start and resume. idle then runs the work it
        // posted.
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return a;
    }

    /** The screen the given one started, opened with the intent it was started with. */
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // This fails when the screen started a different activity. With none started, the intent
        // is null and the test throws.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return launch(intent, cls);
    }

    /** The login page on screen (password or code page). */
    protected static View page(LoginActivity login) {
        // The fragment in this container changes when the login type switches, so callers fetch
        // the page again afterwards.
        return login.getSupportFragmentManager().findFragmentById(R.id.fl_login_container).getView();
    }

    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    protected static void type(Dialog d, int id, String text) {
        type(d.getWindow().getDecorView(), id, text);
    }

    protected static void click(View root, int id) {
        // performClick would still run the listener on a disabled view. The assertion stops tests
        // from clicking what a user could not.
        assertTrue(root.findViewById(id).isEnabled());
        root.findViewById(id).performClick();
        idle();
    }

    protected static void click(Dialog d, int id) {
        click(d.getWindow().getDecorView(), id);
    }

    /** Clicks the view showing the text, or the nearest one around it that takes clicks (dialog buttons, menus). */
    protected static void clickText(View root, String text) {
        View v = find(root, text);
        assertNotNull(text, v);
        // The search climbs from the text to the first ancestor with a click listener, e.g. the
        // row of a menu item.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }

    /**
     * This hides AppTestCase.find for this class and its subclasses. Unlike that one, it does not
     * lay out RecyclerViews first.
     */
    protected static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Waits until the latest dialog shows the view with this id. */
    protected static Dialog waitForDialog(int id) {
        // dialog() is null until some dialog has been shown, hence the null check before each use.
        waitFor(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(id) != null);
        return dialog();
    }

    /** Waits until the loading dialog of the last request is gone. */
    protected static void waitForAnswer() {
        // This expects a dialog to have been shown. With none, the null fails inside waitFor as an
        // AssertionError.
        waitFor(() -> !dialog().isShowing());
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        // The reset stops the next waitForToast from matching this same toast.
        ShadowToast.reset();
    }

    /** The latest code of this kind ("图形验证码" or "短信验证码") the server printed for the phone. */
    protected static String code(String kind, String phone) {
        String out;
        synchronized (CONSOLE) {
            out = new String(CONSOLE.toByteArray(), StandardCharsets.UTF_8);
        }
        // The colon is fullwidth, matching the server's output. The loop keeps the last match, so
        // a resent code wins over older ones.
        Matcher m = Pattern.compile(kind + " " + phone + "：(\\d+)").matcher(out);
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        assertNotNull(kind + " for " + phone, code);
        return code;
    }

    /** Solves the picture code in the dialog the screen opened and waits for the SMS code to be sent. */
    protected static String smsCode(String phone) {
        Dialog img = waitForDialog(R.id.edEditor);
        type(img, R.id.edEditor, code("图形验证码", phone));
        click(img, R.id.sure_btn);
        // The SMS code is read only after this toast, which comes once the server has printed it.
        waitForToast("验证码已发送");
        return code("短信验证码", phone);
    }

    /** Password login of a school account: the school row shows once the password field takes focus. */
    protected static LoginActivity passwordLogin(String phone, String password, String school, String name) {
        return passwordLogin(launch(LoginActivity.class), phone, password, school, name);
    }

    protected static LoginActivity passwordLogin(LoginActivity login, String phone, String password, String school, String name) {
        View page = page(login);
        type(page, R.id.edPhone, phone);
        // Giving the password field focus triggers the account lookup. The school row appears only
        // after it answers.
        page.findViewById(R.id.edPassword).requestFocus();
        waitFor(() -> page.findViewById(R.id.ll_school_parent).getVisibility() == View.VISIBLE);
        type(page, R.id.edPassword, password);
        type(page, R.id.et_school_name, school);
        type(page, R.id.et_student_name, name);
        click(page, R.id.btnLogin);
        return login;
    }
}
