package com.garmefen.maker.learn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmefen.maker.AppTestCase;
import com.garmefen.maker.receiver.NetWorkConnectChangedReceiver;

import org.robolectric.Robolectric;
import io.reactivex.Observable;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Learning screens, started as their callers start them, for a student logged in as LoginModel.saveInfo stores one. */
public abstract class LearnTestCase extends AppTestCase {

    protected static void login(String studentId, String token, String mobile, String schoolId) {
        prefs().putString("studentId", studentId);
        prefs().putString("student_mobile", mobile);
        prefs().putString("school_id", schoolId);
        prefs().putString("token", token);
        prefs().putBoolean("isLogin", true);
    }

    /** 李明 (10001): courses, e-book progress and maker-course credits. */
    protected static void loginLiMing() {
        login("10001", "a3f1c9e07b2d4e58", "13800000001", "1");
    }

    /** 王芳 (10002): has joined nothing yet. */
    protected static void loginWangFang() {
        login("10002", "7c2e5b19d04f8a36", "13800000002", "2");
    }

    /**
     * Null extras give a plain intent for the class.
     */
    protected static <T extends Activity> T start(Class<T> cls, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return start(cls, intent);
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start, resume and visible. idle() then runs
        // what those callbacks posted to the main looper.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    protected static Bundle value(String value) {
        Bundle b = new Bundle();
        b.putString("value", value);
        return b;
    }

    /** The screen the given one opened last, asserted to be of the given class. */
    protected static Intent opened(Activity from, Class<?> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Class names are compared, so a screen that was never started fails as "null" rather than
        // with a NullPointerException. getNextStartedActivity consumes the intent, so each start
        // can be checked only once.
        org.junit.Assert.assertEquals(cls.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The view under v showing exactly this text, or null. */
    protected static View withText(View v, String text) {
        // contentEquals compares characters, so styled or Spanned text matches too. The search is
        // depth-first and returns the first match in child order.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A list row, scrolled into view. */
    protected static View row(RecyclerView rv, int position) {
        // A RecyclerView only binds holders for laid-out positions. The row is scrolled to first,
        // and frames are let pass until its holder exists.
        rv.scrollToPosition(position);
        waitFrames(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks the first view of a list row that listens for clicks. */
    protected static void clickRow(RecyclerView rv, int position) {
        // If nothing in the row has a click listener, clickable returns null and this throws.
        clickable(row(rv, position)).performClick();
        idle();
    }

    private static View clickable(View v) {
        // The row view itself wins over any of its children.
        if (v.hasOnClickListeners()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View c = clickable(((ViewGroup) v).getChildAt(i));
                if (c != null) {
                    return c;
                }
            }
        }
        return null;
    }

    /** Lets a frame pass, so that layout and the work posted after it run. */
    protected static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** waitFor, letting a frame pass between checks: for what waits on layout or on the player's clock. */
    protected static void waitFrames(Callable<Boolean> condition) {
        // The frame comes before each check, so the condition sees layout done since the previous
        // check.
        waitFor(() -> {
            frame();
            return condition.call();
        });
    }

    /** Runs a model request and waits for its answer, which comes on the main looper. */
    protected static <T> T fetch(Observable<T> request) {
        AtomicReference<T> answer = new AtomicReference<>();
        request.subscribe(answer::set);
        // No error consumer is passed, so a failing request goes to RxJava's global error handler,
        // and the wait here does not end early.
        waitFor(() -> answer.get() != null);
        return answer.get();
    }

    /** What the device gives the app: the connectivity broadcast the home page listens for, and a drawn texture for video. */
    protected static void networkUp() {
        // The receiver is called directly; no broadcast is sent.
        new NetWorkConnectChangedReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    protected static void textureReady(TextureView view) {
        SurfaceTexture texture = new SurfaceTexture(0);
        view.setSurfaceTexture(texture);
        // The test never draws the view, so the listener the app installed is called by hand. That
        // listener must already be set, or this throws.
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, view.getWidth(), view.getHeight());
    }
}
