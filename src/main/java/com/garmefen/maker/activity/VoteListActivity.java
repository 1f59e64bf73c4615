/*
 * Shows a searchable, paged list of projects for one competition. The boolean "tag" extra picks
 * one of two modes: a plain project list, or a vote screen with a header, a comments link,
 * ranking, FAQ and share actions. Page requests go to CompetitionPresenter with the search text
 * and pageNo. bindDetail passes the returned projects to bindDataList, which replaces or appends
 * adapter data and advances pageNo. Item taps require a logged-in user and store the tapped row in
 * info. voteSuccess and likeSuccess later use info to update that row and its visible holder
 * without reloading.
 */
package com.garmefen.maker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.garmefen.maker.adapter.LoadMoreAdapter;
import com.garmefen.maker.entity.CompetitionDetailInfo;
import com.garmefen.maker.entity.CompetitionListInfo;
import com.garmefen.maker.entity.CompetitionProjectInfo;
import com.garmefen.maker.entity.ShareInfo;
import com.garmefen.maker.holder.VoteViewHolder;
import com.garmefen.maker.interfaces.OnLoadMoreListener;
import com.garmefen.maker.interfaces.OnRecyclerClickListener;
import com.garmefen.maker.presenter.CompetitionPresenter;
import com.garmefen.maker.utils.MyAnimationUtils;
import com.garmefen.maker.utils.ShareDialog;
import com.garmefen.maker.view.ICompetitionView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// 通用编辑框列表；投票详情 && 项目列表
public class VoteListActivity extends BaseActivity<ICompetitionView, CompetitionPresenter> implements ICompetitionView {
  @ViewInject(R.id.tvName)
  private TextView tvName;
  @ViewInject(R.id.tvTime)
  private TextView tvTime;
  @ViewInject(R.id.tvStatus)
  private TextView tvStatus;
  @ViewInject(R.id.layoutBasicInfo)
  private LinearLayout layoutBasicInfo;

  @ViewInject(R.id.edEditor)
  private EditText edEditor;
  @ViewInject(R.id.mRecyclerView)
  private RecyclerView mRecyclerView;
  private LoadMoreAdapter adapter;
  private List<CompetitionProjectInfo> dataList;
  /**
   * Number of the next page to request, starting at 1. bindDataList increments it only after a
   * non-empty page arrives, and a search resets it to 1, so "pageNo == 1" also means the response
   * is a first page.
   */
  private int pageNo = 1;

  private ShareDialog dialogShare;
  private ShareInfo shareInfo;
  /**
   * Row last tapped for vote, detail or like; the vote and like success callbacks update whichever
   * row this holds when they run.
   */
  private CompetitionProjectInfo info;
  private String ccId;
  /**
   * Voting stage string from the detail, used as a 1-based index into R.array.competition_stage;
   * the ranking screen opens only once it is set.
   */
  private String voteStagePosition;
  /**
   * Comment count from the detail, later replaced by the comment screen's result; while empty, the
   * comments menu click does nothing.
   */
  private String messageCount;
  private String voteURLDesc;
  private boolean isProjectList;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_vote_list);
    ViewUtils.inject(this);

    initView();
  }

  @Override
  protected CompetitionPresenter initPresenter() {
    return new CompetitionPresenter();
  }

  private void initView() {
    // "value" carries the competition id and "tag" picks the mode; without extras, or when "tag"
    // is absent, the screen runs in vote mode.
    Bundle bundle = getIntent().getExtras();
    String title = "";
    if (bundle != null) {
      ccId = bundle.getString("value");
      isProjectList = bundle.getBoolean("tag", false);
    }
    // Without an id the activity finishes. The return skips the rest of setup, so the adapter and
    // listeners are never built.
    if (TextUtils.isEmpty(ccId)) {
      showToast("You must pass a non null id");
      finish();
      return;
    }
    // The first request uses an empty keyword and page 1; both modes go through the same paging
    // fields.
    if (isProjectList) {
      edEditor.setHint("请输入项目名称");
      presenter.getCompetitionProjectList(ccId, "", pageNo + "");
      title = "参赛项目列表";
    } else {
      edEditor.setHint("请输入选手号/项目名称/团队成员");
      presenter.getVoteDetailAndList(ccId, "", pageNo + "");
      title = "投票";
    }
    initTitle(title);
    initBackClick(R.id.NO_RES, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    // The comments menu exists only in vote mode, and it needs messageCount from a loaded detail
    // before it does anything.
    if (!isProjectList) {
      initMenuClick(R.id.NO_ICON, "", null, 0, "精彩留言", new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (TextUtils.isEmpty(messageCount)) return;
          Intent intent = new Intent(VoteListActivity.this, CompetitionCommentListActivity.class);
          Bundle bundle = new Bundle();
          bundle.putString("tag", messageCount);
          bundle.putString("value", ccId);
          intent.putExtras(bundle);
          // Request code 999 is matched in onActivityResult to take the updated comment count from
          // the returned extras.
          startActivityForResult(intent, 999);
        }
      });
    }
    dataList = new ArrayList<>();
    adapter = new LoadMoreAdapter(this, dataList, true);
    // Inflating against the list's parent without attaching lets the empty view get that parent's
    // layout params while the adapter decides where it is shown.
    View rootView = LayoutInflater.from(this).inflate(R.layout.layout_load_preview, (ViewGroup) mRecyclerView.getParent(), false);
    adapter.setEmptyView(rootView);
    //自定义更多事件的文案,不设置则使用默认的
    adapter.setLoadingView(R.layout.layout_load_bottom_loading);
    adapter.setLoadFailedView(R.layout.layout_load_bottom_failed);
    adapter.setLoadEndView(R.layout.layout_footer);

    // Load-more reads the current search box and pageNo, so scrolling after a search keeps paging
    // that search's results.
    adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override
      public void onLoadMore(boolean isReload) {
        if (isProjectList) {
          presenter.getCompetitionProjectList(ccId, edEditor.getText().toString().trim(), pageNo + "");
        } else {
          presenter.getVoteDetailAndList(ccId, edEditor.getText().toString().trim(), pageNo + "");
        }
      }
    });
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    mRecyclerView.setAdapter(adapter);

    // One listener serves the whole row; the clicked child view's id picks the action, so ids
    // other than the three handled are ignored.
    adapter.setRecyclerViewClickListenter(new OnRecyclerClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        // The login check comes before reading the row, so a logged-out tap only shows the login
        // prompt and leaves info unchanged.
        if (!getSharedFileUtils().isLogin()) {
          showOkCancelAlertDialog(false, "温馨提示", "请先登录", "前往登录", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              openActivity(com.garmefen.maker.activity.LoginActivity.class, null, false);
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
        // The adapter position indexes dataList directly, and a null row ends the click.
        info = dataList.get(position);
        if (info == null) return;
        switch (view.getId()) {
          case R.id.btnVote: {
            presenter.vote(ccId, info.getApply_id());
          }
          break;
          case R.id.itemLayout: {
            Bundle bundle = new Bundle();
            // The detail screen gets the project id under "STARTUP_LIST_TYPE" and the apply id
            // under "value".
            bundle.putString("STARTUP_LIST_TYPE", info.getProject_id());
            bundle.putString("value", info.getApply_id());
            openActivity(com.garmefen.maker.activity.StartupProjectDetailActivity.class, bundle, false);
          }
          break;
          case R.id.llLike: {
            presenter.like(info.getProject_id());
          }
          break;
        }
      }

      @Override
      public void onItemLongClick(View view, int position) {
      }
    });
  }

  @Override
  public void bindDetail(CompetitionDetailInfo competitionDetailInfo) {
    // Header fields are filled only when the detail has a vote title, but the project list below
    // is bound either way.
    if (!TextUtils.isEmpty(competitionDetailInfo.getVote_title())) {
      tvName.setText(competitionDetailInfo.getVote_title());
      tvTime.setText("投票时间：" + competitionDetailInfo.getVote_time() + competitionDetailInfo.getVote_time_slot());
      voteStagePosition = competitionDetailInfo.getVoting_stage();
      String[] array = getResources().getStringArray(R.array.competition_stage);
      // The stage is parsed as an integer and shifted to zero-based, so "2" shows array[1]; a
      // non-numeric stage throws NumberFormatException.
      tvStatus.setText(array[Integer.parseInt(voteStagePosition) - 1]);
      voteURLDesc = competitionDetailInfo.getUrl();
      messageCount = competitionDetailInfo.getMessage_count();

      if (isProjectList) {
        layoutBasicInfo.setVisibility(View.GONE);
      } else {
        layoutBasicInfo.setVisibility(View.VISIBLE);
      }
    }
    // bindDataList calls isEmpty on this list, so the detail's project list must be non-null.
    bindDataList(competitionDetailInfo.getProject_list());
  }

  @Override
  public void bindData(List<CompetitionListInfo> infos) {
    // do nothing
  }

  @Override
  public void voteSuccess() {
    // indexOf relies on CompetitionProjectInfo equality; if the tapped row is no longer in
    // dataList, nothing is changed.
    int index = dataList.indexOf(info);
    if (index == -1) return;
    dataList.get(index).setStatus(1);
    // The vote count is stored as a string, so it is parsed, incremented and turned back into a
    // string: "12" becomes "13".
    dataList.get(index).setVote_number((Integer.parseInt(dataList.get(index).getVote_number()) + 1) + "");
    // A holder exists only while the row is laid out; for an off-screen row only the data object
    // is changed here.
    VoteViewHolder holder = (VoteViewHolder) mRecyclerView.findViewHolderForAdapterPosition(index);
    if (holder != null) {
      holder.btnVote.setText("已投");
      holder.btnVote.setEnabled(false);
      holder.tvVoteNum.setText(dataList.get(index).getVote_number());
    }
  }

  @Override
  public void bindShareData(ShareInfo shareInfo) {
    this.shareInfo = shareInfo;
    // The dialog and its listener are built once and reused; later calls only show it again with
    // the current shareInfo.
    if (dialogShare == null) {
      dialogShare = new ShareDialog(this, new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
          showToast(getString(R.string.tip_share_success));
          // Each platform gets a reporting code from 0 to 4; any other platform reports an empty
          // string.
          String ref = "";
          if (platform.getName().equals(QQ.NAME)) {
            ref = "0";
          } else if (platform.getName().equals(QZone.NAME)) {
            ref = "1";
          } else if (platform.getName().equals(Wechat.NAME)) {
            ref = "2";
          } else if (platform.getName().equals(WechatMoments.NAME)) {
            ref = "3";
          } else if (platform.getName().equals(SinaWeibo.NAME)) {
            ref = "4";
          }
          presenter.commitShareResult(ccId, "", ref);
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
          // QQ and QZone each have their own client-missing exception, and both map to the same
          // "no QQ" message.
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

        @Override
        public void onCancel(Platform platform, int i) {
        }
      });
    }
    dialogShare.showShareDialog(this.shareInfo);
  }

  @Override
  public void likeSuccess() {
    // The like count is a string and is incremented the same way as the vote count before the row
    // is looked up.
    info.setFabulous((Integer.parseInt(info.getFabulous()) + 1) + "");
    info.setFabulous_status(1);
    int index = dataList.indexOf(info);
    VoteViewHolder holder = (VoteViewHolder) mRecyclerView.findViewHolderForAdapterPosition(index);
    if (holder != null) {
      holder.imgLike.setSelected(true);
      holder.tvLikeNum.setText(info.getFabulous());
      holder.tvLikeNum.setTextColor(ContextCompat.getColor(adapter.getContext(), R.color.colorPrimary));
      MyAnimationUtils.startExpandThenReduceAnimation(holder.imgLike);
    }
  }

  private void bindDataList(List<CompetitionProjectInfo> infoList) {
    // A non-empty page is flagged in project mode, then either replaces the data (page 1) or is
    // appended. pageNo then advances: after page 1 is bound, the next load-more requests "2".
    if (!infoList.isEmpty()) {
      if (isProjectList) {
        // 项目列表数据设置一个标志位\区别于投票列表
        for (int i = 0; i < infoList.size(); i++) {
          infoList.get(i).setIsProjectList(true);
        }
      }
      if (pageNo == 1) {
        removeErrorPage();
        adapter.updateData(infoList);
      } else {
        adapter.appendData(infoList);
      }
      pageNo++;
    } else {
      // An empty first page shows the no-data page over the list, while an empty later page only
      // ends load-more.
      if (pageNo == 1) {
        showErrorPage(mRecyclerView, R.string.tip_no_msg, R.mipmap.ic_nodata, null);
      } else {
        adapter.loadEnd();
      }
    }
  }

  @OnClick({R.id.layoutVoteFAQ, R.id.layoutShare, R.id.btnSearch, R.id.layoutRankingList})
  public void onClick(View view) {
    Bundle bundle = null;
    switch (view.getId()) {
      // A search starts paging again: pageNo goes back to 1 and the adapter is reset, so the
      // response replaces the list through updateData.
      case R.id.btnSearch:
        showLoadingDialog();
        pageNo = 1;
        adapter.reset();
        if (isProjectList) {
          presenter.getCompetitionProjectList(ccId, edEditor.getText().toString().trim(), pageNo + "");
        } else {
          presenter.getVoteDetailAndList(ccId, edEditor.getText().toString().trim(), pageNo + "");
        }
        break;
      case R.id.layoutRankingList:
        if (!TextUtils.isEmpty(voteStagePosition)) {
          bundle = new Bundle();
          bundle.putString("tag", voteStagePosition);
          bundle.putString("value", ccId);
          openActivity(CompetitionRankingListActivity.class, bundle, false);
        }
        break;
      case R.id.layoutShare:
        // Share data is fetched from the presenter once; later clicks reuse the cached shareInfo
        // and go straight to the dialog.
        if (shareInfo == null) {
          presenter.getShareInfo(ccId, "");
        } else {
          bindShareData(shareInfo);
        }
        break;
      case R.id.layoutVoteFAQ:
        if (!TextUtils.isEmpty(voteURLDesc)) {
          bundle = new Bundle();
          bundle.putString("TITLE", "投票说明");
          bundle.putString("URL", voteURLDesc);
          openActivity(WebViewActivity.class, bundle, false);
        }
        break;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled or failed results are ignored, so the comment count changes only on RESULT_OK.
    if (resultCode != RESULT_OK) return;
    if (requestCode == 999) {
      //刷新留言数量
      Bundle bundle = data.getExtras();
      if (bundle != null) {
        messageCount = bundle.getString("tag");
      }
    }
  }
}
