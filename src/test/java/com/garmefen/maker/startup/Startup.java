package com.garmefen.maker.startup;

import static com.garmefen.maker.AppTestCase.later;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmefen.maker.utils.SharedFileUtils;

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

    /** The holder at adapter position i, after the next frame has laid the list out. */
    @SuppressWarnings("unchecked")
    static <H> H row(RecyclerView list, int i) {
        // Waits 20 ms for the next layout frame. Positions not laid out give null, which callers
        // poll through instanceof. A wrong H only fails at the caller's assignment.
        later(20);
        return (H) list.findViewHolderForAdapterPosition(i);
    }

    /** The first view under root showing exactly this text, or null. */
    static View text(View root, String text) {
        // Depth-first search in child order. Only an exact match of the whole text counts, not a
        // substring.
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

}
