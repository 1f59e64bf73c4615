package com.garmefen.maker.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmefen.maker.R;
import com.garmefen.maker.utils.AppStackUtils;
import com.garmefen.maker.utils.SharedFileUtils;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/** The start chain as a user meets it, for StartTest and AppStart. */
final class StartChain {

    /** A fresh process: the app's singletons (stored values, activity stack) keep nothing of an earlier test. */
    static void freshProcess() throws ReflectiveOperationException {
        // Clearing the static instance makes the next getInstance build a new one, not reuse the
        // one an earlier test configured.
        Field stored = SharedFileUtils.class.getDeclaredField("instance");
        stored.setAccessible(true);
        stored.set(null, null);
        // The activity map is static and outlives a test, so stale activities would otherwise stay
        // listed.
        AppStackUtils.getInstance().getMapActivity().clear();
    }

    /** The splash's option caches: the stored keys, and the tags.get type each comes from. */
    static final String[][] CACHES = {{"keyWorkExperience", "work_exp"}, {"keyEducation", "education"},
            {"keyLevel", "level"}, {"keySalary", "wage"}, {"keyJobType", "nature"}, {"keyScale", "scale"}};

    static boolean cachesFilled(SharedFileUtils prefs) {
        for (String[] c : CACHES) {
            if (prefs.getString(c[0]).isEmpty()) {
                return false;
            }
        }
        // The customer-service entry is cached along with the tags and is needed too.
        return !prefs.getString("QQKefu").isEmpty();
    }

    /** Lets the splash's 2 s wait pass and starts the screen that the activity opened. */
    static Activity next(Activity from) {
        // Advances the clock 2 s so the delayed start fires. If nothing was started, intent is
        // null and getComponent throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // Building with the started intent passes its extras to the new screen.
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Pages to the guide's last page and taps its start button. */
    static Activity throughGuide(Activity guide) {
        ((ViewPager) guide.findViewById(R.id.viewPager)).setCurrentItem(2);
        guide.findViewById(R.id.iv_start).performClick();
        return next(guide);
    }

    /** The home tab shows its first data: the job list from index.index_data. */
    static boolean homeLoaded(Activity home) {
        RecyclerView jobs = home.findViewById(R.id.mRvJob);
        return jobs.getAdapter() != null && jobs.getAdapter().getItemCount() > 0;
    }

    /** Adds the text of the TextViews that are shown in the window (not scrolled or paged out of it). */
    static List<String> shownText(View v, List<String> out) {
        // Views that are hidden, or have no visible area on screen, are skipped along with all
        // their children.
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
            return out;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                shownText(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    /** Taps the shown TextView with this text and lets what it starts run. */
    static void tap(View root, String text) {
        // Only touchable views are searched, and contentEquals also matches styled text.
        for (View v : root.getTouchables()) {
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                v.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no \"" + text + "\" to tap");
    }
}
