package com.garmefen.maker.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garmefen.maker.AppTestCase;
import com.garmefen.maker.utils.AppStackUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Helpers for the home and campus content tests. */
abstract class HomeCase extends AppTestCase {

    /** The stores are process-wide singletons: each test starts from an empty store and activity stack. */
    @Before
    public void freshStore() {
        prefs().clear();
        // Activities left on the app stack by one test would otherwise be seen by the next.
        AppStackUtils.getInstance().getMapActivity().clear();
        pointAtBackend();
        prefs().putBoolean("showPrivacy", true);
    }

    @After
    public void clearStore() {
        // Cleared again so no login leaks into tests outside this class.
        prefs().clear();
    }

    /** What LoginModel.saveInfo stores for a seed student of start.json. */
    static void login(String id, String mobile, String token, String schoolId, String schoolName) {
        prefs().putString("studentId", id);
        prefs().putString("student_mobile", mobile);
        prefs().putString("school_id", schoolId);
        prefs().putString("school_name", schoolName);
        prefs().putString("is_partner", "1");
        prefs().putString("token", token);
        prefs().putBoolean("isLogin", true);
    }

    static void loginXiaoMing() {
        login("10001", "13800000001", "a3ab0aa40da3997a", "1", "江城科技职业学院");
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() runs create, start and resume; idle() then drains what they posted.
        T a = Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
        idle();
        return a;
    }

    static Intent extra(String key, String value) {
        return new Intent().putExtra(key, value);
    }

    /** The first view under root showing exactly this text, or null; pending layouts are run first. */
    static View text(View root, String text) {
        // Advances 100 ms of looper time so posted binds and layouts are done before searching.
        later(100);
        return find(root, text);
    }

    /** Clicks the view showing this text, or its nearest ancestor that listens for clicks. */
    static void click(View root, String label) {
        View v = text(root, label);
        // Fails with a NullPointerException when no view shows the label.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }

    /** The latest dialog still showing, or null. */
    static Dialog dialog() {
        Dialog showing = null;
        // Shown dialogs are kept in the order shown, so the last one still showing is returned.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                showing = d;
            }
        }
        return showing;
    }

    static void clickInDialog(String label) {
        click(dialog().getWindow().getDecorView(), label);
    }

    /** Rows of a list, without XRecyclerView's refresh header and footer. */
    static int count(View list) {
        RecyclerView.Adapter a = ((RecyclerView) list).getAdapter();
        // XRecyclerView's adapter adds a header and a footer row, so 2 is subtracted: 5 adapter
        // items mean 3 rows.
        return a == null ? 0 : a.getItemCount() - (list instanceof XRecyclerView ? 2 : 0);
    }

    /** Scrolling stopped with the end in sight: XRecyclerView asks for the next page. */
    static void loadMore(View list) {
        find(list, "");
        ((RecyclerView) list).onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        idle();
    }
}
