/*
 * Tests the video-interview invitation from a job detail screen through to the call screen and its
 * evaluation. invite logs in student 10001, grants camera and microphone, opens job 4's detail and
 * presses the video chat button, leaving a waiting dialog and a stored interview whose status is
 * wait. push imitates the company's answer by broadcasting a JPush notification-received intent
 * whose extra is a copy of that interview with a new status and send time. live re-reads the
 * interview on every call, so each assertion sees the status as last written.
 */
package com.garmefen.maker.employment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.garmefen.maker.R;
import com.garmefen.maker.activity.JobDetailActivity;
import com.garmefen.maker.activity.VideoChatActivity;
import com.garmefen.maker.entity.JobInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.qiniu.pili.droid.rtcstreaming.RTCMediaStreamingManager;
import com.qiniu.pili.droid.rtcstreaming.RTCStartConferenceCallback;
import com.qiniu.pili.droid.streaming.AVCodecType;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

public class VideoInterviewTest extends JobTestCase {

    /** The video-interview job's detail as the delivered list opens it, the invitation sent from it. */
    private static void invite() {
        login("10001");
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted on the shadow application before any screen asks for them.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // With these fields the detail hides the send-resume button, as checked below, and the
        // video chat button is pressed instead.
        JobInfo info = new Gson().fromJson("{\"job_id\":\"4\",\"interview_type\":2,\"video_interview_switch\":1}", JobInfo.class);
        Intent intent = new Intent(app, JobDetailActivity.class).putExtra("value", "4").putExtra("jobInfo", info);
        JobDetailActivity a = start(intent, JobDetailActivity.class);
        // The job name appearing shows the detail request has answered.
        waitFor(() -> "课程顾问".equals(texts(a.findViewById(R.id.tvJobName)).get(0)));
        assertEquals(View.GONE, a.findViewById(R.id.btnSendResume).getVisibility());
        a.findViewById(R.id.btnVideoChat).performClick();
        // The waiting text may carry more after its opening words, so startsWith is used rather
        // than an exact match.
        waitFor(() -> texts(dialog()).stream().anyMatch(t -> t.startsWith("正在等待对方接受邀请")));
        // The invitation is stored with status wait before the company side answers.
        assertEquals("wait", live().get("status").getAsString());
    }

    /** The latest interview the stand-in keeps for the student. */
    private static JsonObject live() {
        List<JsonObject> lives = kept("lives", "student_id", "10001");
        // Takes the last interview kept for the student; an empty list makes get throw
        // IndexOutOfBoundsException.
        return lives.get(lives.size() - 1);
    }

    /** The push the company's side sends for the invitation: status 1 (accepted) or 0 (withdrawn), sent secondsAgo. */
    private static void push(String status, long secondsAgo) {
        // deepCopy leaves the stored record untouched while the push carries a changed status and
        // time.
        JsonObject extra = live().deepCopy();
        extra.addProperty("status", status);
        // time is in Unix seconds: with secondsAgo 120 the push claims to be two minutes old, and
        // the tests expect that one to be ignored while one 30 seconds old is acted on.
        extra.addProperty("time", System.currentTimeMillis() / 1000 - secondsAgo);
        Application app = RuntimeEnvironment.getApplication();
        // The broadcast goes only to the app's own package and carries the record as the JSON text
        // of the JPush EXTRA, with notification id 1.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.NOTIFICATION_ID", 1).putExtra("cn.jpush.android.EXTRA", extra.toString()));
        // settle lets the receiver and anything it starts run before the caller checks the dialog
        // or the started screen.
        settle();
    }

    @Test
    public void invitationCancelledWhileWaiting() {
        invite();
        // Kept before cancelling, because dialog() returns only showing dialogs and could not be
        // used to see this one close.
        Dialog waiting = ShadowDialog.getLatestDialog();
        click(dialog(), "取消");
        // Cancelling must both mark the interview dropped and close the waiting dialog.
        waitFor(() -> "dropped".equals(live().get("status").getAsString()) && !waiting.isShowing());
        // The stored record names company 3 as the other side of the interview.
        assertEquals("3", live().get("company_id").getAsString());
    }

    @Test
    public void acceptedInvitationOpensTheCallAndHangingUpEndsIt() {
        invite();
        Dialog waiting = ShadowDialog.getLatestDialog();
        // Registers a front-facing camera at index 0 before the call screen starts.
        ShadowCamera.addCameraInfo(0, cameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT));
        // An accepted push sent now closes the waiting dialog and queues the call screen.
        push("1", 0);
        assertFalse(waiting.isShowing());
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoChatActivity.class.getName(), call.getComponent().getClassName());
        VideoChatActivity chat = start(call, VideoChatActivity.class);
        // The loading image shows while the company side has not joined the room.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.imgLoading).getVisibility());
        chat.findViewById(R.id.imgHangUp).performClick();
        // Hanging up marks the interview dropped and finishes the call screen.
        waitFor(() -> "dropped".equals(live().get("status").getAsString()));
        assertTrue(chat.isFinishing());
    }

    @Test
    public void expiredInvitationIsIgnoredAndAWithdrawnOneEndsTheCall() {
        invite();
        ShadowCamera.addCameraInfo(0, cameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT));
        push("1", 120);
        // A push 120 seconds old starts nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // An acceptance 30 seconds old still starts the call screen.
        push("1", 30);
        VideoChatActivity chat = start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), VideoChatActivity.class);
        // A withdrawal, status 0, finishes the open call screen.
        push("0", 0);
        assertTrue(chat.isFinishing());
    }

    @Test
    public void theEndOfAConnectedCallAsksForAnEvaluation() {
        invite();
        ShadowCamera.addCameraInfo(0, cameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT));
        push("1", 0);
        VideoChatActivity chat = start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), VideoChatActivity.class);
        // Once the call screen has joined, the stored status moves to push.
        waitFor(() -> "push".equals(live().get("status").getAsString()));
        // 企业一方进入同一个房间
        Application app = RuntimeEnvironment.getApplication();
        // A second streaming manager joins the same room with the stored room name and token as
        // user company3, playing the company side; its callbacks stay empty because only the call
        // screen is watched.
        new RTCMediaStreamingManager(app, new GLSurfaceView(app), AVCodecType.SW_VIDEO_WITH_SW_AUDIO_CODEC)
                .startConference("company3", live().get("room_name").getAsString(), live().get("room_token").getAsString(),
                        new RTCStartConferenceCallback() {
                            public void onStartConferenceSuccess() {
                            }

                            public void onStartConferenceFailed(int errorCode) {
                            }
                        });
        // The loading image hides once the other side is in the room, which makes this a connected
        // call.
        waitFor(() -> chat.findViewById(R.id.imgLoading).getVisibility() == View.GONE);
        chat.findViewById(R.id.imgHangUp).performClick();
        // Hanging up a connected call opens the evaluation dialog.
        waitFor(() -> find(dialog(), "沟通顺畅") != null);
        View comment = dialog();
        ((RatingBar) comment.findViewById(R.id.ratingBarComment)).setRating(4);
        click(comment, "准时守约");
        // The two tags are picked by tapping their labels and are sent as the comma-joined ids
        // 1,3.
        click(comment, "专业严谨");
        ((EditText) comment.findViewById(R.id.edComment)).setText("面试官很专业");
        comment.findViewById(R.id.sure_btn_tv).performClick();
        // is_evaluate appears on the record once the evaluation is stored; the star, tags and text
        // are then read from it.
        waitFor(() -> live().has("is_evaluate"));
        assertEquals("4", live().get("star").getAsString());
        assertEquals("1,3", live().get("evaluate").getAsString());
        assertEquals("面试官很专业", live().get("custom_evaluate").getAsString());
        waitFor(() -> find(dialog(), "评价成功") != null);
    }

    /**
     * A CameraInfo with only its facing set, for ShadowCamera.addCameraInfo.
     */
    private static Camera.CameraInfo cameraFacing(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        return info;
    }
}
