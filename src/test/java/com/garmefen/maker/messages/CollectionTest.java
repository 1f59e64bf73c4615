/*
 * Exercises the collections screen for student 10001: collected jobs are removed one at a time and
 * then all at once, delete is pressed with nothing selected, and the project tab is checked. The
 * @Before waits out the job tab's first load. Each test then reads rows through Screens.row, which
 * skips the refresh header, and opens the delete bar through Screens.menu.
 */
package com.garmefen.maker.messages;

import static com.garmefen.maker.messages.Screens.menu;
import static com.garmefen.maker.messages.Screens.row;
import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garmefen.maker.AppTestCase;
import com.garmefen.maker.R;
import com.garmefen.maker.activity.MyCollectionActivity;
import com.garmefen.maker.holder.CollectJobViewHolder;
import com.garmefen.maker.holder.StartupProjectViewHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CollectionTest extends AppTestCase {

    /** The stored login outlives the test (SharedFileUtils is a singleton). */
    @After
    public void logout() {
        prefs().clear();
    }

    private MyCollectionActivity screen;
    private RecyclerView list;

    @Before
    public void openMyCollection() {
        Student.login(prefs());
        screen = start(MyCollectionActivity.class);
        list = screen.findViewById(R.id.mRecyclerView);
        // the job tab's first load (rows beside the header and footer, or the empty page) ends before a test
        // switches tabs, or its rows would land on the other tab
        waitFor(() -> list.getAdapter().getItemCount() > 2 || screen.findViewById(R.id.tvError) != null);
    }

    @Test
    public void removingCollectedJobsUntilNoneLeft() {
        // Four items are the header, the footer and two jobs; data rows start at adapter position
        // 1, so row 0 is the newest job.
        waitFor(() -> list.getAdapter().getItemCount() == 4 && row(list, 0) != null);
        CollectJobViewHolder newest = row(list, 0);
        assertEquals("新媒体运营专员", newest.tvJobName.getText().toString());

        menu(screen);
        View deleteBar = screen.findViewById(R.id.rlDelete);
        assertEquals(View.VISIBLE, deleteBar.getVisibility());
        // Selecting the row and deleting takes the count from 4 to 3 and removes the collection
        // record with collect_id 2.
        newest.itemLayout.performClick();
        screen.findViewById(R.id.btnDelete).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(0, kept("collections", "collect_id", "2").size());
        assertEquals("Java开发实习生", ((CollectJobViewHolder) row(list, 0)).tvJobName.getText().toString());

        // Select-all followed by delete leaves only the header and footer (2 items) and hides the
        // delete bar.
        screen.findViewById(R.id.checkBoxAll).performClick();
        screen.findViewById(R.id.btnDelete).performClick();
        waitFor(() -> deleteBar.getVisibility() == View.GONE);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(0, kept("collections", "collect_id", "1").size());
    }

    @Test
    public void deletingWithNothingSelectedSendsNothing() {
        ((TabLayout) screen.findViewById(R.id.tabLayout)).getTabAt(3).select();
        // Tab index 3 holds one collected item, which with the header and footer makes 3.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        menu(screen);
        screen.findViewById(R.id.btnDelete).performClick();
        assertEquals("请选择你要删除的内容", ShadowToast.getTextOfLatestToast());
        // The half-second pause gives any request time to land before the test checks that record
        // 5 is still kept.
        later(500);
        assertEquals(1, kept("collections", "collect_id", "5").size());
    }

    @Test
    public void projectTabShowsCollectedProjects() {
        ((TabLayout) screen.findViewById(R.id.tabLayout)).getTabAt(2).select();
        // Polls until the adapter has switched to project holders, since the first rows belong to
        // the job tab.
        waitFor(() -> row(list, 0) instanceof StartupProjectViewHolder);
        assertEquals("智慧农业大棚监测系统", ((StartupProjectViewHolder) row(list, 0)).tvName.getText().toString());
    }
}
