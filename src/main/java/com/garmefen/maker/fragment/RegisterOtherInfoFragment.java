/*
 * Collects the second registration page's personal and work details (school, name, optional ID
 * card, gender, birth date, industry, company, post, job title and optional website) and hands
 * them to the hosting registration activity as request parameters. One shared TextWatcher on the
 * seven required views re-runs the completeness check on every edit, and that check reports its
 * result to the activity through notifyBtnStatus. Gender and birth date come from pickers and
 * industry from a separate list screen, so those values land in TextViews and in selectGenderId or
 * industryInfo rather than being typed. Wherever the fragment talks to the activity it casts
 * mContext to RegisterActivity_Old, so it expects to be hosted there.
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
import com.garmefen.maker.activity.IndustryListActivity;
import com.garmefen.maker.activity.RegisterActivity_Old;
import com.garmefen.maker.entity.IndustryInfo;
import com.garmefen.maker.interfaces.IRegisterFragment;
import com.garmefen.maker.presenter.BasePresenter;
import com.garmefen.maker.utils.DateConvertor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：注册其他信息界面
 */
public class RegisterOtherInfoFragment extends BaseFragment implements IRegisterFragment {
    /**
     *  控件
     */
    @ViewInject(R.id.edSchool)
    private EditText edSchool;
    @ViewInject(R.id.edName)
    private EditText edName;
    @ViewInject(R.id.edIdcard)
    private EditText edIdcard;
    @ViewInject(R.id.tvGender)
    private TextView tvGender;
    @ViewInject(R.id.tvBornDate)
    private TextView tvBornDate;
    @ViewInject(R.id.tvIndustry)
    private TextView tvIndustry;
    @ViewInject(R.id.edCompany)
    private EditText edCompany;
    @ViewInject(R.id.edOtherPost)
    private EditText edOtherPost;
    @ViewInject(R.id.edOtherJobTitle)
    private EditText edOtherJobTitle;
    @ViewInject(R.id.edWebsite)
    private EditText edWebsite;

    /**
     * Built on the first tap of the birth-date row and reused afterwards, so later taps reopen the
     * same picker instead of building a new one.
     */
    private TimePickerView pvBornDate;//出生日期选择器
    /**
     * Set only from the single-choice industry list result, and getRequestParams reads its id from
     * here.
     */
    private IndustryInfo industryInfo;
    /**
     * Kept as a field so loadData can tell whether it has already attached its listeners.
     */
    private TextWatcher textWatcher;
    /**
     * One-based position of the chosen gender, as text; it stays empty until the picker is used,
     * and that empty value is what the gender parameter then carries.
     */
    private String selectGenderId="";

    public RegisterOtherInfoFragment() {
    }

    public static RegisterOtherInfoFragment newInstance() {
        RegisterOtherInfoFragment fragment = new RegisterOtherInfoFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_other_info, container, false);
        // Injection has to run before loadData, because loadData attaches listeners to the
        // injected view fields.
        ViewUtils.inject(this, view);
        loadData();
        return view;
    }

    /**
     * 加载数据  初始化
     */
    protected void loadData() {
        // loadData is called from onCreateView, onResume and onHiddenChanged; this guard attaches
        // the watcher only on the first call, so each edit runs the check once rather than once
        // per call.
        if (textWatcher==null){
            textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Rechecks on every change so the activity's button state follows the fields
                    // as they are typed.
                    isCompleteContent();
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
            // Only the required fields are watched; ID card, birth date and website are optional
            // and play no part in completeness.
            edSchool.addTextChangedListener(textWatcher);
            edName.addTextChangedListener(textWatcher);
            tvGender.addTextChangedListener(textWatcher);
            tvIndustry.addTextChangedListener(textWatcher);
            edCompany.addTextChangedListener(textWatcher);
            edOtherPost.addTextChangedListener(textWatcher);
            edOtherJobTitle.addTextChangedListener(textWatcher);
        }

    }

    @OnClick({R.id.llGender, R.id.llBornDate, R.id.llIndustry})
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.llGender:
                final String[] arrySex = getResources().getStringArray(R.array.pickview_sex);
                // Stops before building a picker when the gender resource has no entries.
                if (arrySex == null || arrySex.length == 0) {
                    showToast("sex array is empty");
                    return;
                }
                ArrayList<String> selectList = new ArrayList<>(Arrays.asList(arrySex));
                ((RegisterActivity_Old)mContext).showPickView(selectList, null, null, false, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // The picker position is zero-based while the stored id is one-based:
                        // picking the second entry gives options1 = 1 and id "2".
                        selectGenderId=(options1+1)+"";
                        tvGender.setText(arrySex[options1]);
                    }
                });
                break;
            case R.id.llBornDate:
                if (pvBornDate == null) {
                    // The range has no lower bound and ends at the current time, so a future birth
                    // date can't be chosen; the picked date is formatted by DateConvertor into the
                    // label.
                    pvBornDate = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            tvBornDate.setText(DateConvertor.getUtilDateString(date));
                        }
                    }).setRangDate(null, Calendar.getInstance())
                            .setCancelColor(ContextCompat.getColor(mContext, R.color.item_tv_color_03))
                            .setSubmitColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
                            .build();
                }
                pvBornDate.show();
                break;
            case R.id.llIndustry:
                // Opens the industry list in single-choice mode; 1008 is the request code matched
                // in onActivityResult.
                Intent intent = new Intent(mContext, IndustryListActivity.class);
                intent.putExtra("keySingleChoiceMode", true);
                startActivityForResult(intent, 1008);
                break;
        }
    }

    @Override
    public void hideSomeContent(boolean hide) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result leaves the previously chosen industry untouched.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1008:
                ArrayList<IndustryInfo> industries = (ArrayList<IndustryInfo>) data.getSerializableExtra("value");
                // Only the first entry of the returned list is used, since the list was opened in
                // single-choice mode; a missing or empty list keeps the old choice.
                if (industries != null && !industries.isEmpty()) {
                    industryInfo = industries.get(0);
                    tvIndustry.setText(industryInfo.getTc_name());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public Map<String, String> getRequestParams() {
        // Required text fields are always put, even when empty; ID card, birthday and website are
        // added only when non-blank, so otherwise the map has no key for them.
        Map<String,String> map=new HashMap<>();
        map.put("school_name",edSchool.getText().toString().trim());
        map.put("realname",edName.getText().toString().trim());
        if (!TextUtils.isEmpty(edIdcard.getText().toString().trim())) {
            map.put("idcard", edIdcard.getText().toString().trim());
        }
        map.put("gender",selectGenderId);
        if (!TextUtils.isEmpty(tvBornDate.getText().toString().trim())) {
            map.put("birthday", tvBornDate.getText().toString().trim());
        }
        // Reads the stored industry entity, so an industry must have been chosen through the list
        // screen before this is called.
        map.put("tc_id",industryInfo.getTc_id());
        map.put("company_name",edCompany.getText().toString().trim());
        map.put("job_name",edOtherPost.getText().toString().trim());
        map.put("job_title",edOtherJobTitle.getText().toString().trim());
        if (!TextUtils.isEmpty(edWebsite.getText().toString().trim())) {
            map.put("company_url", edWebsite.getText().toString().trim());
        }
        return map;
    }

    @Override
    public boolean isCompleteContent() {
        // Each field is trimmed before the emptiness test, so whitespace-only input counts as
        // empty.
        boolean status=true;
        if (TextUtils.isEmpty(edSchool.getText().toString().trim()) ||
                TextUtils.isEmpty(edName.getText().toString().trim()) ||
                TextUtils.isEmpty(tvGender.getText().toString().trim()) ||
                TextUtils.isEmpty(tvIndustry.getText().toString().trim()) ||
                TextUtils.isEmpty(edCompany.getText().toString().trim()) ||
                TextUtils.isEmpty(edOtherPost.getText().toString().trim()) ||
                TextUtils.isEmpty(edOtherJobTitle.getText().toString().trim())){
            status=false;
        }
        ((RegisterActivity_Old)mContext).notifyBtnStatus(status);
        return status;
    }

    @Override
    public boolean checkNum() {
        // This page has no number checks of its own and always passes.
        return true;
    }

    @Override
    public void setRequestParams() {

    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void onFragmentVisible() {

    }

    @Override
    protected void onFragmentInVisible() {

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden){
            return;
        }
        // Coming back into view re-runs setup and reports this page's completeness, so the
        // activity's button reflects these fields again.
        loadData();
        isCompleteContent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On resume the completeness is reported again so the activity's button matches this
        // page's current fields.
        loadData();
        isCompleteContent();
    }
}
