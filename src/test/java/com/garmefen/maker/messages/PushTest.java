/*
 * Checks push handling for student 10001. The push registration id is bound and kept, an interview
 * invitation notification opens the video chat screen, and notifications without a usable payload
 * open nothing. push builds the notification broadcast as the push SDK sends it, then calls idle()
 * so the receiver has handled it before the test looks at started activities on the application
 * shadow.
 */
package com.garmefen.maker.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.garmefen.maker.AppTestCase;
import com.garmefen.maker.activity.VideoChatActivity;
import com.garmefen.maker.entity.LiveVideoInfo;
import com.garmefen.maker.model.EmploymentModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

public class PushTest extends AppTestCase {

    private Application app;

    @Before
    public void login() {
        app = RuntimeEnvironment.getApplication();
        Student.login(prefs());
    }

    @After
    public void logout() {
        prefs().clear();
    }

    @Test
    public void registrationIdIsBoundToTheStudent() {
        // MyApplication.initSDK 启动极光推送；绑定同岗位详情页视频面试前的调用
        JPushInterface.init(app);
        // The registration id must be non-empty before it is bound.
        String registrationId = JPushInterface.getRegistrationID(app);
        assertFalse(registrationId.isEmpty());
        new EmploymentModel().bindJPushRegisterId(registrationId).subscribe();
        // The bind is asynchronous; isBindPushId turns true in prefs when it is done, and the kept
        // binding must then hold the same id.
        waitFor(() -> prefs().getBoolean("isBindPushId"));
        assertEquals(registrationId, kept("push_bindings", "user_id", "10001").get(0).get("registration_id").getAsString());
    }

    @Test
    public void interviewInvitationOpensVideoChat() {
        // time is the current epoch seconds; room-2-10001 must come through in the LiveVideoInfo
        // extra under "value".
        push("{\"student_id\":\"10001\",\"company_id\":\"2\",\"room_name\":\"room-2-10001\",\"room_token\":\"t\",\"push_url\":\"rtmp://127.0.0.1/live/s\",\"stream_key\":\"s\",\"status\":\"1\",\"time\":"
                + System.currentTimeMillis() / 1000 + "}");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoChatActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("room-2-10001", ((LiveVideoInfo) started.getSerializableExtra("value")).getRoom_name());
    }

    @Test
    public void pushesThatOpenNothing() {
        // Three notifications must open nothing: one with no payload, a status 1 payload timed 120
        // seconds ago, and a current payload with status 0.
        push(null);
        push("{\"status\":\"1\",\"time\":" + (System.currentTimeMillis() / 1000 - 120) + "}");
        push("{\"status\":\"0\",\"time\":" + System.currentTimeMillis() / 1000 + "}");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** A notification as the push SDK broadcasts it, with the extra payload if any. */
    private void push(String extra) {
        // Both the package and the category are the app's package name, and notification id 7 is
        // attached.
        Intent intent = new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").setPackage(app.getPackageName())
                .addCategory(app.getPackageName()).putExtra("cn.jpush.android.NOTIFICATION_ID", 7);
        // A null extra leaves the payload key absent, which covers notifications with no custom
        // data.
        if (extra != null) {
            intent.putExtra("cn.jpush.android.EXTRA", extra);
        }
        app.sendBroadcast(intent);
        idle();
    }
}
