/*
 * Plays lessons of a video course through Robolectric's media player shadow, checking where
 * playback resumes, that a finished lesson is saved on the backend, the like, comment, share and
 * collect buttons, and how a lesson without a video or with a failing one is reported. The setup
 * method makes every lesson a ten-minute video and records each player in creation order, so tests
 * find the current player by index. Backend state is read back through VideoDetailModel by course
 * and video id.
 */
package com.garmefen.maker.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garmefen.maker.R;
import com.garmefen.maker.activity.CommentListActivity;
import com.garmefen.maker.activity.VideoDetailActivity;
import com.garmefen.maker.activity.VideoPlayActivity;
import com.garmefen.maker.entity.SectionInfo;
import com.garmefen.maker.entity.VideoInfo;
import com.garmefen.maker.model.VideoDetailModel;
import com.garmefen.maker.view.BadgeView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class VideoPlayTest extends LearnTestCase {
    /**
     * Players in the order the app created them; a new lesson makes a new player, so size tells
     * how many lessons have started.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    /**
     * Null until a test sets it, so no source matches and no lesson fails by default.
     */
    private DataSource broken;

    /** Every lesson is a ten-minute video, except the one a test makes fail. */
    @Before
    public void media() {
        // Sends the connectivity broadcast before each test so the screens see a network.
        networkUp();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(600_000, 0);
            if (source.equals(broken)) {
                // The failing source reports an unknown, malformed-media error 100 ms after play
                // starts.
                media.scheduleErrorAtOffset(100, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_MALFORMED);
            }
            return media;
        });
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @Test
    public void playResumesTheLastLessonThenFinishesAnother() {
        loginLiMing();
        VideoPlayActivity play = start(VideoPlayActivity.class, value("1"));
        waitFor(() -> text(play, R.id.tvTitle).startsWith("继续学习"));
        assertEquals("继续学习\n兴趣与职业的匹配", text(play, R.id.tvTitle));
        // Playback needs a drawn surface, so the texture is made available before pressing play.
        textureReady(play.findViewById(R.id.textureView));
        play.findViewById(R.id.imgPlay).performClick();
        waitFor(() -> players.size() == 1 && players.get(0).isPlaying());
        // Playback resumes at the saved position, at least 320,000 ms into the lesson, rather than
        // from the start.
        assertTrue(players.get(0).getCurrentPosition() >= 320_000);

        RecyclerView sections = play.findViewById(R.id.mRecyclerViewSection);
        clickRow(sections, 1);
        clickRow(sections, 2);
        // After the two row clicks exactly one more player exists, and it is playing.
        waitFor(() -> players.size() == 2 && players.get(1).isPlaying());
        // Rendering start is what leads the app to record this lesson as the last one watched,
        // which the backend then reports as last_v_id "3".
        shadowOf(players.get(1)).invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        waitFor(() -> "3".equals(course().getVideo_info().getLast_v_id()));
        // Ten minutes of looper time plays the whole 600,000 ms video, so completion fires and the
        // lesson is saved as finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        waitFor(() -> "1".equals(video(course(), "3").getState()));

        VideoPlayActivity again = start(VideoPlayActivity.class, value("1"));
        waitFor(() -> text(again, R.id.tvTitle).startsWith("回放学习"));
        assertEquals("回放学习\n可迁移能力盘点", text(again, R.id.tvTitle));
        // A fresh start now offers replay of a lesson and counts six finished lessons.
        assertEquals("目前已完成6个课时，继续加油哦", text(again, R.id.tvFinishNum));
    }

    @Test
    public void likeCommentShareAndCollectALesson() {
        loginLiMing();
        VideoPlayActivity play = start(VideoPlayActivity.class, value("1"));
        waitFor(() -> !text(play, R.id.tvName).isEmpty());
        play.findViewById(R.id.imgLike).performClick();
        // The like count in the badge beside the button goes up to 2.
        waitFor(() -> badge(play.findViewById(R.id.imgLike)).equals("2"));

        play.findViewById(R.id.tvComment).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.edComment)).setText("学完收获很大");
        sheet.findViewById(R.id.tvSendComment).performClick();
        waitFor(() -> badge(play.findViewById(R.id.imgComment)).equals("2"));
        play.findViewById(R.id.imgComment).performClick();
        CommentListActivity comments = start(CommentListActivity.class, opened(play, CommentListActivity.class));
        RecyclerView list = comments.findViewById(R.id.mRecyclerView);
        // Position 0 is the header, so the new comment is expected as the first real row at
        // position 1 once four items are shown.
        waitFrames(() -> list.getAdapter().getItemCount() == 4 && list.findViewHolderForAdapterPosition(1) != null);
        View first = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("李明", ((TextView) first.findViewById(R.id.tvName)).getText().toString());
        assertEquals("学完收获很大", ((TextView) first.findViewById(R.id.tvContent)).getText().toString());

        play.findViewById(R.id.imgShare).performClick();
        waitFor(() -> withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信") != null);
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信").performClick();
        // No WeChat app is on the device, so choosing it only shows the error toast.
        assertEquals(play.getString(R.string.error_no_wechat_found), toast());
        play.findViewById(R.id.imgCollect).performClick();
        waitFor(() -> play.findViewById(R.id.imgCollect).isSelected());
        play.findViewById(R.id.imgCollect).performClick();
        // A second tap on collect clears the selection again.
        waitFor(() -> !play.findViewById(R.id.imgCollect).isSelected());
    }

    @Test
    public void aLessonThatCannotPlayIsReported() {
        loginWangFang();
        VideoDetailActivity detail = start(VideoDetailActivity.class, value("2"));
        waitFor(() -> !text(detail, R.id.tvLearn).isEmpty());
        detail.findViewById(R.id.btnRight).performClick();
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        // The player screen is started from the intent the detail page sent, as the app itself
        // would start it.
        VideoPlayActivity play = start(VideoPlayActivity.class, opened(detail, VideoPlayActivity.class));
        RecyclerView sections = play.findViewById(R.id.mRecyclerViewSection);
        waitFrames(() -> sections.getAdapter() != null && sections.getAdapter().getItemCount() == 3);
        textureReady(play.findViewById(R.id.textureView));

        // Row 2's lesson has no video, so the tap only shows a toast.
        clickRow(sections, 2);
        assertEquals("暂无视频", toast());
        // broken is set before the tap so the media info provider, asked when the source is set,
        // gives this lesson its error.
        broken = DataSource.toDataSource(video(course("2"), "5").getV_url());
        clickRow(sections, 1);
        waitFrames(() -> "出错了 T_T".equals(toast()));
        // After the error the play button is left in its selected state.
        assertTrue(play.findViewById(R.id.imgPlay).isSelected());
    }

    private static com.garmefen.maker.entity.CourseSectionInfo course() {
        return course("1");
    }

    private static com.garmefen.maker.entity.CourseSectionInfo course(String vceId) {
        // Fetches anew from the backend each call, so waitFor can poll for changes the player
        // saves.
        return fetch(new VideoDetailModel().getSectionInfoList(vceId));
    }

    private static VideoInfo video(com.garmefen.maker.entity.CourseSectionInfo course, String vId) {
        // Searches chapters, then their sub-sections, then each sub-section's videos, returning
        // the first id match or null.
        for (SectionInfo chapter : course.getSection_list()) {
            for (SectionInfo sub : chapter.getChild()) {
                for (VideoInfo v : sub.getVedio()) {
                    if (v.getV_id().equals(vId)) {
                        return v;
                    }
                }
            }
        }
        return null;
    }

    /** The count BadgeView shows beside the target, "" while there is none. */
    private static String badge(View target) {
        // The badge is a sibling of the target inside the same parent, so only that parent's
        // direct children are searched.
        ViewGroup parent = (ViewGroup) target.getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof BadgeView) {
                return ((BadgeView) parent.getChildAt(i)).getText().toString();
            }
        }
        return "";
    }
}
