package com.garmefen.maker;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmefen.maker.utils.AppStackUtils;
import com.garmefen.maker.utils.RxBus;
import com.garmefen.maker.utils.SharedFileUtils;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.backend.BackendServer;
import standin.backend.State;

/** Runs the app under Robolectric against the backend stand-in, started per test class on a free port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * The backend is shared by every test in a class and stopped after the last one.
     */
    protected static BackendServer backend;

    @BeforeClass
    public static void startBackend() {
        // Port 0 lets the system pick a free port. getPort returns the one actually bound.
        backend = BackendServer.start(0);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /**
     * Stored prefs and the event bus outlive a test in the shared sandbox: each test starts with fresh ones, and the
     * stored host, as HostUrlModifyActivity writes it, points at the stand-in.
     */
    @Before
    public void pointAtBackend() {
        // This clears what an earlier test left before writing the host. The same method also runs
        // after each test.
        clean();
        String host = "http://127.0.0.1:" + backend.getPort();
        SharedFileUtils prefs = prefs();
        // Both stored hosts point at the local server, so every request the app makes goes there.
        prefs.putString(SharedFileUtils.HOST_URL, host);
        prefs.putString(SharedFileUtils.HEAD_HOST_URL, host);
    }

    @After
    public void clean() {
        prefs().clear();
        RxBus.getDefault().reset();
        // Clearing the activity map keeps an earlier test's activities from being found by this
        // one.
        AppStackUtils.getInstance().getMapActivity().clear();
        try {
            // FileProvider keeps the first test's folders as its roots
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected static SharedFileUtils prefs() {
        return SharedFileUtils.getInstance(RuntimeEnvironment.getApplication());
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        ActivityController<T> controller = Robolectric.buildActivity(cls).setup();
        idle();
        return controller.get();
    }

    /** Runs the main looper until the condition holds; requests answer on other threads meanwhile. */
    protected static void waitFor(Callable<Boolean> condition) {
        // The deadline is 30 s of real time. The 20 ms sleep gives request threads time to answer,
        // then idle runs their main-thread callbacks.
        long end = System.currentTimeMillis() + 30000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("condition not reached in 30 s");
                }
                Thread.sleep(20);
                idle();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    protected static void idle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idle();
    }

    /** Runs what the main looper has due within the next ms milliseconds. */
    public static void later(long ms) {
        // idleFor advances the looper's simulated clock, so delayed posts and countdowns run
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The first view under root showing exactly this text, or null; lists are laid out in full first. */
    protected static View find(View root, String text) {
        // A RecyclerView only creates views for laid-out rows. A 1080 × 100000 px layout brings
        // every row into the tree.
        if (root instanceof RecyclerView) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 100000);
        }
        // The match is on the whole text, not a substring. The first match in depth-first order
        // wins.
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

    /** The records the stand-in keeps in a collection with field = value. */
    protected static List<JsonObject> kept(String coll, String field, String value) {
        try {
            // The server exposes no accessor, so the private "state" field is read by reflection.
            Field f = BackendServer.class.getDeclaredField("state");
            f.setAccessible(true);
            return ((State) f.get(backend)).where(coll, field, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
