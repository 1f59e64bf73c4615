/*
 * Collects a teacher's registration details for a host RegisterActivity_Old: school, staff number,
 * name, optional ID card and birth date, gender, education, job title and post. Choice fields are
 * filled through pickers or a school list screen. Each pick stores both the text shown and an id
 * string, and getRequestParams later sends that id. Text watchers call isCompleteContent, which
 * passes the submit button's enabled state to the activity. The name field rejects input until a
 * school and staff number exist. Focusing it asks the activity to check that school and number
 * pair.
 */
package com.garmefen.maker.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garmefen.maker.R;
import com.garmefen.maker.activity.RegisterActivity_Old;
import com.garmefen.maker.activity.SchoolListActivity;
import com.garmefen.maker.entity.SchoolInfo;
import com.garmefen.maker.entity.TagInfo;
import com.garmefen.maker.interfaces.IRegisterFragment;
import com.garmefen.maker.presenter.BasePresenter;
import com.garmefen.maker.utils.CommonUtils;
import com.garmefen.maker.utils.DateConvertor;
import com.garmefen.maker.utils.ObjectUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 教师身份
 */

public class RegisterTeacherInfoFragment extends BaseFragment implements IRegisterFragment {

    /**
     * ViewUtils.inject in onCreateView fills these views, so they are null until the view is
     * created.
     */
    @ViewInject(R.id.tvSchool)
    private TextView tvSchool;
    @ViewInject(R.id.edTeacherNo)
    private EditText edTeacherNo;
    @ViewInject(R.id.tvGender)
    private TextView tvGender;
    @ViewInject(R.id.edName)
    private EditText edName;
    @ViewInject(R.id.edIdcard)
    private EditText edIdcard;
    @ViewInject(R.id.tvBornDate)
    private TextView tvBornDate;
    @ViewInject(R.id.tvEducation)
    private TextView tvEducation;
    @ViewInject(R.id.tvTeacherJobTitle)
    private TextView tvTeacherJobTitle;
    @ViewInject(R.id.edTeacherPost)
    private EditText edTeacherPost;
    /**
     * The first tap on the birth date row builds this picker, and later taps reuse it.
     */
    private TimePickerView pvBornDate;
    /**
     * Read once from shared preferences under "keyEducation" and cached here; it stays null if
     * nothing is stored, and education taps are then ignored.
     */
    private List<TagInfo> listEducation;
    /**
     * 后台接收的教育背景id
     */
    private String selectEducationId = "";
    /**
     * Labels come from the verify_teacher_title array, and the picked index becomes selectTitleId.
     */
    private List<String> listTeacherTitle;
    /**
     * 后台接收的职称id
     */
    private String selectTitleId = "";
    /**
     * 后台接收的性别id
     */
    private String selectGenderId = "";

    /**
     * Set from the SchoolListActivity result; it supplies school_id for checkStep and for the
     * request map.
     */
    private SchoolInfo schoolInfo;
    private TextWatcher textWatcher;

    /**
     * 新建碎片实例.
     *
     * @return the register teacher info fragment
     */
    public static RegisterTeacherInfoFragment newInstance() {
        RegisterTeacherInfoFragment fragment = new RegisterTeacherInfoFragment();

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_teacher_info, container, false);
        // Injection must come before loadData, which dereferences the injected views.
        ViewUtils.inject(this, view);
        loadData();
        return view;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void loadData() {
        // loadData runs from onCreateView, onResume and whenever the fragment is shown again, so
        // these null checks keep the listeners from being attached more than once.
        if(textWatcher == null){
            textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Every change rechecks completeness, so the activity's button follows the
                    // input.
                    isCompleteContent();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };

            // Picker-filled TextViews also fire this watcher, because their setText calls count as
            // text changes.
            tvSchool.addTextChangedListener( textWatcher);
            edTeacherNo.addTextChangedListener( textWatcher);
            tvGender.addTextChangedListener( textWatcher);
            tvEducation.addTextChangedListener( textWatcher);
            tvTeacherJobTitle.addTextChangedListener( textWatcher);
            edTeacherPost.addTextChangedListener( textWatcher);

            //只有再姓名的Watcher中校验一次，没有填学校跟教工号码的，不能填名字。
            edName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Clearing edName with setText re-enters afterTextChanged with empty text,
                    // which skips both checks and falls through to isCompleteContent, so the
                    // button state is refreshed.
                    if(!TextUtils.isEmpty(s) && TextUtils.isEmpty(tvSchool.getText().toString().trim())){
                        showToast("请先选择学校！");
                        edName.setText("");
                        return;
                    }
                    if(!TextUtils.isEmpty(s) && TextUtils.isEmpty(edTeacherNo.getText().toString().trim())){
                        showToast("请先输入教职工号！");
                        edName.setText("");
                        return;
                    }
                    isCompleteContent();
                }
            });
        }
        if(mFocusListener == null){
            mFocusListener = new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // This acts only when the name field gains focus while a school object exists
                    // and both the school text and the staff number are non-empty. The third
                    // checkStep argument is always empty here.
                    if(hasFocus && schoolInfo != null && !TextUtils.isEmpty(tvSchool.getText().toString().trim()) && !TextUtils.isEmpty(edTeacherNo.getText().toString().trim())){
                        ((RegisterActivity_Old)mContext).checkStep(edTeacherNo.getText().toString().trim(), schoolInfo.getSchool_id(),"");
                    }
                }
            };
            edName.setOnFocusChangeListener(mFocusListener);
        }
    }

    /**
     * Kept as a field so onActivityResult can call the same listener directly.
     */
    private View.OnFocusChangeListener mFocusListener;

    @Override
    protected void onFragmentInVisible() {

    }

    @Override
    protected void onFragmentVisible() {

    }

    @OnClick({R.id.llSchool,R.id.llGender,R.id.llBornDate,R.id.llEducation,R.id.llTeacherJobTitle})
    public void onClickView(View view){
        switch (view.getId()){
            case R.id.llSchool://学校
                Intent intent = new Intent(mContext,SchoolListActivity.class);
                // Request code 1004 is matched in onActivityResult.
                startActivityForResult(intent, 1004);
                break;
            case R.id.llGender://性别
                String[] arrySex = getResources().getStringArray(R.array.pickview_sex);
                // Without entries the picker is not opened.
                if(arrySex == null || arrySex.length == 0){
                    showToast("sex array is empty");
                    return;
                }
                List<String> listSex = new ArrayList<>(Arrays.asList(arrySex));
                ((RegisterActivity_Old)mContext).showPickView(listSex,null,null, false, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // Gender ids are one-based: the first entry (index 0) sends "1", the
                        // second sends "2".
                        selectGenderId = options1 + 1 + "";
                        tvGender.setText(arrySex[options1]);
                    }
                });
                break;
            case R.id.llBornDate://出生年月
                if (pvBornDate == null){
                    // The range has no lower bound and ends at the current moment, so future dates
                    // cannot be chosen.
                    pvBornDate = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            // The same formatted string is later sent as "birthday".
                            tvBornDate.setText(DateConvertor.getUtilDateString(date));
                        }
                    })
                            .setRangDate(null, Calendar.getInstance())
                            .setCancelColor(ContextCompat.getColor(mContext,R.color.item_tv_color_03))
                            .setSubmitColor(ContextCompat.getColor(mContext,R.color.colorPrimary))
                            .build();

                }
                pvBornDate.show();
                break;
                case R.id.llEducation://教育背景
                if(listEducation == null){
                    listEducation = (List<TagInfo>) ObjectUtil.getObject(sharedFileUtils.getString("keyEducation"));
                }
                // With no stored education list, the tap does nothing.
                if (listEducation == null){
                    return;
                }
                ((RegisterActivity_Old)mContext).showPickView(listEducation,null,null, false, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // options1 indexes the same list that was shown, so the tag id and the
                        // name come from one entry.
                        TagInfo info = listEducation.get(options1);
                        selectEducationId = info.getTag_id();
                        tvEducation.setText(info.getTag_name());
                    }
                });
                break;
                case R.id.llTeacherJobTitle://教师职称
                if (listTeacherTitle == null){
                    listTeacherTitle = new ArrayList<>(Arrays.asList(mContext.getResources().getStringArray(R.array.verify_teacher_title)));
                }
                ((RegisterActivity_Old)mContext).showPickView(listTeacherTitle,null,null, false, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // Title ids are zero-based, unlike gender: the first title sends "0", the
                        // third sends "2".
                        selectTitleId = options1 + "";

                        tvTeacherJobTitle.setText(listTeacherTitle.get(options1));
                    }
                });
                break;
        }
    }

    @Override
    public void hideSomeContent(boolean hidden) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled school list leaves any earlier school in place.
        if (resultCode != Activity.RESULT_OK){
            return;
        }
        switch (requestCode){
            case 1004:
                Bundle b = data.getExtras();
                if(b != null && b.containsKey("selectSchool")){
                    schoolInfo = (SchoolInfo) b.getSerializable("selectSchool");
                    if (schoolInfo == null){
                        return;
                    }
                    tvSchool.setText(schoolInfo.getSchool_name());
                    // After 500 ms this calls the focus listener with hasFocus false. The listener
                    // acts only on true, so this call does not reach checkStep.
                    tvSchool.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mFocusListener.onFocusChange(tvSchool,false);
                        }
                    },500);
                }
                break;
        }
    }

    @Override
    public void setRequestParams() {

    }

    @Override
    public Map<String, String> getRequestParams() {
        // school_id is read from schoolInfo, which is set only after a school is picked. idcard
        // and birthday are added only when non-empty, and the other keys are always present,
        // possibly as empty strings.
        Map<String,String> map = new HashMap<>();
        map.put("school_id",schoolInfo.getSchool_id());
        map.put("number",edTeacherNo.getText().toString().trim());
        map.put("realname",edName.getText().toString().trim());
        if (!TextUtils.isEmpty(edIdcard.getText().toString().trim())){
            map.put("idcard",edIdcard.getText().toString().trim());
        }
        map.put("gender",selectGenderId);
        if (!TextUtils.isEmpty(tvBornDate.getText().toString().trim())){
            map.put("birthday",tvBornDate.getText().toString().trim());
        }
        map.put("education_id",selectEducationId);
        map.put("title",selectTitleId);
        map.put("post",edTeacherPost.getText().toString().trim());

        return map;
    }

    /**
     * 判断输入框是否都已完成
     * @return
     */
    public boolean isCompleteContent(){
        // ID card and birth date are not required. Every path reports its result to the activity
        // through notifyBtnStatus before returning.
        if (TextUtils.isEmpty(tvSchool.getText().toString().trim()) || TextUtils.isEmpty(edTeacherNo.getText().toString().trim()) || TextUtils.isEmpty(edName.getText().toString().trim())
                || TextUtils.isEmpty(tvGender.getText().toString().trim()) || TextUtils.isEmpty(tvEducation.getText().toString().trim())) {
            ((RegisterActivity_Old)mContext).notifyBtnStatus(false);
            return false;
        }
        if (TextUtils.isEmpty(tvTeacherJobTitle.getText().toString().trim()) || TextUtils.isEmpty(edTeacherPost.getText().toString().trim())){
            ((RegisterActivity_Old)mContext).notifyBtnStatus(false);
            return false;
        }

        ((RegisterActivity_Old)mContext).notifyBtnStatus(true);
        return true;
    }

    /**
     * 检查数字和字母
     * @return
     */
    public boolean checkNum(){
        boolean result = false;//是否纯数字和字母的组合
        // An empty number leaves result false, so the toast also appears in that case.
        if (!TextUtils.isEmpty(edTeacherNo.getText().toString().trim())){
            result = CommonUtils.isNumOrAa(edTeacherNo.getText().toString().trim());
        }
        if (!result){
            showToast("请输入数字和字母组合的教职工号！");
        }
        return result;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only becoming visible triggers a refresh; hiding does nothing.
        if (hidden){

        }else {
            loadData();
            isCompleteContent();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-evaluates the button after returning, for example from SchoolListActivity.
        loadData();
        isCompleteContent();
    }
}
