/*
 * Drives the chat screen through Robolectric for a logged-in student. It covers three cases: a
 * text sent to a company's account, an emoji and a camera picture sent to a classmate that are
 * still there when the chat reopens, and a chat opened with no stored IM account. Each test builds
 * the screen from intent extras through open and reads message rows through row, after queued work
 * has run. Login state lives in the shared prefs, so logout clears it after every test. loggedIn
 * waits for the IM-account fetch to finish before a chat opens.
 */
package com.garmefen.maker.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.garmefen.maker.AppTestCase;
import com.garmefen.maker.R;
import com.garmefen.maker.activity.ChatDetailActivity;
import com.garmefen.maker.entity.AccountInfo;
import com.garmefen.maker.holder.ChatViewHolder;
import com.garmefen.maker.model.SchoolSpectrumModel;
import com.garmefen.maker.utils.PathManager;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

public class ChatTest extends AppTestCase {

    /** The stored login outlives the test (SharedFileUtils is a singleton). */
    @After
    public void logout() {
        prefs().clear();
    }

    @Test
    public void textToCompanyIsSentAndRecordedForTheJob() {
        // The IM account must be stored before the chat opens; without it the screen toasts and
        // finishes, as the last test checks.
        loggedIn();
        Bundle extras = new Bundle();
        // 网页经 setIM 打开与企业HR的会话
        extras.putString("toChatUserName", "hr_company_2");
        extras.putString("toChatUserAvatarURL", "");
        extras.putString("TITLE", "江城数字传媒有限公司");
        // job_id is expected back on the interview_chats record kept for this conversation.
        extras.putString("job_id", "2");
        extras.putString("invitation_flag", "0");
        ChatDetailActivity chat = open(extras);

        EditText editor = chat.findViewById(R.id.edEditor);
        editor.setText("您好，请问新媒体运营岗位还招人吗？");
        // The send button shows once the editor holds text; the click then puts the text in the
        // first row and empties the editor.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.tvSend).getVisibility());
        chat.findViewById(R.id.tvSend).performClick();
        assertEquals("您好，请问新媒体运营岗位还招人吗？", row(chat, 0).tvName.getText().toString());
        assertEquals("", editor.getText().toString());

        // The record is written asynchronously, so poll until one exists for the recipient before
        // reading it; type "send" marks an outgoing message.
        waitFor(() -> !kept("interview_chats", "to_user", "hr_company_2").isEmpty());
        JsonObject record = kept("interview_chats", "to_user", "hr_company_2").get(0);
        assertEquals("stu10001", record.get("from_user").getAsString());
        assertEquals("2", record.get("job_id").getAsString());
        assertEquals("send", record.get("type").getAsString());
    }

    @Test
    public void emojiAndPictureToClassmateStayInHistory() throws IOException {
        loggedIn();
        // 同窗列表点选同学：先取其环信账号
        AtomicReference<AccountInfo> mate = new AtomicReference<>();
        // subscribe stores the account whenever it arrives, and waitFor blocks until then because
        // mate.get() is dereferenced next.
        new SchoolSpectrumModel().getHuanXinUserAccount("student", "10003", "13800000003", "", "").subscribe(mate::set);
        waitFor(() -> mate.get() != null);
        Bundle extras = new Bundle();
        extras.putString("toChatUserName", mate.get().getUsername());
        extras.putString("toChatUserAvatarURL", "");
        extras.putString("TITLE", "阿伟");
        ChatDetailActivity chat = open(extras);

        // The emoji panel needs a frame before the ViewPager holds its first grid; clicking item 0
        // inserts exactly one emoji as an ImageSpan in the editor.
        chat.findViewById(R.id.imgEmoji).performClick();
        later(20);
        ViewPager emojis = chat.findViewById(R.id.viewPager);
        ((GridView) emojis.getChildAt(0)).performItemClick(null, 0, 0);
        EditText editor = chat.findViewById(R.id.edEditor);
        assertEquals(1, editor.getText().getSpans(0, editor.length(), ImageSpan.class).length);
        chat.findViewById(R.id.tvSend).performClick();

        // Grants the camera permission and mounts external storage before the click, which must
        // then start an image-capture intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        chat.findViewById(R.id.layoutCamera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The capture is simulated by writing a JPEG where PathManager.getThumbImageFile points
        // and then returning RESULT_OK with no data intent, so the picture can only come from that
        // file.
        try (FileOutputStream out = new FileOutputStream(PathManager.getThumbImageFile(chat))) {
            out.write(Student.jpeg());
        }
        shadowOf(chat).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // Row 1 is the picture message, shown through its picture container.
        assertEquals(View.VISIBLE, row(chat, 1).layoutPicContainer.getVisibility());
        chat.finish();

        // Reopening with the same extras must reload the history: two rows, the first still
        // holding one emoji span and the second a picture.
        ChatDetailActivity again = open(extras);
        assertEquals(2, ((RecyclerView) again.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount());
        CharSequence text = row(again, 0).tvName.getText();
        assertEquals(1, ((Spanned) text).getSpans(0, text.length(), ImageSpan.class).length);
        assertEquals(View.VISIBLE, row(again, 1).layoutPicContainer.getVisibility());
    }

    @Test
    public void chatWithoutImAccountAsksToLogInAgain() {
        // No loggedIn here, so prefs hold no IM account.
        Bundle extras = new Bundle();
        extras.putString("toChatUserName", "hr_company_2");
        ChatDetailActivity chat = open(extras);
        assertEquals("账户信息获取失败，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(chat.isFinishing());
    }

    private void loggedIn() {
        Student.login(prefs());
        // Returns only once the asynchronous IM-account fetch has put a non-empty huanXinAccount
        // in prefs.
        waitFor(() -> !prefs().getString("huanXinAccount").isEmpty());
    }

    private static ChatDetailActivity open(Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatDetailActivity.class).putExtras(extras);
        // setup() takes the activity through create, start and resume; later(0) then lets
        // already-posted work run before the screen is returned.
        ChatDetailActivity chat = Robolectric.buildActivity(ChatDetailActivity.class, intent).setup().get();
        later(0);
        return chat;
    }

    private static ChatViewHolder row(ChatDetailActivity chat, int i) {
        later(20);
        // Adapter positions are used as they are, with no header offset, unlike Screens.row;
        // later(20) first lets a frame lay out the list, because the holder is null until then.
        return (ChatViewHolder) ((RecyclerView) chat.findViewById(R.id.mRecyclerView)).findViewHolderForAdapterPosition(i);
    }
}
