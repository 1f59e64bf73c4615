/*
 * Shows a paged comment list for either a news item or a video course, received as the
 * serializable "value" extra, and lets the user post comments, reply to a tapped comment, like
 * comments and open a comment's full thread. Every request goes through NewsDetailPresenter with a
 * method name prefixed "news." or "vedio.", depending on which of the two info objects is set. The
 * presenter answers through the INewsDetailView callbacks implemented here. Row i of dataList is
 * addressed as adapter position i + 1. mPositionSelect and commentInfoCurClick carry the tapped
 * row from the click handler to the later callbacks.
 */
package com.garmefen.maker.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garmefen.maker.R;
import com.garmefen.maker.adapter.BaseListAdapter;
import com.garmefen.maker.entity.CommentInfo;
import com.garmefen.maker.entity.LikeCommentNumInfo;
import com.garmefen.maker.entity.NewsInfo;
import com.garmefen.maker.entity.ShareInfo;
import com.garmefen.maker.entity.VideoCourseInfo;
import com.garmefen.maker.holder.CommentViewHolder;
import com.garmefen.maker.interfaces.OnRecyclerClickListener;
import com.garmefen.maker.presenter.NewsDetailPresenter;
import com.garmefen.maker.utils.MyAnimationUtils;
import com.garmefen.maker.view.CustomLinearLayoutManager;
import com.garmefen.maker.view.DividerItemDecoration;
import com.garmefen.maker.view.INewsDetailView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：评论列表
 */

public class CommentListActivity extends BaseActivity<INewsDetailView, NewsDetailPresenter> implements INewsDetailView {

    @ViewInject(R.id.edComment)
    private EditText edComment;

    @ViewInject(R.id.mRecyclerView)
    private XRecyclerView mRecyclerView;

    private NewsInfo newsInfo;//如果不为空说明时新闻详情页进入，进入进行点赞评论等操作时接口为news开头
    private VideoCourseInfo videoCourseInfo;//如果不为空说明时课程视频视频进入进行点赞评论等操作时接口为vedio开头

    private InputMethodManager mInputMethodManager;
    private List<CommentInfo> dataList;
    private BaseListAdapter<CommentInfo> adapter;
    /**
     * One-based page of the latest list request: doRefresh resets it to 1 and each load-more
     * raises it before asking.
     */
    private int pageNo;


    /**
     * Passed first to every getCommentList call; it is true only for the refresh started by
     * initRecyclerView, because dismissLoadingDialog clears it when that request ends.
     */
    private boolean isLoad = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list);
        // Fills the @ViewInject fields and binds @OnClick, so it must follow setContentView and
        // precede initView, which uses edComment and mRecyclerView.
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("value")) {
                // The extra is tried as NewsInfo first; a VideoCourseInfo makes that cast throw,
                // and it is then taken as a video, so at most one of the two fields is set.
                try {
                    newsInfo = (NewsInfo) bundle.getSerializable("value");
                } catch (ClassCastException e) {
                    videoCourseInfo = (VideoCourseInfo) bundle.getSerializable("value");
                }
            }
        }
        // Without either object no request can be built, so the screen closes; the return keeps
        // initRecyclerView from running.
        if (newsInfo == null && videoCourseInfo == null) {
            showToast("news or video info can not be null");
            finish();
            return;
        }
        // The title is the current comment count followed by "条评论", e.g. 12 gives "12条评论".
        initTitle((newsInfo == null ? videoCourseInfo.getComment_num() : newsInfo.getNews_comment()) + "条评论");
        initBackClick(R.id.NO_RES, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        edComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME send action posts; returning false leaves the editor's default
                // handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    doSendComment();
                }
                return false;
            }
        });
        initRecyclerView();
    }

    /**
     * The send button and the keyboard's send action share doSendComment.
     */
    @OnClick(R.id.tvSend)
    public void onSendBtnClick(View v) {
        doSendComment();
    }

    private CommentInfo commentInfoCurClick;//记录点击在哪一条评论上，如果为空说明点击在底部的发表，不是点击某一条

    /**
     * Trims the input and stops with a toast if nothing is left. With no row selected it posts a
     * top-level comment, passing "0" and an empty last argument. With a row selected it passes
     * that comment's commentator and id instead, which makes it a reply. The news call puts the
     * news id second and the video call puts the course id third, leaving the other empty. The
     * outcome arrives in commentSuccess.
     */
    private void doSendComment() {
        String commentContent = edComment.getText().toString().trim();
        if (TextUtils.isEmpty(commentContent)) {
            showToast("输点东西吐槽一下吧~");
            return;
        }
        if (commentInfoCurClick == null) {
            //点击在底部发表评论
            if (newsInfo != null) {
                presenter.pushComment("news.push_comment", newsInfo.getNews_id(), "", "0", commentContent, false, "");
            } else {
                presenter.pushComment("vedio.push_comment", "", videoCourseInfo.getVce_id(), "0", commentContent, false, "");
            }
        } else {
            if (newsInfo != null) {
                presenter.pushComment("news.push_comment", newsInfo.getNews_id(), "", commentInfoCurClick.getNc_commentator(), commentContent, false, commentInfoCurClick.getNc_id());
            } else {
                presenter.pushComment("vedio.push_comment", "", videoCourseInfo.getVce_id(), commentInfoCurClick.getNc_commentator(), commentContent, false, commentInfoCurClick.getNc_id());
            }
        }

    }


    private void initRecyclerView() {
        dataList = new ArrayList<>();
        adapter = new BaseListAdapter<>(getBaseContext(), dataList);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setRefreshProgressStyle(ProgressStyle.SysProgress);
        mRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.SysProgress);
        mRecyclerView.setArrowImageView(R.drawable.ic_arrow_down);
        mRecyclerView.setLayoutManager(new CustomLinearLayoutManager(getBaseContext()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getBaseContext(), 1, false, false));
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                doRefresh();
            }

            @Override
            public void onLoadMore() {
                // Raised before the request, so after a refresh has loaded page 1 the first
                // load-more asks for "2"; the final false marks it as a load-more, where doRefresh
                // passes true.
                pageNo++;
                if (newsInfo != null) {
                    presenter.getCommentList(isLoad, "news.comment", "list", newsInfo.getNews_id(), "", "", pageNo + "", false);
                } else {
                    presenter.getCommentList(isLoad, "vedio.comment", "list", "", videoCourseInfo.getVce_id(), "", pageNo + "", false);
                }

            }
        });
        adapter.setRecyclerViewClickListenter(new OnRecyclerClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Recorded for any tap in the row, before the branch, so likeSuccess,
                // commentSuccess and onActivityResult act on this row.
                mPositionSelect = position;
                // The row's comment is read from the clicked view's tag; without a tag the tap
                // only updates mPositionSelect.
                CommentInfo item = (CommentInfo) view.getTag();
                if (item != null) {
                    switch (view.getId()) {
                        case R.id.imgLike://点赞评论
                            if (newsInfo != null) {
                                presenter.like("news.like", "comment", item.getNc_id());
                            } else {
                                presenter.like("vedio.like", "comment", item.getNc_id());
                            }
                            break;
                        case R.id.tvMore://查看全部评论
                            Intent intent2 = new Intent(getBaseContext(), CommentDetailActivity.class);
                            Bundle bundle2 = new Bundle();
                            bundle2.putSerializable("value", item);
                            intent2.putExtras(bundle2);
                            // Request code 1007 is matched in onActivityResult, which replaces
                            // this row with the comment the detail screen returns.
                            startActivityForResult(intent2, 1007);
                            break;
                        default://点击某一条评论回复
                            edComment.requestFocus();
                            // The keyboard is requested 200 ms after the field takes focus rather
                            // than at once.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mInputMethodManager.showSoftInput(edComment, InputMethodManager.SHOW_IMPLICIT);//显示输入法
                                }
                            }, 200);
                            // Keeping the tapped comment turns the next send into a reply to it,
                            // and the hint shows "@" and its author's name.
                            commentInfoCurClick = item;
                            edComment.setHint("@" + item.getName());
                            break;
                    }

                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        // Set just before the first refresh so that only this request passes true.
        isLoad = true;
        doRefresh();
    }

    /**
     * Resets to page 1 and re-enables load-more, which setNoMoreData may have switched off.
     */
    private void doRefresh() {
        pageNo = 1;
        mRecyclerView.setLoadingMoreEnabled(true);
        if (newsInfo != null) {
            presenter.getCommentList(isLoad, "news.comment", "list", newsInfo.getNews_id(), "", "", pageNo + "", true);
        } else {
            presenter.getCommentList(isLoad, "vedio.comment", "list", "", videoCourseInfo.getVce_id(), "", pageNo + "", true);
        }
    }

    @Override
    protected NewsDetailPresenter initPresenter() {
        return new NewsDetailPresenter();
    }

    @Override
    public void commentSuccess(LikeCommentNumInfo info) {
        // With no info or no returned comment nothing changes, and the input, hint and selected
        // reply target stay as they were.
        if (info == null) {
            return;
        }
        CommentInfo item = info.getComment_info();
        if (item != null) {
            if (commentInfoCurClick == null) {//点击在底部发表评论的，排在列表第一条
                // Only while on the first page, the empty-list page shown by onDataEmpty is
                // removed before the first comment appears.
                if (pageNo == 1) {
                    removeErrorPage();
                }
                // The new comment goes to list index 0, which is adapter position 1, hence the
                // notify at 1.
                dataList.add(0, item);
                adapter.notifyItemRangeInserted(1, 1);
                mRecyclerView.smoothScrollToPosition(0);
            } else {
                // The clicked comment is found again by identity in the current list, because
                // mPositionSelect may have been changed by a like or a tap since the reply was
                // started. A tapped reply is not in the list: its row is the one the tap recorded.
                int index = dataList.indexOf(commentInfoCurClick);
                if (index >= 0) mPositionSelect = index;
                CommentViewHolder vh = (CommentViewHolder) mRecyclerView.findViewHolderForAdapterPosition(mPositionSelect + 1);
                // The holder is null when the row is off screen; then only the data below is
                // updated and the row shows it when bound again.
                if (vh != null) {
                    //评论区域里的，设置tvMore
                    int childCount = vh.layoutComment.getChildCount();
                    // At most three reply views are kept: with three children the last is dropped
                    // before the newest is inserted at index 0, leaving three.
                    if (childCount >= 3) {
                        vh.layoutComment.removeViewAt(childCount - 1);
                    }
                    // A full comment row is inflated and cut down to a compact reply, with avatar
                    // and like controls hidden and the text shown as "@target content".
                    View itemView = getLayoutInflater().inflate(R.layout.listview_item_comment, null);
                    itemView.findViewById(R.id.imgAvatar).setVisibility(View.GONE);
                    itemView.findViewById(R.id.imgLike).setVisibility(View.GONE);
                    itemView.findViewById(R.id.tvLikeNum).setVisibility(View.GONE);
                    ((TextView) itemView.findViewById(R.id.tvName)).setText(item.getName());
                    ((TextView) itemView.findViewById(R.id.tvTime)).setText(item.getTime_flag());
                    ((TextView) itemView.findViewById(R.id.tvTime)).setText(item.getTime_flag());
                    ((TextView) itemView.findViewById(R.id.tvContent)).setText("@" + item.getNc_reply_name() + " " + item.getNc_content());
                    vh.layoutComment.addView(itemView, 0);
                    vh.tvMore.setText("查看全部" + item.getReply_count() + "条评论");
                }
                //回复的数据，也添加进list里，以便点击评论列表更多评论时能获取到最新数据
                dataList.get(mPositionSelect).setReply_count(item.getReply_count());
                // The stored reply list mirrors the view: newest first, at most three; a fourth
                // entry pushes out the oldest, e.g. 3 + 1 = 4, then trimmed back to 3.
                List<CommentInfo> rely_list = dataList.get(mPositionSelect).getRely_list();
                if (rely_list == null) {
                    rely_list = new ArrayList<>();
                    rely_list.add(item);
                    dataList.get(mPositionSelect).setRely_list(rely_list);
                } else {
                    rely_list.add(0, item);
                }
                if (rely_list.size() > 3) {
                    rely_list.remove(rely_list.size() - 1);
                }
                // The row is rebound only when its reply list has just been created or the total
                // reply count is above three.
                if (rely_list.size() == 1) {
                    adapter.notifyItemRangeChanged(mPositionSelect + 1, 1);
                } else if (item.getReply_count() > 3) {//大于设定的展示数目，才更新
                    adapter.notifyItemRangeChanged(mPositionSelect + 1, 1);
                }
            }
            // Runs only after a returned comment: clears the input, restores the hint, hides the
            // keyboard and clears the target, so the next send is top-level again.
            edComment.getText().clear();
            edComment.setHint("写评论...");
            mInputMethodManager.hideSoftInputFromWindow(edComment.getWindowToken(), 0);
            commentInfoCurClick = null;
        }
    }

    /**
     * dataList index of the last tapped row; its adapter position is this value plus one.
     */
    private int mPositionSelect;

    @Override
    public void likeSuccess(LikeCommentNumInfo info) {
        // Action 0 shows the like as off and any other value as on. The count string is shown as
        // is and also parsed into the item, e.g. "5" becomes 5, so a later rebind keeps the new
        // state.
        CommentViewHolder vh = (CommentViewHolder) mRecyclerView.findViewHolderForAdapterPosition(mPositionSelect + 1);
        if (vh != null) {
            if (info.getAction() == 0) {
                vh.imgLike.setSelected(false);
            } else {
                vh.imgLike.setSelected(true);
            }
            vh.tvLikeNum.setText(info.getLike_num());
            MyAnimationUtils.startExpandThenReduceAnimation(vh.imgLike);
        }
        CommentInfo item = dataList.get(mPositionSelect);
        item.setLike_num(Integer.parseInt(info.getLike_num()));
        item.setIs_like(info.getAction());
    }

    @Override
    public void onDataEmpty() {
        // The sofa empty page covers the list until commentSuccess removes it.
        showErrorPage(mRecyclerView, R.string.tip_be_sofa, R.mipmap.pic_sofa, null);
    }

    @Override
    public void setCommentAndLikeNum(LikeCommentNumInfo info) {
        //不需要实现
    }

    @Override
    public void appendList(List<CommentInfo> addList) {
        // dataList is the same list instance the adapter holds, so the adapter's append extends it.
        adapter.append(addList, true);
    }

    @Override
    public void setNoMoreData() {
        // Load-more stays off until doRefresh turns it back on.
        mRecyclerView.setLoadingMoreEnabled(false);
    }

    @Override
    public void updateData(List<CommentInfo> infoList) {
        // The field now points at the presenter's list, so later get, set and indexOf calls read
        // the list the adapter shows.
        dataList = infoList;
        adapter.update(dataList);
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
        // Every finished request clears isLoad and ends the pull-to-refresh indicator.
        isLoad = false;
        mRecyclerView.refreshComplete();
    }


    @Override
    public void getShareData(ShareInfo info) {
        //不需要实现
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful 1007 result with a "tag" comment replaces the row at mPositionSelect
        // and rebinds its adapter position.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1007) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    if (bundle.containsKey("tag")) {
                        CommentInfo item = (CommentInfo) bundle.getSerializable("tag");
                        if (item != null) {
                            dataList.set(mPositionSelect, item);
                            adapter.notifyItemRangeChanged(mPositionSelect + 1, 1);
                        }
                    }
                }
            }
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRecyclerView != null) {
            // The view is released and the field nulled; the null check makes a repeated call do
            // nothing.
            mRecyclerView.destroy();
            mRecyclerView = null;
        }


    }


}
