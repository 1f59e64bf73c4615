/*
 * Drives the first page of an identity verification flow hosted by IdentityVerifyActivity, where
 * the user picks an identity label and fills in school, student or teacher number, real name and
 * ID card. The chosen identity is stored in the activity through setIdentityType. It decides which
 * number row is shown, which fields must be non-empty for btnNext to enable, and which keys
 * getRequestParams builds. Field values come back from EditorActivity (request 999, routed through
 * tvCurModify) or from SchoolListActivity (request 1004, kept in schoolInfo), and saved data from
 * the activity prefills the page through bindPageInfo.
 */
package com.garmefen.maker.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garmefen.maker.R;
import com.garmefen.maker.activity.EditorActivity;
import com.garmefen.maker.activity.IdentityVerifyActivity;
import com.garmefen.maker.activity.SchoolListActivity;
import com.garmefen.maker.entity.SchoolInfo;
import com.garmefen.maker.entity.StudentInfo;
import com.garmefen.maker.interfaces.GetMapRequestFragment;
import com.garmefen.maker.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IdentityChooseFragment extends BaseFragment implements GetMapRequestFragment {

    @ViewInject(R.id.llNo)
    private LinearLayout llNo;
    @ViewInject(R.id.llTeacherNo)
    private LinearLayout llTeacherNo;
    @ViewInject(R.id.tvIdentity)
    private TextView tvIdentity;
    @ViewInject(R.id.tvSchool)
    private TextView tvSchool;
    @ViewInject(R.id.tvNo)
    private TextView tvNo;
    @ViewInject(R.id.tvTeacherNo)
    private TextView tvTeacherNo;
    @ViewInject(R.id.tvName)
    private TextView tvName;
    @ViewInject(R.id.tvIdCard)
    private TextView tvIdCard;
    @ViewInject(R.id.btnNext)
    private Button btnNext;

    /**
     * Target of the next EditorActivity result. Each editor launch sets it first, so
     * onActivityResult with request 999 writes the returned value into the row that was tapped.
     */
    private TextView tvCurModify;

    /**
     * Picker labels, read from resources on first use of the identity row and reused after that.
     * onLayoutChange matches the selected entry against fixed label strings, so the resource text
     * must stay in line with those cases.
     */
    private List<String> arrayGraduate;

    /**
     * School picked from SchoolListActivity or rebuilt from saved StudentInfo. Its id, not the
     * shown name, is sent as school_id for every identity except TYPE_OTHER.
     */
    private SchoolInfo schoolInfo;

    public static IdentityChooseFragment newInstance() {
        IdentityChooseFragment fragment = new IdentityChooseFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_identity_choose, container, false);
        // Views are injected before loadData because loadData attaches watchers to them and
        // prefills their text.
        ViewUtils.inject(this, root);

        loadData();

        return root;
    }

    @OnClick({R.id.llIdentity, R.id.llSchool, R.id.llNo, R.id.llTeacherNo, R.id.llName, R.id.llIdCard, R.id.btnNext})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.llIdentity:
                if (null == arrayGraduate) {
                    arrayGraduate = new ArrayList<>(
                            Arrays.asList(getResources().getStringArray(R.array.pickview_graduate_status)));
                }
                ((IdentityVerifyActivity) mContext).showPickView(arrayGraduate, null, null, false, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // options1 is the index into arrayGraduate, so the label the user picked
                        // is passed on as the identity.
                        onLayoutChange(arrayGraduate.get(options1));
                    }
                });
                break;
            case R.id.llSchool:
                // TYPE_OTHER has no school list, so the school is typed as free text in the editor
                // and kept only in tvSchool. Other types choose from SchoolListActivity, and that
                // result arrives under request 1004.
                if (((IdentityVerifyActivity) mContext).getIdentityType() == IdentityVerifyActivity.TYPE_OTHER) {
                    tvCurModify = tvSchool;
                    intent = new Intent(mContext, EditorActivity.class);
                    intent.putExtra("tag", "editSchoolName");
                    intent.putExtra("value", tvSchool.getText().toString().trim());
                    intent.putExtra("keyJustReturnData", true);
                    startActivityForResult(intent, 999);
                } else {
                    intent = new Intent(mContext, SchoolListActivity.class);
                    startActivityForResult(intent, 1004);
                }
                break;
            case R.id.llNo:
                tvCurModify = tvNo;
                intent = new Intent(mContext, EditorActivity.class);
                intent.putExtra("tag", "editStudentNo");
                intent.putExtra("value", tvNo.getText().toString().trim());
                startActivityForResult(intent, 999);
                break;
            case R.id.llTeacherNo:
                tvCurModify = tvTeacherNo;
                intent = new Intent(mContext, EditorActivity.class);
                intent.putExtra("tag", "editTeacherNo");
                intent.putExtra("value", tvTeacherNo.getText().toString().trim());
                startActivityForResult(intent, 999);
                break;
            case R.id.llName:
                tvCurModify = tvName;
                intent = new Intent(mContext, EditorActivity.class);
                intent.putExtra("tag", "editRealName");
                intent.putExtra("value", tvName.getText().toString().trim());
                startActivityForResult(intent, 999);
                break;
            case R.id.llIdCard:
                tvCurModify = tvIdCard;
                intent = new Intent(mContext, EditorActivity.class);
                intent.putExtra("tag", "editIdcardNo");
                intent.putExtra("value", tvIdCard.getText().toString().trim());
                startActivityForResult(intent, 999);
                break;
            case R.id.btnNext:
                // For TYPE_OTHER the activity moves straight to content index 1; every other type
                // hands this page's parameters to the activity's checkModel.
                if (((IdentityVerifyActivity) mContext).getIdentityType() == IdentityVerifyActivity.TYPE_OTHER) {
                    ((IdentityVerifyActivity) mContext).switchContent(1);
                } else {
                    ((IdentityVerifyActivity) mContext).checkModel(getRequestParams());
                }
                break;
        }
    }

    /**
     * Maps a label to key 0–3 by exact string match, then stores the matching identity type in the
     * activity and shows only the number row that type needs: student and graduate show llNo,
     * teacher shows llTeacherNo, and other shows neither. A label that matches no case leaves the
     * key at -1, so type and rows stay unchanged while the label is still written to tvIdentity.
     */
    private void onLayoutChange(String identity) {
        int infoKey = -1;
        switch (identity) {
            case "在校生":
                infoKey = 0;
                break;
            case "毕业生（校友）":
                infoKey = 1;
                break;
            case "教师":
                infoKey = 2;
                break;
            case "其他":
                infoKey = 3;
                break;
        }
        switch (infoKey) {
            case 0:
                ((IdentityVerifyActivity) mContext).setIdentityType(IdentityVerifyActivity.TYPE_STUDENT);
                llNo.setVisibility(View.VISIBLE);
                llTeacherNo.setVisibility(View.GONE);
                break;
            case 1:
                ((IdentityVerifyActivity) mContext).setIdentityType(IdentityVerifyActivity.TYPE_GRADUATE);
                llNo.setVisibility(View.VISIBLE);
                llTeacherNo.setVisibility(View.GONE);
                break;
            case 2:
                ((IdentityVerifyActivity) mContext).setIdentityType(IdentityVerifyActivity.TYPE_TEACHER);
                llNo.setVisibility(View.GONE);
                llTeacherNo.setVisibility(View.VISIBLE);
                break;
            case 3:
                ((IdentityVerifyActivity) mContext).setIdentityType(IdentityVerifyActivity.TYPE_OTHER);
                llNo.setVisibility(View.GONE);
                llTeacherNo.setVisibility(View.GONE);
                break;
        }
        // For the three list-based types, a school name with no SchoolInfo behind it can only be
        // free text typed under TYPE_OTHER, so it is cleared; keys 3 and -1 keep the text.
        if (infoKey >= 0 && infoKey < 3 && null == schoolInfo) {
            tvSchool.setText("");
        }

        // Written last so the shared TextWatcher, fired by this change, already sees the new
        // identity type when it rechecks btnNext.
        tvIdentity.setText(identity);
    }

    @Override
    protected void loadData() {
        // One watcher serves every field, and on any change it rechecks the fields required by the
        // current identity type. Identity, school, name and ID card are needed by all types;
        // student and graduate also need tvNo, and teacher needs tvTeacherNo. For example, a
        // teacher with every field filled except tvTeacherNo keeps btnNext disabled, while a type
        // matching none of the branches leaves the button as it was.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int identityType = ((IdentityVerifyActivity) mContext).getIdentityType();
                if (identityType == IdentityVerifyActivity.TYPE_STUDENT || identityType == IdentityVerifyActivity.TYPE_GRADUATE) {
                    if (!TextUtils.isEmpty(tvIdentity.getText().toString().trim()) &&
                            !TextUtils.isEmpty(tvSchool.getText().toString().trim()) &&
                            !TextUtils.isEmpty(tvNo.getText().toString().trim()) &&
                            !TextUtils.isEmpty(tvName.getText().toString().trim()) &&
                            !TextUtils.isEmpty(tvIdCard.getText().toString().trim())
                            ) {
                        btnNext.setEnabled(true);
                    } else {
                        btnNext.setEnabled(false);
                    }
                } else if (identityType == IdentityVerifyActivity.TYPE_OTHER) {
                    if (!TextUtils.isEmpty(tvIdentity.getText().toString().trim()) &&
                            !TextUtils.isEmpty(tvSchool.getText().toString().trim()) &&
                            !TextUtils.isEmpty(tvName.getText().toString().trim()) &&
                            !TextUtils.isEmpty(tvIdCard.getText().toString().trim())
                            ) {
                        btnNext.setEnabled(true);
                    } else {
                        btnNext.setEnabled(false);
                    }
                } else if (identityType == IdentityVerifyActivity.TYPE_TEACHER) {
                    if (!TextUtils.isEmpty(tvIdentity.getText().toString().trim()) &&
                            !TextUtils.isEmpty(tvSchool.getText().toString().trim()) &&
                            !TextUtils.isEmpty(tvTeacherNo.getText().toString().trim()) &&
                            !TextUtils.isEmpty(tvName.getText().toString().trim()) &&
                            !TextUtils.isEmpty(tvIdCard.getText().toString().trim())
                            ) {
                        btnNext.setEnabled(true);
                    } else {
                        btnNext.setEnabled(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        };

        // Watchers are attached before bindPageInfo so that prefilled text runs the same check and
        // can enable btnNext on entry.
        tvIdentity.addTextChangedListener(textWatcher);
        tvSchool.addTextChangedListener(textWatcher);
        tvNo.addTextChangedListener(textWatcher);
        tvTeacherNo.addTextChangedListener(textWatcher);
        tvTeacherNo.addTextChangedListener(textWatcher);
        tvName.addTextChangedListener(textWatcher);
        tvIdCard.addTextChangedListener(textWatcher);

        StudentInfo studentInfo = ((IdentityVerifyActivity) mContext).getStudentEntityInfo();

        bindPageInfo(studentInfo);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // 取消等操作
        if (resultCode != Activity.RESULT_OK) {return;}

        // The school list returns a serialized SchoolInfo under selectSchool. A missing or empty
        // name shows as an empty string, while schoolInfo still takes the returned object.
        if (requestCode == 1004) {
            Bundle extras = intent.getExtras();
            if (extras != null && extras.containsKey("selectSchool")) {
                schoolInfo = (SchoolInfo) extras.getSerializable("selectSchool");
                if (null != schoolInfo) {
                    tvSchool.setText(
                            TextUtils.isEmpty(schoolInfo.getSchool_name()) ? "" : schoolInfo.getSchool_name());
                }
            }
        }

        // The returned text goes to whichever row set tvCurModify before the editor launched.
        if (requestCode == 999) { // 编辑器回调
            Bundle extras = intent.getExtras();
            if (extras != null && extras.containsKey("value")) {
                tvCurModify.setText(extras.getString("value"));
            }
        }
    }

    public SchoolInfo getSchoolInfo() {
        return schoolInfo;
    }

    /**
     * identity_type is the numeric type as a decimal string, and name and ID card are always sent.
     * Under TYPE_OTHER, school_id carries the typed school text and no student_no is added.
     * Otherwise school_id comes from schoolInfo, and student_no comes from the teacher or the
     * student number row depending on the type.
     */
    @Override
    public Map<String, String> getRequestParams() {
        int identityType = ((IdentityVerifyActivity) mContext).getIdentityType();

        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("identity_type", identityType + "");
        requestParams.put("student_realname", tvName.getText().toString().trim());
        requestParams.put("idcard", tvIdCard.getText().toString().trim());
        if (identityType == IdentityVerifyActivity.TYPE_OTHER) {
            requestParams.put("school_id", tvSchool.getText().toString().trim());
        } else {
            requestParams.put("school_id", schoolInfo.getSchool_id());
            if (identityType == IdentityVerifyActivity.TYPE_TEACHER) {
                requestParams.put("student_no", tvTeacherNo.getText().toString().trim());
            } else {
                requestParams.put("student_no", tvNo.getText().toString().trim());
            }
        }

        return requestParams;
    }

    @Override
    public void bindPageInfo(StudentInfo studentInfo) {
        // The tvIdentity check skips binding while views are not yet injected; loadData in
        // onCreateView binds the saved data once they are.
        if (null != tvIdentity && studentInfo != null) {
            String identityType = studentInfo.getIdentity_type();

            // Saved codes map to the picker labels: 0 other, 1 student, 2 graduate, 3 teacher. For
            // example, code 3 puts student_no into tvTeacherNo, then onLayoutChange hides llNo and
            // shows llTeacherNo. An unknown code leaves the label empty.
            String identity = "";
            if (identityType.equals("0")) {
                identity = "其他";
            } else if (identityType.equals("1")) {
                identity = "在校生";
                tvNo.setText(studentInfo.getStudent_no());
            } else if (identityType.equals("2")) {
                identity = "毕业生（校友）";
                tvNo.setText(studentInfo.getStudent_no());
            } else if(identityType.equals("3")){
                identity = "教师";
                tvTeacherNo.setText(studentInfo.getStudent_no());
            }

            onLayoutChange(identity);

            // On a first bind schoolInfo is still null, so onLayoutChange may have just cleared
            // tvSchool for a list-based type; this refills it with the saved name.
            tvSchool.setText(studentInfo.getSchool_name());
            // Rebuilt from the saved id and name so that getRequestParams has a school_id without
            // the user reopening the school list.
            schoolInfo = new SchoolInfo();
            schoolInfo.setSchool_id(studentInfo.getSchool_id());
            schoolInfo.setSchool_name(studentInfo.getSchool_name());

            tvIdCard.setText(studentInfo.getIdcard());
        }
    }

    @Override
    protected BasePresenter initPresenter() { return null; }

    @Override
    protected void onFragmentVisible() {}

    @Override
    protected void onFragmentInVisible() {}
}
