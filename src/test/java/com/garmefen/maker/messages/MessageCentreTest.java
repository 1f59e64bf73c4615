/*
 * Follows a logged-in student through the message centre. It covers the unread badge on the home
 * page, the system message list and its mark-all-read, answering a resume view request in a
 * message's detail, and which links in a survey message get the session token. Before each test
 * the student logs in, and the test waits until login has stored its account values; after each
 * test, prefs are cleared. Screens are chained by reading the intent each one starts, and results
 * are passed back by hand where one activity waits on another.
 */
package com.garmefen.maker.messages;

import static com.garmefen.maker.messages.Screens.menu;
import static com.garmefen.maker.messages.Screens.next;
import static com.garmefen.maker.messages.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.garmefen.maker.AppTestCase;
import com.garmefen.maker.R;
import com.garmefen.maker.activity.HomePageActivity;
import com.garmefen.maker.activity.MessageDetailActivity;
import com.garmefen.maker.activity.MessageListActivity;
import com.garmefen.maker.activity.SystemMessageActivity;
import com.garmefen.maker.entity.MenuInfo;
import com.garmefen.maker.entity.MessageInfo;
import com.garmefen.maker.holder.MessageViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class MessageCentreTest extends AppTestCase {

    /** The stored login outlives the test (SharedFileUtils is a singleton). */
    @After
    public void logout() {
        // Clearing prefs after each test keeps the next one from starting logged in.
        prefs().clear();
    }

    @Before
    public void login() {
        Student.login(prefs());
        // Login stores more values once its answer has come back, and the test goes on only then.
        waitFor(() -> !prefs().getString("huanXinAccount").isEmpty());
    }

    @Test
    public void homeBadgeLeadsToSystemMessagesMarkedAllRead() {
        // The controller is kept so the home page can be paused and resumed later.
        ActivityController<HomePageActivity> controller = Robolectric.buildActivity(HomePageActivity.class).setup();
        HomePageActivity home = controller.get();
        TextView badge = home.findViewById(R.id.imgDots);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        // The badge must show the number of this user's unread messages in the kept data.
        long unread = kept("messages", "user_id", "10001").stream().filter(m -> m.get("is_read").getAsInt() == 0).count();
        assertEquals(unread + "", badge.getText().toString());

        menuRow(home.findViewById(R.id.mRecyclerView), "100007").performClick();
        // The message list is started only once 600 ms have passed.
        later(600);
        MessageListActivity centre = next(home, MessageListActivity.class);
        assertEquals(View.VISIBLE, centre.findViewById(R.id.imgDots).getVisibility());

        centre.findViewById(R.id.layoutSystemMsg).performClick();
        SystemMessageActivity system = next(centre, SystemMessageActivity.class);
        RecyclerView list = system.findViewById(R.id.mRecyclerViewMsg);
        waitFor(() -> row(list, 1) != null);
        // Row 0 is the newest, and a left drawable on its title marks it unread.
        MessageViewHolder newest = row(list, 0);
        assertEquals("大赛报名提醒", newest.tvTitle.getText().toString());
        assertNotNull(newest.tvTitle.getCompoundDrawables()[0]);

        // Triggering the options menu action marks all messages as read.
        menu(system);
        waitFor(() -> "已标为已读".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(((MessageViewHolder) row(list, 0)).tvTitle.getCompoundDrawables()[0]);
        for (JsonObject m : kept("messages", "user_id", "10001")) {
            assertEquals("1", m.get("is_read").getAsString());
        }
        // Message 4 is not among this user's messages, since all of those are now read, and it
        // stays unread.
        assertEquals("0", kept("messages", "s_id", "4").get(0).get("is_read").getAsString());

        system.onBackPressed();
        ShadowActivity shadowSystem = shadowOf(system);
        // The system list's result is passed back to the centre by hand, and the centre then hides
        // its dot.
        shadowOf(centre).receiveResult(shadowOf(centre).getNextStartedActivityForResult().intent,
                shadowSystem.getResultCode(), shadowSystem.getResultIntent());
        assertEquals(View.GONE, centre.findViewById(R.id.imgDots).getVisibility());

        // Pausing and resuming the home page makes it fetch the count again, now zero, so the
        // badge hides.
        controller.pause().resume();
        waitFor(() -> badge.getVisibility() == View.GONE);
        controller.pause().stop().destroy();
    }

    @Test
    public void detailAnswersResumeRequest() {
        SystemMessageActivity system = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        RecyclerView list = system.findViewById(R.id.mRecyclerViewMsg);
        waitFor(() -> row(list, 1) != null);
        // Row 1 is a resume view request.
        MessageViewHolder request = row(list, 1);
        assertEquals("简历查看申请", request.tvTitle.getText().toString());
        request.itemLayout.performClick();
        // The click clears the unread mark at once, before the server has been told.
        assertNull(request.tvTitle.getCompoundDrawables()[0]);

        MessageDetailActivity detail = next(system, MessageDetailActivity.class);
        View buttons = detail.findViewById(R.id.layoutBtn);
        // The buttons show for a request that is still open, and opening it marks message 5 read
        // in the kept data.
        waitFor(() -> buttons.getVisibility() == View.VISIBLE
                && "1".equals(kept("messages", "s_id", "5").get(0).get("is_read").getAsString()));

        TextView disagree = detail.findViewById(R.id.tvDisagree);
        disagree.performClick();
        waitFor(() -> "已操作为不同意".equals(disagree.getText().toString()));
        JsonObject kept = kept("messages", "s_id", "5").get(0);
        // Disagree is stored as operation_status 2, and the agree button is hidden.
        assertEquals("2", kept.get("operation_status").getAsString());
        assertEquals(View.GONE, detail.findViewById(R.id.tvAgree).getVisibility());
    }

    /** A link in a type-23 message opens in the app; only one on the app's own host carries the session token. */
    @Test
    public void onlyTheAppsOwnLinksGetTheToken() {
        // Type 23 with s_id 0 is enough for the detail screen to set up its WebView.
        MessageInfo info = new Gson().fromJson("{\"s_id\":\"0\",\"msg_type\":\"23\",\"title\":\"问卷调查\",\"content\":\"请填写问卷\"}", MessageInfo.class);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MessageDetailActivity.class).putExtra("value", info);
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, open).setup().get();
        WebView web = detail.findViewById(R.id.webView);
        String host = prefs().getHostUrl();
        // A URL on the app's host opens a new screen with the token appended as a query parameter.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, host + "/Mobile/Survey/index");
        assertEquals(host + "/Mobile/Survey/index?token=a3f1c9e07b2d4e58", shadowOf(detail).getNextStartedActivity().getStringExtra("URL"));
        // A URL on another host is passed on unchanged.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://other.example.com/page");
        assertEquals("http://other.example.com/page", shadowOf(detail).getNextStartedActivity().getStringExtra("URL"));
    }

    /**
     * Finds the menu row whose tag is a MenuInfo with this code, scanning only the direct
     * children; a missing code fails the test with the code in its message.
     */
    private static View menuRow(ViewGroup menu, String code) {
        for (int i = 0; i < menu.getChildCount(); i++) {
            View item = menu.getChildAt(i).findViewById(R.id.itemLayout);
            if (item != null && item.getTag() instanceof MenuInfo && code.equals(((MenuInfo) item.getTag()).getMenuCode())) {
                return item;
            }
        }
        throw new AssertionError("no menu " + code);
    }
}
