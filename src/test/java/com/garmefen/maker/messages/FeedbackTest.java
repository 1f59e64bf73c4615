/*
 * Covers the feedback screen for student 10001. A typed feedback with one gallery picture is
 * submitted and kept. Submits with no type or with blank content are refused with a toast, and
 * nothing is kept for them. chooseType waits for the type list to lay out and clicks a type; the
 * picture comes from a content URI registered with the shadow content resolver.
 */
package com.garmefen.maker.messages;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.garmefen.maker.AppTestCase;
import com.garmefen.maker.R;
import com.garmefen.maker.activity.MyFeedbackActivity;
import com.garmefen.maker.holder.TagFeedbackViewHolder;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;

public class FeedbackTest extends AppTestCase {

    /** The stored login outlives the test (SharedFileUtils is a singleton). */
    @After
    public void logout() {
        prefs().clear();
    }

    private MyFeedbackActivity screen;

    @Before
    public void openFeedback() {
        Student.login(prefs());
        screen = start(MyFeedbackActivity.class);
    }

    @Test
    public void feedbackWithPictureIsKept() {
        // Type position 1 is expected to be stored as type "2".
        chooseType(1);
        ((EditText) screen.findViewById(R.id.etContent)).setText("简历页面上传附件时偶尔卡住");

        screen.findViewById(R.id.imgPicOne).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The picked URI is backed by registered JPEG bytes, so reading it yields a real image to
        // upload.
        Uri picture = Uri.parse("content://media/external/images/media/7");
        shadowOf(screen.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(Student.jpeg()));
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));

        screen.findViewById(R.id.btnSubmit).performClick();
        // A successful submit finishes the screen, so waitFor blocks until it is finishing.
        waitFor(screen::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject kept = kept("feedbacks", "student_id", "10001").get(0);
        assertEquals("2", kept.get("type").getAsString());
        assertEquals("简历页面上传附件时偶尔卡住", kept.get("content").getAsString());
        // The picture's attachment id, a_id_one, must resolve to exactly one stored attachment.
        assertEquals(1, kept("attachments", "aid", kept.get("a_id_one").getAsString()).size());
    }

    @Test
    public void feedbackNeedsTypeAndContent() {
        // Existing feedbacks are counted first, and the end of the test compares against that
        // count rather than zero.
        int kept = kept("feedbacks", "student_id", "10001").size();
        // With four types loaded and none chosen, submitting must ask for a type.
        waitFor(() -> types().getAdapter().getItemCount() == 4);
        ((EditText) screen.findViewById(R.id.etContent)).setText("页面打不开");
        screen.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请选择反馈类型", ShadowToast.getTextOfLatestToast());

        chooseType(0);
        ((EditText) screen.findViewById(R.id.etContent)).setText("   ");
        screen.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        // The pause gives any submit request time to land before the counts are compared.
        later(500);
        assertEquals(kept, kept("feedbacks", "student_id", "10001").size());
    }

    private RecyclerView types() {
        return screen.findViewById(R.id.rvType);
    }

    private void chooseType(int i) {
        // Each poll runs a frame first, because the holder exists only after layout.
        waitFor(() -> {
            later(20);
            return types().findViewHolderForAdapterPosition(i) != null;
        });
        ((TagFeedbackViewHolder) types().findViewHolderForAdapterPosition(i)).container.performClick();
    }
}
