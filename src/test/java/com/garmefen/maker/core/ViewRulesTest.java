/*
 * Drives real screens under Robolectric to check three view rules. The signature pad refuses to
 * save until something is drawn, then writes one PNG at the pad's size. In the account-cancel
 * flow, the SMS code dialog sends one code per 60 second countdown, and a local FakeServer records
 * each post. LoadMoreAdapter places headers before data rows and reports appends and inserts as
 * ranges that count those headers. Each test builds its own activity or adapter; the SMS test also
 * seeds login values through prefs() and stops its server in a finally block.
 */
package com.garmefen.maker.core;

import com.garmefen.maker.AppTestCase;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garmefen.maker.R;
import com.garmefen.maker.activity.AccountCancelActivity;
import com.garmefen.maker.activity.SignatureActivity;
import com.garmefen.maker.adapter.LoadMoreAdapter;
import com.garmefen.maker.entity.TagInfo;
import com.garmefen.maker.holder.BaseViewHolder;
import com.garmefen.maker.holder.TagInfoViewHolder;
import com.garmefen.maker.utils.SharedFileUtils;
import com.garmefen.maker.view.widget.CodeVerifyDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Rules the screens rest on: the signature pad's save, the SMS code countdown (the city index's letter groups: HttpJoinTest). */
public class ViewRulesTest extends AppTestCase {

    /** Views and clicks of SignatureActivity are bound by ViewUtils.inject; a blank pad is never saved. */
    @Test
    public void signatureIsSavedOnlyOnceDrawn() {
        // Storage permissions are granted before the activity starts so that saving can write to
        // external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SignatureActivity activity = start(SignatureActivity.class);
        View save = activity.findViewById(R.id.save);
        save.performClick();
        // With nothing drawn, the first save only shows this toast.
        assertEquals("请先签名", ShadowToast.getTextOfLatestToast());

        View pad = activity.findViewById(R.id.signature);
        long t = SystemClock.uptimeMillis();
        // One stroke of down, move and up events, 10 ms apart, is what marks the pad as drawn
        // here.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 60, 0));
        save.performClick();
        assertEquals("签名成功", ShadowToast.getTextOfLatestToast());
        // Exactly one file matching signature*.png is expected, which also shows that the earlier
        // blank save wrote nothing.
        File[] files = Environment.getExternalStorageDirectory().listFiles((d, n) -> n.startsWith("signature") && n.endsWith(".png"));
        assertEquals(1, files.length);
        Bitmap png = BitmapFactory.decodeFile(files[0].getPath());
        // Comparing both sizes as one string such as 320x200 puts width and height into a single
        // failure message.
        assertEquals(pad.getWidth() + "x" + pad.getHeight(), png.getWidth() + "x" + png.getHeight());

        // Clear resets the drawn state, so a save afterwards is refused again.
        activity.findViewById(R.id.clear).performClick();
        save.performClick();
        assertEquals("请先签名", ShadowToast.getTextOfLatestToast());
    }

    /** AccountCancelActivity sends the SMS code once per 60 s countdown; only after it can the code be sent again. */
    @Test
    public void smsCodeIsResentOnlyAfterTheCountdown() throws Exception {
        FakeServer server = new FakeServer();
        try {
            // The mobile seeded here is the one the later code request must carry.
            prefs().putBoolean(SharedFileUtils.IS_LOGIN, true);
            prefs().putString(SharedFileUtils.STUDENT_ID, "10001");
            prefs().putString(SharedFileUtils.STUDENT_MOBILE, "13800000001");
            // The answer to checkCancel is fixed so that the screen reaches the state where
            // tv_sure opens the code dialog.
            server.answers.put("student.checkCancel", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"is_cancel\":1}}");
            AccountCancelActivity activity = start(AccountCancelActivity.class);
            // Clicking before the check has been posted and its loading dialog has closed would
            // act on a screen that has not handled the answer yet.
            waitFor(() -> !server.posted("student.checkCancel").isEmpty() && !ShadowDialog.getLatestDialog().isShowing());
            View sure = activity.findViewById(R.id.tv_sure);
            sure.performClick();
            CodeVerifyDialog dialog = (CodeVerifyDialog) ShadowDialog.getLatestDialog();
            TextView resend = null;
            // Finds the countdown label among the dialog's children by its suffix; the last match
            // wins, and resend stays null if nothing matches.
            for (int i = 0; i < dialog.getCodeVerifyView().getChildCount(); i++) {
                View v = dialog.getCodeVerifyView().getChildAt(i);
                resend = v instanceof TextView && ((TextView) v).getText().toString().endsWith("s后重新获取") ? (TextView) v : resend;
            }
            assertEquals("60s后重新获取", resend.getText().toString());
            // A tap during the countdown and reopening the dialog with tv_sure must not send
            // another code: by the end only two vcode.get posts exist.
            resend.performClick();
            dialog.dismiss();
            sure.performClick();
            // The same dialog object is shown again.
            assertTrue(dialog.isShowing());

            // Advancing the main looper by 60 s of virtual time runs the whole countdown without
            // real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
            assertEquals("重新获取验证码", resend.getText().toString());
            // Only now does a tap send, and the label restarts at 60.
            resend.performClick();
            assertEquals("60s后重新获取", resend.getText().toString());
            // Waiting for the second toast lets the request from that tap finish before the posts
            // are counted.
            waitFor(() -> ShadowToast.shownToastCount() == 2);
            assertEquals(2, server.posted("vcode.get").size());
            // The first post was made when the dialog opened with its countdown running and the
            // second by the tap after it; the second carries the mobile seeded into prefs.
            assertEquals("13800000001", FakeServer.value(server.posted("vcode.get").get(1), "mobile"));
        } finally {
            // Stopping in finally frees the server even when an assertion fails.
            server.stop();
        }
    }

    /**
     * LoadMoreAdapter takes data before it is attached and a failure with no failed view; headers stand ahead of the
     * rows with types of their own; pages and inserts are reported as ranges.
     */
    @Test
    public void loadMoreAdapterCountsHeadersAndRanges() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // The adapter is built with an empty list and fed data before any RecyclerView is
        // attached.
        LoadMoreAdapter adapter = new LoadMoreAdapter(a, new ArrayList<TagInfo>(), true);
        adapter.updateData(tags("a", "b"));
        adapter.loadFailed();
        // Headers are added after the data, yet they still take the first positions.
        adapter.addHeaderView(new View(a));
        adapter.addHeaderView(new View(a));
        // Two headers, two rows and one more position after them give 5: positions 0-1 are
        // headers, 2-3 are a and b, and 4 follows the rows.
        assertEquals(5, adapter.getItemCount());
        // Position 1, a header, and position 4, after the rows, must not share a view type.
        assertNotEquals(adapter.getItemViewType(1), adapter.getItemViewType(4));
        BaseViewHolder row = adapter.createViewHolder(new FrameLayout(a), adapter.getItemViewType(2));
        // Binding position 2 shows the first data row, a, which proves the offset of two headers
        // is taken off.
        adapter.bindViewHolder(row, 2);
        assertEquals("a", ((TagInfoViewHolder) row).tvName.getText().toString());

        // The observer keeps the last reported insert as start and count.
        int[] inserted = new int[2];
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] = positionStart;
                inserted[1] = itemCount;
            }
        });
        adapter.appendData(tags("c", "d", "e"));
        // Appending 3 rows after 2 headers and 2 rows reports start 2 + 2 = 4 and count 3.
        assertArrayEquals(new int[]{4, 3}, inserted);
        adapter.appendData(0, tags("z"));
        // Inserting at data index 0 reports start 0 + 2 headers = 2 and count 1.
        assertArrayEquals(new int[]{2, 1}, inserted);
    }

    /**
     * Builds TagInfo entries with only a name set, in the given order.
     */
    private static List<TagInfo> tags(String... names) {
        List<TagInfo> list = new ArrayList<>();
        for (String name : names) {
            TagInfo tag = new TagInfo();
            tag.setTag_name(name);
            list.add(tag);
        }
        return list;
    }
}
