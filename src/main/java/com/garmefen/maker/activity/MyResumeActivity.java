/*
 * Shows a job seeker's resume on one screen and lets the user edit it. The screen covers basic
 * details, work and education history, job intention, projects, skills, self-description,
 * attachments and completion figures. After inflation and view injection, initView binds four
 * recycler lists to adapters over lists that are later refilled in place, and in preview mode it
 * hides the edit controls. onResume asks the presenter for resume data, and bindData paints a
 * MyResumeInfo onto the views, switching each section between its content and its add placeholder.
 * Section taps start add or list screens with request codes, and onActivityResult merges what they
 * return into the same lists and views.
 */
package com.garmefen.maker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garmefen.maker.R;
import com.garmefen.maker.adapter.BaseListAdapter;
import com.garmefen.maker.entity.AttachmentInfo;
import com.garmefen.maker.entity.EducationBean;
import com.garmefen.maker.entity.IntentionInfo;
import com.garmefen.maker.entity.MyResumeInfo;
import com.garmefen.maker.entity.ProjectBean;
import com.garmefen.maker.entity.SkillsBean;
import com.garmefen.maker.entity.WorkBean;
import com.garmefen.maker.presenter.MyResumePresenter;
import com.garmefen.maker.utils.ImageUtils;
import com.garmefen.maker.view.CircleImageView;
import com.garmefen.maker.view.IMyResumeView;

import java.util.ArrayList;
import java.util.List;

public class MyResumeActivity extends BaseActivity<IMyResumeView,MyResumePresenter> implements IMyResumeView {
    @ViewInject(R.id.imgAvatar)
    private CircleImageView imgAvatar;
    @ViewInject(R.id.tvState)
    private TextView tvState;
    @ViewInject(R.id.tvName)
    private TextView tvName;
    @ViewInject(R.id.tvExperience)
    private TextView tvExperience;
    @ViewInject(R.id.tvEmail)
    private TextView tvEmail;
    @ViewInject(R.id.tvAge)
    private TextView tvAge;
    @ViewInject(R.id.tvSex)
    private TextView tvSex;
    @ViewInject(R.id.mRecyclerViewJob)
    private XRecyclerView mRecyclerViewJob;
    @ViewInject(R.id.mRecyclerViewEdu)
    private XRecyclerView mRecyclerViewEdu;
    @ViewInject(R.id.mRecyclerViewexperience)
    private XRecyclerView mRecyclerViewexperience;
    @ViewInject(R.id.mRecyclerViewProject)
    private XRecyclerView mRecyclerViewProject;
    @ViewInject(R.id.mRecyclerViewProfessional)
    private XRecyclerView mRecyclerViewProfessional;
    @ViewInject(R.id.tvDecribe)
    private TextView tvDescribe;
    /**
     * The rl views are the per-section add placeholders: visible while a section has no content,
     * hidden through the isShowAdd methods, hideIntention or hideSelfscribe once it has some.
     */
    @ViewInject(R.id.rlDescribe)
    private RelativeLayout rlDescribe;
    /**
     * Holds the job intention details; hideIntention makes it visible in place of rlJob.
     */
    @ViewInject(R.id.llApplyjob)
    private LinearLayout llApplyjob;
    @ViewInject(R.id.rlWorkexperience)
    private RelativeLayout rlWorkexperience;
    @ViewInject(R.id.rlEdu)
    private RelativeLayout rlEdu;
    @ViewInject(R.id.rlJob)
    private RelativeLayout rlJob;
    @ViewInject(R.id.rlProject)
    private RelativeLayout rlProject;
    @ViewInject(R.id.rlProfessional)
    private RelativeLayout rlProfessional;
    /**
     * Empty-section texts; in this class only setPreviewView makes them visible.
     */
    @ViewInject(R.id.tv_no_experience)
    private TextView tv_no_experience;
    @ViewInject(R.id.tv_no_education)
    private TextView tv_no_education;
    @ViewInject(R.id.tv_no_applyjob)
    private TextView tv_no_applyjob;
    @ViewInject(R.id.tv_no_describe)
    private TextView tv_no_describe;
    @ViewInject(R.id.tv_no_project)
    private TextView tv_no_project;
    @ViewInject(R.id.tv_no_professional)
    private TextView tv_no_professional;
    @ViewInject(R.id.tvProfession)
    private TextView tvProfession;
    @ViewInject(R.id.tvWorkplace)
    private TextView tvWorkplace;
    @ViewInject(R.id.tvPosition)
    private TextView tvPosition;
    @ViewInject(R.id.tvIndustry)
    private TextView tvIndustry;
    @ViewInject(R.id.tvSalary)
    private TextView tvSalary;
    /**
     * The layout views are the tappable add areas; each one's click opens a single-item add
     * screen.
     */
    @ViewInject(R.id.layoutWorkExperience)
    private RelativeLayout layoutWorkExperience;
    @ViewInject(R.id.layoutEducation)
    private RelativeLayout layoutEducation;
    @ViewInject(R.id.layoutApplyjob)
    private RelativeLayout layoutApplyjob;
    @ViewInject(R.id.layoutDescribe)
    private RelativeLayout layoutDescribe;

    @ViewInject(R.id.layoutProjectExp)
    private RelativeLayout layoutProjectExp;
    @ViewInject(R.id.layoutProfessional)
    private RelativeLayout layoutProfessional;
    /**
     * Completion labels, set from the completion_arr strings at the end of bindData.
     */
    @ViewInject(R.id.tvTotalPercent)
    private TextView tvTotalPercent;
    @ViewInject(R.id.tvBasicInfoPercent)
    private TextView tvBasicInfoPercent;
    @ViewInject(R.id.tvExperiencePercent)
    private TextView tvExperiencePercent;
    @ViewInject(R.id.tvEduBgPercent)
    private TextView tvEduBgPercent;
    @ViewInject(R.id.tvIntentPercent)
    private TextView tvIntentPercent;
    @ViewInject(R.id.tvSkillPercent)
    private TextView tvSkillPercent;
    @ViewInject(R.id.tvDescPercent)
    private TextView tvDescPercent;
    @ViewInject(R.id.tvAttachmentPercent)
    private TextView tvAttachmentPercent;
    @ViewInject(R.id.tvProjectExPercent)
    private TextView tvProjectExPercent;
    /**
     * Prompt to finish basic info, shown only when bindData finds a gap and the screen is not a
     * preview.
     */
    @ViewInject(R.id.tvBasicInfoStatus)
    private TextView tvBasicInfoStatus;
    @ViewInject(R.id.tvPhone)
    private TextView tvPhone;

    /**
     * Rebuilt on every bindData, with one TextView per attachment name or a single placeholder
     * row.
     */
    @ViewInject(R.id.layoutAttachment)
    private LinearLayout layoutAttachment;
    /**
     * Backing lists handed to the adapters in initView; every later update clears, appends to or
     * refills these same objects instead of assigning new lists.
     */
    private List<WorkBean> listWorkExperience;
    private BaseListAdapter<WorkBean> experienceadapter;
    private BaseListAdapter<EducationBean> educationBeanBaseListAdapter;
    private List<EducationBean> listEducation;

    private BaseListAdapter<ProjectBean> projectBeanBaseListAdapter;
    private List<ProjectBean> listProject;
    private BaseListAdapter<SkillsBean> skillsBeanBaseListAdapter;
    private List<SkillsBean> listSkill;
    /**
     * Last bound resume, null until the first bindData; onClick and onActivityResult check it
     * before use.
     */
    private MyResumeInfo mResumeInfo;
    /**
     * True when the launching extras ask for preview; it turns off edit controls and the
     * basic-info prompt.
     */
    private boolean isPreview=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must exist before ViewUtils.inject resolves the annotated ids, and
        // injection must finish before initView touches any of them.
        setContentView(R.layout.activity_my_resume);
        ViewUtils.inject(this);
        initView();
    }

    @Override
    protected MyResumePresenter initPresenter() {
        return new MyResumePresenter();
    }

    /**
     * Sets the title and back button, decides preview or edit mode, then builds the four list
     * sections.
     */
    private void initView(){
        initTitle("我的简历");
        initBackClick(R.id.NO_RES, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //判断是预览简历 还是编辑
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Only the exact string "2" means preview. A missing key defaults to "1" and a missing
            // bundle leaves isPreview false, so both open the editable screen.
            isPreview =  "2".equals(bundle.getString("showResume", "1"));
        }
        // Preview hides edit controls now; edit mode instead adds a title-bar menu item that opens
        // privacy settings.
        if (isPreview) {
            setPreviewView();
        } else {
            initMenuClick(R.id.NO_ICON, "", null, 0, "隐私设置", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openActivity(PrivacySettingActivity.class,null,false);
                }
            });
        }
        // Pull-to-refresh and load-more are switched off for each list, so rows change only
        // through bindData and onActivityResult.
        listWorkExperience=new ArrayList<>();
        experienceadapter=new BaseListAdapter<>(getBaseContext(),listWorkExperience);
        mRecyclerViewexperience.setAdapter(experienceadapter);
        mRecyclerViewexperience.setPullRefreshEnabled(false);
        mRecyclerViewexperience.setLoadingMoreEnabled(false);
        mRecyclerViewexperience.setLayoutManager(new LinearLayoutManager(getBaseContext()));

        listEducation=new ArrayList<>();
        educationBeanBaseListAdapter=new BaseListAdapter<>(getBaseContext(),listEducation);
        mRecyclerViewEdu.setAdapter(educationBeanBaseListAdapter);
        mRecyclerViewEdu.setPullRefreshEnabled(false);
        mRecyclerViewEdu.setLoadingMoreEnabled(false);
        mRecyclerViewEdu.setLayoutManager(new LinearLayoutManager(getBaseContext()));

        listProject=new ArrayList<>();
        projectBeanBaseListAdapter=new BaseListAdapter<>(getBaseContext(),listProject);
        mRecyclerViewProject.setAdapter(projectBeanBaseListAdapter);
        mRecyclerViewProject.setPullRefreshEnabled(false);
        mRecyclerViewProject.setLoadingMoreEnabled(false);
        mRecyclerViewProject.setLayoutManager(new LinearLayoutManager(getBaseContext()));

        listSkill=new ArrayList<>();
        skillsBeanBaseListAdapter=new BaseListAdapter<>(getBaseContext(),listSkill);
        mRecyclerViewProfessional.setAdapter(skillsBeanBaseListAdapter);
        mRecyclerViewProfessional.setPullRefreshEnabled(false);
        mRecyclerViewProfessional.setLoadingMoreEnabled(false);
        mRecyclerViewProfessional.setLayoutManager(new LinearLayoutManager(getBaseContext()));
    }

    /**
     * Hides the edit icon, the basic-info prompt and each section's edit icon. Then, for each
     * section whose add placeholder is visible, it swaps the add area for the empty text. It runs
     * from initView before any bindData, so the rl checks see the layout's starting visibility;
     * later binds hide placeholders for filled sections but never revisit these layout or tv_no
     * views.
     */
    private void setPreviewView() {
        iv_editor.setVisibility(View.GONE);
        tvBasicInfoStatus.setVisibility(View.GONE);
        iv_addworkexperience.setVisibility(View.GONE);
        iv_edubackground.setVisibility(View.GONE);
        iv_applyjob.setVisibility(View.GONE);
        iv_project.setVisibility(View.GONE);
        iv_skill.setVisibility(View.GONE);
        iv_describe.setVisibility(View.GONE);
        if (rlWorkexperience.getVisibility() == View.VISIBLE) {
            layoutWorkExperience.setVisibility(View.GONE);
            tv_no_experience.setVisibility(View.VISIBLE);
        }
        if (rlEdu.getVisibility() == View.VISIBLE) {
            layoutEducation.setVisibility(View.GONE);
            tv_no_education.setVisibility(View.VISIBLE);
        }
        if (rlJob.getVisibility() == View.VISIBLE) {
            layoutApplyjob.setVisibility(View.GONE);
            tv_no_applyjob.setVisibility(View.VISIBLE);
        }
        if (rlProject.getVisibility() == View.VISIBLE) {
            layoutProjectExp.setVisibility(View.GONE);
            tv_no_project.setVisibility(View.VISIBLE);
        }
        if (rlProfessional.getVisibility() == View.VISIBLE) {
            layoutProfessional.setVisibility(View.GONE);
            tv_no_professional.setVisibility(View.VISIBLE);
        }
        if (rlDescribe.getVisibility() == View.VISIBLE) {
            layoutDescribe.setVisibility(View.GONE);
            tv_no_describe.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Per-section edit icons, listed in the OnClick ids and hidden in preview. They are declared
     * after setPreviewView, which does not matter because injection fills all fields before
     * initView runs.
     */
    @ViewInject(R.id.iv_editor)
    private ImageView iv_editor;
    @ViewInject(R.id.iv_applyjob)
    private ImageView iv_applyjob;
    @ViewInject(R.id.iv_describe)
    private ImageView iv_describe;
    @ViewInject(R.id.iv_addworkexperience)
    private ImageView iv_addworkexperience;
    @ViewInject(R.id.iv_edubackground)
    private ImageView iv_edubackground;
    @ViewInject(R.id.iv_project)
    private ImageView iv_project;
    @ViewInject(R.id.iv_skill)
    private ImageView iv_skill;
    /**
     * 点击事件的处理
     *
     * @param v
     */
    @OnClick({R.id.layoutWorkExperience, R.id.iv_addworkexperience, R.id.iv_editor, R.id.layoutDescribe, R.id.iv_describe,
            R.id.layoutEducation, R.id.iv_edubackground, R.id.layoutApplyjob, R.id.iv_applyjob, R.id.layoutProjectExp, R.id.iv_project,
            R.id.layoutProfessional, R.id.iv_skill})
    public void onClick(View v) {
        // Each tap starts a screen for a result, and its request code picks the branch in
        // onActivityResult. Layout areas open single-item add screens (1011 work, 1012 education,
        // 1015 project, 1014 skill). The icons open list editors that return a whole list (1018,
        // 1019, 1020, 1021). Description and intention use one code each for both views (1013,
        // 1016).
        switch (v.getId()) {
            case R.id.iv_editor:
                // Started without a result, so onActivityResult has no branch for it; onResume
                // calls the presenter again when this activity comes back.
                openActivity(PersonalInfoActivity.class, new Bundle(), false);
                break;
            case R.id.layoutWorkExperience:
                Intent workIntent=new Intent(getBaseContext(),AddWorkExperienceActivity.class);
                startActivityForResult(workIntent,1011);
                break;
            case R.id.iv_addworkexperience:
                Intent experIntent=new Intent(getBaseContext(),ExperienceListActivity.class);
                startActivityForResult(experIntent,1018);
                break;
            case R.id.layoutDescribe:
            case R.id.iv_describe:
                Intent selfIntent=new Intent(getBaseContext(),SelfAssessmentActivity.class);
                // The current description is passed as "value" only when it is non-blank after
                // trimming, so empty or whitespace text sends no extra.
                if(!TextUtils.isEmpty(tvDescribe.getText().toString().trim())){
                    selfIntent.putExtra("value",tvDescribe.getText().toString().trim());
                }
                startActivityForResult(selfIntent,1013);
                break;
            case R.id.layoutEducation:
                Intent addEduIntent=new Intent(getBaseContext(),AddEduBackgroundActivity.class);
                startActivityForResult(addEduIntent,1012);
                break;
            case R.id.iv_edubackground:
                Intent eduIntent=new Intent(getBaseContext(),EducationBgListActivity.class);
                startActivityForResult(eduIntent,1019);
                break;
            case R.id.iv_applyjob:
            case R.id.layoutApplyjob:
                Intent appIntent=new Intent(getBaseContext(),ApplyJobActivity.class);
                // The intention comes from mResumeInfo, which is null until the first bindData;
                // before that, or when there is no intention, the screen opens with no extra.
                if(mResumeInfo!=null&&mResumeInfo.getIntention()!=null) {
                    appIntent.putExtra("value", mResumeInfo.getIntention());
                }
                startActivityForResult(appIntent,1016);
                break;
            case R.id.layoutProjectExp:
                Intent addProjectIntent=new Intent(getBaseContext(),AddProjectExperienceActivity.class);
                startActivityForResult(addProjectIntent,1015);
                break;
            case R.id.iv_project:
                Intent projectIntent=new Intent(getBaseContext(),ProjectExperienceListActivity.class);
                startActivityForResult(projectIntent,1020);
                break;
            case R.id.layoutProfessional:
                Intent addSkillIntent=new Intent(getBaseContext(),AddSkillsActivity.class);
                startActivityForResult(addSkillIntent,1014);
                break;
            case R.id.iv_skill:
                Intent skillIntent=new Intent(getBaseContext(),SkillListActivity.class);
                startActivityForResult(skillIntent,1021);
                break;
            default:
                break;
        }
    }

    @Override
    public void resultFiltrate(String result) {

    }

    /**
     * Takes a View visibility constant: GONE once the section has entries, VISIBLE when a returned
     * list is empty.
     */
    public void isShowAddWordExperienceBtn(int type){
        rlWorkexperience.setVisibility(type);
    }

    public void isShowAddEducationBtn(int type){
        rlEdu.setVisibility(type);
    }

    /**
     * Switches the intention section from its placeholder to the details block. No code here
     * switches it back, so once shown it stays shown.
     */
    public void hideIntention(){
        //求职基本要求
        llApplyjob.setVisibility(View.VISIBLE);
        //添加按钮
        rlJob.setVisibility(View.GONE);
    }

    public void isShowAddProjectExperienceBtn(int type){
        rlProject.setVisibility(type);
    }

    public void isShowAddSkillsBtn(int type){
        rlProfessional.setVisibility(type);
    }

    /**
     * Shows the description text in place of its placeholder; like hideIntention, it is never
     * reversed here.
     */
    public void hideSelfscribe(){
        tvDescribe.setVisibility(View.VISIBLE);
        rlDescribe.setVisibility(View.GONE);
    }

    /**
     * The parameter shadows the field, hence the this prefix. The field list is cleared and
     * refilled, then the adapter gets a full refresh.
     */
    public void updateExperienceList(List<WorkBean> listWorkExperience){
        this.listWorkExperience.clear();
        this.listWorkExperience.addAll(listWorkExperience);
        experienceadapter.notifyDataSetChanged();
    }

    public void updateEducationList(List<EducationBean> listEducation){
        this.listEducation.clear();
        this.listEducation.addAll(listEducation);
        educationBeanBaseListAdapter.notifyDataSetChanged();
    }

    /**
     * Copies five display strings of the intention into text views. It dereferences its argument
     * directly, and each caller checks for null first.
     */
    public void appendIntentionList(IntentionInfo intentionInfo){
        tvProfession.setText(intentionInfo.getIntention_nature_cn());
        tvWorkplace.setText(intentionInfo.getIntention_city_cn());
        tvPosition.setText(intentionInfo.getIntention_job_cn());
        tvIndustry.setText(intentionInfo.getIntention_trade_cn());
        tvSalary.setText(intentionInfo.getIntention_wage_cn());
    }

    /**
     * Same clear, refill and full refresh as updateExperienceList, for projects.
     */
    public void appendProjectperienceList(List<ProjectBean> list){
        listProject.clear();
        listProject.addAll(list);
        projectBeanBaseListAdapter.notifyDataSetChanged();
    }

    public void appendSkillsList(List<SkillsBean> list){
        listSkill.clear();
        listSkill.addAll(list);
        skillsBeanBaseListAdapter.notifyDataSetChanged();
    }

    public void bindDescribe(String describe){
        tvDescribe.setText(describe);
    }

    /**
     * Fills every section from one MyResumeInfo and keeps it for later clicks and results. If it
     * runs again, attachments are rebuilt from scratch, while list, intention and description
     * sections change only when the new data has content.
     */
    @Override
    public void bindData(MyResumeInfo resumeInfo) {
        mResumeInfo =  resumeInfo;
        tvPhone.setText(resumeInfo.getStudent_mobile());
        //头像
        ImageUtils.loadImage(MyResumeActivity.this,resumeInfo.getStudent_avatar(),imgAvatar);
        //求职状态
        String status = resumeInfo.getStudent_jobstatus();
        String [] statuses = getResources().getStringArray(R.array.pickview_job_state);
        //基本信息是否需要完善 标志位
        boolean isEdit = false;
        // Status "0" marks an unset job status and flags basic info as incomplete. Any other value
        // must be a 1-based index into pickview_job_state, e.g. "2" shows statuses[1]. isEdit only
        // flips to true below, so a single gap is enough to show the prompt.
        if(!"0".equals(status)){
            tvState.setText(statuses[Integer.parseInt(status)-1]);
            isEdit = false;
        }else{
            isEdit = true;
        }
        //姓名是否完成编辑
        if(!TextUtils.isEmpty(resumeInfo.getStudent_realname())){
            // A blank name, like the blank experience text below, sets isEdit and leaves the
            // earlier text in the view.
            tvName.setText(resumeInfo.getStudent_realname());
        }else{
            isEdit = true;
        }
        //工作经验是否完成编辑判断
        if(!TextUtils.isEmpty(resumeInfo.getStudent_work_exp_cn())){
            tvExperience.setText(resumeInfo.getStudent_work_exp_cn());
        }else{
            isEdit = true;
        }
        // A blank email shows the empty-tip string and does not affect isEdit.
        tvEmail.setText(TextUtils.isEmpty(resumeInfo.getStudent_email()) ?
                getString(R.string.tip_text_empty):resumeInfo.getStudent_email());
        //年龄
        if(resumeInfo.getAge()>0){
            // An age above zero is shown with its suffix; zero or below sets isEdit.
            tvAge.setText(resumeInfo.getAge() + "岁");
        }else{
            isEdit = true;
        }
        //性别
        if(resumeInfo.getStudent_gender().equals("1")){
            // Gender "1" shows male; every other value, empty included, shows female.
            tvSex.setText("男");
        }else{
            tvSex.setText("女");
        }
        //基本信息判断是否需要完善
        if(isEdit &&!isPreview){
             // The prompt needs both a gap and edit mode; preview always hides it.
             tvBasicInfoStatus.setVisibility(View.VISIBLE);
        }else{
            tvBasicInfoStatus.setVisibility(View.GONE);
        }
        // Each list section is replaced only when the new list is non-empty. An empty list leaves
        // the placeholder and any rows from an earlier bind as they are.
        if (!resumeInfo.getWork().isEmpty()) {
            isShowAddWordExperienceBtn(View.GONE);
            updateExperienceList(resumeInfo.getWork());
        }
        if (!resumeInfo.getEducation().isEmpty()) {
            isShowAddEducationBtn(View.GONE);
            updateEducationList(resumeInfo.getEducation());
        }
        // The intention is an object, not a list, so null rather than emptiness decides whether
        // its section is shown.
        if (resumeInfo.getIntention()!=null) {
            hideIntention();
            appendIntentionList(resumeInfo.getIntention());
        }
        if (!resumeInfo.getProject().isEmpty()) {
            isShowAddProjectExperienceBtn(View.GONE);
            appendProjectperienceList(resumeInfo.getProject());
        }
        if (!resumeInfo.getSkill().isEmpty()) {
            isShowAddSkillsBtn(View.GONE);
            appendSkillsList(resumeInfo.getSkill());
        }
        // A non-empty description replaces the placeholder; an empty one keeps whatever text was
        // bound before.
        if (!resumeInfo.getDescription().isEmpty()) {
            hideSelfscribe();
            bindDescribe(resumeInfo.getDescription());
        }
        // Old rows are removed first so a repeated bind does not stack them. Each plan entry is
        // cast to AttachmentInfo and adds its old_path_name; an empty plan adds one placeholder
        // row.
        if(layoutAttachment.getChildCount()>0){
            layoutAttachment.removeAllViews();
        }
        if(!resumeInfo.getResume_plan().isEmpty()){
            for( int i = 0 ;i < resumeInfo.getResume_plan().size() ;i ++){
                bindAttachment(((AttachmentInfo) resumeInfo.getResume_plan().get(i)).getOld_path_name());
            }
        }else{
            bindAttachment("暂无附件");
        }
        // Completion values are shown as received, with no formatting here.
        tvTotalPercent.setText("简历完整度："+resumeInfo.getCompletion_degree());
        tvBasicInfoPercent.setText(resumeInfo.getCompletion_arr().getEssential_information());
        tvExperiencePercent.setText(resumeInfo.getCompletion_arr().getWork_experience());
        tvEduBgPercent.setText(resumeInfo.getCompletion_arr().getEducational_background());
        tvIntentPercent.setText(resumeInfo.getCompletion_arr().getJob_intention());
        tvProjectExPercent.setText(resumeInfo.getCompletion_arr().getProject_experience());
        tvSkillPercent.setText(resumeInfo.getCompletion_arr().getProfessional_skills());
        tvDescPercent.setText(resumeInfo.getCompletion_arr().getSelf_description());
        tvAttachmentPercent.setText(resumeInfo.getCompletion_arr().getEnclosure_resume());
    }


    /**
     * Builds a wrap-content TextView with a 15dp bottom margin converted to pixels for the display
     * (30 px at density 2.0) and 14dp text. Sizing in dp means the text ignores the user's font
     * scale.
     */
    private void bindAttachment(String name) {
        TextView tv = new TextView(MyResumeActivity.this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,15,getResources().getDisplayMetrics()));
        tv.setLayoutParams(params);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
        tv.setTextColor(ContextCompat.getColor(MyResumeActivity.this,R.color.item_tv_color_02));
        tv.setText(name);
        layoutAttachment.addView(tv);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, and each branch reads its payload from the "value" extra.
        // data is used without a null check, so every launched screen must return an Intent along
        // with OK.
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==RESULT_OK){
            switch (requestCode){
                //求职信息
                case 1016:
                    // mResumeInfo is updated too, so the next intention tap passes the new value.
                    IntentionInfo intentionInfo=(IntentionInfo)data.getSerializableExtra("value");
                    if(intentionInfo!=null){
                        hideIntention();
                        appendIntentionList(intentionInfo);
                        if(mResumeInfo!=null){ mResumeInfo.setIntention(intentionInfo); }
                    }
                    break;
                //自我评价
                case 1013:
                    // A blank result is ignored. mResumeInfo is left alone because the next
                    // description tap reads tvDescribe directly.
                    String selfAscrible=data.getStringExtra("value");
                    if(!TextUtils.isEmpty(selfAscrible)){
                        hideSelfscribe();
                        bindDescribe(selfAscrible);
                    }
                    break;
                //工作经验
                case 1011:
                    // A single new entry is appended. The first entry gets a full refresh and
                    // later ones an insert notification with the new size, e.g. a third entry
                    // calls notifyItemInserted(3).
                    WorkBean workBean=(WorkBean) data.getSerializableExtra("value");
                    if(workBean!=null) {
                        isShowAddWordExperienceBtn(View.GONE);
                        listWorkExperience.add(workBean);
                        if(listWorkExperience.size()==1){
                            experienceadapter.notifyDataSetChanged();
                        }else{
                            experienceadapter.notifyItemInserted(listWorkExperience.size());
                        }
                    }
                    break;
                //工作经验列表
                case 1018:
                    // The list editor returns the whole list, which replaces the current rows; an
                    // empty list brings the add placeholder back. The cast is unchecked, so the
                    // extra must hold a List of WorkBean.
                    List<WorkBean> workBeenlist=(List<WorkBean>)data.getSerializableExtra("value");
                    if(workBeenlist!=null){
                        listWorkExperience.clear();
                        listWorkExperience.addAll(workBeenlist);
                        experienceadapter.notifyDataSetChanged();

                        if(!workBeenlist.isEmpty()){
                            isShowAddWordExperienceBtn(View.GONE);
                        }else{
                            isShowAddWordExperienceBtn(View.VISIBLE);
                        }
                    }
                    break;
                //教育背景列表
                case 1019:
                    // Same replace-and-toggle pattern as 1018, for education.
                    List<EducationBean> listEducations=(List<EducationBean>)data.getSerializableExtra("value");
                    if(listEducations!=null){
                        listEducation.clear();
                        listEducation.addAll(listEducations);
                        educationBeanBaseListAdapter.notifyDataSetChanged();
                        if(!listEducations.isEmpty()) {
                            isShowAddEducationBtn(View.GONE);
                        }else{
                            isShowAddEducationBtn(View.VISIBLE);
                        }
                    }
                    break;
                //教育背景
                case 1012:
                    // Same append pattern as 1011, for education.
                    EducationBean educationBean=(EducationBean)data.getSerializableExtra("value");
                    if(educationBean!=null) {
                        isShowAddEducationBtn(View.GONE);
                        listEducation.add(educationBean);
                        if(listEducation.size()==1){
                            educationBeanBaseListAdapter.notifyDataSetChanged();
                        }else{
                            educationBeanBaseListAdapter.notifyItemInserted(listEducation.size());
                        }
                    }
                    break;
                //项目经验
                case 1015:
                    // Same append pattern as 1011, for projects.
                    ProjectBean projectBean=(ProjectBean)data.getSerializableExtra("value");
                    if(projectBean!=null) {
                        isShowAddProjectExperienceBtn(View.GONE);
                        listProject.add(projectBean);
                        if(listProject.size()==1){
                            projectBeanBaseListAdapter.notifyDataSetChanged();
                        }else{
                            projectBeanBaseListAdapter.notifyItemInserted(listProject.size());
                        }
                    }
                    break;
                //项目经验列表
                case 1020:
                    // Same replace-and-toggle pattern as 1018, for projects.
                    List<ProjectBean> projectlist=(List<ProjectBean>)data.getSerializableExtra("value");
                    if(projectlist!=null){
                        listProject.clear();
                        listProject.addAll(projectlist);
                        projectBeanBaseListAdapter.notifyDataSetChanged();

                        if(!projectlist.isEmpty()){
                            isShowAddProjectExperienceBtn(View.GONE);
                        }else{
                            isShowAddProjectExperienceBtn(View.VISIBLE);
                        }
                    }
                    break;
                //专业技能
                case 1014:
                    // Same append pattern as 1011, for skills.
                    SkillsBean skillsBean=(SkillsBean)data.getSerializableExtra("value");
                    if(skillsBean!=null) {
                        isShowAddSkillsBtn(View.GONE);
                        listSkill.add(skillsBean);
                        if(listSkill.size()==1){
                            skillsBeanBaseListAdapter.notifyDataSetChanged();
                        }else{
                            skillsBeanBaseListAdapter.notifyItemInserted(listSkill.size());
                        }
                    }
                    break;
                //专业技能列表
                case 1021:
                    // Same replace-and-toggle pattern as 1018, for skills.
                    List<SkillsBean> skilllist=(List<SkillsBean>)data.getSerializableExtra("value");
                    if(skilllist!=null){
                        listSkill.clear();
                        listSkill.addAll(skilllist);
                        skillsBeanBaseListAdapter.notifyDataSetChanged();

                        if(!skilllist.isEmpty()){
                            isShowAddSkillsBtn(View.GONE);
                        }else{
                            isShowAddSkillsBtn(View.VISIBLE);
                        }
                    }
                    break;
                default:break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to the front, including after every screen started from onClick.
        // Android delivers onActivityResult before onResume, so each local merge is followed by
        // this request.
        presenter.getMyResumeMsg();
    }

    @Override
    protected void onDestroy() {
        // Releases each XRecyclerView and nulls its field; the null checks skip any view already
        // released.
        super.onDestroy();
        if(mRecyclerViewexperience!=null){
            mRecyclerViewexperience.destroy();
            mRecyclerViewexperience=null;
        }
        if(mRecyclerViewEdu!=null){
            mRecyclerViewEdu.destroy();
            mRecyclerViewEdu=null;
        }
        if(mRecyclerViewJob!=null){
            mRecyclerViewJob.destroy();
            mRecyclerViewJob=null;
        }
        if(mRecyclerViewProject!=null){
            mRecyclerViewProject.destroy();
            mRecyclerViewProject=null;
        }
        if(mRecyclerViewProfessional!=null){
            mRecyclerViewProfessional.destroy();
            mRecyclerViewProfessional=null;
        }
    }
}
