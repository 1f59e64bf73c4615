/*
 * Shows the result of an identity verification: a status header, a read-only list of submitted
 * details, and, for approved users only, a set of editable extra fields. On creation, and each
 * time the fragment is shown again, it asks the hosting IdentityVerifyActivity to fetch the
 * student info; bindInfo then renders a StudentInfo. Taps on the editable rows either open
 * EditorActivity or IndustryListActivity for a result, or show the activity's picker. Picker
 * choices and the chosen industry go to the activity's saveInfo, and saveInfoSuccess writes the
 * confirmed value back into the matching label, using state cached in the fields below.
 */
package com.garmefen.maker.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garmefen.maker.R;
import com.garmefen.maker.activity.EditorActivity;
import com.garmefen.maker.activity.IdentityVerifyActivity;
import com.garmefen.maker.activity.IndustryListActivity;
import com.garmefen.maker.entity.IndustryInfo;
import com.garmefen.maker.entity.StudentInfo;
import com.garmefen.maker.entity.TagInfo;
import com.garmefen.maker.interfaces.GetMapRequestFragment;
import com.garmefen.maker.presenter.BasePresenter;
import com.garmefen.maker.utils.ObjectUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 身份验证结果页面
 */

public class IdentityResultFragment extends BaseFragment implements GetMapRequestFragment {

    /**
     * These views are filled in by ViewUtils.inject in onCreateView and stay null until then.
     */
    @ViewInject(R.id.imgStatus)
    private ImageView imgStatus;
    @ViewInject(R.id.tvStatus)
    private TextView tvStatus;
    @ViewInject(R.id.tvTime)
    private TextView tvTime;
    @ViewInject(R.id.container)
    private LinearLayout container;
    @ViewInject(R.id.tvReason)
    private TextView tvReason;

    // 其他类别额外数据UI
    @ViewInject(R.id.llOtherExtra)
    private LinearLayout llOtherExtra;
    @ViewInject(R.id.tvOtherIndustry)
    private TextView tvOtherIndustry;
    @ViewInject(R.id.tvOtherCompany)
    private TextView tvOtherCompany;
    @ViewInject(R.id.tvOtherPost)
    private TextView tvOtherPost;
    @ViewInject(R.id.tvOtherJobTitle)
    private TextView tvOtherJobTitle;
    @ViewInject(R.id.llOtherSchool)
    private LinearLayout llOtherSchool;
    @ViewInject(R.id.tvOtherSchool)
    private TextView tvOtherSchool;

    // 教师类别额外数据UI
    @ViewInject(R.id.llTeacherExtra)
    private LinearLayout llTeacherExtra;
    @ViewInject(R.id.tvTeacherJobTitle)
    private TextView tvTeacherJobTitle;
    @ViewInject(R.id.tvTeacherPost)
    private TextView tvTeacherPost;
    @ViewInject(R.id.tvTeacherEducation)
    private TextView tvTeacherEducation;


    /**
     * Education options are loaded lazily on the first education tap. They are also used by
     * saveInfoSuccess to turn a saved tag_id back into a display name.
     */
    private List<TagInfo> listEducation;
    /**
     * Teacher titles are loaded from a string array on the first tap. The list position is what
     * gets saved, so saveInfoSuccess parses it back into an index into this same list.
     */
    private List<String> listTeacherTitle;
    /**
     * Set just before EditorActivity is launched with request code 999, so the returned text lands
     * on the row that was tapped. A later tap replaces it, so only one pending edit is tracked.
     */
    private TextView tvCurModify;   // 当前修改的TextView
    /**
     * Holds the industry picked in IndustryListActivity, so saveInfoSuccess can show its name once
     * the "tc_id" save succeeds.
     */
    private IndustryInfo industryInfo;

    public static IdentityResultFragment newInstance() {
        return new IdentityResultFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_identity_result, container, false);
        // Injection must happen before any view field is touched. The cast of mContext requires
        // the host to be IdentityVerifyActivity, which is then asked to load the student info.
        ViewUtils.inject(this, view);
        ((IdentityVerifyActivity) mContext).getStudentInfo();
        return view;
    }

    @OnClick({R.id.llOtherIndustry, R.id.llOtherCompany, R.id.llOtherPost, R.id.llOtherJobTitle,
            R.id.llTeacherJobTitle, R.id.llTeacherPost, R.id.llTeacherEducation, R.id.llOtherSchool})
    public void onClick(View v) {
        Intent intent;
        // Each row routes to one of three kinds of edit: a free-text editor (request 999), an
        // industry list (request 1008), or an in-activity option picker.
        switch (v.getId()) {
            case R.id.llOtherIndustry:
                // Single-choice mode is requested; onActivityResult uses only the first element of
                // the returned list.
                intent = new Intent(mContext, IndustryListActivity.class);
                intent.putExtra("keySingleChoiceMode", true);
                startActivityForResult(intent, 1008);
                break;
            case R.id.llOtherCompany:
                // The target label is recorded before launch. The current trimmed text is passed
                // as "value" so the editor opens pre-filled. The other free-text rows below follow
                // the same pattern.
                tvCurModify = tvOtherCompany;
                intent = new Intent(mContext, EditorActivity.class);
                intent.putExtra("tag", "editCompanyName");
                intent.putExtra("value", tvOtherCompany.getText().toString().trim());
                startActivityForResult(intent, 999);
                break;
            case R.id.llOtherPost:
                tvCurModify = tvOtherPost;
                intent = new Intent(mContext, EditorActivity.class);
                intent.putExtra("tag", "editJobPostName");
                intent.putExtra("value", tvOtherPost.getText().toString().trim());
                startActivityForResult(intent, 999);
                break;
            case R.id.llOtherJobTitle:
                tvCurModify = tvOtherJobTitle;
                intent = new Intent(mContext, EditorActivity.class);
                intent.putExtra("tag", "editJobTitle");
                intent.putExtra("value", tvOtherJobTitle.getText().toString().trim());
                startActivityForResult(intent, 999);
                break;
            case R.id.llOtherSchool:
                tvCurModify = tvOtherSchool;
                intent = new Intent(mContext, EditorActivity.class);
                intent.putExtra("tag", "editSchoolName");
                intent.putExtra("value", tvOtherSchool.getText().toString().trim());
                startActivityForResult(intent, 999);
                break;
            case R.id.llTeacherJobTitle:
                // The array is copied into an ArrayList once and reused on later taps.
                if (listTeacherTitle == null) {
                    String[] arrTeacherTitle = mContext.getResources().getStringArray(R.array.verify_teacher_title);
                    listTeacherTitle = new ArrayList<>(Arrays.asList(arrTeacherTitle));
                }
                ((IdentityVerifyActivity) mContext).showPickView(listTeacherTitle, null, null, false, new OnOptionsSelectListener() {
                    // The picked index itself is sent as the value. For example, choosing the
                    // third title sends "2", and saveInfoSuccess later shows
                    // listTeacherTitle.get(2). The label is not changed here, only after the save
                    // succeeds.
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // 下标即为需求
                        ((IdentityVerifyActivity) mContext).saveInfo("title", "" + options1);
                    }
                });
                break;
            case R.id.llTeacherPost:
                tvCurModify = tvTeacherPost;
                intent = new Intent(mContext, EditorActivity.class);
                intent.putExtra("tag", "editTeacherPost");
                intent.putExtra("value", tvTeacherPost.getText().toString().trim());
                startActivityForResult(intent, 999);
                break;
            case R.id.llTeacherEducation:
                if (listEducation == null) {
                    // The stored string under "keyEducation" is deserialized by ObjectUtil and
                    // cast unchecked to a list of TagInfo.
                    listEducation = (List<TagInfo>) ObjectUtil.getObject(sharedFileUtils.getString("keyEducation"));
                }
                // If nothing is stored, the tap does nothing and no picker appears.
                if (listEducation == null) return;
                ((IdentityVerifyActivity) mContext).showPickView(listEducation, null, null, false, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // The picked position selects a TagInfo, and its tag_id, not the index, is
                        // what gets saved.
                        TagInfo tagInfo = listEducation.get(options1);
                        ((IdentityVerifyActivity) mContext).saveInfo("education_id", tagInfo.getTag_id());
                    }
                });
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Info is re-requested only when the fragment becomes visible, so returning from the edit
        // flow shows fresh data.
        if (hidden) return;
        ((IdentityVerifyActivity) mContext).getStudentInfo();
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is created; all loading and saving go through the host activity.
        return null;
    }

    @Override
    public Map<String, String> getRequestParams() {
        return null;
    }

    /**
     * Called with the same key and value that were passed to saveInfo; unknown keys are ignored.
     * For "education_id" the list is searched by tag_id, and the label stays unchanged if nothing
     * matches. For "tc_id" the name comes from the cached industryInfo, not from value.
     */
    public void saveInfoSuccess(String id, String value) {
        switch (id) {
            case "education_id":
                for (TagInfo info : listEducation) {
                    if (info.getTag_id().equals(value)) {
                        tvTeacherEducation.setText(info.getTag_name());
                        break;
                    }
                }
                break;
            case "title":
                // Integer.parseInt throws NumberFormatException if value is not numeric.
                tvTeacherJobTitle.setText(listTeacherTitle.get(Integer.parseInt(value)));
                break;
            case "tc_id":
                tvOtherIndustry.setText(industryInfo.getTc_name());
                break;
        }
    }

    public void bindInfo(StudentInfo info) {
        // identity_type arrives as a string and must parse as an int. The branches below handle 0
        // to 3; any other value leaves titleStr empty, so the status text is blank.
        int identity_type = Integer.parseInt(info.getIdentity_type());
        int is_auth = info.getIs_auth();
        String titleStr = "";
        // The code's comments mark is_auth 1 as approved, 2 as rejected and 3 as under review. Any
        // other value leaves the status views as they were, but the detail list is still rebuilt.
        if (is_auth == 1) {
            // 认证成功
            if (identity_type == 1) {
                titleStr = "已认证大学生身份";
                llTeacherExtra.setVisibility(View.GONE);
                llOtherExtra.setVisibility(View.GONE);
            } else if (identity_type == 2) {
                titleStr = "已认证毕业生身份";
                llTeacherExtra.setVisibility(View.GONE);
                llOtherExtra.setVisibility(View.VISIBLE);
                llOtherSchool.setVisibility(View.GONE);
                tvOtherIndustry.setText(info.getTc_name());
                tvOtherCompany.setText(info.getCompany_name());
                tvOtherPost.setText(info.getJob_name());
                tvOtherJobTitle.setText(info.getJob_title());
            } else if (identity_type == 0) {
                titleStr = "已认证实名身份";
                llTeacherExtra.setVisibility(View.GONE);
                llOtherExtra.setVisibility(View.VISIBLE);
                llOtherSchool.setVisibility(View.VISIBLE);
                tvOtherIndustry.setText(info.getTc_name());
                tvOtherCompany.setText(info.getCompany_name());
                tvOtherPost.setText(info.getJob_name());
                tvOtherJobTitle.setText(info.getJob_title());
                tvOtherSchool.setText(info.getSchool_name());
            } else if (identity_type == 3) {
                // 教师类型与其它类型不同，有额外的数据
                titleStr = "已认证教师身份";
                llOtherExtra.setVisibility(View.GONE);
                llTeacherExtra.setVisibility(View.VISIBLE);
                tvTeacherJobTitle.setText(info.getTitle_name());
                tvTeacherPost.setText(info.getPost());
                tvTeacherEducation.setText(info.getEducation_name());
            }
            // The editable extra sections are set above only in this approved branch; the other
            // branches do not change their visibility.
            imgStatus.setImageResource(R.mipmap.ic_verify_success);
            tvStatus.setText(titleStr);
            tvTime.setTextColor(ContextCompat.getColor(mContext, R.color.item_tv_color_02));
            tvTime.setText("审核时间：" + info.getTime_summary());
            // The same view may carry the retry listener from an earlier rejected bind, so it is
            // cleared here and in the review branch.
            tvTime.setOnClickListener(null);
            tvReason.setVisibility(View.GONE);
        } else if (is_auth == 2) {
            // 认证失败
            imgStatus.setImageResource(R.mipmap.ic_verify_fail);
            tvStatus.setText("身份信息审核不通过");
            tvTime.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
            tvTime.setText("重新认证");
            // Retry asks the activity to switch to content 0.
            tvTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((IdentityVerifyActivity) mContext).switchContent(0);
                }
            });
            tvReason.setVisibility(View.VISIBLE);
            // Both reason strings are joined with a single space.
            tvReason.setText(info.getIdentity_auth_reson() + " " + info.getStudent_authentication_reson());
        } else if (is_auth == 3) {
            // 审核中
            imgStatus.setImageResource(R.mipmap.ic_verify_checking);
            tvStatus.setText("身份信息审核中");
            tvTime.setTextColor(ContextCompat.getColor(mContext, R.color.item_tv_color_02));
            tvTime.setText("提交时间：" + info.getTime_summary());
            tvTime.setOnClickListener(null);
            tvReason.setVisibility(View.GONE);
        }
        // LinkedHashMap keeps insertion order, so rows appear in the order they are put. Putting
        // an existing key again would overwrite its row rather than add one.
        Map<String, String> map = new LinkedHashMap<>();
        if (identity_type == 1) {
            map.put("会员身份", "在校生");
            map.put("姓名", info.getStudent_realname());
            map.put("身份证号", info.getIdcard());
            map.put("学校", info.getSchool_name());
            map.put("院系", info.getDepartment_name());
            map.put("年级", info.getTag_name());
            map.put("专业", info.getMajor_name());
            map.put("学号", info.getStudent_no());
            map.put("认证渠道", info.getAuth_channel());
        } else if (identity_type == 2) {
            map.put("会员身份", "毕业生");
            map.put("姓名", info.getStudent_realname());
            map.put("身份证号", info.getIdcard());
            map.put("学校", info.getSchool_name());
            // Job fields appear in the read-only list only when not approved; once approved they
            // show in the editable section instead. For example, an approved graduate gets five
            // rows: identity, name, ID number, school and channel.
            if (is_auth != 1) {
                map.put("行业", info.getTc_name());
                map.put("公司", info.getCompany_name());
                map.put("职位", info.getJob_name());
                map.put("职称", info.getJob_title());
            }
            map.put("认证渠道", info.getAuth_channel());
        } else if (identity_type == 0) {
            map.put("会员身份", "其他");
            map.put("姓名", info.getStudent_realname());
            map.put("身份证号", info.getIdcard());
            // For type 0 the school also moves to the editable section when approved, so an
            // approved user gets four rows.
            if (is_auth != 1) {
                map.put("学校", info.getSchool_name());
                map.put("行业", info.getTc_name());
                map.put("公司", info.getCompany_name());
                map.put("职位", info.getJob_name());
                map.put("职称", info.getJob_title());
            }
            map.put("认证渠道", info.getAuth_channel());
        } else if (identity_type == 3) {
            map.put("会员身份", "教师");
            map.put("姓名", info.getStudent_realname());
            map.put("身份证号", info.getIdcard());
            map.put("学校", info.getSchool_name());
            // An approved teacher gets an employee-number row. Otherwise the title, post and
            // education rows are listed here, since the editable teacher section is shown only
            // when approved.
            if (is_auth == 1) {
                map.put("教师工号", info.getStudent_no());
            } else {
                map.put("职称", info.getTitle_name());
                map.put("职务", info.getPost());
                map.put("学历", info.getEducation_name());
            }
            map.put("认证渠道", info.getAuth_channel());
        }
        bindContainerData(map);
    }

    /**
     * Existing rows are removed first, so repeated binds from onHiddenChanged do not stack
     * duplicates. Each row is inflated unattached and then added, one per map entry in map order.
     */
    private void bindContainerData(Map<String, String> map) {
        // 展示info
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        for (Map.Entry<String, String> item : map.entrySet()) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.listview_item_verify_info, container, false);
            TextView key = ((TextView) view.findViewById(R.id.key));
            TextView value = ((TextView) view.findViewById(R.id.value));
            key.setText(item.getKey());
            value.setText(item.getValue());
            container.addView(view);
        }
        container.setVisibility(View.VISIBLE);
    }

    /**
     * Left empty; this fragment renders through bindInfo instead.
     */
    @Override
    public void bindPageInfo(StudentInfo info) {
    }

    /**
     * Visibility hooks are empty; refreshing is driven by onHiddenChanged.
     */
    @Override
    protected void onFragmentVisible() {
    }

    @Override
    protected void onFragmentInVisible() {
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so cancelled or failed results are ignored.
        if (resultCode != -1) return;
        if (requestCode == 999) {
            Bundle bundle = data.getExtras();
            // The text is applied only if the editor returned a "value" extra; otherwise the label
            // keeps its old text.
            if (bundle != null && bundle.containsKey("value")) {
                tvCurModify.setText(bundle.getString("value"));
            }
        }
        // The request codes differ, so at most one of these two branches runs for a given result.
        if (requestCode == 1008) {
            //  行业类别
            ArrayList arrayList = (ArrayList) data.getSerializableExtra("value");
            // A null or empty selection leaves the previously cached industry in place.
            if (arrayList == null || arrayList.isEmpty()) return;
            // The industry is cached before saving, because saveInfoSuccess reads its name only
            // after the activity reports that the "tc_id" save succeeded.
            industryInfo = (IndustryInfo) arrayList.get(0);
            ((IdentityVerifyActivity) mContext).saveInfo("tc_id", industryInfo.getTc_id());
        }
    }
}
