/*
 * Drives the resume screens as a user would. Each test logs in a seed student, opens
 * MyResumeActivity and waits for its asynchronous load. It then follows each editing screen that
 * opens, fills it in, confirms through the toolbar, and hands the result back with back(child,
 * parent). Checks read the shown texts, the toasts and what kept(...) reports for a table and key.
 * Two tests reopen a fresh resume screen, so the asserted values must come from a new load rather
 * than from the first screen's state.
 */
package com.garmefen.maker.resume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.garmefen.maker.R;
import com.garmefen.maker.activity.AddEduBackgroundActivity;
import com.garmefen.maker.activity.AddProjectExperienceActivity;
import com.garmefen.maker.activity.AddressListActivity;
import com.garmefen.maker.activity.ApplyJobActivity;
import com.garmefen.maker.activity.IndustryListActivity;
import com.garmefen.maker.activity.JobListActivity;
import com.garmefen.maker.activity.SelfAssessmentActivity;
import com.garmefen.maker.activity.AddWorkExperienceActivity;
import com.garmefen.maker.activity.EducationBgListActivity;
import com.garmefen.maker.activity.SkillListActivity;
import com.garmefen.maker.activity.ExperienceListActivity;
import com.garmefen.maker.activity.MyResumeActivity;
import com.garmefen.maker.view.AnFQNumEditText;

import org.junit.Test;

import java.util.Arrays;

public class ResumeTest extends ResumeCase {

    @Test
    public void workExperienceAddedFromTheResumeShowsOnIt() {
        login("10001");
        MyResumeActivity resume = start(MyResumeActivity.class);
        View root = resume.getWindow().getDecorView();
        // The resume loads asynchronously, so nothing is read until the student's name appears.
        waitFor(() -> find(root, "李明") != null);
        // containsAll checks only that these seeded values are present, not their order or
        // position, and includes the completeness score.
        assertTrue(texts(root).containsAll(Arrays.asList("23岁", "江城云启科技有限公司", "大专", "熟练", "武汉市", "3000-5000", "简历完整度：85")));

        resume.findViewById(R.id.iv_addworkexperience).performClick();
        ExperienceListActivity list = follow(resume, ExperienceListActivity.class);
        waitFor(() -> find(list, "江城云启科技有限公司") != null);
        list.findViewById(R.id.layoutAdd).performClick();
        AddWorkExperienceActivity add = follow(list, AddWorkExperienceActivity.class);
        type(add, R.id.tvCompanyName, "南湖数据服务公司");
        type(add, R.id.tvjobName, "测试实习生");
        ((AnFQNumEditText) add.findViewById(R.id.workDescribe)).setText("负责校园应用的功能测试与缺陷跟踪，编写测试用例并参与回归。");
        add.findViewById(R.id.layoutStart).performClick();
        // Two wheels, year row then month row. The final assertion expects row 48 with month row 2
        // to read as last year's "-03", so month rows are 0-based and row 2 is March.
        pick(48, 2);
        add.findViewById(R.id.layoutEnd).performClick();
        // Row 49 with month row 0 gives this year's "-01".
        pick(49, 0);
        // The right-hand toolbar item saves; back then waits for the screen to finish and delivers
        // its result to the list.
        menu(add);
        back(add, list);
        assertNotNull(find(list, "南湖数据服务公司"));
        // The list is left with Back and its result passed to the resume, where the new company
        // and the range built from the current year must then appear.
        list.onBackPressed();
        back(list, resume);
        // Example: in year Y the range shows as "(Y-1)-03~Y-01", from the two picks above.
        waitFor(() -> find(root, "南湖数据服务公司") != null && find(root, (java.time.Year.now().getValue() - 1) + "-03~" + java.time.Year.now().getValue() + "-01") != null);
    }

    @Test
    public void partsEditedAndTheLastOneDeleted() {
        login("10001");
        cacheOptions();
        MyResumeActivity resume = start(MyResumeActivity.class);
        View root = resume.getWindow().getDecorView();
        waitFor(() -> find(root, "Java") != null);

        resume.findViewById(R.id.iv_edubackground).performClick();
        EducationBgListActivity edus = follow(resume, EducationBgListActivity.class);
        waitFor(() -> find(edus, "软件技术") != null);
        click(edus, "软件技术");
        AddEduBackgroundActivity edu = follow(edus, AddEduBackgroundActivity.class);
        type(edu, R.id.tvProfessional, "移动应用开发");
        edu.findViewById(R.id.layoutRecord).performClick();
        // A single-wheel picker for the education record; picking row 2 is what later makes the
        // kept record's education 23 and the resume show 本科.
        pick(2);
        menu(edu);
        back(edu, edus);
        assertNotNull(find(edus, "移动应用开发"));
        // The edited entry is opened again for a second change without a pick; the kept record
        // with edu_id 1 must still hold education 23 from the first save.
        click(edus, "移动应用开发");
        edu = follow(edus, AddEduBackgroundActivity.class);
        type(edu, R.id.tvProfessional, "移动互联应用技术");
        menu(edu);
        back(edu, edus);
        assertEquals("23", kept("resume_educations", "edu_id", "1").get(0).get("education").getAsString());
        edus.onBackPressed();
        back(edus, resume);

        resume.findViewById(R.id.iv_skill).performClick();
        SkillListActivity skills = follow(resume, SkillListActivity.class);
        waitFor(() -> find(skills, "Java") != null);
        // The toolbar item is clicked before the skill is chosen, and only then is the delete row
        // used; waitFor covers the asynchronous removal.
        menu(skills);
        click(skills, "Java");
        skills.findViewById(R.id.rlDelete).performClick();
        waitFor(() -> find(skills, "Java") == null);
        skills.onBackPressed();
        back(skills, resume);
        // Both changes made on the sub-screens must reach the resume once control is back there.
        waitFor(() -> find(root, "移动互联应用技术") != null && find(root, "本科") != null);
        assertNull(find(root, "Java"));
        assertEquals(View.VISIBLE, resume.findViewById(R.id.rlProfessional).getVisibility());
    }

    @Test
    public void intentionAndSelfAssessmentFillAnEmptyResume() {
        login("10002");
        cacheOptions();
        MyResumeActivity resume = start(MyResumeActivity.class);
        View root = resume.getWindow().getDecorView();
        waitFor(() -> find(root, "王芳") != null);
        resume.findViewById(R.id.layoutApplyjob).performClick();
        ApplyJobActivity job = follow(resume, ApplyJobActivity.class);
        job.findViewById(R.id.layoutNature).performClick();
        // Row 0 of the nature wheel is expected to show as 全职 and row 3 of the salary wheel as
        // 8000以上 on the reloaded resume.
        pick(0);
        job.findViewById(R.id.layoutSalary).performClick();
        pick(3);
        job.findViewById(R.id.layoutPlace).performClick();
        AddressListActivity place = follow(job, AddressListActivity.class);
        waitFor(() -> find(place, "深圳市") != null);
        // The chosen city is confirmed through the address list's toolbar before it is handed
        // back.
        click(place, "深圳市");
        menu(place);
        back(place, job);
        job.findViewById(R.id.layoutPosition).performClick();
        JobListActivity position = follow(job, JobListActivity.class);
        waitFor(() -> find(position, "技术") != null);
        // Positions are picked in three levels, from category down to the single position the
        // resume later shows; industries use two levels.
        click(position, "技术");
        click(position, "软件开发");
        click(position, "测试工程师");
        menu(position);
        back(position, job);
        job.findViewById(R.id.layoutIndustry).performClick();
        IndustryListActivity industry = follow(job, IndustryListActivity.class);
        waitFor(() -> find(industry, "教育培训") != null);
        click(industry, "教育培训");
        click(industry, "课外辅导");
        menu(industry);
        back(industry, job);
        // The intention is saved with its own toolbar item, after all four sub-screens have
        // returned to it.
        menu(job);
        back(job, resume);

        resume.findViewById(R.id.layoutDescribe).performClick();
        SelfAssessmentActivity self = follow(resume, SelfAssessmentActivity.class);
        ((AnFQNumEditText) self.findViewById(R.id.anetDemo)).setText("性格开朗，善于沟通，热爱教育事业，做事认真负责。");
        menu(self);
        back(self, resume);
        // A new MyResumeActivity loads the resume again, so the asserted texts must have been
        // kept, not only set on the first screen.
        View again = start(MyResumeActivity.class).getWindow().getDecorView();
        waitFor(() -> find(again, "全职") != null);
        assertTrue(texts(again).containsAll(Arrays.asList("深圳市", "测试工程师", "课外辅导", "8000以上", "性格开朗，善于沟通，热爱教育事业，做事认真负责。")));
    }

    @Test
    public void projectSavedOnlyWhenFilledInOrder() {
        login("10002");
        MyResumeActivity resume = start(MyResumeActivity.class);
        View root = resume.getWindow().getDecorView();
        waitFor(() -> find(root, "王芳") != null);
        resume.findViewById(R.id.layoutProjectExp).performClick();
        AddProjectExperienceActivity add = follow(resume, AddProjectExperienceActivity.class);
        // Saving with nothing entered is refused first, for the missing project name.
        menu(add);
        assertEquals("请输入项目名称", toast());
        type(add, R.id.tvProjectname, "校园志愿服务平台");
        add.findViewById(R.id.layoutStart).performClick();
        // A start at row 49 (this year, month 06) and an end at row 48 (last year) put the end
        // earlier, so the second refusal is about the order.
        pick(49, 5);
        add.findViewById(R.id.layoutEnd).performClick();
        pick(48, 5);
        menu(add);
        assertEquals("结束时间不能先于开始时间", toast());
        add.findViewById(R.id.layoutStart).performClick();
        // Moving the start to row 47 with month row 8 gives (Y-2)-09, which is now before the end
        // (Y-1)-06.
        pick(47, 8);
        ((AnFQNumEditText) add.findViewById(R.id.projectDescribe)).setText("负责活动报名模块");
        // The 8-character description is below the 20 required, so the third refusal is about its
        // length.
        menu(add);
        assertEquals("请至少输入20字的项目描述", toast());
        // None of the three refused attempts may have written a project row for the student.
        assertTrue(kept("resume_projects", "student_id", "10002").isEmpty());
        ((AnFQNumEditText) add.findViewById(R.id.projectDescribe)).setText("负责活动报名与签到模块的需求整理、界面设计和上线后的数据统计。");
        // The new description has more than 20 characters, so this save goes through and finishes
        // the screen.
        menu(add);
        back(add, resume);
        View again = start(MyResumeActivity.class).getWindow().getDecorView();
        waitFor(() -> find(again, "校园志愿服务平台") != null);
        int year = java.time.Year.now().getValue();
        // In year Y this reads "(Y-2)-09~(Y-1)-06", from the last start and end picks.
        assertNotNull(find(again, (year - 2) + "-09~" + (year - 1) + "-06"));
    }
}
