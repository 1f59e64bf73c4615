/*
 * Provides the form for adding or editing a project-experience entry, chosen by whether the intent
 * carries a ProjectBean under "value". The start and end pickers write "year-month" text taken
 * from a year list and a month resource. The description box is a character-limited editor. Saving
 * checks the name length, the presence and order of the dates, and the description length. It then
 * calls either modifyProjectExperience or doaddwordproject. The success callbacks return the bean
 * to the caller with RESULT_OK.
 */
package com.garmefen.maker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garmefen.maker.R;
import com.garmefen.maker.entity.ProjectBean;
import com.garmefen.maker.presenter.WorkProjectPresenter;
import com.garmefen.maker.utils.DateConvertor;
import com.garmefen.maker.view.AnFQNumEditText;
import com.garmefen.maker.view.IWorkProjectView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class AddProjectExperienceActivity extends BaseActivity<IWorkProjectView, WorkProjectPresenter> implements IWorkProjectView {

    @ViewInject(R.id.tvProjectname)
    private EditText tvProjectname;
    @ViewInject(R.id.tvStart)
    private TextView tvStart;
    @ViewInject(R.id.tvEnd)
    private TextView tvEnd;
    @ViewInject(R.id.projectDescribe)
    private AnFQNumEditText projectDescribe;


    /**
     * When non-null, the screen edits this entry, and modifySuccess writes the form values back
     * into it.
     */
    private ProjectBean mModifyWorkBean;
    /**
     * Built once from the month resource and shown as the second picker column by both date
     * pickers.
     */
    private List<String> monthData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_project);
        ViewUtils.inject(this);
        initView();
    }

    @Override
    protected WorkProjectPresenter initPresenter() {
        return new WorkProjectPresenter();
    }

    private void initView() {
        initTitle("添加项目经验");
        initMenuClick(NO_ICON, "", null, 0,"保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkContentIsEmpty();
            }
        });
        initBackClick(NO_RES, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final String[] startMonths = getResources().getStringArray(R.array.pickview_job_startmoon);
        monthData = new ArrayList<>(Arrays.asList(startMonths));
        projectDescribe.setEtHint("认真填写项目描述，详细的描述能更好吸引招聘企业注意哦！至少填写20字")
                .setEtMinHeight(200)//最小高
                .setLength(200)//最大长度
                .setType("Percentage")//类型
                .setLineColor("#E9E9E9")
                .show();
        // The bean is read only when extras exist and contain "value"; without it the form starts
        // empty and saving adds a new project.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("value")) {
            mModifyWorkBean = (ProjectBean) bundle.getSerializable("value");
        }
        if (mModifyWorkBean != null) {
            initMofidyData(mModifyWorkBean);
        }

    }

    private void initMofidyData(ProjectBean mModifyWorkBean) {
        tvProjectname.setText(mModifyWorkBean.getProject_name());
        tvStart.setText(mModifyWorkBean.getProject_starttime());
        tvEnd.setText(mModifyWorkBean.getProject_endtime());
        projectDescribe.setText(mModifyWorkBean.getProject_describe());
    }

    private void checkContentIsEmpty() {

        if(TextUtils.isEmpty(getProjectname())) {
            showToast("请输入项目名称");
            return;
        }
        // Length is measured after trimming; for example "A" (1) and a 16-character name are
        // rejected, while lengths 2 to 15 pass.
        if (getProjectname().length()<2||getProjectname().length()>15) {
            showToast("请输入2~15字的项目名称");
            return;
        }
        if(TextUtils.isEmpty(getStarttime())) {
            showToast("请选择开始时间");
            return;
        }
        if(TextUtils.isEmpty(getEndtime())) {
            showToast("请选择结束时间");
            return;
        }
        String starttime = tvStart.getText().toString();
        String Endtime = tvEnd.getText().toString();

        // Both texts are known to be non-empty here; the parsed end must not be earlier than the
        // parsed start, and equal dates pass.
        Date openingrq = DateConvertor.getUtilDate(starttime);
        Date stoptime = DateConvertor.getUtilDate(Endtime);
        boolean b = stoptime.before(openingrq);
        if(b){
            showToast("结束时间不能先于开始时间");
            return;
        }
        if(TextUtils.isEmpty(getProjectdescribe())) {
            showToast("请输入项目描述");
            return;
        }
        // Counts characters of the trimmed content, so 19 characters are rejected and 20 pass.
        if (getProjectdescribe().length() < 20){
            showToast("请至少输入20字的项目描述");
            return;
        }

        if (mModifyWorkBean != null) {
            // Edit mode sends the existing project id together with the current trimmed form
            // values from the getters.
            presenter.modifyProjectExperience(mModifyWorkBean.getProject_id(), getProjectname(), getStarttime(), getEndtime(), getProjectdescribe());
        } else {
            presenter.doaddwordproject();
        }
    }


    @OnClick({R.id.layoutStart, R.id.layoutEnd})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.layoutStart:
                String[] startmoons = getResources().getStringArray(R.array.pickview_job_startmoon);
                // Built from the same resource as monthData, so the index the picker reports for
                // its month column points at the same label here.
                final List<String>  liststart = new ArrayList<>(Arrays.asList(startmoons));
                showPickView(DateConvertor.getFiftyYearsUntilNow(), monthData, null, false, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // The year list is fetched again inside the callback and indexed by the
                        // chosen position. Its first four characters become the year, so both
                        // calls are expected to give the same list.
                        String startyear = String.valueOf(DateConvertor.getFiftyYearsUntilNow().get(options1)).substring(0, 4);
                        String str = String.valueOf(liststart.get(option2));
                        // Drops the last character of the chosen month label; a label of k
                        // characters adds k-1 characters after the hyphen.
                        tvStart.setText(startyear+"-"+str.substring(0, str.length()-1));

                    }
                });
                break;

            case R.id.layoutEnd:
                String[] startmoonss = getResources().getStringArray(R.array.pickview_job_startmoon);
                final List<String>  listend = new ArrayList<>(Arrays.asList(startmoonss));
                // Same year-month assembly as the start picker, written into the end field.
                showPickView(DateConvertor.getFiftyYearsUntilNow(), monthData, null, false, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        String startYear = String.valueOf(DateConvertor.getFiftyYearsUntilNow().get(options1)).substring(0, 4);
                        String str = String.valueOf(listend.get(option2));
                        tvEnd.setText(startYear+"-"+str.substring(0, str.length()-1));
                    }
                });
                break;
        }
    }


    @Override
    public String getProjectname() {
        return tvProjectname.getText().toString().trim();
    }

    @Override
    public String getStarttime() {
        return tvStart.getText().toString().trim();
    }

    @Override
    public String getEndtime() {
        return tvEnd.getText().toString().trim();
    }

    @Override
    public String getProjectdescribe() {
        // The trimmed content is what both the length checks and the modify call see.
        return projectDescribe.getContent().toString().trim();
    }


    @Override
    public void addSuccesssubmit(ProjectBean data) {
        Intent intent = new Intent();
        intent.putExtra("value",data);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void modifySuccess() {
        mModifyWorkBean.setProject_name(tvProjectname.getText().toString().trim());
        mModifyWorkBean.setProject_starttime(tvStart.getText().toString().trim());
        mModifyWorkBean.setProject_endtime(tvEnd.getText().toString().trim());
        mModifyWorkBean.setProject_describe(projectDescribe.getContent());

        Intent intent = new Intent();
        intent.putExtra("value",mModifyWorkBean);
        setResult(RESULT_OK,intent);
        finish();
    }

}
