/*
 * Screen for adding a work-experience entry, or for editing one passed in as a WorkBean under the
 * "value" extra, which pre-fills every field. Company and job title are typed, the start and end
 * months come from a two-column year/month picker, and the description is a counting text field.
 * Saving runs checkContentIsEmpty, which stops at the first failed rule with a toast. It then
 * calls the presenter's modifyExperience in edit mode or doaddwordexperience otherwise, and the
 * success callbacks return the bean as the "value" result extra and close. Leaving with any field
 * filled asks for confirmation first.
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
import com.garmefen.maker.entity.WorkBean;
import com.garmefen.maker.presenter.AddWordExperiencepresenter;
import com.garmefen.maker.utils.DateConvertor;
import com.garmefen.maker.view.AnFQNumEditText;
import com.garmefen.maker.view.IAddWordExperienceView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class AddWorkExperienceActivity extends BaseActivity<IAddWordExperienceView, AddWordExperiencepresenter> implements IAddWordExperienceView {

    @ViewInject(R.id.tvCompanyName)
    private EditText tvCompanyName;

    @ViewInject(R.id.tvStart)
    private TextView tvStart;

    @ViewInject(R.id.tvEnd)
    private TextView tvEnd;

    @ViewInject(R.id.tvjobName)
    private EditText tvjobName;

    @ViewInject(R.id.workDescribe)
    private AnFQNumEditText workDescribe;

    /**
     * Set only in edit mode; it selects the modify path on save and is updated in place by
     * modifySuccess.
     */
    private WorkBean mModifyWorkBean;

    /**
     * Month labels from R.array.pickview_job_startmoon, used as the picker's second column for
     * both dates.
     */
    private List<String> monthData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_work_experience);
        ViewUtils.inject(this);
        initView();
    }

    @Override
    protected AddWordExperiencepresenter initPresenter() {
        return new AddWordExperiencepresenter();
    }

    private void initView(){
        initTitle("添加工作经历");
        initMenuClick(R.id.NO_ICON, "", null, 0, "保存",new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkContentIsEmpty();
            }
        });
        initBackClick(R.id.NO_RES, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes at once only when all five fields are empty; any text, including a
                // picked date or data pre-filled in edit mode, leads to the confirm dialog.
                if(tvCompanyName.getText().toString().isEmpty()&&tvStart.getText().toString().isEmpty()&&tvEnd.getText().toString().isEmpty()&&
                        tvjobName.getText().toString().isEmpty()&&workDescribe.getContent().toString().isEmpty()){
                    finish();
                }else{
                    // Confirm dismisses the dialog and leaves without saving, while cancel only
                    // dismisses it and stays on the screen.
                    showOkCancelAlertDialog(false, "提示", "您的资料尚未保存完毕，确定退出？", "确定", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissOkCancelAlertDialog();
                            finish();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissOkCancelAlertDialog();
                        }
                    });
                }
            }
        });

        String[] strMonthArray=getResources().getStringArray(R.array.pickview_job_startmoon);
        monthData=new ArrayList<>(Arrays.asList(strMonthArray));

        // Sets up the description field with its hint, a minimum height of 200, a length setting
        // of 100, the "Percentage" type and the line colour; show() applies them.
        workDescribe.setEtHint("认真填写工作内容就业成功率更高哦！至少填写20字").setEtMinHeight(200).setLength(100).setType("Percentage").setLineColor("#E9E9E9").show();

        Bundle bundle=getIntent().getExtras();
        if (bundle!=null&&bundle.containsKey("value")) {
            mModifyWorkBean= (WorkBean) bundle.getSerializable("value");
        }
        if(mModifyWorkBean!=null){
            initMofidyData(mModifyWorkBean);
        }
    }


    private void initMofidyData(WorkBean workBean){
        tvCompanyName.setText(workBean.getWork_company());
        tvStart.setText(workBean.getWork_starttime());
        tvEnd.setText(workBean.getWork_endtime());
        tvjobName.setText(workBean.getWork_post());
        workDescribe.setText(workBean.getWork_describe());
    }

    /**
     * 检查工作的选项卡是否为空
     */

    private void checkContentIsEmpty(){
        if(TextUtils.isEmpty(getCompanyname())){
            showToast("请输入公司名称");
            return;
        }else if(getCompanyname().length()<2 || getCompanyname().length()>15){
            showToast("请输入2~15字的公司名称");
            return;
        }

        if(TextUtils.isEmpty(getStarttime())){
            showToast("请选择开始时间");
            return;
        }
        if(TextUtils.isEmpty(getEndtime())){
            showToast("请选择结束时间");
            return;
        }
        // Date.before is strict, so equal start and end months pass and only an end earlier than
        // the start is refused.
        Date startTime= DateConvertor.getUtilDate(tvStart.getText().toString());
        Date endTime=DateConvertor.getUtilDate(tvEnd.getText().toString());
        if(endTime.before(startTime)){
            showToast("结束时间不能先于开始时间");
            return;
        }


        if(TextUtils.isEmpty(getJobname())){
            showToast("请输入岗位名称");
            return;
        }else if(getJobname().length()<2 || getJobname().length()>15){
            showToast("请输入2~15字的岗位名称");
            return;
        }


         if(TextUtils.isEmpty(getJobcribe())){
            showToast("请输入工作描述");
            return;
        }
        // Counted after trimming, so leading or trailing spaces do not help reach the 20-character
        // minimum.
        if(getJobcribe().length()<20){
            showToast("请至少输入20字的工作描述");
            return;
        }

        if(mModifyWorkBean!=null){
            // Every field is sent trimmed except the description, which goes as getContent returns
            // it.
            presenter.modifyExperience(mModifyWorkBean.getWork_id(),tvCompanyName.getText().toString().trim(),tvjobName.getText().toString().trim(),tvStart.getText().toString().trim(),tvEnd.getText().toString().trim(),workDescribe.getContent());
        }else{
            // doaddwordexperience takes no arguments; the field values and the student id and
            // mobile are exposed through this activity's view getters.
            presenter.doaddwordexperience();
        }
    }

    @OnClick({R.id.layoutStart,R.id.layoutEnd})
    public void onClick(View view){

        switch (view.getId()){
            case  R.id.layoutStart:
                String[] startstr=getResources().getStringArray(R.array.pickview_job_startmoon);
                // Holds the same labels as monthData, the picker's second column, so option2 picks
                // the label the user saw.
                final List<String> liststart=new ArrayList<>(Arrays.asList(startstr));

                showPickView(DateConvertor.getFiftyYearsUntilNow(), monthData, null, false, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {

                        // The chosen year entry is turned into text and cut to its first four
                        // characters, which become the year part.
                        String startSchoolYear=String.valueOf(DateConvertor.getFiftyYearsUntilNow().get(options1));
                        startSchoolYear=startSchoolYear.substring(0,4);

                        String startMoon=String.valueOf(liststart.get(option2));
                        // The month label loses its last character and is joined to the year with
                        // a hyphen; checkContentIsEmpty later parses that text with
                        // DateConvertor.getUtilDate.
                        startMoon=startMoon.substring(0,startMoon.length()-1);

                        tvStart.setText(startSchoolYear+"-"+startMoon);
                    }
                });
                break;
            case R.id.layoutEnd:
                String[] endstr=getResources().getStringArray(R.array.pickview_job_startmoon);
                final List<String> listend=new ArrayList<>(Arrays.asList(endstr));

                // Same two-column picker as for the start, but the result goes to tvEnd.
                showPickView(DateConvertor.getFiftyYearsUntilNow(), monthData, null, false, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {

                        String startSchoolYear=String.valueOf(DateConvertor.getFiftyYearsUntilNow().get(options1));
                        startSchoolYear=startSchoolYear.substring(0,4);

                        String startMoon=String.valueOf(listend.get(option2));
                        startMoon=startMoon.substring(0,startMoon.length()-1);

                        tvEnd.setText(startSchoolYear+"-"+startMoon);
                    }
                });
        }

    }

    @Override
    public String getCompanyname() {
        return tvCompanyName.getText().toString().trim();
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
    public String getJobname() {
        return tvjobName.getText().toString().trim();
    }

    @Override
    public String getJobcribe() {
        // Trimmed, so it can differ from the raw getContent value that modifyExperience and
        // modifySuccess use.
        return  workDescribe.getContent().toString().trim();
    }

    @Override
    public String getstudentid() {
        return sharedFileUtils.getStudentId();
    }

    @Override
    public String getstudentmobile() {
        return sharedFileUtils.getStudentMobile();
    }

    @Override
    public void addSuccesssubmit(WorkBean bean) {
          Intent intent=new Intent();
          intent.putExtra("value",bean);
          setResult(RESULT_OK,intent);
          finish();
    }

    @Override
    public void modifySuccess() {
        // The edited values are copied into the incoming bean, so the caller gets the updated
        // entry without reloading it.
        mModifyWorkBean.setWork_company(tvCompanyName.getText().toString().trim());
        mModifyWorkBean.setWork_starttime(tvStart.getText().toString().trim());
        mModifyWorkBean.setWork_endtime(tvEnd.getText().toString().trim());
        mModifyWorkBean.setWork_post(tvjobName.getText().toString().trim());
        mModifyWorkBean.setWork_describe(workDescribe.getContent());
        Intent intent=new Intent();
        intent.putExtra("value",mModifyWorkBean);
        setResult(RESULT_OK,intent);
        finish();
    }
}
