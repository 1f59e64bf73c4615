/*
 * Collects what is needed to start a class sign-in: grade, class, classroom, course name, course
 * time and course date. It then hands the values to the presenter and, on success, announces the
 * new sign-in on RxBus and closes. Grades load lazily: the first tap asks the presenter, and the
 * reply comes back through showStudentSchoolInfoPick, which caches the list and opens the picker.
 * The class comes from SchoolListActivity through onActivityResult. Confirm only sends a request
 * when every field is filled.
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
import com.garmefen.maker.entity.ClassInfo;
import com.garmefen.maker.entity.GradeInfo;
import com.garmefen.maker.entity.SignInInfo;
import com.garmefen.maker.event.EventPublishSign;
import com.garmefen.maker.presenter.InitiateSignInPresenter;
import com.garmefen.maker.utils.RxBus;
import com.garmefen.maker.view.IInitiateSignInView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class InitiateSignInActivity extends BaseActivity<IInitiateSignInView, InitiateSignInPresenter> implements IInitiateSignInView {
    @ViewInject(R.id.tv_year_aisi)
    private TextView tvYear;
    @ViewInject(R.id.tv_class_aisi)
    private TextView tvClass;
    @ViewInject(R.id.tv_schooltime_aisi)
    private TextView tvSchooltime;
    @ViewInject(R.id.tvCourseDate)
    private TextView tvCourseDate;
    @ViewInject(R.id.et_classroom_aisi)
    private EditText etClassroom;
    @ViewInject(R.id.et_course_aisi)
    private EditText etCourse;

    /**
     * Date strings for the next 15 days, starting today, used as course date choices.
     */
    private List<String> listYear;
    /**
     * Cached grades from the presenter. Null until the first reply, which decides whether a tap on
     * the grade row opens a picker or makes a request.
     */
    private List<GradeInfo> gradeInfos;
    private ClassInfo classInfo;
    /**
     * The picked grade and class objects. Confirm needs both, because it sends their ids rather
     * than the displayed text.
     */
    private GradeInfo gradeInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_initiate_sign_in);
        ViewUtils.inject(this);

        init();
    }

    private void init() {
        initTitle("发起签到");
        initBackClick(R.id.NO_RES, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listYear = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < 15; i++) {
            // Calendar months count from zero, hence +1; month and day are not zero-padded, so the
            // format is year-month-day without leading zeros.
            listYear.add(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH));
            calendar.add(Calendar.DATE, 1);
        }
    }

    @Override
    protected InitiateSignInPresenter initPresenter() {
        return new InitiateSignInPresenter();
    }

    @OnClick({R.id.layoutGrade, R.id.layoutClass, R.id.layoutCourseTime, R.id.tv_confirm_aisi, R.id.layoutCourseDate})
    public void isiOnClick(View view) {
        switch (view.getId()) {
            case R.id.layoutGrade:
                // Uses the cached grades when present. Otherwise it asks the presenter, which will
                // open the picker through showStudentSchoolInfoPick.
                if (gradeInfos != null && !gradeInfos.isEmpty()) {
                    showPickView(gradeInfos, null, null, false, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            gradeInfo = gradeInfos.get(options1);
                            tvYear.setText(gradeInfo.getGrade_name());
                        }
                    });
                } else {
                    presenter.getStudentSchoolMatchInfoList(getSharedFileUtils().getSchoolId(), "grade", "", "", null);
                }
                break;
            case R.id.layoutClass:
                Intent intent = new Intent(this, SchoolListActivity.class);
                intent.putExtra("value", "selectClass");
                // Request code 1022 and the "selectClass" key are what onActivityResult checks to
                // read the chosen class.
                startActivityForResult(intent, 1022);
                break;
            case R.id.layoutCourseTime:
                final String[] arrays = getResources().getStringArray(R.array.pickview_schooltime);
                // Both picker columns use the same list of times: the first column is the start
                // time and the second the end time.
                final List<String> startListDate = new ArrayList<>(Arrays.asList(arrays));//Arrays.asList返回的列表长度固定，故复制为ArrayList
                showPickView(startListDate, startListDate, null, false, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // Stores the range as "start-end". Confirm later splits this text at the
                        // first hyphen, so the time entries themselves must not contain a hyphen.
                        tvSchooltime.setText(startListDate.get(options1) + "-" + startListDate.get(options2));
                    }
                });
                break;
            case R.id.layoutCourseDate:
                showPickView(listYear, null, null, false, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        tvCourseDate.setText(listYear.get(options1));
                    }
                });
                break;
            case R.id.tv_confirm_aisi:
                // If the grade or class has not been picked, or any text field is blank, the tap
                // does nothing and shows no message.
                if (gradeInfo != null && classInfo != null) {
                    if (!TextUtils.isEmpty(tvYear.getText().toString().trim())
                            && !TextUtils.isEmpty(tvClass.getText().toString().trim())
                            && !TextUtils.isEmpty(etClassroom.getText().toString().trim())
                            && !TextUtils.isEmpty(etCourse.getText().toString().trim())
                            && !TextUtils.isEmpty(tvSchooltime.getText().toString().trim())
                            && !TextUtils.isEmpty(tvCourseDate.getText().toString().trim())) {
                        // Joins the date with the text before the hyphen plus seconds. For
                        // example, date D and time text 08:00-09:40 give beginTime "D 08:00:00"
                        // and endTime "D 09:40:00".
                        String beginTime = tvCourseDate.getText().toString().trim() + " " + tvSchooltime.getText().toString().substring(0, tvSchooltime.getText().toString().indexOf("-")) + ":" + "00";
                        String endTime = tvCourseDate.getText().toString().trim() + " " + tvSchooltime.getText().toString().substring(tvSchooltime.getText().toString().indexOf("-") + 1, tvSchooltime.getText().toString().length()) + ":" + "00";
                        presenter.signIn(etCourse.getText().toString().trim(), classInfo.getClass_id(), etClassroom.getText().toString().trim(), gradeInfo.getGrade_id(), beginTime, endTime);
                    }
                }
                break;
        }
    }

    @Override
    public void showStudentSchoolInfoPick(List<?> data) {
        // The presenter returns an untyped list; this screen only asks it for "grade" data, so the
        // list is cast to grades and cached for later taps.
        gradeInfos = (List<GradeInfo>) data;
        showPickView(gradeInfos, null, null, false, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                gradeInfo = gradeInfos.get(options1);
                tvYear.setText(gradeInfo.getGrade_name());
            }
        });
    }

    @Override
    public void initiateSignInSucceed(SignInInfo signInInfo) {
        // Posts an event so other screens can react to the new sign-in before this screen closes.
        RxBus.getDefault().post(new EventPublishSign());
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == 1022) {
            Bundle bundle = data.getExtras();
            // Only a result carrying "selectClass" sets the class; a cancelled or empty result
            // leaves the earlier choice in place.
            if (bundle != null && bundle.containsKey("selectClass")) {
                classInfo = (ClassInfo) bundle.getSerializable("selectClass");
                if (classInfo != null) {
                    tvClass.setText(TextUtils.isEmpty(classInfo.getClass_name()) ? "" : classInfo.getClass_name());
                }
            }
        }
    }
}
