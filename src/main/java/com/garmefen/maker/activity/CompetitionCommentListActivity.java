/*
 * Shows a paged list of comments for the competition item whose id arrives under "value", with the
 * current comment count, passed under "tag", shown in the toolbar. pageNo is the next page to ask
 * for: the presenter's bindData callback either replaces or appends rows and moves pageNo forward
 * only after a page that is not empty. Posting a comment opens MyLeaveMsgActivity for a result; a
 * successful post raises the count and reloads from page one. Leaving by back or the toolbar arrow
 * returns the count to the caller under "tag".
 */
package com.garmefen.maker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garmefen.maker.R;
import com.garmefen.maker.adapter.LoadMoreAdapter;
import com.garmefen.maker.entity.CompetitionCommentInfo;
import com.garmefen.maker.entity.CompetitionProjectInfo;
import com.garmefen.maker.interfaces.OnLoadMoreListener;
import com.garmefen.maker.presenter.CompetitionCommentPresenter;
import com.garmefen.maker.view.ICompetitionCommentView;

import java.util.ArrayList;
import java.util.List;

/**
 * 留言列表页面
 */
public class CompetitionCommentListActivity extends BaseActivity<ICompetitionCommentView,CompetitionCommentPresenter> implements ICompetitionCommentView {

    private String ccId;
    private String messageCount;
    @ViewInject(R.id.mRecyclerView)
    private RecyclerView mRecyclerView;

    private LoadMoreAdapter adapter;
    private List<CompetitionProjectInfo> dataList;
    /**
     * Starts at 1 and goes up only in bindData after a page that is not empty, so a failed or
     * empty request asks for the same page again.
     */
    private int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_competition_comment_list);
        ViewUtils.inject(this);
        initView();
    }

    @Override
    protected CompetitionCommentPresenter initPresenter() {
        return new CompetitionCommentPresenter();
    }

    private void initView() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null ) {
            ccId = bundle.getString("value");
            messageCount = bundle.getString("tag");
        }

        // Without an id the screen finishes at once and no request is sent.
        if(TextUtils.isEmpty(ccId)) {
            showToast("You must pass a non null id");
            finish();
            return;
        }

        initTitle("精彩留言");
        initBackClick(R.id.NO_RES, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bringNumToLastPage();
            }
        });

        // The toolbar text shows the count passed in, for example "12" gives "共12条".
        initMenuClick(R.id.NO_ICON, "", null, 0, "共" + messageCount + "条", null);

        //加载评论数据
        presenter.getCommentList(ccId,"" + pageNo);

        dataList = new ArrayList<>();
        adapter = new LoadMoreAdapter(this, dataList, true);
        //加载前状态
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_load_preview, (ViewGroup) mRecyclerView.getParent(), false);
        adapter.setEmptyView(emptyView);
        //重新加载
        View reloadView = LayoutInflater.from(this).inflate(R.layout.layout_load_fail, (ViewGroup) mRecyclerView.getParent(), false);
        adapter.setReloadView(reloadView);
        adapter.setLoadingView(R.layout.layout_load_bottom_loading);
        adapter.setLoadFailedView(R.layout.layout_load_bottom_failed);
        adapter.setLoadEndView(R.layout.layout_footer);

        // Load-more and reload both ask for the current pageNo; after a failure it has not moved,
        // so a reload asks for the failed page again.
        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(boolean isReload) {
                presenter.getCommentList(ccId,"" + pageNo);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void bindData(List<CompetitionCommentInfo> list) {
        // A first page that is not empty replaces the rows and removes any error page, and later
        // pages are appended. An empty first page shows the sofa placeholder, while an empty later
        // page marks the end of the list.
        if(!list.isEmpty()){
            if(pageNo == 1){
                removeErrorPage();
                adapter.updateData(list);
            } else {
                adapter.appendData(list);
            }
            pageNo ++;
        } else {
            if(pageNo == 1){
                showErrorPage(mRecyclerView,R.string.tip_be_sofa,R.mipmap.pic_sofa,null);
            } else {
                adapter.loadEnd();
            }
        }
    }

    @OnClick({R.id.btnSubmit})
    public void onClick(View view){
        if(view.getId() == R.id.btnSubmit){
            // A user who is not logged in gets a dialog offering the login screen, and the comment
            // screen is not opened.
            if(!getSharedFileUtils().isLogin()) {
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
            Intent intent = new Intent(CompetitionCommentListActivity.this,MyLeaveMsgActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("value",ccId);
            intent.putExtras(bundle);
            startActivityForResult(intent,999);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any RESULT_OK return adds one to the count.
        if(resultCode == RESULT_OK){
            //更新头部的留言数量
            int count = Integer.parseInt(messageCount) + 1;
            updateToolbarMenu(0,0,"共" + count + "条");
            messageCount = String.valueOf(count);

            //刷新留言列表
            pageNo = 1;
            mRecyclerView.smoothScrollToPosition(0);
            presenter.getCommentList(ccId,"" + pageNo);
        }
    }

    @Override
    public void handleException(Throwable e) {
        super.handleException(e);
        // After the base handling, the list footer shows the load-failed view.
        adapter.loadFailed();
    }

    @Override
    public void onBackPressed() {
        // Result and finish are set before the default back handling runs, so the caller always
        // gets the latest count.
        bringNumToLastPage();
        super.onBackPressed();
    }

    private void bringNumToLastPage(){
        Intent intent = new Intent();
        intent.putExtra("tag",messageCount);
        // The count goes back as a string under "tag", the same key and form this screen was
        // given.
        setResult(RESULT_OK,intent);
        finish();
    }
}
