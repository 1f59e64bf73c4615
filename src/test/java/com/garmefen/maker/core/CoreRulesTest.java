package com.garmefen.maker.core;

import com.garmefen.maker.AppTestCase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.garmefen.maker.R;
import com.garmefen.maker.activity.AddressListActivity;
import com.garmefen.maker.activity.HomePageActivity;
import com.garmefen.maker.activity.SplashActivity;
import com.garmefen.maker.entity.TagInfo;
import com.garmefen.maker.event.EventHomeNetWork;
import com.garmefen.maker.event.EventHomeRefresh;
import com.garmefen.maker.utils.ObjectUtil;
import com.garmefen.maker.utils.RxBus;
import com.garmefen.maker.utils.SharedFileUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The app's own core: BaseModel's envelope and sign, SplashActivity's option cache, RxBus sticky events. */
public class CoreRulesTest extends AppTestCase {

    /** Through the city picker's AddressModel (a list answer): each envelope ends as the screen shows it. */
    @Test
    public void envelopeRules() throws Exception {
        FakeServer server = new FakeServer();
        List<Object> refreshes = new ArrayList<>();
        // The subscription comes before any request so that a refresh posted during the cases is
        // counted.
        RxBus.getDefault().toObservable(EventHomeRefresh.class).subscribe(refreshes::add);
        try {
            prefs().putBoolean(SharedFileUtils.IS_LOGIN, true);
            prefs().putString(SharedFileUtils.STUDENT_ID, "10001");
            String[][] cases = {
                    {"{\"code\":1,\"msg\":\"参数错误\"}", "参数错误"},
                    {"<html>502 Bad Gateway</html>", "数据解析失败"},
                    {"{\"code\":0,\"msg\":\"ok\",\"data\":[]}", "没有更多数据了"},
                    {"{\"code\":40000,\"msg\":\"登录已失效，请重新登录\"}", "登录已失效，请重新登录"}};
            for (String[] c : cases) {
                server.answers.put("area.get", c[0]);
                // The count is taken before starting, so the wait below sees only this case's
                // toast.
                int shown = ShadowToast.shownToastCount();
                start(AddressListActivity.class);
                waitFor(() -> ShadowToast.shownToastCount() > shown);
                assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
                // Only the 40000 answer must log the user out; every other case leaves the login
                // in place.
                assertEquals(c[0], c[1].startsWith("登录已失效"), !prefs().isLogin());
            }
            // Being logged out also clears the student id to "".
            assertEquals("", prefs().getStudentId());
            // Only the expired-login case posts the refresh event, and it does so once.
            assertEquals(1, refreshes.size());
        } finally {
            server.stop();
        }
    }

    /** Every splash request is signed over all its posted fields; a body v overrides the default once. While the cache is fresh only the QQ is fetched again. */
    @Test
    public void splashRequestsAreSignedAndTheFreshCacheIsKept() throws Exception {
        FakeServer server = new FakeServer();
        try {
            server.answers.put("tags.get", "{\"code\":0,\"msg\":\"ok\",\"data\":[{\"tag_id\":\"21\",\"tag_name\":\"大专\"}]}");
            start(SplashActivity.class);
            // A cold splash makes seven requests: the QQ request and the option lists.
            waitFor(() -> server.posted.size() == 7);
            for (List<String[]> form : server.posted) {
                assertEquals(FakeServer.sign(form), FakeServer.value(form, "sign"));
                // A form whose request also sets v must still carry it once, not as the default
                // plus the override.
                assertEquals(1, FakeServer.count(form, "v"));
                assertEquals("YOUR_APP_KEY", FakeServer.value(form, "appKey"));
            }
            // Only the QQ request overrides v, with 3.0; the others keep the default 2.0.
            assertEquals("3.0", FakeServer.value(server.posted("Admin/Feedback.getqq").get(0), "v"));
            assertEquals("2.0", FakeServer.value(server.posted("tags.get").get(0), "v"));

            // the save time is set by the first list that comes in: the others are awaited too
            waitFor(() -> prefs().getLong(SharedFileUtils.LAST_TIME_SAVE_CACHE) > 0 && Arrays.asList("keyWorkExperience",
                    "keyEducation", "keyLevel", "keySalary", "keyJobType", "keyScale").stream().noneMatch(k -> prefs().getString(k).isEmpty()));
            // Clearing makes the next count hold only the second splash's requests.
            server.posted.clear();
            start(SplashActivity.class);
            waitFor(() -> server.posted.size() == 1);
            assertEquals(1, server.posted("Admin/Feedback.getqq").size());
        } finally {
            server.stop();
        }
    }

    /** The splash caches each option list as ObjectUtil's Base64; the screens decode the same tags back. */
    @Test
    @SuppressWarnings("unchecked")
    public void optionCacheDecodesToTheServersTags() {
        start(SplashActivity.class);
        waitFor(() -> !prefs().getString(SharedFileUtils.KEY_EDUCATION).isEmpty());
        StringBuilder tags = new StringBuilder();
        for (TagInfo t : (List<TagInfo>) ObjectUtil.getObject(prefs().getString(SharedFileUtils.KEY_EDUCATION))) {
            tags.append(t.getTag_id()).append(t.getTag_name()).append(' ');
        }
        assertEquals("21高中/中专 22大专 23本科 24硕士及以上 ", tags.toString());
    }

    /** The home page subscribes after the network event was posted sticky, and still shows it; later events follow. */
    @Test
    public void homePageReceivesTheStickyNetworkState() {
        // The event is posted before the home page subscribes, so only a sticky delivery can show
        // it.
        RxBus.getDefault().postSticky(new EventHomeNetWork(false));
        HomePageActivity home = start(HomePageActivity.class);
        View error = home.findViewById(R.id.layoutErrorNet);
        assertEquals(View.VISIBLE, error.getVisibility());
        RxBus.getDefault().postSticky(new EventHomeNetWork(true));
        // The second event's delivery runs on the main looper and is only seen after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, error.getVisibility());
    }
}
