package com.garmefen.maker.startup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmefen.maker.utils.SharedFileUtils;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import standin.backend.BackendServer;
import standin.backend.State;

/** Test helpers: a logged-in student, moving between screens, and what the backend stand-in keeps. */
final class Startup {

    /** What LoginModel.saveInfo stores for seed student 10001 (小明), with the privacy terms already agreed to. */
    static void loginXiaoMing(SharedFileUtils prefs) {
        prefs.putString("studentId", "10001");
        prefs.putString("student_mobile", "13800000001");
        prefs.putString("school_id", "1");
        prefs.putString("token", "a3f1c9e07b2d4e58");
        prefs.putBoolean("isLogin", true);
        prefs.putBoolean("showPrivacy", true);
    }

    /** Starts the screen the given one asked for, with the intent it built. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        T screen = Robolectric.buildActivity(expected, intent).setup().get();
        later(0);
        return screen;
    }

    static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The holder at adapter position i, after the next frame has laid the list out. */
    @SuppressWarnings("unchecked")
    static <H> H row(RecyclerView list, int i) {
        later(20);
        return (H) list.findViewHolderForAdapterPosition(i);
    }

    /** The first view under root showing exactly this text, or null. */
    static View text(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = text(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    static List<JsonObject> kept(BackendServer backend, String coll, String field, String value) {
        try {
            Field f = BackendServer.class.getDeclaredField("state");
            f.setAccessible(true);
            return ((State) f.get(backend)).where(coll, field, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
