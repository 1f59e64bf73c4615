package com.garmefen.maker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garmefen.maker.R;
import com.garmefen.maker.adapter.HeaderAndFooterWrapper;
import com.garmefen.maker.adapter.MultiTypeAdapter;
import com.garmefen.maker.entity.MessageInfo;
import com.garmefen.maker.holder.MessageViewHolder;
import com.garmefen.maker.interfaces.OnRecyclerClickListener;
import com.garmefen.maker.presenter.MessagePresenter;
import com.garmefen.maker.view.DividerItemDecoration;
import com.garmefen.maker.view.IMessageView;

import java.util.ArrayList;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * <p/>
 *     获取平台消息列表
 */

public class SystemMessageActivity extends BaseActivity<IMessageView, MessagePresenter> implements IMessageView {

    @ViewInject(R.id.mRecyclerViewMsg)
    private XRecyclerView mRecyclerViewMsg;

    private int pageNo = 1;
    private List<MessageInfo> dataList;
    private MultiTypeAdapter adapter;
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message);
        ViewUtils.inject(this);
        initView();
    }
    
    /**
     * Sets up the title, back and mark-all-read actions, the paged list, and its click handling,
     * then triggers the first load.
     */
    private void initView(){
        initTitle("系统消息");
        initBackClick(R.id.NO_RES, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tells the caller whether any loaded message is still unread, so it can update
                // its own indicator.
                setResult(RESULT_OK, new Intent().putExtra("tag", isHaveUnReadMsg()));
                finish();
            }
        });

        initMenuClick(R.id.NO_ICON, "", null, 0, "全部标为已读", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.setAllRead();
            }
        });

        dataList = new ArrayList<>();
        adapter = new MultiTypeAdapter(this, dataList);
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(adapter);
        mRecyclerViewMsg.setAdapter(mHeaderAndFooterWrapper);
        mRecyclerViewMsg.setPullRefreshEnabled(true);
        mRecyclerViewMsg.setLoadingMoreEnabled(true);
        mRecyclerViewMsg.setRefreshProgressStyle(0);
        mRecyclerViewMsg.setLoadingMoreProgressStyle(0);
        mRecyclerViewMsg.setArrowImageView(R.drawable.ic_arrow_down);
        mRecyclerViewMsg.addItemDecoration(new DividerItemDecoration(this, 1, true, true));
        mRecyclerViewMsg.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerViewMsg.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh restarts from the first page, so bindMessageList replaces the
                // list instead of appending.
                pageNo = 1;
                presenter.getMessageList(pageNo);
            }

            @Override
            public void onLoadMore() {
                // pageNo already points at the next page, because it is only incremented after a
                // non-empty page is bound.
                presenter.getMessageList(pageNo);
            }
        });

        adapter.setRecyclerViewClickListenter(new OnRecyclerClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The item comes from the view tag; clicks on a view with no tag are ignored.
                MessageInfo item = (MessageInfo) view.getTag();
                if(item != null){
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("value", item);
                    openActivity(MessageDetailActivity.class, mBundle, false);
                    // Marks the item read locally only; nothing here tells the server.
                    changeItemState(position);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        // Starts the first load through the refresh callback, so pageNo is 1 for the initial page.
        mRecyclerViewMsg.refresh();
    }
    
    /**
     * Updates both the data and any visible row, so the row changes without rebinding the whole
     * list.
     */
    private void changeItemState(int position){
        dataList.get(position).setIs_read(1);

        // the wrapper puts the refresh header before the data, hence the offset
        MessageViewHolder holder = (MessageViewHolder) mRecyclerViewMsg.findViewHolderForAdapterPosition(position+1);
        if(holder != null){
            holder.tvTitle.setTextColor(ContextCompat.getColor(adapter.getContext(), R.color.item_tv_color_02));
            holder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    @Override
    protected MessagePresenter initPresenter() {
        return new MessagePresenter();
    }

    @Override
    public void bindMessageList(List<MessageInfo> result) {
        // A non-empty page on page 1 replaces the list, removes any end-of-list footer and
        // re-enables load-more. Later pages append.
        if(!result.isEmpty()){
            if (pageNo == 1) {
                dataList.clear();
                dataList.addAll(result);
                mHeaderAndFooterWrapper.clearFootView();
                mHeaderAndFooterWrapper.notifyDataSetChanged();
                mRecyclerViewMsg.setLoadingMoreEnabled(true);
            } else {
                int size = dataList.size();
                dataList.addAll(result);
                // The notified position is offset by one for the refresh header, e.g. 10 existing
                // items give position 11.
                mHeaderAndFooterWrapper.notifyItemRangeInserted(size+1, result.size());
            }
            // Advances only after a page with data, so a failed or empty load retries the same
            // page.
            pageNo ++;

        } else {
            // An empty first page shows the no-messages page. An empty later page marks the end
            // with a footer and stops further loading.
            if(pageNo == 1){
                showErrorPage(mRecyclerViewMsg, R.string.tip_no_msg, R.mipmap.ic_nodata, null);
            } else {
                mHeaderAndFooterWrapper.addFootView(LayoutInflater.from(this).inflate(R.layout.layout_footer, null));
                mHeaderAndFooterWrapper.notifyItemInserted(mHeaderAndFooterWrapper.getItemCount());
                mRecyclerViewMsg.setLoadingMoreEnabled(false);
            }
        }
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
        // Ends the refresh or load-more spinner 500 ms after the dialog closes.
        mRecyclerViewMsg.postDelayed(new Runnable() {
            @Override
            public void run() {
                // the view may have been released in onDestroy meanwhile
                if (mRecyclerViewMsg != null) {
                    mRecyclerViewMsg.refreshComplete();
                }
            }
        }, 500);
    }

    @Override
    public void setAllReadSuccess() {
        showToast("已标为已读");

        // Clears the launcher badge count to match the all-read state.
        ShortcutBadger.applyCount(this, 0);

        // Only loaded items are marked here; pages not yet fetched keep the read state the server
        // returns.
        for (int i = 0; i < dataList.size(); i++) {
            dataList.get(i).setIs_read(1);
        }
        mHeaderAndFooterWrapper.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK, new Intent().putExtra("tag", isHaveUnReadMsg()));
        super.onBackPressed();
    }

    /**
     * Returns false when no messages are loaded, and true if any loaded item has is_read equal to
     * 0.
     */
    private boolean isHaveUnReadMsg(){
        if(dataList != null && !dataList.isEmpty()){
            for (int i = 0; i < dataList.size(); i++) {
                if(dataList.get(i).getIs_read() == 0){
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    @Override
    public void operateResumeRequestSuccess(String message) {

    }

    @Override
    public void bindMessageDetail(MessageInfo result) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mRecyclerViewMsg != null){
            mRecyclerViewMsg.destroy();
            mRecyclerViewMsg = null;
        }
    }
}
