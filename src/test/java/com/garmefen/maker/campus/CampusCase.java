package com.garmefen.maker.campus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garmefen.maker.AppTestCase;

import io.reactivex.Observable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

/** Class-job tests: seed users as the login stores them, and helpers for screens, dialogs and the stand-in's state. */
abstract class CampusCase extends AppTestCase {
    /**
     * ZHANG_WEI has no row in the table below, so login(ZHANG_WEI) writes nothing.
     */
    static final String LI_MING = "10001", ZHANG_WEI = "10003", WANG_FANG = "10002", TEACHER = "17001";

    /** What LoginModel.saveInfo stores for a seed student (start.json) or the teacher (campus.json). */
    static void login(String id) {
        // Each row is id, mobile, token, school_id. Logging in another id overwrites the same
        // keys, so a test can switch accounts; an unknown id leaves the previous login in place.
        String[][] seed = {{LI_MING, "13800000001", "a3f1c9e07b2d4e58", "1"}, {WANG_FANG, "13800000002", "7c2e5b19d04f8a36", "2"},
                {TEACHER, "13817000001", "e94b07d2c35a1f68", "1"}};
        for (String[] s : seed) {
            if (s[0].equals(id)) {
                prefs().putString("studentId", s[0]);
                prefs().putString("student_mobile", s[1]);
                prefs().putString("token", s[2]);
                prefs().putString("school_id", s[3]);
                prefs().putBoolean("isLogin", true);
                prefs().putBoolean("showPrivacy", true);
            }
        }
    }

    /** Starts the screen the given one asked for, with the intent it built. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The started intent is consumed here, so each call takes the next one; with none started
        // this fails.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        // Lets work posted during setup run before the caller looks at the screen.
        idle();
        return a;
    }

    static View find(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text);
    }

    /** Clicks the view showing this text, or its nearest ancestor that listens for clicks. */
    static void click(View root, String label) {
        View v = find(root, label);
        // With no listener up the whole chain, the topmost view is clicked. A missing label fails
        // inside find.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }

    static void click(Activity a, String label) {
        click(a.getWindow().getDecorView(), label);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The latest dialog still showing. */
    static View dialog() {
        Dialog showing = null;
        // Shown dialogs are kept in show order, so the last one still showing wins; with none
        // showing this fails.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                showing = d;
            }
        }
        return showing.getWindow().getDecorView();
    }

    /** Rows of a list (without XRecyclerView's header and footer). */
    static int rows(Activity a, int id) {
        RecyclerView list = a.findViewById(id);
        // XRecyclerView counts its header and footer as items: an adapter count of 4 means 2 rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount() - (list instanceof com.jcodecraeer.xrecyclerview.XRecyclerView ? 2 : 0);
    }

    /** What the request ends with: its refusal message, or "ok". */
    static String answer(Observable<?> request) {
        AtomicReference<String> out = new AtomicReference<>();
        // A request that completes without an item sets nothing, so the wait below never ends on
        // its own.
        request.subscribe(x -> out.set("ok"), e -> out.set(e.getMessage()));
        waitFor(() -> out.get() != null);
        return out.get();
    }

}
