/*
 * Shows one job posting and lets a user act on it. onCreate reads the job id, and optionally a
 * JobInfo, from the intent extras, then asks the presenter for the detail and the collection
 * state. The presenter answers through the IJobDetailView callbacks, which fill the screen and
 * react to delivery, chat, invite and comment results. The buttons lead to chat, resume delivery,
 * company detail, or a video-chat invite that needs camera and microphone permission and a bound
 * push registration id. RxBus events close the invite's waiting dialog or open a rating dialog,
 * and onDestroy releases the three subscriptions held in fields.
 */
package com.garmefen.maker.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.android.flexbox.FlexboxLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garmefen.chat.ui.activity.ChatActivity;
import com.garmefen.maker.R;
import com.garmefen.maker.entity.AccountInfo;
import com.garmefen.maker.entity.BaseResultStatus;
import com.garmefen.maker.entity.JobInfo;
import com.garmefen.maker.entity.LiveVideoInfo;
import com.garmefen.maker.interfaces.OnPermissionListener;
import com.garmefen.maker.presenter.JobDetailPresenter;
import com.garmefen.maker.utils.ImageUtils;
import com.garmefen.maker.utils.RxBus;
import com.garmefen.maker.utils.RxBusSubscriber;
import com.garmefen.maker.utils.SharedFileUtils;
import com.garmefen.maker.view.IJobDetailView;
import com.garmefen.maker.view.RoundedImageView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class JobDetailActivity extends BaseActivity<IJobDetailView, JobDetailPresenter> implements IJobDetailView {
    /**
     * 职位ID
     */
    private String jobId;
    /**
     * 职位详情信息
     */
    private JobInfo jobInfo, jobInfoNew;
    /**
     * Bottom button label, set by bindInfo from is_apply and switched to the delivered text by
     * judgeIsSendSuccess after a successful delivery.
     */
    @ViewInject(R.id.bottom_btn_text_tv)
    private TextView tvBottomBtnText;
    @ViewInject(R.id.tvJobName)
    private TextView tvJobName;
    @ViewInject(R.id.tvMoney)
    private TextView tvMoney;
    @ViewInject(R.id.tvLocation)
    private TextView tvLocation;
    @ViewInject(R.id.tvEducation)
    private TextView tvEducation;
    @ViewInject(R.id.tvJobExperience)
    private TextView tvJobExperience;
    @ViewInject(R.id.tvJobType)
    private TextView tvJobType;
    @ViewInject(R.id.layoutTag)
    private FlexboxLayout layoutTag;
    @ViewInject(R.id.imgCompanyLogo)
    private RoundedImageView imgCompanyLogo;
    @ViewInject(R.id.tvCompanyName)
    private TextView tvCompanyName;
    @ViewInject(R.id.tvCompanySize)
    private TextView tvCompanySize;
    @ViewInject(R.id.tvDuty)
    private TextView tvDuty;
    @ViewInject(R.id.tvJobRequest)
    private TextView tvJobRequest;
    @ViewInject(R.id.tvJobAddress)
    private TextView tvJobAddress;
    /**
     * 投递简历按钮
     */
    @ViewInject(R.id.btnSendResume)
    private LinearLayout btnSendResume;
    /**
     * 视频邀请按钮
     */
    @ViewInject(R.id.btnVideoChat)
    private LinearLayout btnVideoChat;
    private String jaStatus = "";
    /**
     * 本地文件管理类
     */
    private SharedFileUtils mSharedFileUtils;
    /**
     * mSubscribeCountDown drives the waiting dialog's dot animation; the other two are the RxBus
     * subscriptions made in subscribleEvent. Each is captured in onSubscribe so onDestroy can
     * dispose it, and each stays null if its subscription never started.
     */
    private Disposable mSubscribeCountDown, mSubscribeStatus, mSubscribeComment;
    /**
     * Last LiveVideoInfo received over RxBus; the rating dialog's confirm button submits its
     * stream key.
     */
    private LiveVideoInfo mLiveVideoInfo;
    /**
     * mDialogWaittingResp is built anew on every successful invite, while dialogComment is built
     * once and then reset and reused.
     */
    private Dialog mDialogWaittingResp, dialogComment;
    private FlexboxLayout layoutFlexBox;
    /**
     * Zero-based indexes of the selected tag children in the rating dialog, kept in tap order. The
     * list is created at the end of initView and cleared each time the dialog reopens.
     */
    private List<Integer> listTag;
    private EditText edComment;
    private RatingBar ratingBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before ViewUtils.inject so the @ViewInject fields find their
        // views, and initView must come last because it already uses btnVideoChat and
        // btnSendResume.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_detail);
        ViewUtils.inject(this);
        initView();
    }

    @Override
    protected JobDetailPresenter initPresenter() {
        // Hook for the base class, which keeps the presenter used by every action and callback in
        // this class.
        return new JobDetailPresenter();
    }

    private void initView() {
        this.initTitle("职位详情");
        this.initBackClick(R.id.NO_RES, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Collect button. judgeIsCollect later swaps this menu item's icon between the normal and
        // pressed drawables.
        initMenuClick(R.id.NO_ICON, "", null, R.drawable.ic_collection_white_normal, "收藏", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.addToCollect();
            }
        });
        mSharedFileUtils = SharedFileUtils.getInstance(this);
        Bundle bundle = this.getIntent().getExtras();
        // "jobInfo" is read only when "value" is also present. It decides the bottom buttons:
        // interview_type 2 with video_interview_switch 1 shows the video button and hides
        // send-resume. Any other pair, such as type 2 with switch 0, hides only the video button
        // and leaves send-resume as the layout has it.
        if (bundle != null) {
            if (bundle.containsKey("value")) {
                jobId = bundle.getString("value");
                if (bundle.containsKey("jobInfo")) {
                    jobInfoNew = (JobInfo) bundle.getSerializable("jobInfo");
                    // When jobInfoNew is null, the exception thrown on the getter is caught here,
                    // and both buttons keep their layout visibility.
                    try {
                        if (jobInfoNew.getInterview_type() == 2 && jobInfoNew.getVideo_interview_switch() == 1) {
                            btnVideoChat.setVisibility(View.VISIBLE);
                            btnSendResume.setVisibility(View.GONE);
                        } else {
                            btnVideoChat.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
        // Without an id the screen closes at once, and subscribleEvent never runs, so the
        // disposables stay null; onDestroy checks for that. Collection state is requested only for
        // a logged-in user.
        if (!TextUtils.isEmpty(jobId)) {
            subscribleEvent();
            presenter.getJobDetail();
            if (getSharedFileUtils().isLogin()) presenter.getIsCollect();
        } else {
            showToast("job id can not be null");
            finish();
        }

        listTag = new ArrayList();
    }

    /**
     * ViewUtils binds these four view ids to this method during inject in onCreate.
     */
    @OnClick({R.id.btnChat, R.id.btnSendResume, R.id.btnVideoChat, R.id.layoutCompany})
    public void onClick(View v) {
        switch (v.getId()) {
            // Logged-out users get a prompt leading to LoginActivity. Otherwise the company side
            // becomes the to_* extras and the local account from SharedFileUtils becomes the
            // user_* extras. FLAG_ACTIVITY_SINGLE_TOP reuses a ChatActivity that is already on top
            // instead of stacking another one.
            case R.id.btnChat:
                if (!getSharedFileUtils().isLogin()) {
                    showOkCancelAlertDialog(false, "温馨提示", "请先登录", "前往登录", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openActivity(LoginActivity.class, null, false);
                            dismissOkCancelAlertDialog();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissOkCancelAlertDialog();
                        }
                    });
                    return;
                }
                SharedFileUtils sharedFileUtils = SharedFileUtils.getInstance(JobDetailActivity.this);
                Intent intent = new Intent(JobDetailActivity.this, ChatActivity.class);
                Bundle bundle = new Bundle();
                // jobInfo is set only in bindInfo. A tap before the detail has loaded does
                // nothing here, like the layoutCompany branch, which also checks for null.
                if (jobInfo == null)
                    return;
                bundle.putString("to_id", jobInfo.getCompany_user_id());
                bundle.putString("to_nickname", jobInfo.getCompany_name());
                bundle.putString("to_avatar", jobInfo.getCompany_logo());
                bundle.putString("user_nickname", sharedFileUtils.getMemberNickname());
                bundle.putString("user_id", sharedFileUtils.getShopMemberId());
                bundle.putString("user_avatar", sharedFileUtils.getMemberAvatar());
                bundle.putString("user_type", sharedFileUtils.getCustomerType());
                bundle.putString("platform", "3");
                intent.putExtras(bundle);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;
            // Needs login; the result comes back through judgeIsSendSuccess.
            case R.id.btnSendResume:
                if (!getSharedFileUtils().isLogin()) {
                    showOkCancelAlertDialog(false, "温馨提示", "请先登录", "前往登录", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openActivity(LoginActivity.class, null, false);
                            dismissOkCancelAlertDialog();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissOkCancelAlertDialog();
                        }
                    });
                    return;
                }
                presenter.sendResume();
                break;
            case R.id.btnVideoChat:
                if (!getSharedFileUtils().isLogin()) {
                    showOkCancelAlertDialog(false, "温馨提示", "请先登录", "前往登录", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openActivity(LoginActivity.class, null, false);
                            dismissOkCancelAlertDialog();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissOkCancelAlertDialog();
                        }
                    });
                    return;
                }
                // Both permissions must be granted before an invite is attempted; the listener
                // handles both outcomes.
                requestRunTimePermission(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                        new OnPermissionListener() {

                            @Override
                            public void onGranted() {
                                // With a bound push id, the invite goes out for the loaded
                                // company, and nothing happens before the detail has loaded.
                                // Otherwise the JPush registration id is bound first, and
                                // bindReigsterIdSuccess clicks this button again to retry. An
                                // empty registration id ends the flow with no feedback.
                                if (getSharedFileUtils().getBoolean("isBindPushId")) {
                                    if (jobInfo != null) {
                                        presenter.sendVideoChatRequest(jobInfo.getCompany_id());
                                    }
                                } else {
                                    String registrationID = JPushInterface.getRegistrationID(JobDetailActivity.this);
                                    if (!TextUtils.isEmpty(registrationID)) {
                                        presenter.bindJPushRegisterId(registrationID);
                                    }
                                }
                            }

                            @Override
                            public void onDenied(List<String> deniedPermissions, List<String> deniedForeverPermissions) {
                                // For permanently denied permissions, each name is added with a
                                // leading comma and the first comma is cut off. Example: both
                                // denied gives ",相机,麦克风", which becomes "相机,麦克风". A denial that
                                // can still be asked again shows a toast and re-clicks the button,
                                // which asks again.
                                if (!deniedForeverPermissions.isEmpty()) {
                                    String tip = "";
                                    if (deniedForeverPermissions.contains(Manifest.permission.CAMERA)) {
                                        tip += ",相机";
                                    }
                                    if (deniedForeverPermissions.contains(Manifest.permission.RECORD_AUDIO)) {
                                        tip += ",麦克风";
                                    }
                                    tip = tip.substring(1);
                                    showToast("请手动打开" + tip + "权限后再执行相关操作哦~");
                                } else {
                                    showToast("请允许相关权限哦~");
                                    btnVideoChat.performClick();
                                }
                            }
                        });
                break;
            // Sends the company id under "value", the same key this activity reads its own id
            // from.
            case R.id.layoutCompany:
                if (jobInfo == null)
                    return;
                Bundle bundle1 = new Bundle();
                bundle1.putString("value", jobInfo.getCompany_id());
                openActivity(CompanyDetailActivity.class, bundle1, false);
                break;
        }
    }

    @Override
    public String getJobId() {
        return jobId;
    }

    @Override
    public void bindInfo(JobInfo jobInfo) {
        this.jobInfo = jobInfo;
        tvJobName.setText(jobInfo.getJob_name());
        tvMoney.setText(jobInfo.getJob_wage_cn());
        tvLocation.setText(jobInfo.getJob_city_cn() + "-" + jobInfo.getJob_district_cn());
        tvEducation.setText(jobInfo.getJob_education_cn());
        tvJobExperience.setText(jobInfo.getJob_experience_cn());
        tvJobType.setText(jobInfo.getJob_nature_cn());
        // Local list of tag strings; it shadows the listTag field, which holds dialog indexes.
        List<String> listTag = new ArrayList();
        String jobTagCn = jobInfo.getJob_tag_cn();
        String jobTagCustomCn;
        // System tags and custom tags are joined with "|" and split on a literal pipe; the pipe is
        // escaped because split takes a regex. Example: "五险一金|双休" plus custom "包吃" gives three tag
        // views. An empty custom part leaves only the system tags.
        if (TextUtils.isEmpty(jobInfo.getJob_tag_custom_cn())) {
            jobTagCustomCn = jobTagCn;
        } else {
            jobTagCustomCn = jobTagCn + "|" + jobInfo.getJob_tag_custom_cn();
        }
        String[] jobTags = jobTagCustomCn.split("\\|");
        for (int i = 0; i < jobTags.length; i++) {
            listTag.add(jobTags[i]);
        }
        for (int i = 0; i < listTag.size(); i++) {
            // The tag is inflated with attachToRoot false so it gets layoutTag's layout params,
            // then added explicitly.
            View view = getLayoutInflater().inflate(R.layout.layout_tag, layoutTag, false);
            TextView tvName = (TextView) view.findViewById(R.id.tvName);
            tvName.setText(listTag.get(i));
            layoutTag.addView(view);
        }
        ImageUtils.loadImage(this, jobInfo.getCompany_logo(), imgCompanyLogo);
        tvCompanyName.setText(jobInfo.getCompany_name());
        tvCompanySize.setText(jobInfo.getCompany_scale_cn());
        tvDuty.setText(jobInfo.getJob_duty());
        tvJobRequest.setText(jobInfo.getJob_demand());
        tvJobAddress.setText(jobInfo.getJob_fulladdress());
        // is_apply 0 and 1 pick the label; any other value leaves the current text unchanged.
        if (jobInfo.getIs_apply() == 0) {
            tvBottomBtnText.setText("投递简历");
        } else if (1 == jobInfo.getIs_apply()) {
            tvBottomBtnText.setText("已投递");
        }
    }

    @Override
    public void judgeIsCollect(int type) {
        // Only 1 means collected and shows the pressed icon; any other value restores the normal
        // one.
        if (type == 1) {
            updateToolbarMenu(0, R.drawable.ic_collection_white_press, "");
        } else {
            updateToolbarMenu(0, R.drawable.ic_collection_white_normal, "");
        }
    }

    @Override
    public void judgeIsSendSuccess(BaseResultStatus status) {
        // The checks run in order. An incomplete resume first offers MyResumeActivity, then an
        // earlier application shows a notice, and only then does is_deliver decide between success
        // and failure.
        if (status.getIs_complete() != 1) {
            showOkCancelAlertDialog(false, "温馨提示", "请将简历完善至90%以上再进行投递", "去完善", "取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openActivity(MyResumeActivity.class, null, false);
                    dismissOkCancelAlertDialog();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissOkCancelAlertDialog();
                }
            });
            return;
        }
        if (status.getIs_apply() == 1) {
            showOkAlertDialog(false, "温馨提示", "亲~您已经投递过该简历了\n7天内不能重复投递", "我知道了", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissOkAlertDialog();
                }
            });
        } else {
            if (status.getIs_deliver() == 1) {
                showToast("投递成功");
                tvBottomBtnText.setText("已投递");
            } else {
                showToast("投递失败");
            }
        }
    }

    @Override
    public void getHRHuanXinSuccess(AccountInfo accountInfo) {
        // The chat user name always goes to ChatDetailActivity. Avatar and title are added only
        // once the detail has loaded, and the title is read from the displayed company name.
        Bundle bundle = new Bundle();
        bundle.putString("toChatUserName", accountInfo.getUsername());
        if (jobInfo != null) {
            bundle.putString("toChatUserAvatarURL", jobInfo.getCompany_logo());
            bundle.putString("TITLE", tvCompanyName.getText().toString().trim());
        }
        openActivity(ChatDetailActivity.class, bundle, false);
    }

    @Override
    public void requestLiveVideoChatSuccess(LiveVideoInfo info) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.alertdialog_waiting_video_chat_response, null);
        TextView tvContent = contentView.findViewById(R.id.dialogContent);
        // Cancel asks the presenter to withdraw the invite; the dialog is closed later in
        // shutDownVideoChatSuccess.
        contentView.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.shutDownVideoChatRequest(jobInfo.getCompany_id());
            }
        });
        tvContent.setText("正在等待对方接受邀请...");
        // The interval emits at once and then every second on the main thread, cycling the text
        // "..." → "." → ".." → "...". Any other text falls back to three dots.
        Observable.interval(0, 1l, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mSubscribeCountDown = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        String text = tvContent.getText().toString();
                        String newText = "";
                        if (text.equals("正在等待对方接受邀请...")) {
                            newText = "正在等待对方接受邀请.";
                        } else if (text.equals("正在等待对方接受邀请.")) {
                            newText = "正在等待对方接受邀请..";
                        } else {
                            newText = "正在等待对方接受邀请...";
                        }
                        tvContent.setText(newText);

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // The dialog is not cancelable, so it closes only through shutDownVideoChatSuccess.
        mDialogWaittingResp = new Dialog(this, R.style.Dialog);
        mDialogWaittingResp.getWindow().setContentView(contentView);
        mDialogWaittingResp.setCancelable(false);
        mDialogWaittingResp.show();
        // Width is the screen width minus 30dp in pixels, applied after show(). Example: a 1080px
        // screen at density 3 gives 1080 − 90 = 990px.
        Display mDisplay = this.getWindowManager().getDefaultDisplay();
        int padding = 30;
        WindowManager.LayoutParams params = mDialogWaittingResp.getWindow().getAttributes();
        params.width = (int) (mDisplay.getWidth() - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding, this.getResources().getDisplayMetrics()));
        mDialogWaittingResp.getWindow().setAttributes(params);
    }

    @Override
    public void shutDownVideoChatSuccess() {
        // Closes the waiting dialog and stops its ticker. Called by the presenter after a
        // withdrawal, and by the RxBus status events "0" and "1".
        mDialogWaittingResp.dismiss();
        mSubscribeCountDown.dispose();
    }

    @Override
    public void bindReigsterIdSuccess() {
        // Runs the btnVideoChat branch again, so the permission check and the isBindPushId test
        // are repeated after binding.
        btnVideoChat.performClick();
    }

    @Override
    public void liveChatCommentSuccess() {
        // Confirms the rating submitted from the comment dialog.
        showOkAlertDialog(false, "评价成功", "感谢您的耐心评价，您的鼓励是我们最大的动力", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissOkAlertDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Each disposable is released only if it was created and is still live. All JPush
        // notifications of the app are cleared too.
        super.onDestroy();
        if (mSubscribeCountDown != null && !mSubscribeCountDown.isDisposed())
            mSubscribeCountDown.dispose();
        if (mSubscribeStatus != null && !mSubscribeStatus.isDisposed())
            mSubscribeStatus.dispose();
        if (mSubscribeComment != null && !mSubscribeComment.isDisposed())
            mSubscribeComment.dispose();
        JPushInterface.clearAllNotifications(getApplicationContext());
    }

    private void subscribleEvent() {
        // "0" means the invite was refused: the dialog closes and a toast is shown. "1" just
        // closes it, and any other string is ignored.
        RxBus.getDefault().toObservable(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxBusSubscriber<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mSubscribeStatus = d;
                    }

                    @Override
                    protected void onEvent(String status) {
                        if (status.equals("0")) {
                            shutDownVideoChatSuccess();
                            showToast("对方拒绝接听");
                        } else if (status.equals("1")) {
                            shutDownVideoChatSuccess();
                        }
                    }
                });
        // Each LiveVideoInfo is delayed 200ms before reaching the main thread; a null value opens
        // no dialog.
        RxBus.getDefault().toObservable(LiveVideoInfo.class)
                .delay(200l, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxBusSubscriber<LiveVideoInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mSubscribeComment = d;
                    }

                    @Override
                    protected void onEvent(LiveVideoInfo liveVideoInfo) {
                        mLiveVideoInfo = liveVideoInfo;
                        if (mLiveVideoInfo != null)
                            showCommentDialog();
                    }
                });
    }

    private void showCommentDialog() {
        // The first call builds the dialog and wires its listeners once. Later calls only reset
        // its state to five stars, empty text and no selected tags, so listeners are never
        // attached twice.
        if (dialogComment == null) {
            View popupView = LayoutInflater.from(getBaseContext()).inflate(R.layout.popup_video_chat_comment, null);
            dialogComment = new Dialog(this, R.style.Dialog);
            // Clearing these flags lets the EditText take focus and show the keyboard. The
            // keyboard starts hidden, and the window resizes when it opens.
            dialogComment.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialogComment.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            dialogComment.getWindow().setContentView(popupView);
            dialogComment.setCancelable(false);

            edComment = popupView.findViewById(R.id.edComment);
            ratingBar = popupView.findViewById(R.id.ratingBarComment);
            layoutFlexBox = popupView.findViewById(R.id.layoutFlexBox);

            TextView btnCancel = popupView.findViewById(R.id.cancel_btn_tv);
            TextView btnSure = popupView.findViewById(R.id.sure_btn_tv);

            for (int i = 0; i < layoutFlexBox.getChildCount(); i++) {
                // Tapping a tag toggles its index in listTag and its selected look.
                layoutFlexBox.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = layoutFlexBox.indexOfChild(v);
                        if (listTag.isEmpty() || !listTag.contains(index)) {
                            listTag.add(index);
                            v.setSelected(true);
                        } else {
                            // Looks up the position first because remove(int) removes by position;
                            // passing the child index directly would drop the wrong entry.
                            int removeIndex = listTag.indexOf(index);
                            listTag.remove(removeIndex);
                            v.setSelected(false);
                        }
                    }
                });
            }

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogComment.dismiss();
                }
            });


            btnSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogComment.dismiss();
                    // Selected indexes become 1-based and comma-joined in tap order. Example:
                    // tapping child 2 and then child 0 gives ",3,1", trimmed to "3,1". With
                    // nothing selected the tag stays empty. The rating is cut to an integer
                    // string, so 4.5 becomes "4".
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < listTag.size(); i++) {
                        stringBuilder.append("," + (listTag.get(i) + 1));
                    }
                    String tag = stringBuilder.toString();
                    if (!TextUtils.isEmpty(tag)) {
                        tag = stringBuilder.toString().substring(1);
                    }
                    presenter.liveChatComment(mLiveVideoInfo.getStream_key(), (int) ratingBar.getRating() + "", tag, edComment.getText().toString().trim());
                }
            });

        } else {
            listTag.clear();
            ratingBar.setRating(5);
            edComment.getText().clear();
            for (int i = 0; i < layoutFlexBox.getChildCount(); i++) {
                layoutFlexBox.getChildAt(i).setSelected(false);
            }
        }
        // Shows and sizes the dialog only when it is not already visible, using the same 30dp
        // width rule as the waiting dialog.
        if (!dialogComment.isShowing()) {
            dialogComment.show();
            Display mDisplay = this.getWindowManager().getDefaultDisplay();
            int padding = 30;
            WindowManager.LayoutParams params = dialogComment.getWindow().getAttributes();
            params.width = (int) (mDisplay.getWidth() - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding, this.getResources().getDisplayMetrics()));
            dialogComment.getWindow().setAttributes(params);
        }
    }
}
