package com.garmefen.maker.resume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.garmefen.maker.R;
import com.garmefen.maker.activity.AddWorkExperienceActivity;
import com.garmefen.maker.activity.ExperienceListActivity;
import com.garmefen.maker.activity.MyResumeActivity;
import com.garmefen.maker.view.AnFQNumEditText;

import org.junit.Test;

public class ResumeTest extends ResumeCase {

    @Test
    public void workExperienceAddedFromTheResumeShowsOnIt() {
        login("10001");
        MyResumeActivity resume = start(MyResumeActivity.class);
        View root = resume.getWindow().getDecorView();
        waitFor(() -> find(root, "李明") != null);
        assertTrue(texts(root).containsAll(java.util.Arrays.asList("23岁", "江城云启科技有限公司", "大专", "熟练", "武汉市", "3000-5000", "简历完整度：85")));

        resume.findViewById(R.id.iv_addworkexperience).performClick();
        ExperienceListActivity list = follow(resume, ExperienceListActivity.class);
        waitFor(() -> find(list, "江城云启科技有限公司") != null);
        list.findViewById(R.id.layoutAdd).performClick();
        AddWorkExperienceActivity add = follow(list, AddWorkExperienceActivity.class);
        type(add, R.id.tvCompanyName, "南湖数据服务公司");
        type(add, R.id.tvjobName, "测试实习生");
        ((AnFQNumEditText) add.findViewById(R.id.workDescribe)).setText("负责校园应用的功能测试与缺陷跟踪，编写测试用例并参与回归。");
        add.findViewById(R.id.layoutStart).performClick();
        pick(48, 2);
        add.findViewById(R.id.layoutEnd).performClick();
        pick(49, 0);
        menu(add);
        back(add, list);
        assertNotNull(find(list, "南湖数据服务公司"));
        list.onBackPressed();
        back(list, resume);
        waitFor(() -> find(root, "南湖数据服务公司") != null && find(root, (java.time.Year.now().getValue() - 1) + "-03~" + java.time.Year.now().getValue() + "-01") != null);
    }
}
