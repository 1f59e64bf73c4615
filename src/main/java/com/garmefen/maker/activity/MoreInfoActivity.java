/*
 * Shows and edits one of two sections of the student's profile, chosen by whether the launching
 * intent carries a "type" extra. With it, the "more" section is bound at once from the StudentInfo
 * passed as "value", and the user identity is then fetched for the school-duty row. Without it,
 * the contact section is shown and the presenter is asked for the student info, which arrives
 * through bindData. Tapping a row records its label in tvCurModify and starts an editor for
 * request code 999, while the location row opens an address picker for 1024. onActivityResult
 * writes edited text straight into the recorded label, but a location is saved through the
 * presenter first and shown only from saveInfoSuccess.
 */
package com.garmefen.maker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garmefen.maker.R;
import com.garmefen.maker.entity.AddressEntity;
import com.garmefen.maker.entity.StudentInfo;
import com.garmefen.maker.entity.UserIdentityInfo;
import com.garmefen.maker.presenter.MoreInfoPresenter;
import com.garmefen.maker.view.IMoreInfoView;

public class MoreInfoActivity extends BaseActivity<IMoreInfoView, MoreInfoPresenter> implements IMoreInfoView {
    @ViewInject(R.id.llContactInfo)
    private LinearLayout llContactInfo;
    @ViewInject(R.id.llMoreInfo)
    private LinearLayout llMoreInfo;
    @ViewInject(R.id.ll_school_duty)
    private LinearLayout ll_school_duty;
    @ViewInject(R.id.tvLocation)
    private TextView tvLocation;
    @ViewInject(R.id.tvStreet)
    private TextView tvStreet;
    @ViewInject(R.id.tvPhone)
    private TextView tvPhone;
    @ViewInject(R.id.tvFAX)
    private TextView tvFAX;
    @ViewInject(R.id.tvNation)
    private TextView tvNation;
    @ViewInject(R.id.tvPolitical)
    private TextView tvPolitical;
    @ViewInject(R.id.tvNativePlace)
    private TextView tvNativePlace;
    @ViewInject(R.id.tvResume)
    private TextView tvResume;
    @ViewInject(R.id.tv_school_duty)
    private TextView tv_school_duty;

    /**
     * Label whose editor is currently open; it is set just before each 999 request so the returned
     * text lands in the right row.
     */
    private TextView tvCurModify;
    /**
     * Display name built from the chosen address, held until the save succeeds so the label never
     * shows an unsaved location.
     */
    private String tempLoc;

    private StudentInfo mStudentInfo;
    private UserIdentityInfo mUserIdentityInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_info);
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        // Stays empty when the intent has no extras; then neither section is toggled and the
        // contact path below is taken.
        String title = "";
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            mStudentInfo = (StudentInfo) bundle.getSerializable("value");
            if (bundle.containsKey("type")) {
                title = "更多";
                llMoreInfo.setVisibility(View.VISIBLE);
                llContactInfo.setVisibility(View.GONE);
            } else {
                title = "联系信息";
                llMoreInfo.setVisibility(View.GONE);
                llContactInfo.setVisibility(View.VISIBLE);
            }
        }
        initTitle(title);
        initBackClick(R.id.NO_RES, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Same "type" test as above: the passed record is shown at once and only the identity is
        // fetched, while contact mode loads the whole record from the presenter.
        if (bundle != null && bundle.containsKey("type")) {
            bindData(mStudentInfo);
            showLoadingDialog();
            presenter.getUserIdentity();
        } else {
            presenter.getStudentInfo();
        }
    }

    @Override
    protected MoreInfoPresenter initPresenter() {
        return new MoreInfoPresenter();
    }

    @OnClick({R.id.llLocation, R.id.llStreet, R.id.llPhone, R.id.llFAX, R.id.llNation, R.id.llPolitical,
      R.id.llNativePlace, R.id.llResume, R.id.ll_school_duty})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llLocation: {
                // Location uses its own request code 1024 and leaves tvCurModify untouched,
                // because its result goes through the presenter instead of into a label.
                startActivityForResult(new Intent(this,SelectAddressActivity.class),1024);
                break;
            }
            case R.id.llStreet: {
                tvCurModify = tvStreet;
                // Each text row sends the editor a "tag" naming the field and the label's current
                // trimmed text as "value".
                Intent intent = new Intent(getBaseContext(), EditorActivity.class);
                intent.putExtra("tag", "modifyAddress");
                intent.putExtra("value", tvStreet.getText().toString().trim());
                startActivityForResult(intent, 999);
                break;
            }
            case R.id.llPhone: {
                tvCurModify = tvPhone;
                Intent intent = new Intent(getBaseContext(), EditorActivity.class);
                intent.putExtra("tag", "modifyPhone");
                intent.putExtra("value", tvPhone.getText().toString().trim());
                startActivityForResult(intent, 999);
                break;
            }
            case R.id.llFAX: {
                tvCurModify = tvFAX;
                Intent intent = new Intent(getBaseContext(), EditorActivity.class);
                intent.putExtra("tag", "modifyFAX");
                intent.putExtra("value", tvFAX.getText().toString().trim());
                startActivityForResult(intent, 999);
                break;
            }
            case R.id.llNation: {
                tvCurModify = tvNation;
                Intent intent = new Intent(getBaseContext(), EditorActivity.class);
                intent.putExtra("tag", "modifyNation");
                intent.putExtra("value", tvNation.getText().toString().trim());
                startActivityForResult(intent, 999);
                break;
            }
            case R.id.llPolitical: {
                tvCurModify = tvPolitical;
                Intent intent = new Intent(getBaseContext(), EditorActivity.class);
                intent.putExtra("tag", "modifyPolitical");
                intent.putExtra("value", tvPolitical.getText().toString().trim());
                startActivityForResult(intent, 999);
                break;
            }
            case R.id.llNativePlace: {
                tvCurModify = tvNativePlace;
                Intent intent = new Intent(getBaseContext(), EditorActivity.class);
                intent.putExtra("tag", "modifyNativePlace");
                intent.putExtra("value", tvNativePlace.getText().toString().trim());
                startActivityForResult(intent, 999);
                break;
            }
            case R.id.llResume: {
                tvCurModify = tvResume;
                Intent intent = new Intent(getBaseContext(), EditorActivity.class);
                intent.putExtra("tag", "modifyResume");
                intent.putExtra("value", tvResume.getText().toString().trim());
                startActivityForResult(intent, 999);
                break;
            }
            case R.id.ll_school_duty: {
                // The row opens nothing until the identity has been loaded; the identity object
                // and the student's identity type go along as extras.
                tvCurModify = tv_school_duty;
                if (mUserIdentityInfo != null) {
                    Intent intent = new Intent(getBaseContext(), SchoolDutyActivity.class);
                    intent.putExtra("school_duty", mUserIdentityInfo);
                    intent.putExtra("tag", mStudentInfo.getIdentity_type());
                    startActivityForResult(intent, 999);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == 999) {
            Bundle bundle = data.getExtras();
            // Only the label is updated here; a result without a "value" extra leaves it
            // unchanged.
            if (bundle != null && bundle.containsKey("value")) {
                tvCurModify.setText(bundle.getString("value"));
            }

        }

        if (requestCode == 1024) {
            AddressEntity entity = (AddressEntity) data.getSerializableExtra("value");
            if (entity == null) {
                return;
            }

            // loc holds the comma-separated region ids, locStr the display name
            String loc = "" + entity.getJob_province();
            // Names are joined with no separator, unlike bindData, which puts a space between
            // province, city and district.
            String locStr = entity.getJob_province_cn();

            if (!TextUtils.isEmpty(entity.getJob_city_cn())) {
                // Each level is added only when its display name is non-empty, and ids go through
                // Integer.parseInt, so province 11 with city "0110" gives loc "11,110".
                loc += ("," + Integer.parseInt(entity.getJob_city()));
                locStr = locStr + entity.getJob_city_cn();
            }


            if (!TextUtils.isEmpty(entity.getJob_district_cn())) {
                loc += ("," + Integer.parseInt(entity.getJob_district()));
                locStr = locStr + entity.getJob_district_cn();
            }

            tempLoc = locStr;
            // The label keeps its old text until saveInfoSuccess confirms the "location" save.
            presenter.saveInfo("location",loc);
        }
    }

    @Override
    public void saveInfoSuccess(String tag, String value) {
        // Only the "location" tag changes a label here; other tags are accepted and ignored.
        if(tag.equals("location")){
            tvLocation.setText(tempLoc);
        }
    }


    @Override
    public void bindData(StudentInfo studentInfo) {
        mStudentInfo = studentInfo;
        // Region names are joined with single spaces; all eight labels are overwritten from the
        // record, which is also kept for later taps.
        tvLocation.setText(studentInfo.getProvince_name() + " " + studentInfo.getCity_name() + " " + studentInfo.getDistrict_name());
        tvStreet.setText(studentInfo.getAddress());
        tvPhone.setText(studentInfo.getPhone());
        tvFAX.setText(studentInfo.getFax());
        tvNation.setText(studentInfo.getNation());
        tvPolitical.setText(studentInfo.getPolitical_outlook());
        tvNativePlace.setText(studentInfo.getNative_place());
        tvResume.setText(studentInfo.getBrief_introduction());
    }

    @Override
    public void getUserIdentityInfoSuccess(UserIdentityInfo userIdentityInfo) {
        // Stored even when null, so a failed or empty load keeps the school-duty row from opening
        // anything.
        mUserIdentityInfo = userIdentityInfo;
        if (userIdentityInfo != null) {
            tv_school_duty.setText(userIdentityInfo.getStudent_cadres_str());
            // The row is hidden only for identity type "2" with an empty cadres string; every
            // other case shows it, and a null identity leaves its visibility as it was.
            if (mStudentInfo != null && "2".equals(mStudentInfo.getIdentity_type()) && TextUtils.isEmpty(userIdentityInfo.getStudent_cadres_str())) {
                ll_school_duty.setVisibility(View.GONE);
            } else {
                ll_school_duty.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setUserIdentityInfoSuccess(String result) {

    }
}
