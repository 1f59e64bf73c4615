package com.garmefen.maker;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.garmefen.maker.utils.AppStackUtils;
import com.garmefen.maker.utils.RxBus;
import com.garmefen.maker.utils.SharedFileUtils;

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
import java.util.Map;
import java.util.concurrent.Callable;

import standin.backend.BackendServer;

/** Runs the app under Robolectric against the backend stand-in, started per test class on a free port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static BackendServer backend;

    @BeforeClass
    public static void startBackend() {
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
        clean();
        String host = "http://127.0.0.1:" + backend.getPort();
        SharedFileUtils prefs = prefs();
        prefs.putString(SharedFileUtils.HOST_URL, host);
        prefs.putString(SharedFileUtils.HEAD_HOST_URL, host);
    }

    @After
    public void clean() {
        prefs().clear();
        RxBus.getDefault().reset();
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
}
