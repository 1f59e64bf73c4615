/*
 * Shows one sign-in record passed in the intent extras under "value", fills the header from it,
 * and asks the presenter for the record's detail, which comes back through bindStudentInfoList to
 * fill the count and the student list. The stored validateStatus picks one of two status layouts.
 * In the student layout, the press view sends a "press" action on touch down and a "loosen" action
 * on touch up. The presenter's result callbacks react only to "loosen", setting the press view to
 * success or to failure with a reset three seconds later. Tapping a student row asks for
 * confirmation and calls presenter.reSign with the row position, and reSignSuccess then updates
 * that row in place.
 */
package com.garmefen.maker.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garmefen.maker.R;
import com.garmefen.maker.adapter.StudentSignListAdapter;
import com.garmefen.maker.entity.SignInInfo;
import com.garmefen.maker.entity.StudentInfo;
import com.garmefen.maker.holder.StudentSignViewHolder;
import com.garmefen.maker.interfaces.OnRecyclerClickListener;
import com.garmefen.maker.presenter.SignInListPresenter;
import com.garmefen.maker.view.DividerItemDecoration;
import com.garmefen.maker.view.ISignInListView;
import com.garmefen.maker.view.PressSignInView;

import java.util.List;

public class SignInDetailsActivity extends BaseActivity<ISignInListView, SignInListPresenter> implements ISignInListView {
    @ViewInject(R.id.tv_course_isd)
    public TextView tvName;
    @ViewInject(R.id.tv_classname_isd)
    public TextView tvClassName;
    @ViewInject(R.id.tv_site_isd)
    public TextView tvClassRoom;
    @ViewInject(R.id.tv_time_isd)
    public TextView tvTime;
    @ViewInject(R.id.tv_signin_num_asid)
    private TextView tvNum;
    @ViewInject(R.id.layoutTeacherStatus)
    private LinearLayout layoutTeacherStatus;
    @ViewInject(R.id.layoutStudentStatus)
    private LinearLayout layoutStudentStatus;
    @ViewInject(R.id.rv_student_asid)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.mPressSignInView)
    private PressSignInView mPressSignInView;

    /**
     * The adapter and dataList are created only in bindStudentInfoList, once the detail has
     * arrived.
     */
    private StudentSignListAdapter adapter;
    private List<StudentInfo> dataList;
    /**
     * Read from the intent in init, then updated with the member counts reported by the presenter.
     */
    private SignInInfo mInfo;
    /**
     * Only obtained in the student layout branch of init.
     */
    private Vibrator mVibrator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_details);
        // Must run after setContentView so the @ViewInject fields can find their views, and before
        // init, which uses them.
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected SignInListPresenter initPresenter() {
        return new SignInListPresenter();
    }

    private void init() {
        initTitle("签到详情");
        initBackClick(R.id.NO_RES, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Both the extras bundle and the "value" key are checked, so a missing key leaves mInfo
        // null instead of reading an absent entry.
        if (null != getIntent().getExtras()
                && getIntent().getExtras().containsKey("value")) {
            Bundle bundle = getIntent().getExtras();
            mInfo = (SignInInfo) bundle.getSerializable("value");
        }

        // Returning here skips the detail request and the press view callback, so the screen stays
        // empty apart from the toast.
        if (null == mInfo) {
            showToast("You must pass a not null object");
            return;
        }

        String validateStatus = getSharedFileUtils().getString("validateStatus");
        // When the status is "1" the teacher layout shows class and course. Otherwise the student
        // layout reuses the same two text views for course and teacher name.
        if (validateStatus.equals("1")) {
            layoutTeacherStatus.setVisibility(View.VISIBLE);
            layoutStudentStatus.setVisibility(View.GONE);
            tvClassName.setText(mInfo.getClass_name());
            tvName.setText(mInfo.getCourse_name());
        } else {
            layoutTeacherStatus.setVisibility(View.GONE);
            layoutStudentStatus.setVisibility(View.VISIBLE);
            tvClassName.setText(mInfo.getCourse_name());
            tvName.setText(mInfo.getTeacher_name());
            mVibrator = (Vibrator) SignInDetailsActivity.this.getSystemService(SignInDetailsActivity.this.VIBRATOR_SERVICE);
        }

        tvClassRoom.setText(mInfo.getClassroom());
        // The time range is built from the two times, for example "08:00" and "09:40" give
        // "08:00-09:40".
        String time = mInfo.getBegin_class_time() + "-" + mInfo.getEnd_class_time();
        tvTime.setText(time);

        // The answer arrives asynchronously in bindStudentInfoList.
        presenter.getSignInfoDetail(mInfo.getSignin_info_id());

        mPressSignInView.setActionCallBack(new PressSignInView.ActionCallBack() {
            @Override
            public void onActionDown() {
                // Vibrates for 100 ms as touch feedback, then reports the press. The action string
                // is handed back to signActionSuccess or signActionFailure, which compare it to
                // pick a reaction.
                mVibrator.vibrate(100);
                presenter.signAction(mInfo.getSignin_info_id(), "signinAction.press");
            }

            @Override
            public void onActionUp() {
                presenter.signAction(mInfo.getSignin_info_id(), "signinAction.loosen");
            }

            @Override
            public void onActionMove() {
            }

            @Override
            public void onActionMoveToOutSide() {
            }
        });
    }


    @Override
    public void bindDataList(List<SignInInfo> list) {

    }

    @Override
    public void bindStudentInfoList(SignInInfo info) {
        // The counts are copied into mInfo so reSignSuccess can reuse the class size later. For
        // example, 12 signed out of 30 shows "学生签到(12/30)".
        mInfo.setSign_member_count(info.getSign_member_count());
        mInfo.setClass_member_count(info.getClass_member_count());
        String num = "学生签到(" + mInfo.getSign_member_count() + "/" + mInfo.getClass_member_count() + ")";
        tvNum.setText(num);
        // Only in the student layout, a record already marked signed (is_signin 1) puts the press
        // view straight into its success state.
        if (layoutStudentStatus.getVisibility() == View.VISIBLE) {
            if (info.getIs_signin() == 1) {
                mPressSignInView.success();
            }
        }

        dataList = info.getClass_member();
        // An empty member list shows the no-data page, and no adapter is built.
        if (dataList.isEmpty()) {
            showErrorPage(mRecyclerView, R.string.tip_no_msg, R.mipmap.ic_nodata, null);
        } else {
            adapter = new StudentSignListAdapter(this, dataList);
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1, true, true));

            adapter.setRecyclerViewClickListenter(new OnRecyclerClickListener() {
                @Override
                public void onItemClick(View view, final int position) {
                    // The student comes from the row view's tag, and a row without a tag is
                    // ignored.
                    final StudentInfo s = (StudentInfo) view.getTag();
                    if (s != null) {
                        showOkCancelAlertDialog(false,
                                "温馨提示",
                                "是否补签？",
                                "确定",
                                "取消",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dismissOkCancelAlertDialog();
                                        // The row position is passed along so reSignSuccess can
                                        // find the same row again.
                                        presenter.reSign(position, s.getStudent_id(), mInfo.getSignin_info_id());
                                    }
                                },
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dismissOkCancelAlertDialog();
                                    }
                                });

                    }
                }

                @Override
                public void onItemLongClick(View view, int position) {
                }
            });
        }

    }

    @Override
    public void reSignSuccess(SignInInfo bean, int position) {
        // Takes the signed count from the re-sign result and the class size saved in
        // bindStudentInfoList.
        String num = "学生签到(" + bean.getSign_member_count() + "/" + mInfo.getClass_member_count() + ")";
        tvNum.setText(num);
        // findViewHolderForAdapterPosition returns null for a row that is not currently laid out,
        // so in that case only the list entry is marked signed.
        StudentSignViewHolder holder = (StudentSignViewHolder) mRecyclerView.findViewHolderForAdapterPosition(position);
        dataList.get(position).setIs_signin(1);
        if (holder != null) {
            holder.imgStatus.setImageResource(R.drawable.ic_select);
            holder.tvStatus.setText("已签到");
            holder.tvStatus.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
            holder.tvReSign.setVisibility(View.GONE);
        }

    }

    @Override
    public void signActionSuccess(String path) {
        // Only the outcome of releasing the press view changes its state, and press results are
        // ignored.
        if (path.equals("signinAction.loosen")) {
            mPressSignInView.success();
        }
    }

    @Override
    public void signActionFailure(String path) {
        if (path.equals("signinAction.loosen")) {
            mPressSignInView.failure();
            // After 3000 ms the view is reset so the user can try again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPressSignInView.reset();
                }
            }, 3000);
        }
    }
}
