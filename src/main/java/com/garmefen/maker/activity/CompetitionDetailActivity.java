/*
 * Competition detail screen. onCreate reads the competition id from the "value" extra, closing
 * when it is missing or empty, and asks CompetitionPresenter for the detail. The presenter answers
 * through bindDetail, which fills the header fields and rebuilds the content area as a title plus
 * HTML body for each non-empty text field, with a judges section after them. bindDetail also shows
 * the vote and more buttons according to the type and URL. Button taps open the project or vote
 * list with the same id, or a web page built from the bound detail. The other ICompetitionView
 * callbacks are left empty here.
 */
package com.garmefen.maker.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garmefen.maker.R;
import com.garmefen.maker.entity.CompetitionDetailInfo;
import com.garmefen.maker.entity.CompetitionListInfo;
import com.garmefen.maker.entity.ShareInfo;
import com.garmefen.maker.presenter.CompetitionPresenter;
import com.garmefen.maker.utils.ImageUtils;
import com.garmefen.maker.view.ICompetitionView;

import java.util.List;

/**
 * 赛事详情，"value"为赛事编号cc_id；可进入参赛项目列表和投票
 */
public class CompetitionDetailActivity extends BaseActivity<ICompetitionView, CompetitionPresenter> implements ICompetitionView {

    @ViewInject(R.id.imgCover)
    private ImageView imgCover;
    @ViewInject(R.id.tvName)
    private TextView tvName;
    @ViewInject(R.id.tvSponsor)
    private TextView tvSponsor;
    @ViewInject(R.id.tvTime)
    private TextView tvTime;
    @ViewInject(R.id.tvJoinEndTime)
    private TextView tvJoinEndTime;
    @ViewInject(R.id.tvJoinNum)
    private TextView tvJoinNum;
    @ViewInject(R.id.layoutContent)
    private LinearLayout layoutContent;
    @ViewInject(R.id.btnVote)
    private TextView btnVote;
    @ViewInject(R.id.btnMore)
    private TextView btnMore;

    private String ccId;
    /**
     * Set by bindDetail; the more button reads its title and URL from this object.
     */
    private CompetitionDetailInfo detailInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_competition_detail);
        ViewUtils.inject(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            ccId = bundle.getString("value");
        }
        if (TextUtils.isEmpty(ccId)) {
            showToast("You must pass a non null id");
            finish();
            return;
        }
        initTitle("赛事详情");
        initBackClick(R.id.NO_RES, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The presenter's answer comes back through bindDetail.
        presenter.getCompetitionDetail(ccId);
    }

    @Override
    protected CompetitionPresenter initPresenter() {
        return new CompetitionPresenter();
    }

    @Override
    public void bindDetail(CompetitionDetailInfo info) {
        detailInfo = info;
        ImageUtils.loadImage(this, info.getCc_cover(), imgCover);
        tvName.setText(info.getCc_title());
        tvSponsor.setText("主办方：" + info.getSchool_name());
        tvTime.setText("比赛时间：" + info.getCc_start_time() + "至" + info.getCc_end_time());
        // The "(closed)" suffix is added only when is_reg_end is 1; any other value shows the date
        // alone.
        tvJoinEndTime.setText("报名截止：" + info.getCc_reg_end_time() + (info.getIs_reg_end() == 1 ? "（已截止）" : ""));
        tvJoinNum.setText("已有项目：" + info.getApply_num());
        if (info.getIs_end() == 1) {
            tvName.append("（已结束）");
        }

        // Clearing first means a repeated bindDetail does not duplicate sections, and it lets the
        // first section title start with zero top padding.
        layoutContent.removeAllViews();
        addSection("大赛主题", info.getCc_theme());
        addSection("大赛简介", info.getCc_introduction());
        addSection("参赛要求", info.getCc_rule());
        addSection("大赛需求", info.getCc_demand());
        addSection("竞赛体制", info.getCc_system());
        addSection("评审规则", info.getCc_review_rule());
        addSection("赛程安排", info.getCc_schedule());
        addSection("奖项设置", info.getCc_reward());
        addSection("获奖公示", info.getCc_winners());
        List<CompetitionDetailInfo.JudgesBean> judges = info.getJudges();
        if (judges != null && !judges.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (CompetitionDetailInfo.JudgesBean judge : judges) {
                if (sb.length() > 0) sb.append("<br><br>");
                sb.append("<b>").append(judge.getCcj_relname()).append("</b>　").append(judge.getCcj_identity())
                        .append("<br>").append(judge.getCcj_introduction());
            }
            addSection("评委", sb.toString());
        }

        // 投票赛事 cc_type 为 "1"
        btnVote.setVisibility("1".equals(info.getCc_type()) ? View.VISIBLE : View.GONE);
        // The more button appears only when a URL exists, since tapping it opens that URL.
        btnMore.setVisibility(TextUtils.isEmpty(info.getUrl()) ? View.GONE : View.VISIBLE);
    }

    private void addSection(String title, String content) {
        // Null or empty content adds nothing, so missing fields leave no bare title.
        if (TextUtils.isEmpty(content)) return;
        TextView tvTitle = new TextView(this);
        tvTitle.setText(title);
        tvTitle.setTextSize(15);
        tvTitle.setTextColor(ContextCompat.getColor(this, R.color.item_tv_color_01));
        // A 30 px top padding separates each section title from the one before it; the first title
        // has none.
        tvTitle.setPadding(0, layoutContent.getChildCount() == 0 ? 0 : 30, 0, 10);
        layoutContent.addView(tvTitle);
        TextView tvContent = new TextView(this);
        // The content is parsed as HTML, so tags such as the judges' <b> and <br> are rendered.
        tvContent.setText(Html.fromHtml(content));
        tvContent.setTextSize(14);
        tvContent.setTextColor(ContextCompat.getColor(this, R.color.item_tv_color_02));
        layoutContent.addView(tvContent);
    }

    @OnClick({R.id.btnProject, R.id.btnVote, R.id.btnMore})
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.btnProject:
            case R.id.btnVote:
                // VoteListActivity："tag"为true时显示参赛项目列表，false时为投票
                bundle.putString("value", ccId);
                bundle.putBoolean("tag", view.getId() == R.id.btnProject);
                openActivity(VoteListActivity.class, bundle, false);
                break;
            case R.id.btnMore:
                // Tapping this before bindDetail has run would find detailInfo unset.
                bundle.putString("TITLE", detailInfo.getCc_title());
                bundle.putString("URL", detailInfo.getUrl());
                openActivity(WebViewActivity.class, bundle, false);
                break;
        }
    }

    /**
     * Empty: bindDetail is the only ICompetitionView callback this screen acts on.
     */
    @Override
    public void bindData(List<CompetitionListInfo> infos) {
    }

    @Override
    public void voteSuccess() {
    }

    @Override
    public void bindShareData(ShareInfo shareInfo) {
    }

    @Override
    public void likeSuccess() {
    }
}
