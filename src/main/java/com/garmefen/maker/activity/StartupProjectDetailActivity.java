/*
 * Shows one startup project's detail screen and the actions a viewer can take on it. The project
 * id and related values come from the launching intent's extras and go to the presenter. Results
 * come back through the IStartupDetailView callbacks overridden below. bindProjectDetail stores
 * the loaded NewProjectInfo in projectInfo and shows or hides each section according to the role
 * flags and the data present. Clicks, the share listener and the vote and like callbacks then read
 * and update that same projectInfo. A background RxJava chain fetches a video frame for the cover,
 * and onDestroy disposes its observer.
 */
package com.garmefen.maker.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qq.QQClientNotExistException;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garmefen.maker.R;
import com.garmefen.maker.adapter.MultiTypeAdapter;
import com.garmefen.maker.adapter.StartupProjectDetailImgAdapter;
import com.garmefen.maker.entity.NewProjectInfo;
import com.garmefen.maker.entity.ShareInfo;
import com.garmefen.maker.interfaces.OnRecyclerClickListener;
import com.garmefen.maker.presenter.StartupDetailPresenter;
import com.garmefen.maker.utils.ImageUtils;
import com.garmefen.maker.utils.MyAnimationUtils;
import com.garmefen.maker.utils.ShareDialog;
import com.garmefen.maker.view.IStartupDetailView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.HashMap;

/**
 * An MVP view: BaseActivity is given this view interface and the presenter type, initPresenter
 * supplies the presenter, and the overridden interface methods receive its results.
 */
public class StartupProjectDetailActivity extends BaseActivity<IStartupDetailView, StartupDetailPresenter> implements IStartupDetailView {
    @ViewInject(R.id.startup_project_detail_banner_iv)
    private ImageView ivBanner;//banner图
    @ViewInject(R.id.startup_project_detail_top_tv)
    private TextView tvTop;//项目地点/类型/分类
    @ViewInject(R.id.startup_project_detail_name_tv)
    private TextView tvName;//项目名称
    @ViewInject(R.id.startup_project_detail_characteristic_tv)
    private TextView tvCharacteristic;//项目特色
    /**
     * Selected state marks whether the current user has liked the project; bindProjectDetail and
     * likeSuccess set it together with the count colour.
     */
    @ViewInject(R.id.imgLike)
    public ImageView imgLike;
    @ViewInject(R.id.tvLikeNum)
    public TextView tvLikeNum;
    @ViewInject(R.id.layoutBasicInfo)
    private LinearLayout layoutBasicInfo;//整体项目基础信息模块
    @ViewInject(R.id.layoutIntroduce)
    private LinearLayout layoutIntroduce;//项目概述模块

    @ViewInject(R.id.tvNo)
    private TextView tvNo;//项目编号
    @ViewInject(R.id.layoutMarketOperateData)
    private LinearLayout layoutMarketOperateData;//市场运营数据模块
    @ViewInject(R.id.layoutHighLight)
    private LinearLayout layoutHighLight;//项目亮点模块
    @ViewInject(R.id.layoutHighLightMarketOperate)
    private LinearLayout layoutHighLightMarketOperate;//运营亮点模块
    @ViewInject(R.id.layoutMarketAnalysis)
    private LinearLayout layoutMarketAnalysis;//市场分析模块

    @ViewInject(R.id.tvIntroduce)
    private TextView tvIntroduce;//项目概述
    @ViewInject(R.id.tvHighLight)
    private TextView tvHighLight;//项目亮点
    @ViewInject(R.id.tvHighLightMarkerOperate)
    private TextView tvHighLightMarkerOperate;//运营亮点
    @ViewInject(R.id.tvMonthInCome)
    private TextView tvMonthInCome;//月营收
    @ViewInject(R.id.tvMonthActive)
    private TextView tvMonthActive;//月活跃
    @ViewInject(R.id.tvTotalUserNum)
    private TextView tvTotalUserNum;//总用户数
    @ViewInject(R.id.tvMarkerAnalysis)
    private TextView tvMarkerAnalysis;//市场分析


    @ViewInject(R.id.layoutFinacial)
    private LinearLayout layoutFinacial;//融资模块
    @ViewInject(R.id.layoutFinacialDetail)
    private LinearLayout layoutFinacialDetail;
    @ViewInject(R.id.layoutFinacialUsePlan)
    private LinearLayout layoutFinacialUsePlan;
    @ViewInject(R.id.startup_project_detail_title_fund_tv)
    private TextView tvFundCount;//有意向投资人数
    @ViewInject(R.id.startup_project_detail_fund_btn_tv)
    private TextView tvNeedInventor;//意向投资按钮
    @ViewInject(R.id.tvFinacingInfo)
    private TextView tvFinacingInfo;//融资信息
    @ViewInject(R.id.tvFinacialUsePlan)
    private TextView tvFinacialUsePlan;//资金用途计划


    @ViewInject(R.id.layoutTeamInfo)
    private LinearLayout layoutTeamInfo;//团队模块
    @ViewInject(R.id.layoutTeamSpecial)
    private LinearLayout layoutTeamSpecial;//团队特别信息
    @ViewInject(R.id.tvTeamInfo)
    private TextView tvTeamInfo;//团队特别信息
    @ViewInject(R.id.layoutTeamGroup)
    private LinearLayout layoutTeamGroup;//团队成员
    @ViewInject(R.id.mRecyclerViewTeam)
    private RecyclerView mRecyclerViewTeam;
    @ViewInject(R.id.layoutTeamNeedTalent)
    private LinearLayout layoutTeamNeedTalent;//需求人才
    @ViewInject(R.id.startup_project_detail_participation_tv)
    private TextView tvParticipation;//需求人才详情
    @ViewInject(R.id.startup_project_detail_title_participation_tv)
    private TextView tvParticipationCount;//有意向参与人数
    @ViewInject(R.id.startup_project_detail_participation_btn_tv)
    private TextView tvNeedJoin;//意向参与按钮


    @ViewInject(R.id.layoutProductInfo)
    private LinearLayout layoutProductInfo;//产品和技术展示模块
    @ViewInject(R.id.mRecyclerViewPic)
    private RecyclerView mRecyclerViewPic;//图片展示
    @ViewInject(R.id.layoutProductInfoPic)
    private LinearLayout layoutProductInfoPic;//图片
    @ViewInject(R.id.layoutProductInfoVideo)
    private LinearLayout layoutProductInfoVideo;//视频
    @ViewInject(R.id.imgVideoCover)
    private ImageView imgVideoCover;//视频封面


    @ViewInject(R.id.layoutBusinessPlanBook)
    private LinearLayout layoutBusinessPlanBook;//商业文档和计划书模块
    @ViewInject(R.id.tvBusinessBook)
    private TextView tvBusinessBook;//文档


    @ViewInject(R.id.layoutBottom)
    private LinearLayout layoutBottom;//底部
    @ViewInject(R.id.tvCheckIntents)
    private TextView tvCheckIntents;//查看有意向的人


    /**
     * Its selected state mirrors the collect flag, where 1 means collected and any other value
     * means not.
     */
    @ViewInject(R.id.imgCollect)
    private ImageView imgCollect;
    /**
     * Read from the "STARTUP_LIST_TYPE" extra; if it is still empty after initView, the screen
     * closes without loading anything.
     */
    private String projectId = "";
    /**
     * Read from the "value" extra. It goes with voting and share calls for projects whose
     * is_ordinary is "1".
     */
    private String caId = "";
    /**
     * Null until the first share data arrives; after that, share clicks reuse it instead of asking
     * the presenter again.
     */
    private ShareInfo shareInfo;
    /**
     * Null until bindProjectDetail runs. Click handlers and success callbacks read it afterwards,
     * and the vote and like callbacks write updated counts back into it.
     */
    private NewProjectInfo projectInfo;
    @ViewInject(R.id.btnVote)
    private TextView btnVote;
    @ViewInject(R.id.layoutVote)
    private RelativeLayout layoutVote;
    @ViewInject(R.id.tvVoteNum)
    private TextView tvVoteNum;
    @ViewInject(R.id.llStatus)
    private LinearLayout llStatus;
    @ViewInject(R.id.tvStatus)
    private TextView tvStatus;
    @ViewInject(R.id.imgStatus)
    private ImageView imgStatus;
    @ViewInject(R.id.tvReason)
    private TextView tvReason;
    /**
     * True when the launching intent set the "MyProjectActivity" extra; it hides the vote block
     * and always sends shares down the common-project path.
     */
    private boolean fromMyProject = false;
    /**
     * Created once on the first share, then reused, so the platform listener below is attached
     * only once.
     */
    private ShareDialog dialogShare;
    /**
     * Kept in a field so onDestroy can dispose a video-frame fetch that is still pending.
     */
    private DisposableObserver<Bitmap> observer;

    /**
     * The layout must be inflated before ViewUtils.inject so the annotated fields can be found in
     * it. initView comes last because it relies on the injected views and the presenter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startup_project_detail);
        ViewUtils.inject(this);
        initView();
    }

    /**
     * Sets up the title bar and back button, reads the extras, and starts the detail request. No
     * request is made when there is no project id.
     */
    private void initView() {
        initTitle("项目详情");
        // The back button simply finishes the activity; it keeps no state to save.
        initBackClick(R.id.NO_RES, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Each key is read only if present, so a missing extra leaves the field's default: an
        // empty string, or false for fromMyProject.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("STARTUP_LIST_TYPE")) {
                projectId = bundle.getString("STARTUP_LIST_TYPE");
            }
            if (bundle.containsKey("value")) {
                caId = bundle.getString("value");
            }
            if (bundle.containsKey("MyProjectActivity")) {
                fromMyProject = bundle.getBoolean("MyProjectActivity", false);
            }
        }
        // An empty id, whether the extra is missing or its value is empty, shows a toast and
        // finishes. Every later presenter call depends on this id.
        if (!TextUtils.isEmpty(projectId)) {
            presenter.getProjectDetail(projectId, caId);
        } else {
            showToast("You must pass a not null project id");
            finish();
        }
    }


    /**
     * Handles the like area, the two intention buttons, the intents list and the vote button.
     * Handlers other than the like click read projectInfo, which is set only after the detail has
     * been bound.
     */
    @OnClick({R.id.llLike, R.id.startup_project_detail_fund_btn_tv, R.id.startup_project_detail_participation_btn_tv, R.id.tvCheckIntents, R.id.btnVote})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llLike:
                // The like request only sends the id. The local count and icon change only in
                // likeSuccess.
                presenter.like(projectId);
                break;
            case R.id.startup_project_detail_fund_btn_tv:
                // Investment intention. Only the dialog's confirm button sends type "2", which
                // projectIntentionSuccess maps back to the invest button.
                showOkCancelAlertDialog(true, "温馨提示", "你对该项目有意向，该项目发起人会获得你的联系方式，并与你取得联系",
                        "确定", "取消",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dismissOkCancelAlertDialog();
                                presenter.projectIntention("2", projectId);
                            }

                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dismissOkCancelAlertDialog();
                            }
                        });
                break;
            case R.id.startup_project_detail_participation_btn_tv:
                // Join intention. It uses the same confirmation text but sends type "1", which
                // projectIntentionSuccess maps to the join button.
                showOkCancelAlertDialog(true, "温馨提示", "你对该项目有意向，该项目发起人会获得你的联系方式，并与你取得联系",
                        "确定", "取消",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dismissOkCancelAlertDialog();
                                presenter.projectIntention("1", projectId);
                            }

                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dismissOkCancelAlertDialog();
                            }
                        });
                break;
            case R.id.tvCheckIntents:
                // Passes the total number of interested people, join plus invest; for example 3
                // joins and 2 investors give a tag of 5, the same sum shown on tvCheckIntents.
                Bundle bundle1 = new Bundle();
                bundle1.putString("value", projectInfo.getProject_id());
                bundle1.putInt("tag", projectInfo.getJoin_num() + projectInfo.getInvest_num());
                openActivity(IntentionalPersonActivity.class, bundle1, false);
                break;
            case R.id.btnVote:
                // A logged-out user gets only a login prompt; the vote request is not sent and the
                // switch is left through return.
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
                // A vote tap before the detail has loaded does nothing.
                if (projectInfo == null)
                    return;
                // Projects marked is_ordinary "1" vote through cc_id plus caId, and all others
                // vote by project id. is_ordinary must be non-null for equals to work.
                if (projectInfo.getIs_ordinary().equals("1")) {
                    presenter.vote(projectInfo.getCc_id(), caId);
                } else {
                    presenter.voteCommonProject(projectId);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Hands the video URL to whatever app handles video/mp4 through ACTION_VIEW. The tap is
     * ignored until the detail is loaded.
     */
    @OnClick(R.id.imgVideoCover)
    public void onPlayBtnClick(View v){
        if(projectInfo==null)
            return;
        Uri uri = Uri.parse(projectInfo.getProject_video());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "video/mp4");
        startActivity(intent);
    }

    /**
     * Called by BaseActivity to create the presenter this activity uses as presenter.
     */
    @Override
    protected StartupDetailPresenter initPresenter() {
        return new StartupDetailPresenter();
    }


    /**
     * Sets the collect icon from the flag: only 1 selects it, and any other value, for example 0,
     * clears it.
     */
    @Override
    public void judgeIsCollect(int collect) {
        switch (collect) {
            case 1:
                imgCollect.setSelected(true);
                break;
            default:
                imgCollect.setSelected(false);
                break;
        }
    }

    /**
     * Same mapping as judgeIsCollect, followed by the expand-then-reduce animation so the change
     * is visible after the user acts.
     */
    @Override
    public void collectSuccess(int collect) {
        switch (collect) {
            case 1:
                imgCollect.setSelected(true);
                break;
            default:
                imgCollect.setSelected(false);
                break;
        }
        MyAnimationUtils.startExpandThenReduceAnimation(imgCollect);
    }

    /**
     * Caches the share data for later share taps, builds the dialog on first use, then opens it
     * with the new data.
     */
    @Override
    public void getShareData(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
        if (dialogShare == null)
            dialogShare = new ShareDialog(this, new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    showToast(getString(R.string.tip_share_success));
                    // Maps the finished platform to a code: QQ 0, QZone 1, WeChat 2, WeChat
                    // Moments 3, Sina Weibo 4, and an empty string for any other platform.
                    String sharePlatform;
                    if (platform.getName().equals(QQ.NAME)) {
                        sharePlatform = "0";
                    } else if (platform.getName().equals(QZone.NAME)) {
                        sharePlatform = "1";
                    } else if (platform.getName().equals(Wechat.NAME)) {
                        sharePlatform = "2";
                    } else if (platform.getName().equals(WechatMoments.NAME)) {
                        sharePlatform = "3";
                    } else if (platform.getName().equals(SinaWeibo.NAME)) {
                        sharePlatform = "4";
                    } else {
                        sharePlatform = "";
                    }
                    // When opened from the user's own projects, the result always goes to the
                    // common-project call, whatever is_ordinary says.
                    if (fromMyProject) {
                        presenter.commitCommonShareResult(projectId, sharePlatform);
                        return;
                    }
                    // This picks the same path as the share-info request in the menu: ordinary
                    // projects report with caId, and others report by project id. projectInfo is
                    // set here because the share menu is installed only inside bindProjectDetail.
                    if (projectInfo.getIs_ordinary().equals("1")) {
                        presenter.commitShareResult("", caId, sharePlatform);
                    } else {
                        presenter.commitCommonShareResult(projectId, sharePlatform);
                    }
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    // The QQ and QZone packages each have their own client-missing exception, so
                    // both are checked, and both show the same toast. Any other error gets the
                    // generic share-failed toast.
                    if (throwable instanceof WechatClientNotExistException) {
                        showToast(getString(R.string.error_no_wechat_found));
                    } else if (throwable instanceof QQClientNotExistException) {
                        showToast(getString(R.string.error_no_qq_found));
                    } else if (throwable instanceof cn.sharesdk.tencent.qzone.QQClientNotExistException) {
                        showToast(getString(R.string.error_no_qq_found));
                    } else {
                        showToast(getString(R.string.tip_share_error));
                    }
                    throwable.printStackTrace();

                }

                // A cancelled share has no toast and sends no report.
                @Override
                public void onCancel(Platform platform, int i) {

                }
            });
        dialogShare.showShareDialog(shareInfo);
    }

    @Override
    public void projectIntentionSuccess(String id, String type) {
        if ("1".equals(type)) {
            tvNeedJoin.setText("已参与");
            tvNeedJoin.setBackgroundResource(R.drawable.alertdialog_cancel_normal);
            tvNeedJoin.setEnabled(false);
        } else if ("2".equals(type)) {
            tvNeedInventor.setText("已参与");
            tvNeedInventor.setBackgroundResource(R.drawable.alertdialog_cancel_normal);
            tvNeedInventor.setEnabled(false);
        }

    }

    /**
     * Increments the shown count locally; for example "12" becomes "13", and that text is written
     * back so the next success builds on 13. vote_number must parse as an integer.
     */
    @Override
    public void voteSuccess() {
        tvVoteNum.setText((Integer.parseInt(projectInfo.getVote_number()) + 1) + "");
        projectInfo.setVote_number(tvVoteNum.getText().toString().trim());
        // Ordinary projects allow one vote, so the button is locked as already voted. For other
        // projects only a toast is shown and the button stays enabled.
        if (projectInfo.getIs_ordinary().equals("1")) {
            btnVote.setText("已投");
            btnVote.setEnabled(false);
            btnVote.setBackgroundResource(R.color.btn_color_disable);
        } else {
            showToast("投票成功");
        }
    }

    /**
     * Adds one to the stored like count, for example "7" to "8", and sets fabulous_status to 1.
     * This keeps projectInfo in step with what bindProjectDetail would show after a reload.
     */
    @Override
    public void likeSuccess() {
        projectInfo.setFabulous((Integer.parseInt(projectInfo.getFabulous()) + 1) + "");
        projectInfo.setFabulous_status(1);
        tvLikeNum.setText(projectInfo.getFabulous());
        tvLikeNum.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        imgLike.setSelected(true);
        MyAnimationUtils.startExpandThenReduceAnimation(imgLike);
    }

    /**
     * Fills the whole screen from one NewProjectInfo. Each section is shown only when its role
     * flag is 1, and then only when it has content. The later sections for owner, audit, share and
     * vote override visibility that earlier sections set.
     */
    @Override
    public void bindProjectDetail(NewProjectInfo projectInfo) {
        this.projectInfo = projectInfo;
        ImageUtils.loadImage(this, this.projectInfo.getProject_cover(), ivBanner);
        tvName.setText(this.projectInfo.getProject_name());
        tvCharacteristic.setText(Html.fromHtml(this.projectInfo.getProject_intro()));
        tvLikeNum.setText(projectInfo.getFabulous());
        if (projectInfo.getFabulous_status() == 1) {
            imgLike.setSelected(true);
            tvLikeNum.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        } else {
            imgLike.setSelected(false);
            tvLikeNum.setTextColor(ContextCompat.getColor(this, R.color.item_tv_color_02));
        }
        // The city, type and trade names are joined with four spaces into one header line.
        tvTop.setText(this.projectInfo.getCity_cn() + "    " + this.projectInfo.getProject_type_cn() + "    " + this.projectInfo.getProject_trade_cn());
        // When power_basic is not 1, the entire basic block is hidden, including the summary,
        // highlights, number, operating data and market analysis.
        if (projectInfo.getRole().getPower_basic() == 1) {
            layoutBasicInfo.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(this.projectInfo.getProject_summary())) {
                layoutIntroduce.setVisibility(View.VISIBLE);
                tvIntroduce.setText(Html.fromHtml(this.projectInfo.getProject_summary()));
            } else {
                layoutIntroduce.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(this.projectInfo.getProject_advantage())) {
                layoutHighLight.setVisibility(View.VISIBLE);
                tvHighLight.setText(Html.fromHtml(this.projectInfo.getProject_advantage()));
            } else {
                layoutHighLight.setVisibility(View.GONE);
            }
            // Ordinary projects show their number, for example 5 shown as "5号", in place of the
            // operating figures. Other projects show the monthly income, monthly active users and
            // total users instead.
            if (this.projectInfo.getIs_ordinary().equals("1")) {
                tvNo.setVisibility(View.VISIBLE);
                tvNo.setText(this.projectInfo.getNumber() + "号");
                layoutMarketOperateData.setVisibility(View.GONE);
                layoutHighLightMarketOperate.setVisibility(View.GONE);
            } else {
                tvNo.setVisibility(View.GONE);
                layoutMarketOperateData.setVisibility(View.VISIBLE);
                // Adding "" turns each figure into a String, so setText never takes a numeric
                // value as a resource id.
                tvMonthInCome.setText(this.projectInfo.getProject_monthly_income() + "");
                tvMonthActive.setText(this.projectInfo.getProject_monthly_active() + "");
                tvTotalUserNum.setText(this.projectInfo.getProject_total_user() + "");
                if (!TextUtils.isEmpty(this.projectInfo.getProject_operate_advantage())) {
                    layoutHighLightMarketOperate.setVisibility(View.VISIBLE);
                    tvHighLightMarkerOperate.setText(Html.fromHtml(this.projectInfo.getProject_operate_advantage()));
                } else {
                    layoutHighLightMarketOperate.setVisibility(View.GONE);
                }
            }
            // The market analysis block is hidden only when all four texts are empty. Otherwise
            // each non-empty text is appended with its label.
            if (TextUtils.isEmpty(this.projectInfo.getProject_target_groups()) && TextUtils.isEmpty(this.projectInfo.getProject_profit_model())
                    && TextUtils.isEmpty(this.projectInfo.getProject_competitor()) && TextUtils.isEmpty(this.projectInfo.getProject_resources())) {
                layoutMarketAnalysis.setVisibility(View.GONE);
            } else {
                layoutMarketAnalysis.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(this.projectInfo.getProject_target_groups())) {
                    tvMarkerAnalysis.append("目标用户群：" + Html.fromHtml(this.projectInfo.getProject_target_groups()) + "\n");
                }
                if (!TextUtils.isEmpty(this.projectInfo.getProject_profit_model())) {
                    tvMarkerAnalysis.append("盈利模式：" + Html.fromHtml(this.projectInfo.getProject_profit_model()) + "\n");
                }
                if (!TextUtils.isEmpty(this.projectInfo.getProject_competitor())) {
                    tvMarkerAnalysis.append("竞争对手：" + Html.fromHtml(this.projectInfo.getProject_competitor()) + "\n");
                }
                if (!TextUtils.isEmpty(this.projectInfo.getProject_resources())) {
                    // The last label gets no trailing newline. Earlier lines end with one, so the
                    // block always ends on content.
                    tvMarkerAnalysis.append("优势资源：" + Html.fromHtml(this.projectInfo.getProject_resources()));
                }
            }
        } else {
            layoutBasicInfo.setVisibility(View.GONE);
        }

        // When power_finace is not 1, this code does not touch the financing block, so it keeps
        // its visibility from the layout.
        if (projectInfo.getRole().getPower_finace() == 1) {
            if (TextUtils.isEmpty(this.projectInfo.getPf_financing()) && TextUtils.isEmpty(this.projectInfo.getProject_fund_plan())) {
                layoutFinacial.setVisibility(View.GONE);
            } else {
                layoutFinacial.setVisibility(View.VISIBLE);
                // The intention count and button appear only when a financing amount exists, even
                // if a fund-use plan is present.
                if (!TextUtils.isEmpty(this.projectInfo.getPf_financing())) {
                    layoutFinacialDetail.setVisibility(View.VISIBLE);
                    tvFundCount.setText("（共有" + this.projectInfo.getInvest_num() + "人有意向投资）");
                    // An is_invest of 1 shows the button as already joined and disabled, the same
                    // state that projectIntentionSuccess sets for type "2".
                    if (this.projectInfo.getIs_invest() == 1) {
                        tvNeedInventor.setText("已参与");
                        tvNeedInventor.setBackgroundResource(R.drawable.alertdialog_cancel_normal);
                        tvNeedInventor.setEnabled(false);
                    } else {
                        tvNeedInventor.setText("意向投资");
                        tvNeedInventor.setBackgroundResource(R.drawable.shape_yellow_radius_2dp);
                        tvNeedInventor.setEnabled(true);
                    }
                    // The three financing lines are round, amount and equity, each with a label,
                    // and all but the last end in a newline.
                    tvFinacingInfo.append("融资轮次：" + this.projectInfo.getPf_financing_time_cn() + "\n");
                    tvFinacingInfo.append("期望融资：" + this.projectInfo.getPf_financing() + "\n");
                    tvFinacingInfo.append("转让股份：" + this.projectInfo.getPf_stock());
                } else {
                    layoutFinacialDetail.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(this.projectInfo.getProject_fund_plan())) {
                    layoutFinacialUsePlan.setVisibility(View.VISIBLE);
                    tvFinacialUsePlan.setText(Html.fromHtml(this.projectInfo.getProject_fund_plan()));
                } else {
                    layoutFinacialUsePlan.setVisibility(View.GONE);
                }
            }
        }

        // The team block is hidden only when the team text, the member list and the target-user
        // text are all empty. getTeam must return a non-null list.
        if (projectInfo.getRole().getPower_team() == 1) {
            if (TextUtils.isEmpty(this.projectInfo.getProject_team_character()) &&
                    this.projectInfo.getTeam().isEmpty() && TextUtils.isEmpty(this.projectInfo.getProject_target_user())) {
                layoutTeamInfo.setVisibility(View.GONE);
            } else {
                layoutTeamInfo.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(this.projectInfo.getProject_team_character())) {
                    layoutTeamSpecial.setVisibility(View.VISIBLE);
                    tvTeamInfo.setText(Html.fromHtml(this.projectInfo.getProject_team_character()));
                } else {
                    layoutTeamSpecial.setVisibility(View.GONE);
                }
                if (!this.projectInfo.getTeam().isEmpty()) {
                    layoutTeamGroup.setVisibility(View.VISIBLE);
                    // Members are shown in a vertical list through MultiTypeAdapter over the
                    // project's team list.
                    MultiTypeAdapter adapter = new MultiTypeAdapter(this, this.projectInfo.getTeam());
                    mRecyclerViewTeam.setLayoutManager(new LinearLayoutManager(this));
                    mRecyclerViewTeam.setAdapter(adapter);
                } else {
                    layoutTeamGroup.setVisibility(View.GONE);
                }
                // The talent-needed part appears only for projects that are not ordinary and that
                // have target-user text. Ordinary projects never show the join button here.
                if (!TextUtils.isEmpty(this.projectInfo.getProject_target_user()) && (!this.projectInfo.getIs_ordinary().equals("1"))) {
                    layoutTeamNeedTalent.setVisibility(View.VISIBLE);
                    tvParticipation.setVisibility(View.VISIBLE);
                    tvParticipationCount.setText("（共有" + this.projectInfo.getJoin_num() + "人有意向参与）");
                    // An is_join of 1 shows the join button as already joined and disabled, like
                    // projectIntentionSuccess with type "1".
                    if (this.projectInfo.getIs_join() == 1) {
                        tvNeedJoin.setText("已参与");
                        tvNeedJoin.setBackgroundResource(R.drawable.alertdialog_cancel_normal);
                        tvNeedJoin.setEnabled(false);
                    } else {
                        tvNeedJoin.setText("意向参与");
                        tvNeedJoin.setBackgroundResource(R.drawable.shape_blue_radius_2dp);
                        tvNeedJoin.setEnabled(true);
                    }
                    tvParticipation.setText(Html.fromHtml(this.projectInfo.getProject_target_user()));
                } else {
                    tvParticipation.setVisibility(View.GONE);
                    layoutTeamNeedTalent.setVisibility(View.GONE);
                }
            }
        }

        // The product block is hidden only when there is no video URL and the image list is empty.
        // getProject_imgs must be non-null.
        if (projectInfo.getRole().getPower_product() == 1) {
            if (TextUtils.isEmpty(this.projectInfo.getProject_video()) && this.projectInfo.getProject_imgs().isEmpty()) {
                layoutProductInfo.setVisibility(View.GONE);
            } else {
                layoutProductInfo.setVisibility(View.VISIBLE);
                if (!this.projectInfo.getProject_imgs().isEmpty()) {
                    layoutProductInfoPic.setVisibility(View.VISIBLE);
                    StartupProjectDetailImgAdapter adapter = new StartupProjectDetailImgAdapter(this, this.projectInfo.getProject_imgs());
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                    // The images scroll horizontally in one row.
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    mRecyclerViewPic.setLayoutManager(linearLayoutManager);
                    mRecyclerViewPic.setAdapter(adapter);
                    adapter.setRecyclerViewClickListenter(new OnRecyclerClickListener() {
                        @Override
                        public void onItemClick(View view, int pos) {
                            // Opens the gallery at the tapped position with the full image list.
                            // The cast requires the list object to be Serializable at run time.
                            Bundle bundle = new Bundle();
                            bundle.putInt("tag", pos);
                            bundle.putSerializable("value", (Serializable) projectInfo.getProject_imgs());
                            openActivity(GalleryActivity.class, bundle, false);
                            // Placed right after the launch, because Android applies
                            // overridePendingTransition only to the activity start that precedes
                            // it.
                            overridePendingTransition(R.anim.scale_in, android.R.anim.fade_out);
                        }

                        @Override
                        public void onItemLongClick(View view, int pos) {

                        }
                    });
                } else {
                    layoutProductInfoPic.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(this.projectInfo.getProject_video())) {
                    layoutProductInfoVideo.setVisibility(View.VISIBLE);
                    // On failure the cover shows the load-failed image. On success the extracted
                    // frame becomes the cover; a successful extraction emits one frame and no
                    // complete signal follows.
                    observer = new DisposableObserver<Bitmap>() {

                        @Override
                        public void onError(Throwable e) {
                            imgVideoCover.setImageResource(R.drawable.default_load_fail);
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onNext(Bitmap bitmap) {
                            imgVideoCover.setImageBitmap(bitmap);
                        }

                    };
                    // Grab a frame of the video off the main thread to use as its cover
                    Observable.create(new ObservableOnSubscribe<Bitmap>() {
                        @Override
                        public void subscribe(ObservableEmitter<Bitmap> e) throws Exception {
                            // The empty header map lets setDataSource open the video by URL.
                            // getFrameAtTime with no argument returns a frame that the retriever
                            // chooses.
                            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                            try {
                                mmr.setDataSource(projectInfo.getProject_video(), new HashMap<String, String>());
                                // This emits through the emitter e, so the onNext and onError
                                // calls run on the main thread that observeOn names and honour
                                // the disposal check of the chain.
                                e.onNext(mmr.getFrameAtTime());
                            } catch (IllegalArgumentException ex) {
                                ex.printStackTrace();
                                // The error is sent only while the subscriber is still attached.
                                // Exceptions of other types escape subscribe, and
                                // Observable.create routes those to onError as well.
                                if (!e.isDisposed()) {
                                    e.onError(ex);
                                }
                            } finally {
                                // The retriever is released whether extraction succeeded or
                                // failed.
                                mmr.release();
                            }
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
                } else {
                    layoutProductInfoVideo.setVisibility(View.GONE);
                }

            }
        }

        // The file list is shown only when the business-plan field is non-empty. The names come
        // from file_arr, one per line; for example three entries give two newlines and no trailing
        // one.
        if (projectInfo.getRole().getPower_file() == 1) {
            if (!TextUtils.isEmpty(this.projectInfo.getProject_business_plan())) {
                layoutBusinessPlanBook.setVisibility(View.VISIBLE);
                for (int i = 0; i < this.projectInfo.getFile_arr().size(); i++) {
                    if (i == this.projectInfo.getFile_arr().size() - 1) {
                        tvBusinessBook.append(this.projectInfo.getFile_arr().get(i));
                    } else {
                        tvBusinessBook.append(this.projectInfo.getFile_arr().get(i) + "\n");
                    }

                }
            } else {
                layoutBusinessPlanBook.setVisibility(View.GONE);
            }
        }

        // The owner gets the bottom bar with the total of join and invest intents, but only for
        // projects that are not ordinary. In every case the owner's own intention buttons are
        // hidden.
        if (this.projectInfo.getIs_myself() == 1) {
            if (!this.projectInfo.getIs_ordinary().equals("1")) {
                layoutBottom.setVisibility(View.VISIBLE);
                tvCheckIntents.setText("查看有意向的人(" + (this.projectInfo.getJoin_num() + this.projectInfo.getInvest_num()) + ")");
            }
            tvNeedInventor.setVisibility(View.GONE);
            tvNeedJoin.setVisibility(View.GONE);
        } else {
            // Other viewers of ordinary projects see no intention buttons or counts. For other
            // projects these four views are shown again, whatever the sections above did.
            if (this.projectInfo.getIs_ordinary().equals("1")) {
                tvNeedInventor.setVisibility(View.GONE);
                tvNeedJoin.setVisibility(View.GONE);
                tvFundCount.setVisibility(View.GONE);
                tvParticipationCount.setVisibility(View.GONE);
            } else {
                tvNeedInventor.setVisibility(View.VISIBLE);
                tvNeedJoin.setVisibility(View.VISIBLE);
                tvFundCount.setVisibility(View.VISIBLE);
                tvParticipationCount.setVisibility(View.VISIBLE);
            }
        }
        // Audit status is shown only to the owner of a project that is not ordinary. Codes 0 to 3
        // mean not submitted, submitted, rejected and approved. Any other code leaves the row
        // visible with the layout's default content.
        String auditStatus = this.projectInfo.getIs_audit();
        if (this.projectInfo.getIs_myself() == 1 && (!this.projectInfo.getIs_ordinary().equals("1"))) {
            llStatus.setVisibility(View.VISIBLE);
            if (auditStatus.equals("0")) {//未提交审核
                tvStatus.setText("未提交审核");
                tvStatus.setTextColor(ContextCompat.getColor(this, R.color.item_tv_color_02));
                imgStatus.setImageResource(R.mipmap.ic_project_unsubmit);
            } else if (auditStatus.equals("1")) {//待审核
                tvStatus.setText("已提交审核");
                tvStatus.setTextColor(ContextCompat.getColor(this, R.color.item_tv_color_02));
                imgStatus.setImageResource(R.mipmap.ic_project_waiting);
            } else if (auditStatus.equals("2")) {//未通过
                tvStatus.setText("项目审核不通过");
                tvStatus.setTextColor(ContextCompat.getColor(this, R.color.video_item_buycolor));
                imgStatus.setImageResource(R.mipmap.ic_project_no_pass);
                // Only a rejection shows the reason line.
                tvReason.setVisibility(View.VISIBLE);
                tvReason.setText(projectInfo.getReason());
            } else if (auditStatus.equals("3")) {//通过
                tvStatus.setText("项目审核通过");
                tvStatus.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                imgStatus.setImageResource(R.drawable.ic_select);
            }
        } else {
            llStatus.setVisibility(View.GONE);
        }
        // The share menu is added only when is_putaway is "1" and the audit status is "3", meaning
        // approved.
        if (this.projectInfo.getIs_putaway().equals("1") && auditStatus.equals("3")) {
            initMenuClick(R.id.NO_ICON, "", null, R.drawable.ic_share_white, "分享", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The first tap requests share data down the same path used to report results:
                    // from the user's own projects or for non-ordinary projects by project id,
                    // otherwise with caId. Later taps reopen the dialog with the cached data.
                    if (shareInfo == null) {
                        if (fromMyProject) {
                            presenter.getCommonShareInfo(projectId);
                            return;
                        }
                        if (projectInfo.getIs_ordinary().equals("1")) {
                            presenter.getShareInfo("", caId);
                        } else {
                            presenter.getCommonShareInfo(projectId);
                        }
                    } else {
                        getShareData(shareInfo);
                    }
                }
            });
        }

        // This runs after the basic section, so for fromMyProject it hides tvNo even when the
        // ordinary branch showed it, and it hides the whole vote block.
        if (fromMyProject) {
            layoutVote.setVisibility(View.GONE);
            tvNo.setVisibility(View.GONE);
        } else {
            tvVoteNum.setText(this.projectInfo.getVote_number());
            if (projectInfo.getIs_ordinary().equals("1")) {
                // Status 0 allows voting and 1 means already voted. Any other value, for example
                // 2, shows "投票" but keeps the button disabled.
                if (this.projectInfo.getStatus() == 0) {
                    btnVote.setText("投票");
                    btnVote.setEnabled(true);
                    btnVote.setBackgroundResource(R.color.colorAccent);
                } else if (this.projectInfo.getStatus() == 1) {
                    btnVote.setText("已投");
                    btnVote.setEnabled(false);
                    btnVote.setBackgroundResource(R.color.btn_color_disable);
                } else {
                    btnVote.setText("投票");
                    btnVote.setEnabled(false);
                    btnVote.setBackgroundResource(R.color.btn_color_disable);
                }
                layoutVote.setVisibility(View.VISIBLE);
            } else {
                // Projects that are not ordinary show the vote block only when vote_setting is
                // "1", and their button state is not changed here.
                if (projectInfo.getVote_setting().equals("1")) {
                    layoutVote.setVisibility(View.VISIBLE);
                } else {
                    layoutVote.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Disposing the frame observer stops a late frame or error from reaching the cover view after
     * the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(observer!=null&&!observer.isDisposed()){
            observer.dispose();
        }
    }
}
