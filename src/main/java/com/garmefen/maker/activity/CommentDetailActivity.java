/*
 * Shows one comment, received as the serializable extra "value", with a paged list of its replies,
 * and lets the user like it and post replies to it or to a chosen reply. initView fills the header
 * and wires input; initRecyclerView builds the list and starts the first refresh. The presenter
 * answers through the INewsDetailView callbacks below. commentInfo is shared by every step: each
 * request uses the news endpoints when its news_id is non-empty and the video endpoints otherwise.
 * Like and reply results are written back into it, and it is returned to the caller as the "tag"
 * extra on both back paths.
 */
package com.garmefen.maker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garmefen.maker.R;
import com.garmefen.maker.adapter.CommentListDetailAdapter;
import com.garmefen.maker.entity.CommentInfo;
import com.garmefen.maker.entity.LikeCommentNumInfo;
import com.garmefen.maker.entity.ShareInfo;
import com.garmefen.maker.interfaces.OnRecyclerClickListener;
import com.garmefen.maker.presenter.NewsDetailPresenter;
import com.garmefen.maker.utils.ImageUtils;
import com.garmefen.maker.utils.MyAnimationUtils;
import com.garmefen.maker.view.CircleImageView;
import com.garmefen.maker.view.DividerItemDecoration;
import com.garmefen.maker.view.INewsDetailView;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论回复详情activity
 */
public class CommentDetailActivity extends BaseActivity<INewsDetailView, NewsDetailPresenter> implements INewsDetailView {

    /**
     * Passed as the first argument of every getCommentList call. It is set true just before the
     * first refresh and cleared in dismissLoadingDialog, so later refreshes and page loads pass
     * false.
     */
    private boolean isLoad = false;

    @ViewInject(R.id.mRecyclerView)
    private XRecyclerView mRecyclerView;

    @ViewInject(R.id.imgAvatar)
    private CircleImageView imgAvatar;
    @ViewInject(R.id.tvName)
    private TextView tvName;
    @ViewInject(R.id.tvTime)
    private TextView tvTime;
    @ViewInject(R.id.tvContent)
    private TextView tvContent;
    @ViewInject(R.id.tvLikeNum)
    private TextView tvLikeNum;
    @ViewInject(R.id.imgLike)
    private ImageView imgLike;
    @ViewInject(R.id.edComment)
    private EditText edComment;

    private List<CommentInfo> dataList;
    private CommentListDetailAdapter adapter;

    /**
     * The parent comment. It is required: initView finishes the activity when the extra is
     * missing. Like count, like state, reply count and reply list are updated in place.
     */
    private CommentInfo commentInfo;
    /**
     * Null means a reply goes to the parent comment. A list item click sets it; tapping the header
     * or a successful post resets it to null.
     */
    private CommentInfo commentInfoCurClick;//当前点击的回复信息
    /**
     * Reset to 1 by doRefresh and incremented before each load-more request, so the first
     * load-more after a refresh asks for page "2".
     */
    private int pageNo;
    private InputMethodManager mInputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_detail);
        ViewUtils.inject(this);

        initView();
    }

    /**
     * initialize
     */
    private void initView() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle && bundle.containsKey("value")) {
            commentInfo = (CommentInfo) bundle.getSerializable("value");
        }

        // Stops here so that nothing below reads a null commentInfo.
        if (commentInfo == null) {
            showToast("comment info can not be null");
            finish();
            return;
        }

        // A reply_count of 3 gives the title "3条回复".
        initTitle(commentInfo.getReply_count() + "条回复");
        // The title back button returns the possibly updated commentInfo with RESULT_OK, the same
        // as onBackPressed.
        initBackClick(R.id.NO_RES, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("tag", commentInfo);
                setResult(RESULT_OK, intent);

                finish();
            }
        });


        tvName.setText(TextUtils.isEmpty(commentInfo.getName()) ? "" : commentInfo.getName());
        tvTime.setText(TextUtils.isEmpty(commentInfo.getTime_flag()) ? "" : commentInfo.getTime_flag());
        // like_num is an int, so it is concatenated with "" to turn it into text.
        tvLikeNum.setText(commentInfo.getLike_num() + "");
        //是否已赞
        imgLike.setSelected(commentInfo.getIs_like() != 0);
        tvContent.setText(commentInfo.getNc_content());
        edComment.setHint("@" + commentInfo.getName());
        ImageUtils.loadImage(this, commentInfo.getHead_img(), imgAvatar);

        //点击完评论后主动关闭键盘
        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The IME send action posts the same way as the send button. Returning false leaves the
        // default editor handling in place.
        edComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    doSendComment();
                }
                return false;
            }
        });

        initRecyclerView();
    }

    @OnClick(value = {R.id.itemLayout, R.id.imgLike})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.imgLike) {
            // The like request targets the parent comment's nc_id whichever endpoint is chosen.
            if (!TextUtils.isEmpty(commentInfo.getNews_id()))
                presenter.like("news.like", "comment", commentInfo.getNc_id());
            else presenter.like("vedio.like", "comment", commentInfo.getNc_id());

        } else if (id == R.id.itemLayout) {//回复评论内容
            // Focus is taken at once, but the keyboard is shown 200 ms later from a Handler post.
            edComment.requestFocus();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mInputMethodManager.showSoftInput(edComment, InputMethodManager.SHOW_IMPLICIT);
                }
            }, 200);
            //弹出输入法
            commentInfoCurClick = null;
            edComment.setHint("@" + commentInfo.getName());
        }
    }

    @OnClick(value = R.id.btnSend)
    public void onSendBtnClick(View view) {
        doSendComment();
    }

    /**
     * 发表评论
     */
    private void doSendComment() {
        // Input is trimmed, so whitespace-only text counts as empty and only shows the toast.
        String content = edComment.getText().toString().trim();
        if (!TextUtils.isEmpty(content)) {
            //编辑框内没有@人则是回复该评论，有@人则回复人
            if (commentInfoCurClick == null) {
                // The reply target decides reply_id and the last argument, which are the
                // commentator and nc_id of either the parent or the clicked reply. news_id or
                // video_id always come from the parent.
                if (!TextUtils.isEmpty(commentInfo.getNews_id())) {
                    //news_id, video_id,reply_id, content, isReplyer, sendComment_id
                    presenter.pushComment("news.push_comment", commentInfo.getNews_id(), "", commentInfo.getNc_commentator(), content, false, commentInfo.getNc_id());
                } else
                    presenter.pushComment("vedio.push_comment", "", commentInfo.getVideo_id(), commentInfo.getNc_commentator(), content, false, commentInfo.getNc_id());
            } else {
                if (!TextUtils.isEmpty(commentInfo.getNews_id())) {
                    presenter.pushComment("news.push_comment", commentInfo.getNews_id(), "", commentInfoCurClick.getNc_commentator(), content, false, commentInfoCurClick.getNc_id());
                } else
                    presenter.pushComment("vedio.push_comment", "", commentInfo.getVideo_id(), commentInfoCurClick.getNc_commentator(), content, false, commentInfoCurClick.getNc_id());
            }
        } else {
            showToast("输点东西吐槽一下吧~");
        }
    }

    /**
     * 初始化评论列表
     */
    private void initRecyclerView() {
        dataList = new ArrayList<>();
        // The adapter starts with this list, but updateData later replaces the field with the list
        // from the response.
        adapter = new CommentListDetailAdapter(getBaseContext(), dataList);
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setRefreshProgressStyle(0);
        mRecyclerView.setLoadingMoreProgressStyle(0);
        mRecyclerView.setArrowImageView(R.drawable.ic_arrow_down);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getBaseContext(), LinearLayoutManager.VERTICAL, false, false));

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                doRefresh();
            }

            @Override
            public void onLoadMore() {
                // The page number advances before the request is made; the final argument false
                // marks a page load, while doRefresh passes true.
                pageNo++;
                if (!TextUtils.isEmpty(commentInfo.getNews_id()))
                    presenter.getCommentList(isLoad, "news.comment", "detail", commentInfo.getNews_id(), "", commentInfo.getNc_id(), pageNo + "", false);
                else presenter.getCommentList(isLoad, "vedio.comment", "detail", "", commentInfo.getVideo_id(), commentInfo.getNc_id(), pageNo + "", false);
            }
        });

        adapter.setRecyclerViewClickListenter(new OnRecyclerClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter is expected to put the reply's CommentInfo in the view tag; a click
                // on a view without a tag is ignored.
                CommentInfo mCommentInfo = (CommentInfo) view.getTag();
                if (null != mCommentInfo) {
                    edComment.requestFocus();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mInputMethodManager.showSoftInput(edComment, InputMethodManager.SHOW_IMPLICIT);
                        }
                    }, 200);
                    //弹出输入法
                    commentInfoCurClick = mCommentInfo;
                    edComment.setHint("@" + mCommentInfo.getName());
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        // Only this initial refresh runs with isLoad true.
        isLoad = true;
        doRefresh();
    }

    /**
     * 刷新事件
     */
    private void doRefresh() {
        // Load-more is enabled again here because setNoMoreData turns it off when the last page
        // has been reached.
        pageNo = 1;
        mRecyclerView.setLoadingMoreEnabled(true);
        if (!TextUtils.isEmpty(commentInfo.getNews_id()))
            presenter.getCommentList(isLoad, "news.comment", "detail", commentInfo.getNews_id(), "", commentInfo.getNc_id(), pageNo + "", true);
        else presenter.getCommentList(isLoad, "vedio.comment", "detail", "", commentInfo.getVideo_id(), commentInfo.getNc_id(), pageNo + "", true);
    }

    @Override
    protected NewsDetailPresenter initPresenter() {
        return new NewsDetailPresenter();
    }

    @Override
    public void onDataEmpty() {

    }


    @Override
    public void setCommentAndLikeNum(LikeCommentNumInfo info) {
    }

    @Override
    public void commentSuccess(LikeCommentNumInfo info) {
        // A null response leaves the input text and the reply target unchanged.
        if (info == null)
            return;

        CommentInfo comment_info = info.getComment_info();
        if (comment_info != null) {
            // The new reply goes to the head of the list, and the view scrolls to the top so it is
            // visible.
            dataList.add(0, comment_info);
            adapter.notifyItemRangeInserted(1, 1);
            mRecyclerView.smoothScrollToPosition(0);
            // The parent's reply count is taken from the returned reply, which keeps the count
            // sent back to the caller current.
            commentInfo.setReply_count(comment_info.getReply_count());
            // Swaps the returned reply into slot 0 of the parent comment's reply list, which goes
            // back to the caller as the "tag" result. An empty list gets the reply added instead.
            List<CommentInfo> replyList = commentInfo.getRely_list();
            if (replyList != null && !replyList.isEmpty()) {
                replyList.set(0, comment_info);
            } else if (replyList != null) {
                replyList.add(comment_info);
            }
        }

        // After a successful post the input is cleared, the hint points back to the parent, and
        // the keyboard is hidden.
        edComment.getText().clear();
        edComment.setHint("@" + commentInfo.getName());
        mInputMethodManager.hideSoftInputFromWindow(edComment.getWindowToken(), 0);

        commentInfoCurClick = null;
    }

    @Override
    public void likeSuccess(LikeCommentNumInfo info) {
        //点赞
        if (info.getAction() == 0) {
            imgLike.setSelected(false);
        } else {
            imgLike.setSelected(true);
        }

        // like_num arrives as a String. It is shown as is and then parsed for commentInfo, so
        // non-numeric text would make parseInt throw.
        tvLikeNum.setText(info.getLike_num());
        MyAnimationUtils.startExpandThenReduceAnimation(imgLike);
        commentInfo.setLike_num(Integer.parseInt(info.getLike_num()));
        commentInfo.setIs_like(info.getAction());
    }

    @Override
    public void appendList(List<CommentInfo> list) {
        // Replies arrive nested in the first returned comment's rely_list, and only those replies
        // are appended.
        adapter.append(list.get(0).getRely_list());
    }

    @Override
    public void setNoMoreData() {
        // Load-more stays off until the next doRefresh.
        mRecyclerView.setLoadingMoreEnabled(false);
    }

    @Override
    public void updateData(List<CommentInfo> list) {
        // The field now points at the response's reply list, so commentSuccess inserts into that
        // list afterwards.
        dataList = list.get(0).getRely_list();
        adapter.update(dataList);
    }


    @Override
    public void getShareData(ShareInfo infos) {

    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("tag", commentInfo);
        setResult(RESULT_OK, intent);

        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The list view is destroyed and then nulled, and the null check skips this when it has
        // already been cleared.
        super.onDestroy();
        if (null != mRecyclerView) {
            mRecyclerView.destroy();
            mRecyclerView = null;
        }
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
        // Each finished request clears isLoad and stops the pull-to-refresh indicator.
        isLoad = false;
        mRecyclerView.refreshComplete();
    }
}
