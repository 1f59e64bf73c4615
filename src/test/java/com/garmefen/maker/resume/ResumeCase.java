package com.garmefen.maker.resume;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.ActionMenuView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.garmefen.maker.R;
import com.garmefen.maker.employment.JobTestCase;
import com.garmefen.maker.utils.PathManager;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Resume screens: a logged-in student, toolbar menu, pickers and results handed back to the opening screen. */
@Config(qualifiers = "h2000dp")
public abstract class ResumeCase extends JobTestCase {

    /** Clicks the right toolbar menu (保存, 编辑, ...). */
    protected static void menu(Activity a) {
        // The last menu item is the rightmost one in the toolbar.
        ActionMenuView m = a.findViewById(R.id.action_menu_view);
        m.getMenu().getItem(m.getMenu().size() - 1).getActionView().performClick();
        settle();
    }

    /** Chooses the given rows (or year, month, day in a date picker) in the picker shown last, and confirms. */
    protected static void pick(int... rows) {
        // With no picker in the dialog, wheels.get(0) throws.
        View d = dialog();
        List<View> wheels = new ArrayList<>();
        wheels(d, wheels);
        // For a date picker rows are year, 1-based month and day. Otherwise each number is the
        // value for the wheel at the same position. Extra wheels are left unchanged.
        if (wheels.get(0) instanceof DatePicker) {
            ((DatePicker) wheels.get(0)).updateDate(rows[0], rows[1] - 1, rows[2]);
        } else {
            for (int i = 0; i < rows.length; i++) {
                ((NumberPicker) wheels.get(i)).setValue(rows[i]);
            }
        }
        click(d, "确定");
    }

    /**
     * Depth-first, so the wheels are listed in layout order, left to right.
     */
    private static void wheels(View v, List<View> out) {
        if (v instanceof DatePicker || v instanceof NumberPicker) {
            out.add(v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                wheels(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The screen that opened child receives what child set as its result. */
    protected static void back(Activity child, Activity parent) {
        // Waiting for finish ensures the child's save has run and its result is set.
        waitFor(child::isFinishing);
        // Passing the child's own intent lets the parent's onActivityResult get the request code
        // it used to start the child.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Takes a photo for the avatar or ID picture: the camera and crop screens answer with a small picture. */
    protected static void avatar(Activity a) throws Exception {
        a.findViewById(R.id.layoutHeadportrait).performClick();
        click(dialog(), "拍照");
        // The camera's result is read from the thumb file, so a small 8×8 picture is written there
        // first.
        try (FileOutputStream out = new FileOutputStream(PathManager.getThumbImageFile(a))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The first answer is for the camera, the second for the crop screen it starts.
        answer(a, null);
        answer(a, null);
    }

    /** The screen a started for a result answers OK with data. */
    protected static void answer(Activity a, Intent data) {
        // getNextStartedActivity takes the intent off the queue, so successive answers go to
        // screens in the order they were started.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, data);
        settle();
    }
}
