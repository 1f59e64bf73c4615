/*
 * Collects the first registration step for one of four identity kinds (student, graduate, teacher,
 * other) and shows only the panel of fields for the chosen kind. The current kind is stored on the
 * host RegisterActivity rather than in this fragment, and every entry point casts the host to that
 * class. A single TextWatcher on the watched fields reruns checkBtnStatus, which enables the next
 * button only when isCompleteContent passes. Pressing next copies the visible values into the
 * activity's map for that kind through setRequestParams before the activity moves on. On each
 * resume, loadData rebuilds the panel and recoverData refills it from the activity's saved map.
 * Address and industry choices come back through onActivityResult under request codes 1024 and
 * 1008.
 */
package com.garmefen.maker.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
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
import com.garmefen.maker.activity.RegisterActivity;
import com.garmefen.maker.activity.SelectAddressActivity;
import com.garmefen.maker.activity.WebViewActivity;
import com.garmefen.maker.entity.AddressEntity;
import com.garmefen.maker.entity.IndustryInfo;
import com.garmefen.maker.entity.TagInfo;
import com.garmefen.maker.interfaces.IRegisterFragment;
import com.garmefen.maker.presenter.BasePresenter;
import com.garmefen.maker.utils.DateConvertor;
import com.garmefen.maker.utils.ObjectUtil;
import com.garmefen.maker.view.ArrowItemView;
import com.garmefen.maker.view.EditItemView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 功能: 注册第一步界面的Fragment
 */
public class RegisterFirstFragment extends BaseFragment implements IRegisterFragment {

    /**
     * Picker row for the identity kind; its text is always one of the labels handled in
     * switchIdentity, and isCompleteContent requires it to be non-empty.
     */
    @ViewInject(R.id.tv_com_identity)
    private ArrowItemView tv_com_identity;
    @ViewInject(R.id.et_com_name)
    private EditItemView et_com_name;
    @ViewInject(R.id.tv_com_sex)
    private ArrowItemView tv_com_sex;
    /**
     * Container for the student-only fields; switchIdentity shows it and hides the other three
     * containers when the student label is chosen.
     */
    @ViewInject(R.id.ll_student_parent)
    private LinearLayout ll_student_parent;
    @ViewInject(R.id.tv_student_address)
    private ArrowItemView tv_student_address;
    @ViewInject(R.id.et_student_address_detail)
    private EditItemView et_student_address_detail;
    @ViewInject(R.id.et_student_identity_num)
    private EditItemView et_student_identity_num;
    @ViewInject(R.id.tv_student_birthday)
    private ArrowItemView tv_student_birthday;
    @ViewInject(R.id.et_student_nation)
    private EditItemView et_student_nation;
    @ViewInject(R.id.et_student_political)
    private EditItemView et_student_political;
    /**
     * Container for the graduate-only fields, shown by switchIdentity for the graduate label while
     * the other three are hidden.
     */
    @ViewInject(R.id.ll_graduate_parent)
    private LinearLayout ll_graduate_parent;
    @ViewInject(R.id.tv_graduate_address)
    private ArrowItemView tv_graduate_address;
    /**
     * Shows the name of the first IndustryInfo returned under request code 1008; a graduate cannot
     * finish the step while it is empty.
     */
    @ViewInject(R.id.tv_graduate_industry)
    private ArrowItemView tv_graduate_industry;
    @ViewInject(R.id.et_graduate_company)
    private EditItemView et_graduate_company;
    /**
     * Optional field: it has no watcher, is not checked for completeness, and is sent as
     * company_url only when non-blank.
     */
    @ViewInject(R.id.et_graduate_website)
    private EditItemView et_graduate_website;
    @ViewInject(R.id.et_graduate_job_post)
    private EditItemView et_graduate_job_post;
    @ViewInject(R.id.et_graduate_job_title)
    private EditItemView et_graduate_job_title;
    @ViewInject(R.id.et_graduate_identity_num)
    private EditItemView et_graduate_identity_num;
    @ViewInject(R.id.tv_graduate_birthday)
    private ArrowItemView tv_graduate_birthday;
    @ViewInject(R.id.et_graduate_address_detail)
    private EditItemView et_graduate_address_detail;
    /**
     * Container for the teacher-only fields; only one of the four containers is visible after a
     * known label goes through switchIdentity.
     */
    @ViewInject(R.id.ll_teacher_parent)
    private LinearLayout ll_teacher_parent;
    /**
     * Filled from the education picker built from listEducation; the teacher step requires its
     * text.
     */
    @ViewInject(R.id.tv_teacher_education)
    private ArrowItemView tv_teacher_education;
    @ViewInject(R.id.tv_teacher_address)
    private ArrowItemView tv_teacher_address;
    @ViewInject(R.id.et_teacher_address_detail)
    private EditItemView et_teacher_address_detail;
    @ViewInject(R.id.et_teacher_identity_num)
    private EditItemView et_teacher_identity_num;
    @ViewInject(R.id.tv_teacher_birthday)
    private ArrowItemView tv_teacher_birthday;
    /**
     * Container for the fields of the "other" kind, toggled by switchIdentity like the other three
     * containers.
     */
    @ViewInject(R.id.ll_other_parent)
    private LinearLayout ll_other_parent;
    @ViewInject(R.id.tv_other_address)
    private ArrowItemView tv_other_address;
    @ViewInject(R.id.et_other_address_detail)
    private EditItemView et_other_address_detail;
    @ViewInject(R.id.et_other_identity_num)
    private EditItemView et_other_identity_num;
    @ViewInject(R.id.tv_other_birthday)
    private ArrowItemView tv_other_birthday;

    private int identityType = RegisterActivity.TYPE_STUDENT;//认证类型默认是“在校生”
    //选中的性别ID
    private String selectGenderId = "";
    /**
     * Holds the tag id of the picked education entry and is sent as education_id in the teacher
     * map; it stays empty until a pick is made.
     */
    private String selectEducationId = "";
    @ViewInject(R.id.btn_next)
    private Button btn_next;

    /**
     * Replaced by a newly built picker on every birthday tap, so it always refers to the most
     * recent one.
     */
    private TimePickerView pvBornDate;
    @ViewInject(R.id.tv_register_page)
    private TextView tv_register_page;
    @ViewInject(R.id.tvWXProtocol)
    private TextView tvWXProtocol;
    @ViewInject(R.id.tvPrivacy)
    private TextView tvPrivacy;
    /**
     * Identity labels loaded once from a string array resource; the chosen entry goes straight to
     * switchIdentity, so each entry must match one of its case strings exactly.
     */
    private ArrayList<String> arrayGraduate;
    /**
     * Education tags read lazily from shared storage; while it is null the education row ignores
     * taps.
     */
    private List<TagInfo> listEducation;

    private IndustryInfo industryInfo;//选中的行业
    /**
     * Created once per fragment instance and attached to every watched view; any text change in
     * those views reruns checkBtnStatus.
     */
    private TextWatcher textWatcher;
    /**
     * The province, city and district IDs are shared by all four kinds, because only one panel is
     * visible at a time; they are set by an address result or by recovery and are copied into
     * whichever map setRequestParams fills.
     */
    private String provinceId;
    private String cityId;
    private String districtId;

    /**
     * Supplies no presenter to BaseFragment; this screen works directly against RegisterActivity.
     */
    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    /**
     * Plain factory with no arguments; all state comes from the host activity.
     */
    public static RegisterFirstFragment newInstance() {
        return new RegisterFirstFragment();
    }

    /**
     * Inflates the first-step layout, binds the annotated views and then runs loadData, which
     * needs those views already bound.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_page_first, container, false);

        // Fills every @ViewInject field and wires the @OnClick handler; it must run before
        // loadData, or the view fields would still be null.
        ViewUtils.inject(this, view);

        // loadData runs again in onResume, so on the first display it runs twice.
        loadData();
        return view;
    }

    @Override
    protected void loadData() {
        //注册协议提示文字
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        // Rebuilds the text from the plain string, which drops any span added on an earlier call.
        // The text must have at least one character, or the span from 0 to 1 below falls outside
        // it.
        spannable.append(tv_register_page.getText().toString().trim());
        //颜色
        ForegroundColorSpan yellowSpan = new ForegroundColorSpan(Color.parseColor("#4059ff"));
        //只给第一个字符着色
        spannable.setSpan(yellowSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // Setting the styled builder as the text keeps the colour span on the first character.
        tv_register_page.setText(spannable);

        // Reused across calls to loadData, so every watched view shares this one watcher instance.
        if (textWatcher == null) {
            textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Recomputes completeness on every keystroke or programmatic setText in a
                    // watched view.
                    checkBtnStatus();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
        }

        // The watched views include every field that isCompleteContent reads; some extra ones,
        // such as the student birthday, nation and political fields, are not required and only
        // trigger a recheck.
        tv_com_identity.getTv_content().addTextChangedListener(textWatcher);
        et_com_name.getEditText().addTextChangedListener(textWatcher);
        tv_com_sex.getTv_content().addTextChangedListener(textWatcher);

        tv_student_address.getTv_content().addTextChangedListener(textWatcher);
        et_student_address_detail.getEditText().addTextChangedListener(textWatcher);
        et_student_identity_num.getEditText().addTextChangedListener(textWatcher);
        tv_student_birthday.getTv_content().addTextChangedListener(textWatcher);
        et_student_nation.getEditText().addTextChangedListener(textWatcher);
        et_student_political.getEditText().addTextChangedListener(textWatcher);

        tv_graduate_address.getTv_content().addTextChangedListener(textWatcher);
        tv_graduate_industry.getTv_content().addTextChangedListener(textWatcher);
        et_graduate_company.getEditText().addTextChangedListener(textWatcher);
        et_graduate_job_post.getEditText().addTextChangedListener(textWatcher);
        et_graduate_job_title.getEditText().addTextChangedListener(textWatcher);

        tv_teacher_education.getTv_content().addTextChangedListener(textWatcher);
        tv_teacher_address.getTv_content().addTextChangedListener(textWatcher);

        tv_other_address.getTv_content().addTextChangedListener(textWatcher);
        // Maps the activity's stored kind back to its label and applies it, which restores the
        // visible panel and the identity text; that text change also fires the watcher.
        switchIdentity(getIdentityStr());

        // Explicit check for the case where no watched text changed during setup, so the button
        // still reflects the current fields.
        checkBtnStatus();
    }

    /**
     * 获取数据
     */
    private void recoverData() {
        // Restores the fields of the current kind from the activity's register map, then clears
        // all four per-kind maps on the activity. When the register map is null or empty it
        // returns early, so nothing is restored and the four maps are left as they were.
        Map<String, String> pageMap = ((RegisterActivity) getActivity()).getRegisterMap();
        if (pageMap == null || pageMap.size() == 0) {
            return;
        }
        // The local variable shadows the field of the same name; the kind used here comes from the
        // activity.
        int identityType = ((RegisterActivity) getActivity()).getIdentityType();
        switch (identityType) {
            case RegisterActivity.TYPE_STUDENT://在校生
                recoverStudentParams(pageMap);
                break;
            case RegisterActivity.TYPE_GRADUATE://校友
                recoverGraduateParams(pageMap);
                break;
            case RegisterActivity.TYPE_TEACHER://教师
                recoverTeacherParams(pageMap);
                break;
            case RegisterActivity.TYPE_OTHER://其他
                recoverOtherParams(pageMap);
                break;
        }

        ((RegisterActivity) getActivity()).getStudentMap().clear();
        ((RegisterActivity) getActivity()).getGraduateMap().clear();
        ((RegisterActivity) getActivity()).getTeacherMap().clear();
        ((RegisterActivity) getActivity()).getOtherMap().clear();
    }

    /**
     * One handler for all listed ids, bound by xUtils; it dispatches on the clicked view id.
     */
    @OnClick({R.id.tv_com_identity, R.id.tv_com_sex, R.id.tv_student_address, R.id.tv_student_birthday,
            R.id.tv_graduate_address, R.id.tv_graduate_birthday, R.id.tv_graduate_industry,
            R.id.tv_teacher_address, R.id.tv_teacher_birthday, R.id.tv_teacher_education,
            R.id.tv_other_address, R.id.tv_other_birthday, R.id.btn_next
    , R.id.tvPrivacy,R.id.tvWXProtocol})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_com_identity:
                // Loaded on the first tap only, and reused on later taps.
                if (arrayGraduate == null) {
                    arrayGraduate = new ArrayList<>(Arrays.asList(getResources().
                            getStringArray(R.array.pickview_graduate_status)));
                }

                OnOptionsSelectListener optionsSelectListenerGraduate = new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View view) {
                        // options1 is the index of the picked label; for example index 0 gives the
                        // first label in the resource, which switchIdentity turns into the
                        // matching kind.
                        String identity = arrayGraduate.get(options1);
                        switchIdentity(identity);
                    }
                };
                ((RegisterActivity) getActivity()).showPickView(arrayGraduate, null, null, false, optionsSelectListenerGraduate);
                break;

            case R.id.tv_com_sex:
                // Gender labels for the picker; the chosen label itself is shown and later sent as
                // gender.
                final String[] arrySex = getResources().getStringArray(R.array.pickview_sex);
                // Guards against an empty resource, which would leave the picker with nothing to
                // select.
                if (arrySex == null || arrySex.length == 0) {
                    showToast("sex array is empty");
                    return;
                }
                final ArrayList<String> listSex = new ArrayList<>(Arrays.asList(arrySex));
                OnOptionsSelectListener optionsSelectListener = new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // The ID is the 1-based position of the pick: the first entry gives "1",
                        // the second gives "2".
                        selectGenderId = (options1 + 1) + "";//选中的性别id
                        tv_com_sex.getTv_content().setText(arrySex[options1]);
                    }
                };
                ((RegisterActivity) mContext).showPickView(listSex, null, null, false, optionsSelectListener);
                break;

            /*在校生*/
            case R.id.tv_student_address://学生地址
                // All four address rows use request code 1024; onActivityResult chooses the target
                // row by the current identity kind, not by which row was tapped.
                Intent intentStudent = new Intent(mContext, SelectAddressActivity.class);
                startActivityForResult(intentStudent, 1024);
                break;
            case R.id.tv_student_birthday://出生日期
                // The birthday picker writes its formatted date straight into the given row's
                // text, which the watcher then sees.
                selectBornDate(tv_student_birthday.getTv_content());
                break;

            /*毕业生*/
            case R.id.tv_graduate_address://毕业生地址
                Intent intentGraduate = new Intent(mContext, SelectAddressActivity.class);
                startActivityForResult(intentGraduate, 1024);
                break;
            case R.id.tv_graduate_industry://行业
                // Opens the industry list in single-choice mode; its result comes back under 1008
                // as a list, and only the first item is used.
                Intent intentIndustry = new Intent(mContext, IndustryListActivity.class);
                intentIndustry.putExtra("keySingleChoiceMode", true);
                startActivityForResult(intentIndustry, 1008);

                break;
            case R.id.tv_graduate_birthday://出生日期
                selectBornDate(tv_graduate_birthday.getTv_content());
                break;

            /*教师*/
            case R.id.tv_teacher_education://学历
                // Deserialized from the string stored under "keyEducation"; the unchecked cast
                // assumes a list of TagInfo was stored there.
                if (listEducation == null) {
                    listEducation = (List<TagInfo>) ObjectUtil.getObject(sharedFileUtils.getString("keyEducation"));
                }
                // With no stored education list, the tap does nothing and no picker opens.
                if (listEducation == null) {
                    return;
                }
                OnOptionsSelectListener optionsSelectListenerEducation = new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // Keeps the tag id for the request and shows the tag name in the row.
                        TagInfo tagInfo = listEducation.get(options1);
                        selectEducationId = tagInfo.getTag_id();//选中的学历id
                        tv_teacher_education.getTv_content().setText(tagInfo.getTag_name());
                    }
                };
                ((RegisterActivity) mContext).showPickView(listEducation, null, null, false, optionsSelectListenerEducation);
                break;
            case R.id.tv_teacher_address://地址
                Intent intentTeacher = new Intent(mContext, SelectAddressActivity.class);
                startActivityForResult(intentTeacher, 1024);
                break;
            case R.id.tv_teacher_birthday://出生日期
                selectBornDate(tv_teacher_birthday.getTv_content());
                break;

            /*其他*/
            case R.id.tv_other_address://其他地址
                Intent intentOther = new Intent(mContext, SelectAddressActivity.class);
                startActivityForResult(intentOther, 1024);
                break;
            case R.id.tv_other_birthday://出生日期
                selectBornDate(tv_other_birthday.getTv_content());

                break;
            case R.id.btn_next:
                // Copies the fields into the activity's map for the current kind before the page
                // changes, so the next step can read them.
                setRequestParams();
                ((RegisterActivity) mContext).nextPage();
                break;

            case R.id.tvWXProtocol:
                Bundle bundle = new Bundle();
                // Builds the agreement page address from the stored host URL plus a fixed path and
                // passes it with a title and a boolean flag under the keys WebViewActivity reads.
                bundle.putString("URL", sharedFileUtils.getHostUrl() + "/Mobile/Register/useragreement");
                bundle.putString("TITLE", "用户协议");
                bundle.putBoolean("boolean",true);
                openActivity(WebViewActivity.class, bundle);
                break;

            case R.id.tvPrivacy:
                // Same as the agreement link but with the privacy path and title.
                Bundle bundle1 = new Bundle();
                bundle1.putString("URL", sharedFileUtils.getHostUrl() + "/Mobile/Register/privacy");
                bundle1.putString("TITLE", "隐私政策");
                bundle1.putBoolean("boolean",true);
                openActivity(WebViewActivity.class, bundle1);
                break;

            default:
                break;
        }
    }

    /**
     * 选择出生日期
     */
    private void selectBornDate(final TextView tv_content) {

        // Builds a new date picker on every call. The range ends at the current time, so future
        // dates cannot be picked, and the null start leaves the lower bound to the library. The
        // picked Date is formatted by DateConvertor and written into the given TextView.
        pvBornDate = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                tv_content.setText(DateConvertor.getUtilDateString(date));
            }
        })
                .setRangDate(null, Calendar.getInstance())
                .setCancelColor(ContextCompat.getColor(mContext, R.color.item_tv_color_03))
                .setSubmitColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
                .build();
        // Shows the picker that was just built; the text is written only when the user confirms a
        // date.
        pvBornDate.show();
    }

    @Override
    public void onResume() {
        // The order matters. loadData first restores the panel for the activity's stored kind,
        // then recoverData fills that visible panel, and the final check covers any state the
        // restored text did not trigger.
        super.onResume();

        loadData();
        recoverData();
        checkBtnStatus();
    }

    @Override
    public Map<String, String> getRequestParams() {
        // Returns null; this step hands its values over by writing into RegisterActivity's
        // per-kind maps in setRequestParams.
        return null;
    }

    @Override
    public void setRequestParams() {
        // Writes into the map of the current kind only; a type that matches none of the four cases
        // writes nothing.
        int type = ((RegisterActivity) getActivity()).getIdentityType();
        switch (type) {
            case RegisterActivity.TYPE_STUDENT://在校生
                setStudentParams();
                break;

            case RegisterActivity.TYPE_GRADUATE://校友
                setGraduateParams();
                break;


            case RegisterActivity.TYPE_TEACHER://教师
                setTeacherParams();
                break;


            case RegisterActivity.TYPE_OTHER://其他
                setOtherParams();
                break;
        }
    }

    @Override
    public boolean checkNum() {
        // Always reports false for this step.
        return false;
    }

    @Override
    public void hideSomeContent(boolean isHide) {

    }

    /**
     * 设置其他参数
     */
    private void setOtherParams() {
        // Name and gender text are always written, and country is fixed to "1". The region IDs may
        // be null if no address was chosen.
        Map<String, String> otherMap = ((RegisterActivity) getActivity()).getOtherMap();
        otherMap.put("realname", et_com_name.getEditText().getText().toString().trim());
        otherMap.put("gender", tv_com_sex.getTv_content().getText().toString().trim());
        otherMap.put("country", "1");
        otherMap.put("province", provinceId);
        otherMap.put("city", cityId);
        otherMap.put("district", districtId);
        // Optional fields are removed when blank, so a value from an earlier pass does not stay in
        // the shared map.
        if (!TextUtils.isEmpty(et_other_address_detail.getEditText().getText().toString().trim())) {
            otherMap.put("address", et_other_address_detail.getEditText().getText().toString().trim());
        } else {
            otherMap.remove("address");
        }
        if (!TextUtils.isEmpty(et_other_identity_num.getEditText().getText().toString().trim())) {
            otherMap.put("idcard", et_other_identity_num.getEditText().getText().toString().trim());
        } else {
            otherMap.remove("idcard");
        }
        if (!TextUtils.isEmpty(tv_other_birthday.getTv_content().getText().toString().trim())) {
            otherMap.put("birthday", tv_other_birthday.getTv_content().getText().toString().trim());
        } else {
            otherMap.remove("birthday");
        }
    }


    /**
     * 设置教师参数
     */
    private void setTeacherParams() {
        // Same layout as the other kinds plus education_id, which is "" if no education was
        // picked.
        Map<String, String> teacherMap = ((RegisterActivity) getActivity()).getTeacherMap();
        teacherMap.put("realname", et_com_name.getEditText().getText().toString().trim());
        teacherMap.put("gender", tv_com_sex.getTv_content().getText().toString().trim());
        teacherMap.put("education_id", selectEducationId);
        teacherMap.put("country", "1");
        teacherMap.put("province", provinceId);
        teacherMap.put("city", cityId);
        teacherMap.put("district", districtId);
        if (!TextUtils.isEmpty(et_teacher_address_detail.getEditText().getText().toString().trim())) {
            teacherMap.put("address", et_teacher_address_detail.getEditText().getText().toString().trim());
        } else {
            teacherMap.remove("address");
        }
        if (!TextUtils.isEmpty(et_teacher_identity_num.getEditText().getText().toString().trim())) {
            teacherMap.put("idcard", et_teacher_identity_num.getEditText().getText().toString().trim());
        } else {
            teacherMap.remove("idcard");
        }
        if (!TextUtils.isEmpty(tv_teacher_birthday.getTv_content().getText().toString().trim())) {
            teacherMap.put("birthday", tv_teacher_birthday.getTv_content().getText().toString().trim());
        } else {
            teacherMap.remove("birthday");
        }
    }

    /**
     * 设置校友参数
     */
    private void setGraduateParams() {
        // Fills the graduate map; tc_id reads industryInfo, which only an industry result under
        // 1008 sets, and the button stays disabled while the industry text is empty.
        Map<String, String> graduateMap = ((RegisterActivity) getActivity()).getGraduateMap();
        graduateMap.put("realname", et_com_name.getEditText().getText().toString().trim());
        graduateMap.put("gender", tv_com_sex.getTv_content().getText().toString().trim());

        graduateMap.put("country", "1");
        graduateMap.put("province", provinceId);
        graduateMap.put("city", cityId);
        graduateMap.put("district", districtId);
        graduateMap.put("tc_id", industryInfo.getTc_id());
        if (!TextUtils.isEmpty(et_graduate_address_detail.getEditText().getText().toString().trim())) {
            graduateMap.put("address", et_graduate_address_detail.getEditText().getText().toString().trim());
        } else {
            graduateMap.remove("address");
        }
        // Company, job and title are required by isCompleteContent, so they are written without a
        // blank check.
        graduateMap.put("company_name", et_graduate_company.getEditText().getText().toString().trim());
        graduateMap.put("job_name", et_graduate_job_post.getEditText().getText().toString().trim());
        graduateMap.put("job_title", et_graduate_job_title.getEditText().getText().toString().trim());

        // The website is optional: it is put when non-blank and removed otherwise.
        if (!TextUtils.isEmpty(et_graduate_website.getEditText().getText().toString().trim())) {
            graduateMap.put("company_url", et_graduate_website.getEditText().getText().toString().trim());
        } else {
            graduateMap.remove("company_url");
        }

        if (!TextUtils.isEmpty(et_graduate_identity_num.getEditText().getText().toString().trim())) {
            graduateMap.put("idcard", et_graduate_identity_num.getEditText().getText().toString().trim());
        } else {
            graduateMap.remove("idcard");
        }

        if (!TextUtils.isEmpty(tv_graduate_birthday.getTv_content().getText().toString().trim())) {
            graduateMap.put("birthday", tv_graduate_birthday.getTv_content().getText().toString().trim());
        } else {
            graduateMap.remove("birthday");
        }
    }

    /**
     * 设置在校生参数
     */
    private void setStudentParams() {
        // Student values: name, gender, fixed country and region IDs always, then five optional
        // fields that are each put or removed by blankness.
        Map<String, String> studentMap = ((RegisterActivity) getActivity()).getStudentMap();
        studentMap.put("realname", et_com_name.getEditText().getText().toString().trim());
        studentMap.put("gender", tv_com_sex.getTv_content().getText().toString().trim());
        studentMap.put("country", "1");

        studentMap.put("province", provinceId);
        studentMap.put("city", cityId);
        studentMap.put("district", districtId);

        if (!TextUtils.isEmpty(et_student_address_detail.getEditText().getText().toString().trim())) {
            studentMap.put("address", et_student_address_detail.getEditText().getText().toString().trim());
        } else {
            studentMap.remove("address");
        }
        if (!TextUtils.isEmpty(et_student_identity_num.getEditText().getText().toString().trim())) {
            studentMap.put("idcard", et_student_identity_num.getEditText().getText().toString().trim());
        } else {
            studentMap.remove("idcard");
        }

        if (!TextUtils.isEmpty(tv_student_birthday.getTv_content().getText().toString().trim())) {
            studentMap.put("birthday", tv_student_birthday.getTv_content().getText().toString().trim());
        } else {
            studentMap.remove("birthday");
        }

        // Nation and political outlook follow the same put-or-remove rule as the other optional
        // fields.
        if (!TextUtils.isEmpty(et_student_nation.getEditText().getText().toString().trim())) {
            studentMap.put("nation", et_student_nation.getEditText().getText().toString().trim());
        } else {
            studentMap.remove("nation");
        }
        if (!TextUtils.isEmpty(et_student_political.getEditText().getText().toString().trim())) {
            studentMap.put("political_outlook", et_student_political.getEditText().getText().toString().trim());
        } else {
            studentMap.remove("political_outlook");
        }


    }

    /**
     * 在校生数据回显
     */
    private void recoverStudentParams(Map<String, String> pageMap) {
        // Restores student fields from the saved map; a missing key passes null to setText, which
        // leaves the field empty.
        et_com_name.getEditText().setText(pageMap.get("realname"));

        tv_com_sex.getTv_content().setText(pageMap.get("gender"));
        // The address text comes from the name string saved on the activity, and it is restored
        // only when a province ID was saved. A missing city or district keeps whatever ID the
        // fragment already held.
        if (!TextUtils.isEmpty(pageMap.get("province"))) {
            provinceId = pageMap.get("province");
            tv_student_address.getTv_content().setText(((RegisterActivity) getActivity()).studentAddress);
        }
        if (!TextUtils.isEmpty(pageMap.get("city"))) {
            cityId = pageMap.get("city");
        }
        if (!TextUtils.isEmpty(pageMap.get("district"))) {
            districtId = pageMap.get("district");
        }
        et_student_address_detail.getEditText().setText(pageMap.get("address"));
        et_student_identity_num.getEditText().setText(pageMap.get("idcard"));
        tv_student_birthday.getTv_content().setText(pageMap.get("birthday"));
        et_student_nation.getEditText().setText(pageMap.get("nation"));
        et_student_political.getEditText().setText(pageMap.get("political_outlook"));
    }

    /**
     * 校友数据回显
     */
    private void recoverGraduateParams(Map<String, String> pageMap) {
        // Graduate counterpart of the student restore, using the activity's saved graduate address
        // text. The industry row is not among the fields set here.
        et_com_name.getEditText().setText(pageMap.get("realname"));
        tv_com_sex.getTv_content().setText(pageMap.get("gender"));
        if (!TextUtils.isEmpty(pageMap.get("province"))) {
            provinceId = pageMap.get("province");
            tv_graduate_address.getTv_content().setText(((RegisterActivity) getActivity()).graduateAddress);
        }
        if (!TextUtils.isEmpty(pageMap.get("city"))) {
            cityId = pageMap.get("city");
        }
        if (!TextUtils.isEmpty(pageMap.get("district"))) {
            districtId = pageMap.get("district");
        }
        et_graduate_company.getEditText().setText(pageMap.get("company_name"));
        et_graduate_job_post.getEditText().setText(pageMap.get("job_name"));
        et_graduate_job_title.getEditText().setText(pageMap.get("job_title"));
        et_graduate_website.getEditText().setText(pageMap.get("company_url"));
        et_graduate_identity_num.getEditText().setText(pageMap.get("idcard"));
        tv_graduate_birthday.getTv_content().setText(pageMap.get("birthday"));
        et_graduate_address_detail.getEditText().setText(pageMap.get("address"));
    }

    /**
     * 教师数据回显
     */
    private void recoverTeacherParams(Map<String, String> pageMap) {
        // Teacher counterpart of the restore; the education row and selectEducationId are not
        // among the fields set here.
        et_com_name.getEditText().setText(pageMap.get("realname"));

        tv_com_sex.getTv_content().setText(pageMap.get("gender"));
        if (!TextUtils.isEmpty(pageMap.get("province"))) {
            provinceId = pageMap.get("province");
            tv_teacher_address.getTv_content().setText(((RegisterActivity) getActivity()).teacherAddress);
        }
        if (!TextUtils.isEmpty(pageMap.get("city"))) {
            cityId = pageMap.get("city");
        }
        if (!TextUtils.isEmpty(pageMap.get("district"))) {
            districtId = pageMap.get("district");
        }
        et_teacher_address_detail.getEditText().setText(pageMap.get("address"));
        et_teacher_identity_num.getEditText().setText(pageMap.get("idcard"));
        tv_teacher_birthday.getTv_content().setText(pageMap.get("birthday"));

    }

    /**
     * 其他数据回显
     */
    private void recoverOtherParams(Map<String, String> pageMap) {
        // Restore for the "other" kind, using the activity's saved address text for that kind.
        et_com_name.getEditText().setText(pageMap.get("realname"));

        tv_com_sex.getTv_content().setText(pageMap.get("gender"));
        if (!TextUtils.isEmpty(pageMap.get("province"))) {
            provinceId = pageMap.get("province");
            tv_other_address.getTv_content().setText(((RegisterActivity) getActivity()).otherAddress);
        }
        if (!TextUtils.isEmpty(pageMap.get("city"))) {
            cityId = pageMap.get("city");
        }
        if (!TextUtils.isEmpty(pageMap.get("district"))) {
            districtId = pageMap.get("district");
        }
        et_other_address_detail.getEditText().setText(pageMap.get("address"));
        et_other_identity_num.getEditText().setText(pageMap.get("idcard"));
        tv_other_birthday.getTv_content().setText(pageMap.get("birthday"));

    }

    /**
     * 判断信息是否填写完整
     */
    @Override
    public boolean isCompleteContent() {
        //校验通用项
        if (TextUtils.isEmpty(tv_com_identity.getTv_content().getText().toString().trim()) ||
                TextUtils.isEmpty(et_com_name.getEditText().getText().toString().trim()) ||
                TextUtils.isEmpty(tv_com_sex.getTv_content().getText().toString().trim())) {
            return false;
        }

        //校验独有项
        int identity = ((RegisterActivity) getActivity()).getIdentityType();
        // Each kind requires its own fields on top of the shared three: student and other need
        // only the address, teacher needs education and address, and graduate needs address,
        // industry, company, post and title. An unmatched type passes as complete.
        switch (identity) {
            case RegisterActivity.TYPE_STUDENT:
                if (TextUtils.isEmpty(tv_student_address.getTv_content().getText().toString().trim())) {
                    return false;
                }
                break;

            case RegisterActivity.TYPE_GRADUATE:
                if (TextUtils.isEmpty(tv_graduate_address.getTv_content().getText().toString().trim()) ||
                        TextUtils.isEmpty(tv_graduate_industry.getTv_content().getText().toString().trim()) ||
                        TextUtils.isEmpty(et_graduate_company.getEditText().getText().toString().trim()) ||
                        TextUtils.isEmpty(et_graduate_job_post.getEditText().getText().toString().trim()) ||
                        TextUtils.isEmpty(et_graduate_job_title.getEditText().getText().toString().trim())
                        ) {
                    return false;
                }
                break;

            case RegisterActivity.TYPE_TEACHER:
                if (TextUtils.isEmpty(tv_teacher_education.getTv_content().getText().toString().trim()) ||
                        TextUtils.isEmpty(tv_teacher_address.getTv_content().getText().toString().trim())
                        ) {
                    return false;
                }
                break;


            case RegisterActivity.TYPE_OTHER:
                if (TextUtils.isEmpty(tv_other_address.getTv_content().getText().toString().trim())) {
                    return false;
                }
                break;
        }


        return true;
    }

    /**
     * 判断按钮状态
     */
    private void checkBtnStatus() {
        // Both the enabled and selected states of the button follow the same completeness flag.
        boolean status = isCompleteContent();
        btn_next.setEnabled(status);
        btn_next.setSelected(status);
    }

    @Override
    protected void onFragmentVisible() {

    }

    @Override
    protected void onFragmentInVisible() {

    }

    /**
     * 切换身份
     */
    public void switchIdentity(String identity) {
        // Maps the label to 0–3, then stores the kind on the activity and shows exactly one panel.
        // An unknown label leaves the kind and the panels unchanged, yet its text is still written
        // to the identity row below.
        RegisterActivity activity = (RegisterActivity) mContext;
        int type = -1;
        switch (identity) {
            case "在校生":
                type = 0;
                break;

            case "毕业生（校友）":
                type = 1;
                break;

            case "教师":
                type = 2;
                break;

            case "其他":
                type = 3;
                break;
        }
        switch (type) {
            case 0:
                activity.setIdentityType(RegisterActivity.TYPE_STUDENT);
                ll_student_parent.setVisibility(View.VISIBLE);
                ll_graduate_parent.setVisibility(View.GONE);
                ll_teacher_parent.setVisibility(View.GONE);
                ll_other_parent.setVisibility(View.GONE);
                break;

            case 1:
                activity.setIdentityType(RegisterActivity.TYPE_GRADUATE);
                ll_student_parent.setVisibility(View.GONE);
                ll_graduate_parent.setVisibility(View.VISIBLE);
                ll_teacher_parent.setVisibility(View.GONE);
                ll_other_parent.setVisibility(View.GONE);
                break;

            case 2:
                activity.setIdentityType(RegisterActivity.TYPE_TEACHER);
                ll_student_parent.setVisibility(View.GONE);
                ll_graduate_parent.setVisibility(View.GONE);
                ll_teacher_parent.setVisibility(View.VISIBLE);
                ll_other_parent.setVisibility(View.GONE);
                break;

            case 3:
                activity.setIdentityType(RegisterActivity.TYPE_OTHER);
                ll_student_parent.setVisibility(View.GONE);
                ll_graduate_parent.setVisibility(View.GONE);
                ll_teacher_parent.setVisibility(View.GONE);
                ll_other_parent.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // Setting this text fires the watcher, so the button state is rechecked for the new kind.
        tv_com_identity.getTv_content().setText(identity);
    }

    /**
     * 获取身份的字符串
     */
    public String getIdentityStr() {
        // Reverse of switchIdentity; an unmatched type falls back to the student label. Each label
        // must match a switchIdentity case character for character, including the full-width
        // parentheses.
        int identity = ((RegisterActivity) mContext).getIdentityType();
        String result = "在校生";
        switch (identity) {
            case RegisterActivity.TYPE_OTHER:
                result = "其他";
                break;
            case RegisterActivity.TYPE_STUDENT:
                result = "在校生";
                break;
            case RegisterActivity.TYPE_GRADUATE:
                result = "毕业生（校友）";
                break;
            case RegisterActivity.TYPE_TEACHER:
                result = "教师";
                break;
        }
        return result;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so earlier selections stay in place.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        //地址选择结果
        if (requestCode == 1024) {
            // The address screen returns an AddressEntity under "value"; without one, nothing
            // changes.
            AddressEntity selectResult = (AddressEntity) data.getSerializableExtra("value");
            if (selectResult == null) {
                return;
            }
            // The province ID is always replaced. City and district IDs are taken when the
            // result carries their names and cleared otherwise, so no previous cityId or
            // districtId remains. The shown text joins the names, e.g. a province name followed by its
            // city name and then its district name.
            provinceId = selectResult.getJob_province();
            String province = selectResult.getJob_province_cn();
            if (!TextUtils.isEmpty(selectResult.getJob_city_cn())) {
                province = province + selectResult.getJob_city_cn();
                cityId = selectResult.getJob_city();

            } else {
                cityId = null;
            }
            if (!TextUtils.isEmpty(selectResult.getJob_district_cn())) {
                province = province + selectResult.getJob_district_cn();
                districtId = selectResult.getJob_district();
            } else {
                districtId = null;
            }
            // Shows the joined name in the address row of the current kind and saves it on the
            // activity, so that recoverData can display it again later.
            int identityType = ((RegisterActivity) getActivity()).getIdentityType();
            switch (identityType) {
                case RegisterActivity.TYPE_STUDENT://在校生
                    tv_student_address.getTv_content().setText(province);
                    ((RegisterActivity) getActivity()).studentAddress = province;
                    break;

                case RegisterActivity.TYPE_GRADUATE://校友
                    tv_graduate_address.getTv_content().setText(province);
                    ((RegisterActivity) getActivity()).graduateAddress = province;
                    break;

                case RegisterActivity.TYPE_TEACHER://教师
                    tv_teacher_address.getTv_content().setText(province);
                    ((RegisterActivity) getActivity()).teacherAddress = province;
                    break;

                case RegisterActivity.TYPE_OTHER://其他
                    tv_other_address.getTv_content().setText(province);
                    ((RegisterActivity) getActivity()).otherAddress = province;
                    break;
            }

        }

        //选中的行业
        if (requestCode == 1008) {
            // The industry screen returns a list under "value"; a null or empty list is ignored.
            ArrayList<IndustryInfo> tempList = (ArrayList<IndustryInfo>) data.getSerializableExtra("value");
            if (tempList == null || tempList.isEmpty()) {
                return;
            }
            // Only the first entry is kept; its tc_id is sent later and its name is shown in the
            // industry row.
            industryInfo = tempList.get(0);
            tv_graduate_industry.getTv_content().setText(industryInfo.getTc_name());

        }

    }
}
