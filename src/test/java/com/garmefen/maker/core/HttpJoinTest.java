/*
 * Checks the city picker's request end to end against a FakeServer that is started before and
 * stopped after each test. The posted form must carry the expected fields and a valid sign, and a
 * good answer must show the cities grouped by initial. A 500 answer must leave the screen with no
 * list and no toast.
 */
package com.garmefen.maker.core;

import com.garmefen.maker.AppTestCase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garmefen.maker.R;
import com.garmefen.maker.activity.AddressListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/** Requests through BaseModel.send and xUtils' HttpUtils, as the city picker (with its A-Z index) makes them. */
public class HttpJoinTest extends AppTestCase {
    private FakeServer server;

    @Before
    public void startServer() throws Exception {
        server = new FakeServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The city picker posts a signed request and shows the parsed cities sorted by the initial of their pinyin (stable within a letter), each letter's first titled. */
    @Test
    @Config(qualifiers = "h1000dp")
    public void cityListIsPostedSignedAndShownByInitial() throws Exception {
        StringBuilder data = new StringBuilder();
        for (String city : new String[]{"上海", "北京", "杭州", "深圳", "安庆", "广州"}) {
            // Builds six JSON objects, using each name's hashCode as a distinct area_id.
            data.append(data.length() == 0 ? "" : ",").append("{\"area_id\":\"").append(city.hashCode()).append("\",\"area_name\":\"").append(city).append("\"}");
        }
        server.answers.put("area.get", "{\"code\":0,\"msg\":\"ok\",\"data\":[" + data + "]}");
        AddressListActivity activity = start(AddressListActivity.class);
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        waitFor(() -> list.getChildCount() == 6);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A row with a top decoration carries a letter title and is marked "|". For example,
            // 上海 and 深圳 both start with S, so only 上海, which comes first in the answer, gets the
            // title.
            shown.append(list.getLayoutManager().getTopDecorationHeight(row) > 0 ? "|" : " ")
                    .append(((TextView) row.findViewById(R.id.tvName)).getText());
        }
        assertEquals("|安庆|北京|广州|杭州|上海 深圳", shown.toString());

        List<String[]> form = server.posted("area.get").get(0);
        assertEquals("allcity", FakeServer.value(form, "type"));
        assertEquals("YOUR_APP_KEY", FakeServer.value(form, "appKey"));
        assertEquals("2.0", FakeServer.value(form, "v"));
        // Only the timestamp's format can be checked, since its value is the send time.
        assertNotNull(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(FakeServer.value(form, "timestamp")));
        assertEquals(FakeServer.sign(form), FakeServer.value(form, "sign"));
    }

    @Test
    public void non200AnswerEndsInTheScreensErrorHandling() {
        server.status = 500;
        AddressListActivity activity = start(AddressListActivity.class);
        // Waits until the request has reached the server and the loading dialog is dismissed, so
        // the failure has been handled before the assertions run.
        waitFor(() -> !server.posted("area.get").isEmpty() && !ShadowDialog.getLatestDialog().isShowing());
        assertNull(((RecyclerView) activity.findViewById(R.id.mRecyclerView)).getAdapter());
        assertNull(ShadowToast.getLatestToast());
    }
}
