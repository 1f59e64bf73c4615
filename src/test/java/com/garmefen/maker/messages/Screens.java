package com.garmefen.maker.messages;

import static com.garmefen.maker.AppTestCase.later;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.RecyclerView;

import com.garmefen.maker.R;

import org.robolectric.Robolectric;

/** Test helpers for moving between the app's screens. */
public final class Screens {

    /** Starts the screen the given one asked for, with the intent it built. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A null intent means nothing was started; a different screen fails the test and names the
        // screen that did start.
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        T screen = Robolectric.buildActivity(expected, intent).setup().get();
        // Runs the work the new screen posted during setup.
        later(0);
        return screen;
    }

    /** Clicks the only toolbar menu (the right one, as initMenuClick adds it). */
    static void menu(Activity a) {
        ((ActionMenuView) a.findViewById(R.id.action_menu_view)).getMenu().getItem(0).getActionView().performClick();
    }

    /** The holder of data row i in a list with a refresh header, after the next frame has laid the list out. */
    @SuppressWarnings("unchecked")
    static <H> H row(RecyclerView list, int i) {
        // A frame must pass before the list lays out its rows; an unbound row gives null.
        later(20);
        // Position 0 is the refresh header, so data row i is at i + 1. A wrong holder type fails
        // with a cast error at the caller.
        return (H) list.findViewHolderForAdapterPosition(i + 1);
    }
}
