/*
 * Displays one news item in a web view and lets the user comment on it, like it and share it. The
 * NewsInfo arrives as a Serializable "value" extra: its link is loaded into the web view and its
 * id goes with every presenter request. The results come back through setCommentAndLikeNum,
 * commentSuccess, likeSuccess and getShareData, which update the badges, the like icon and the
 * share dialog. Load failures that the web view reports through the shared handler cover it with
 * an error page that can retry. Back navigation walks the web history before leaving the screen.
 */
package com.garmefen.maker.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garmefen.maker.R;
import com.garmefen.maker.entity.CommentInfo;
import com.garmefen.maker.entity.LikeCommentNumInfo;
import com.garmefen.maker.entity.NewsInfo;
import com.garmefen.maker.entity.ShareInfo;
import com.garmefen.maker.presenter.NewsDetailPresenter;
import com.garmefen.maker.utils.MyAnimationUtils;
import com.garmefen.maker.utils.ShareDialog;
import com.garmefen.maker.view.BadgeView;
import com.garmefen.maker.view.CustomWebView;
import com.garmefen.maker.view.INewsDetailView;

import java.util.List;

public class NewsDetailActivity extends BaseActivity<INewsDetailView, NewsDetailPresenter> implements INewsDetailView {

    @ViewInject(R.id.progressNetwork)
    private ProgressBar progressNetwork;
    @ViewInject(R.id.webView)
    private CustomWebView webView;
    @ViewInject(R.id.imgComment)
    private ImageView imgComment;
    @ViewInject(R.id.imgLike)
    private ImageView imgLike;
    @ViewInject(R.id.imgShare)
    private ImageView imgShare;

    /**
     * A badge is created only when its count is first non-zero, so either one may stay null until
     * a comment or like succeeds.
     */
    private BadgeView badgeViewComment;
    private BadgeView badgeViewLike;
    /**
     * showCommentDialog builds this on first use, together with edComment, and reuses it
     * afterwards.
     */
    private BottomSheetDialog dialogComment;
    private EditText edComment;
    private NewsInfo newsInfo;
    private ShareDialog shareDialog;
    /**
     * Cached after the first share request, so later share taps open the dialog without asking the
     * presenter again.
     */
    private ShareInfo shareInfo;
    private InputMethodManager mInputMethodManager;

    /**
     * Handles messages from the web view set up in initView. What 10000 removes the error page.
     * What 10001 shows one, using arg2 as the text and arg1 as the image, with a retry that
     * reloads the current URL.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 10000:
                    removeErrorPage();
                    break;
                case 10001:
                    showErrorPage(webView, msg.arg2, msg.arg1, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            webView.loadUrl(webView.getUrl());
                        }
                    });
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        initTitle("新闻详情");
        initBackClick(R.id.NO_RES, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title-bar back button mirrors onBackPressed: it steps back through pages
                // opened inside the web view before closing the screen.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });

        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("value")) {
            newsInfo = (NewsInfo) bundle.getSerializable("value");
        }
        // Without a news item there is no link or id to work with, so the screen closes at once.
        if (newsInfo != null) {
            webView.setProgressBar(progressNetwork);
            // The shared handler is how the web view reports load errors back to this screen.
            webView.setHandler(handler);
            webView.loadUrl(newsInfo.getNews_link());
            presenter.getCommentAndLikeNum(newsInfo.getNews_id());
        } else {
            showToast("news can not be null");
            finish();
        }

        shareDialog = new ShareDialog(this,null);
    }

    @Override
    protected NewsDetailPresenter initPresenter() {
        return new NewsDetailPresenter();
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void setCommentAndLikeNum(LikeCommentNumInfo info) {
        if (info == null)
            return;

        // The counts arrive as strings. A zero count leaves no badge, so an item with 0 comments
        // shows a bare icon until commentSuccess creates one.
        int commentNum = Integer.parseInt(info.getComment_num());
        int likeNum = Integer.parseInt(info.getLike_num());
        if (commentNum != 0) {
            badgeViewComment = new BadgeView(getBaseContext());
            badgeViewComment.setBadgeCount(commentNum);
            badgeViewComment.setTargetView(imgComment);
        }
        if (likeNum != 0) {
            badgeViewLike = new BadgeView(getBaseContext());
            badgeViewLike.setBadgeCount(likeNum);
            badgeViewLike.setTargetView(imgLike);
        }
        if (info.getIs_like() == 0) {// 没有赞过
            imgLike.setImageResource(R.drawable.ic_like_normal);
        } else {
            imgLike.setImageResource(R.drawable.ic_like_press);
        }
    }

    @Override
    public void getShareData(ShareInfo info) {
        this.shareInfo = info;
        shareDialog.showShareDialog(shareInfo);
    }

    @Override
    public void commentSuccess(LikeCommentNumInfo info) {
        if (info == null)
            return;

        // Created lazily because setCommentAndLikeNum skips the badge when the count was 0.
        if (badgeViewComment == null) {
            badgeViewComment = new BadgeView(getBaseContext());
            badgeViewComment.setTargetView(imgComment);
        }

        if (edComment != null) {
            // The input is cleared here rather than when sending, so the typed text stays in the
            // reused dialog until this callback runs.
            edComment.getText().clear();
        }

        badgeViewComment.setText(info.getComment_num());
        // Storing the new count in newsInfo means the comment list opened from imgComment receives
        // the updated number.
        newsInfo.setNews_comment(info.getComment_num());
        MyAnimationUtils.startExpandThenReduceAnimation(imgComment);
    }

    @Override
    public void likeSuccess(LikeCommentNumInfo info) {
        if (info == null)
            return;

        if (badgeViewLike == null) {
            badgeViewLike = new BadgeView(getBaseContext());
            badgeViewLike.setTargetView(imgLike);
        }

        badgeViewLike.setText(info.getLike_num());
        // An action of 0 restores the normal icon and any other value shows the pressed one, so
        // the icon follows the server's reply rather than the tap itself.
        if (info.getAction() == 0) {
            imgLike.setImageResource(R.drawable.ic_like_normal);
        } else {
            imgLike.setImageResource(R.drawable.ic_like_press);
        }
        MyAnimationUtils.startExpandThenReduceAnimation(imgLike);
    }

    /**
     * The comment-list callbacks of INewsDetailView have no effect on this screen.
     */
    @Override
    public void updateData(List<CommentInfo> items) {

    }

    @Override
    public void onDataEmpty() {

    }

    @Override
    public void setNoMoreData() {

    }

    @Override
    public void appendList(List<CommentInfo> items) {

    }

    @OnClick({R.id.tvComment, R.id.imgComment, R.id.imgLike, R.id.imgShare})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvComment:
                showCommentDialog();
                break;
            case R.id.imgComment: {// 查看评论
                // Passes the same newsInfo, including any comment count that commentSuccess has
                // updated.
                Bundle bundle = new Bundle();
                bundle.putSerializable("value", newsInfo);
                openActivity(CommentListActivity.class, bundle, false);
            }
            break;

            case R.id.imgLike: {// 点赞
                if (newsInfo != null) {
                    // The result arrives in likeSuccess, which updates the badge and the icon.
                    presenter.like("news.like", "news", newsInfo.getNews_id());
                }
            }
            break;

            case R.id.imgShare:
                // The first tap fetches share data and getShareData shows the dialog; later taps
                // use the cached shareInfo.
                if (shareInfo != null) {
                    shareDialog.showShareDialog(shareInfo);
                } else if (newsInfo != null) {
                    presenter.getShareData("news", newsInfo.getNews_id());
                }
                break;
        }
    }

    private void showCommentDialog() {
        // The dialog and its views are built only once; later calls just show it again, which
        // keeps any unsent text.
        if (dialogComment == null) {
            View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_comment, null);
            dialogComment = new BottomSheetDialog(this);
            dialogComment.setContentView(view);
            // Clearing these flags lets the dialog's window take focus and receive the soft
            // keyboard. ADJUST_RESIZE shrinks the window so the input stays above the keyboard,
            // and STATE_HIDDEN keeps the keyboard closed until it is requested below.
            dialogComment.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            dialogComment.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            edComment = (EditText) view.findViewById(R.id.edComment);

            final CheckBox checkBoxNickName = (CheckBox) view.findViewById(R.id.checkBoxNickName);
            TextView tvSendComment = (TextView) view.findViewById(R.id.tvSendComment);
            tvSendComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String commentText = edComment.getText().toString().trim();
                    // After trimming, whitespace-only input counts as empty and is rejected with a
                    // toast.
                    if (TextUtils.isEmpty(commentText)) {
                        showToast("请输入评论");
                    } else {
                        // The nickname checkbox state is sent along with the comment text, and the
                        // dialog closes right after the request is made.
                        presenter.pushComment("news.push_comment", newsInfo.getNews_id(), "",
                                "0", commentText,
                                checkBoxNickName.isChecked(), "");
                        dialogComment.dismiss();
                    }
                }
            });

            dialogComment.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // mInputMethodManager is set right after the first show, so it already exists
                    // by the time any dismissal can run.
                    mInputMethodManager.hideSoftInputFromWindow(edComment.getWindowToken(), 0);
                }
            });
        }

        dialogComment.show();
        // Fetched after show and before the idle handler below is queued, because that handler
        // needs it.
        if (mInputMethodManager == null)
            mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // 消息队列空闲时再让输入框获取焦点并弹出键盘
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                // The idle handler runs only after the dialog has been shown and laid out.
                // Returning false removes it, so focus and the keyboard are requested once per
                // show.
                edComment.requestFocus();
                mInputMethodManager.showSoftInput(edComment, InputMethodManager.SHOW_IMPLICIT);
                return false;
            }
        });
    }
}
