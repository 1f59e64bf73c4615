// Stand-in for the XRecyclerView library (com.jcodecraeer.xrecyclerview): the members the app calls.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 带下拉刷新与加载更多的 RecyclerView。适配器被包装：位置 0 是刷新头（不可下拉时高度为 0），其后是 addHeaderView
 * 加入的头部，然后是数据项，最后一项是加载更多的底部视图。原适配器带 payload 的条目变化原位置转给包装适配器，
 * 其余数据变化使整个列表重新绑定。
 */
public class XRecyclerView extends RecyclerView {
    private static final int TYPE_REFRESH_HEADER = Integer.MIN_VALUE, TYPE_FOOTER = TYPE_REFRESH_HEADER + 1,
            TYPE_HEADER = TYPE_REFRESH_HEADER + 2;
    private static final float DRAG_RATE = 3;
    private final ArrowRefreshHeader refreshHeader;
    private final LoadingMoreFooter footView;
    private final List<View> headerViews = new ArrayList<>();
    private boolean pullRefreshEnabled = true, loadingMoreEnabled = true, isLoadingData, isNoMore;
    private LoadingListener loadingListener;
    private WrapAdapter wrapAdapter;
    private float lastY = -1;
    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            wrapAdapter.notifyDataSetChanged();
        }

        /** 带 payload 的变化原位置转出（调用方给的已是包装后的位置：数据下标 + 头部数），不带的整表重绑 */
        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            if (payload == null) onChanged();
            else wrapAdapter.notifyItemRangeChanged(positionStart, itemCount, payload);
        }

        // Inserted, removed and moved ranges rebind the whole list here, so they run no item
        // animations, whereas XRecyclerView passes each range on to its wrapping adapter.
        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onChanged();
        }
    };

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeader = new ArrowRefreshHeader(context);
        footView = new LoadingMoreFooter(context);
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    /** 开启时同时清除 setNoMore(true) 的状态 */
    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (enabled) isNoMore = false;
        if (!isLoadingData) footView.setState(LoadingMoreFooter.STATE_COMPLETE);
    }

    /** 本实现的刷新动画只有系统进度圈，样式参数不起作用 */
    public void setRefreshProgressStyle(int style) {
    }

    /** 同 setRefreshProgressStyle */
    public void setLoadingMoreProgressStyle(int style) {
    }

    public void setArrowImageView(int resId) {
        refreshHeader.arrow.setImageResource(resId);
    }

    public LoadingMoreFooter getDefaultFootView() {
        return footView;
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        if (wrapAdapter != null) wrapAdapter.notifyDataSetChanged();
    }

    /** 显示刷新头并回调 onRefresh */
    public void refresh() {
        if (pullRefreshEnabled && loadingListener != null) {
            refreshHeader.setState(ArrowRefreshHeader.STATE_REFRESHING);
            refreshHeader.setVisibleHeight(refreshHeader.fullHeight);
            loadingListener.onRefresh();
        }
    }

    /** 结束下拉刷新，也结束加载更多 */
    public void refreshComplete() {
        if (refreshHeader.state == ArrowRefreshHeader.STATE_REFRESHING) refreshHeader.refreshComplete();
        loadMoreComplete();
    }

    public void loadMoreComplete() {
        isLoadingData = false;
        footView.setState(isNoMore ? LoadingMoreFooter.STATE_NOMORE : LoadingMoreFooter.STATE_COMPLETE);
    }

    /** true：底部显示“没有更多”的提示，不再回调 onLoadMore */
    public void setNoMore(boolean noMore) {
        isNoMore = noMore;
        loadMoreComplete();
    }

    public void destroy() {
        loadingListener = null;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (wrapAdapter != null) wrapAdapter.adapter.unregisterAdapterDataObserver(dataObserver);
        wrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
        adapter.registerAdapterDataObserver(dataObserver);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            // 头部与底部占满一行
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return wrapAdapter != null && wrapAdapter.isFixed(position) ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (lastY == -1) lastY = e.getRawY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float delta = e.getRawY() - lastY;
                lastY = e.getRawY();
                if (pullRefreshEnabled && loadingListener != null && isOnTop()) {
                    refreshHeader.onMove(delta / DRAG_RATE);
                    if (refreshHeader.getVisibleHeight() > 0 && refreshHeader.state < ArrowRefreshHeader.STATE_REFRESHING) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (pullRefreshEnabled && loadingListener != null && isOnTop() && refreshHeader.releaseAction()) {
                    loadingListener.onRefresh();
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    private boolean isOnTop() {
        return refreshHeader.getParent() != null;
    }

    /** 停止滚动时若已露出最后一个数据项，则加载更多 */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only a LinearLayoutManager (or its GridLayoutManager subclass) can start a load here, so
        // under a StaggeredGridLayoutManager this stub never calls onLoadMore, unlike
        // XRecyclerView, which also finds the last visible item of a staggered grid.
        if (state != SCROLL_STATE_IDLE || loadingListener == null || !loadingMoreEnabled || isLoadingData || isNoMore
                || wrapAdapter == null || wrapAdapter.adapter.getItemCount() == 0
                || refreshHeader.state == ArrowRefreshHeader.STATE_REFRESHING
                || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        if (layoutManager.findLastVisibleItemPosition() >= wrapAdapter.getItemCount() - 2) {
            isLoadingData = true;
            footView.setState(LoadingMoreFooter.STATE_LOADING);
            loadingListener.onLoadMore();
        }
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        int headerCount() {
            return 1 + headerViews.size();
        }

        boolean isFixed(int position) {
            return position < headerCount() || position == getItemCount() - 1;
        }

        @Override
        public int getItemCount() {
            return headerCount() + adapter.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) return TYPE_REFRESH_HEADER;
            if (position < headerCount()) return TYPE_HEADER + position - 1;
            if (position == getItemCount() - 1) return TYPE_FOOTER;
            return adapter.getItemViewType(position - headerCount());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) return new ViewHolder(refreshHeader) {
            };
            if (viewType == TYPE_FOOTER) return new ViewHolder(footView) {
            };
            if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headerViews.size()) {
                return new ViewHolder(headerViews.get(viewType - TYPE_HEADER)) {
                };
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (!isFixed(position)) adapter.onBindViewHolder(holder, position - headerCount());
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (!isFixed(position)) adapter.onBindViewHolder(holder, position - headerCount(), payloads);
        }
    }
}
