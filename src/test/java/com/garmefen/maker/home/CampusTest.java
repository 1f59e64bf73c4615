/*
 * Walks the campus screens: maker item lists of a school, incubation bases filtered by a school
 * picked on another screen, partner schools, a teacher choosing a class, and partner enterprises
 * with their jobs. Lists are checked by counting rows once they have loaded. Steps from screen to
 * screen are followed through the intents each activity starts, and the test starts the next
 * activity itself.
 */
package com.garmefen.maker.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garmefen.maker.R;
import com.garmefen.maker.activity.CompanyDetailActivity;
import com.garmefen.maker.activity.IncubationAddressActivity;
import com.garmefen.maker.activity.JobDetailActivity;
import com.garmefen.maker.activity.MakerItemActivity;
import com.garmefen.maker.activity.PartnerEnterpriseActivity;
import com.garmefen.maker.activity.SchoolListActivity;
import com.garmefen.maker.activity.SchoolListPartnerActivity;
import com.garmefen.maker.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CampusTest extends HomeCase {

    /**
     * Reads the text of a TextView by id; the cast fails if the id names another kind of view.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void makerItemsOfASchool() {
        // tag picks the kind of list, and value the school id it is shown for.
        MakerItemActivity policy = start(MakerItemActivity.class, extra("tag", "employment_policy").putExtra("value", "1"));
        View rows = policy.findViewById(R.id.mRecyclerView);
        waitFor(() -> count(rows) == 1);
        click(rows, "大学生创业担保贷款政策解读");
        assertEquals(WebViewActivity.class.getName(), shadowOf(policy).getNextStartedActivity().getComponent().getClassName());

        MakerItemActivity bases = start(MakerItemActivity.class, extra("tag", "base_list").putExtra("value", "2"));
        View baseRows = bases.findViewById(R.id.mRecyclerView);
        waitFor(() -> count(baseRows) == 1);
        // This text overload looks for a view showing the given text under rows; null would mean
        // the base is not listed.
        assertNotNull(text(baseRows, "南湖师范学院创客空间"));
    }

    @Test
    public void incubationBasesFilteredBySchool() {
        IncubationAddressActivity a = start(IncubationAddressActivity.class, extra("value", "2"));
        View rows = a.findViewById(R.id.mRecyclerView);
        // School 2 has two bases, and the header counts the same two.
        waitFor(() -> count(rows) == 2);
        assertEquals("孵化基地（2个）", text(a, R.id.tvNum));

        click(a.getWindow().getDecorView(), "学校");
        // The school picker is started for result; the test starts it from that intent and hands
        // its result back by hand, since one activity here does not answer another by itself.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        SchoolListActivity schools = start(SchoolListActivity.class, pick);
        View schoolRows = schools.findViewById(R.id.mRecyclerView);
        waitFor(() -> count(schoolRows) == 3);
        click(schoolRows, "江城科技职业学院");
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(schools).getResultIntent());
        // Picking the other school reloads the list down to its single base.
        waitFor(() -> count(rows) == 1);
        assertNotNull(text(rows, "江城科技职业学院大学生创业孵化基地"));
    }

    @Test
    public void partnerSchools() {
        SchoolListPartnerActivity a = start(SchoolListPartnerActivity.class, extra("value", "2"));
        View rows = a.findViewById(R.id.mRecyclerView);
        waitFor(() -> count(rows) == 2);
        assertEquals("合作院校（2个）", text(a, R.id.tvNum));
        // A load-more request adds no rows, so all partner schools came in the first page.
        loadMore(rows);
        assertEquals(2, count(rows));
    }

    @Test
    public void teacherPicksAClassOfOwnSchool() {
        loginXiaoMing();
        SchoolListActivity a = start(SchoolListActivity.class, extra("value", "selectClass"));
        View rows = a.findViewById(R.id.mRecyclerView);
        waitFor(() -> count(rows) == 2);
        ((TextView) a.findViewById(R.id.edSearch)).setText("电商");
        // Advancing 600 ms lets the typed filter text take effect before the rows are counted.
        later(600);
        waitFor(() -> count(rows) == 1);
        click(rows, "电商2201班");
        // The chosen class comes back as a Serializable ClassInfo under selectClass.
        assertEquals("2002", ((com.garmefen.maker.entity.ClassInfo) shadowOf(a).getResultIntent().getSerializableExtra("selectClass")).getClass_id());
    }

    @Test
    public void partnerEnterprisesByIndustryAndTheirJobs() {
        // An intent without extras lists every partner enterprise, three here.
        PartnerEnterpriseActivity a = start(PartnerEnterpriseActivity.class, new Intent());
        View rows = a.findViewById(R.id.mRecyclerView);
        waitFor(() -> count(rows) == 3);
        click(a.getWindow().getDecorView(), "教育培训");
        waitFor(() -> count(rows) == 1);
        click(rows, "南湖教育咨询有限公司");

        // The detail screen is started from the intent the row click issued, so it gets that
        // company's id.
        CompanyDetailActivity c = start(CompanyDetailActivity.class, shadowOf(a).getNextStartedActivity());
        View jobs = c.findViewById(R.id.mRecyclerViewJob);
        // the company and its jobs come in separate answers
        waitFor(() -> count(jobs) == 2 && !text(c, R.id.tvCompanyName).isEmpty());
        assertEquals("南湖教育咨询有限公司", text(c, R.id.tvCompanyName));
        assertEquals("课外辅导", text(c, R.id.tvIndustry));
        assertEquals("在招职位(2个)", text(c, R.id.tvLookForNumTip));
        click(jobs, "兼职家教");
        Intent job = shadowOf(c).getNextStartedActivity();
        assertEquals(JobDetailActivity.class.getName(), job.getComponent().getClassName());
        // The job row carries its job id 5 as value.
        assertEquals("5", job.getStringExtra("value"));
    }

    @Test
    public void searchedEnterpriseAndUnknownCompany() {
        // value here is a search word, which narrows the list to one enterprise.
        PartnerEnterpriseActivity a = start(PartnerEnterpriseActivity.class, extra("value", "云启"));
        View rows = a.findViewById(R.id.mRecyclerView);
        waitFor(() -> count(rows) == 1);
        // An id that has no company ends in this toast.
        start(CompanyDetailActivity.class, extra("value", "99"));
        waitFor(() -> "企业不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
