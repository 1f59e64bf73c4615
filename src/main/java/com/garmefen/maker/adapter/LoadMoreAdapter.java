/*
 * Wraps the rows of MultiTypeAdapter with header rows, one footer row that shows the load-more
 * state, and a single empty, reload or blank row for an empty list. Adapter positions are shifted
 * past the headers before the base class is asked for types or bindings. The footer state is the
 * one child of a shared RelativeLayout, which setLoadingView, loadEnd, loadFailed and reset swap.
 * A scroll listener added at attach time calls the listener only while the loading view is showing
 * and no load is pending. Callers report results through updateData or appendData, which clear the
 * pending flag.
 */
package com.garmefen.maker.adapter;

import android.content.Context;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.garmefen.maker.holder.BaseViewHolder;
import com.garmefen.maker.holder.ViewHolder;
import com.garmefen.maker.interfaces.OnLoadMoreListener;
import com.garmefen.maker.interfaces.Visitable;

import java.util.List;

/**
 * 支持加载更多、空视图显示、添加头布局的适配器
 */
public class LoadMoreAdapter extends MultiTypeAdapter {

    /** 头布局的类型开始值 */
    private final int TYPE_BASE_HEADER_VIEW = 100000;
    /** 尾布局类型值 == 加载更多View */
    private final int TYPE_FOOTER_VIEW = TYPE_BASE_HEADER_VIEW + 1;
    /** 空布局类型值 */
    private final int TYPE_EMPTY_VIEW = TYPE_BASE_HEADER_VIEW + 2;
    /** 无数据且没有emptyView */
    private final int TYPE_NODATE_VIEW = TYPE_BASE_HEADER_VIEW + 3;
    /** 重新加载加载View */
    private final int TYPE_RELOAD_VIEW = TYPE_BASE_HEADER_VIEW + 4;

    /** 是否移除了空View */
    private boolean isRemoveEmptyView;

    /** 头布局的容器数组 */
    private SparseArrayCompat<View> mHeaderViews;

    /** 加载更多的开关 */
    private boolean mOpenLoadMore;

    /** 加载更多监听器 */
    private OnLoadMoreListener mLoadMoreListener;

    /** 加载中View */
    private View mLoadingView;
    /** 加载失败View */
    private View mLoadFailedView;
    /** 加载结束View */
    private View mLoadEndView;
    /** emptyView */
    private View mEmptyView;

    /** 重新加载ReloadView */
    private View mReloadView;

    /**
     * Kept so updateData can post a check after layout; it stays null until the adapter is
     * attached, so updateData before attachment skips that check.
     */
    private RecyclerView mRecyclerView;
    /**
     * Starts true so that onScrolled can request loads while the end of the list is already on
     * screen. The first onScrolled call whose last visible row is not the final row turns it off.
     * After that, loads come only from the idle-state check until reset turns it on again.
     */
    private boolean isAutoLoadMore = true;

    /**
     * Set when onLoadMore(false) is sent from a scroll, and cleared by updateData, appendData and
     * reset. While it is set, further scroll-triggered loads are ignored, so a stream of scroll
     * events cannot request the same page twice.
     */
    private boolean isLoading;

    /**
     * 实例化一个带加载更多功能的适配器
     *
     * @param openLoadMore 是否开启加载更多
     */
    public LoadMoreAdapter(Context context, List<? extends Visitable> dataList,
                           boolean openLoadMore) {
        super(context, dataList);
        mHeaderViews = new SparseArrayCompat<>();
        this.mOpenLoadMore = openLoadMore;
    }

    /**
     * The single footer row view. Its one child (the loading, failed or end view) is the load-more
     * state that scrollLoadMore reads. It is created lazily by onCreateViewHolder or
     * addFooterView, whichever runs first.
     */
    private RelativeLayout mFooterLayout;
    /**
     * Set by reset to block scroll-triggered loads until updateData clears it.
     */
    private boolean isReset;

    /**
     * The special types are checked before delegating because the base class would try to inflate
     * the view type as a layout id. The empty and reload rows use the views given to setEmptyView
     * and setReloadView, while the no-data row is a bare View that draws nothing.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header view types are the keys of mHeaderViews (100005, 100006, ...), so a non-null
        // lookup means this type is a header.
        if (mHeaderViews.get(viewType) != null) {
            ViewHolder holder = ViewHolder.createViewHolder(mHeaderViews.get(viewType));
            holder.getConvertView().setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT)
            );
            return holder;
        }
        if (viewType == TYPE_FOOTER_VIEW) {
            // Every footer holder wraps the same mFooterLayout, so views that addFooterView puts
            // into it appear in the footer row whether they were added before or after this call.
            if (mFooterLayout == null) mFooterLayout = new RelativeLayout(mContext);
            return ViewHolder.createViewHolder(mFooterLayout);
        } else if (viewType == TYPE_EMPTY_VIEW) {
            return ViewHolder.createViewHolder(mEmptyView);
        } else if (viewType == TYPE_NODATE_VIEW) {
            return ViewHolder.createViewHolder(new View(mContext));
        } else if (viewType == TYPE_RELOAD_VIEW) {
            return ViewHolder.createViewHolder(mReloadView);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * Only content rows are bound here; header, footer and state rows show their own views as they
     * are. The position is shifted past the headers: with 2 headers, adapter position 5 binds data
     * item 3.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (isCommonItemView(holder.getItemViewType(), position)) {
            super.onBindViewHolder(holder, position - getHeaderCount());
        }
    }

    @Override
    public int getItemCount() {
        // An empty list with an empty view shows exactly one row; otherwise headers, data and the
        // optional footer.
        if (dataList.isEmpty() && mEmptyView != null) return 1;
        // Example: 2 headers, 10 items and load-more on give 2 + 10 + 1 = 13 rows. With an empty
        // list and no empty view, the footer count is 0, so only the header count remains. After
        // removeEmptyView the count stays 1, because only mEmptyView is checked above.
        return getHeaderCount() + dataList.size() + getFooterViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        // While the list is empty, every position gets one of the three state types. The choice
        // depends on whether an empty view exists and whether removeEmptyView has hidden it. A
        // hidden empty view becomes the reload view if one is set, otherwise the blank
        // placeholder.
        if (dataList.isEmpty()) {
            if (mEmptyView != null && !isRemoveEmptyView) return TYPE_EMPTY_VIEW;
            if (isRemoveEmptyView && mReloadView != null) return TYPE_RELOAD_VIEW;
            else return TYPE_NODATE_VIEW;
        }
        // The footer is tested before headers, so with load-more on and a non-empty list the last
        // position is always the footer.
        if (isFooterView(position)) return TYPE_FOOTER_VIEW;
        // keyAt(position) works because headers are keyed 100005 upward in insertion order, so the
        // header at index i has key 100005 + i.
        if (isHeaderView(position)) return mHeaderViews.keyAt(position);
        return super.getItemViewType(position - getHeaderCount());
    }

    /**
     * 判断位置为是否是底部View
     */
    private boolean isFooterView(int position) {
        // Compares against the current item count, so with 13 rows position 12 is the footer, and
        // only while load-more is open.
        return mOpenLoadMore && position >= getItemCount() - 1;
    }

    private boolean isHeaderView(int position) {
        return position < getHeaderCount();
    }

    /**
     * 获取头布局的总数量
     */
    protected int getHeaderCount() {
        return mHeaderViews.size();
    }

    /**
     * 获取底部View的数量
     */
    public int getFooterViewCount() {
        // No footer while the list is empty, so the empty or placeholder row is never followed by
        // a load-more row.
        return mOpenLoadMore && !dataList.isEmpty() ? 1 : 0;
    }

    /**
     * The key is one past the last header key, so keys stay consecutive as headers are added. No
     * notify is sent, so a header added after the list is shown appears on the next data change
     * notification.
     */
    public void addHeaderView(View view) {
        // Header keys start after TYPE_RELOAD_VIEW, so no header shares a type with the footer,
        // empty, placeholder or reload rows.
        mHeaderViews.put(getHeaderCount() + TYPE_RELOAD_VIEW + 1, view);
    }

    /** 判断指定类型值是否代表通用的内容View */
    protected boolean isCommonItemView(int viewType, int position) {
        // Headers are detected by position rather than type, because header types depend on how
        // many headers exist.
        return viewType != TYPE_EMPTY_VIEW && viewType != TYPE_FOOTER_VIEW
                && viewType != TYPE_NODATE_VIEW && viewType != TYPE_RELOAD_VIEW
                && !isHeaderView(position);
    }

    /**
     * 解决瀑布流头部尾部显示异常
     */
    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        // In a staggered grid, headers and the footer are made full-span so they stretch across
        // all columns instead of filling one column slot.
        super.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        if (isFooterView(position) || isHeaderView(position)) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                p.setFullSpan(true);
            }
        }
    }

    /**
     * A grid layout gets a span lookup that gives headers and the footer the full span count and
     * every other row one span. The scroll listener is added only here, so load-more must be open
     * and setOnLoadMoreListener called before the adapter is attached; otherwise no
     * scroll-triggered loading happens.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return (isFooterView(position) || isHeaderView(position)) ?
                            gridManager.getSpanCount() : 1;
                }
            });
        }
        this.mRecyclerView = recyclerView;
        startLoadMore(recyclerView, manager);
    }

    private void startLoadMore(RecyclerView recyclerView, final RecyclerView.LayoutManager manager) {
        if (mOpenLoadMore && mLoadMoreListener != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                // Used once auto mode is off: a load is tried only when scrolling has come to rest
                // with the last row visible.
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    //正在拖动时不处理
                    if (!isAutoLoadMore && (newState == RecyclerView.SCROLL_STATE_IDLE)
                            && (findLastVisibleItemPosition(manager) + 1) == getItemCount()) {
                        scrollLoadMore();
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // The last visible position + 1 equals getItemCount when the final row is on
                    // screen, e.g. last visible 12 with 13 rows. Any scroll that does not reach
                    // the end switches auto mode off.
                    if (isAutoLoadMore && (findLastVisibleItemPosition(manager) + 1) == getItemCount()) {
                        // A lone empty-view row does not count as reaching the end.
                        if (dataList.isEmpty() && mEmptyView != null)
                            return;
                        scrollLoadMore();
                    }else if (isAutoLoadMore) isAutoLoadMore = false;
                }
            });
        }
    }

    /**
     * Loads only when not reset, the footer shows the loading view (not the failed or end view)
     * and no load is pending. isLoading is set before the callback so a scroll event arriving
     * during it is ignored.
     */
    private void scrollLoadMore() {
        if (isReset) return;
        if (mFooterLayout.getChildAt(0) == mLoadingView && !isLoading) {
            if (mLoadMoreListener != null) {
                isLoading = true;
                mLoadMoreListener.onLoadMore(false);
            }
        }
    }

    /**
     * GridLayoutManager extends LinearLayoutManager, so grids take the first branch. Any other
     * layout manager yields -1, which matches the end only when the adapter has no rows.
     */
    private int findLastVisibleItemPosition(RecyclerView.LayoutManager layoutManager) {
        int lastItemPosition = -1;
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
            lastItemPosition = linearManager.findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            // A staggered grid reports one last position per span; the largest is taken, e.g. 9
            // from [7, 9].
            int[] into = staggeredLayoutManager.findLastVisibleItemPositions(null);
            lastItemPosition = findMax(into);
        }
        return lastItemPosition;
    }

    private void removeFooterView() {
        mFooterLayout.removeAllViews();
    }

    /**
     * Replaces whatever the footer shows, so the footer holds at most one child and child 0 is the
     * state read by scrollLoadMore. A null view leaves the footer unchanged.
     */
    private void addFooterView(View view) {
        if (view != null) {
            if (mFooterLayout == null) mFooterLayout = new RelativeLayout(mContext);
            removeFooterView();
            // Views inflated with a null root carry no layout params, so the width and height are
            // supplied here.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mFooterLayout.addView(view, params);
        }
    }

    /**
     * 指定一个加载中的View
     */
    public void setLoadingView(View loadingView) {
        // Also puts the view in the footer at once, making loading the starting footer state.
        mLoadingView = loadingView;
        addFooterView(mLoadingView);
    }

    public void setLoadingView(int layoutId) {
        setLoadingView(LayoutInflater.from(mContext).inflate(layoutId, null));
    }

    /**
     * 指定一个加载失败的View
     */
    public void setLoadFailedView(View loadFailedView) {
        // Only stored; loadFailed puts it into the footer.
        mLoadFailedView = loadFailedView;
    }

    public void setLoadFailedView(int layoutId) {
        setLoadFailedView(LayoutInflater.from(mContext).inflate(layoutId, null));
    }

    /**
     * 指定一个加载结束的View
     */
    public void setLoadEndView(View loadEndView) {
        // Only stored; loadEnd puts it into the footer, and updateData calls loadEnd when the list
        // cannot scroll further down.
        mLoadEndView = loadEndView;
    }

    public void setLoadEndView(int layoutId) {
        setLoadEndView(LayoutInflater.from(mContext).inflate(layoutId, null));
    }

    /**
     * No notify is sent, so the change shows on the next data change.
     */
    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
    }

    /**
     * Turns the single empty row into the reload view, or into the blank placeholder if no reload
     * view is set; the row count stays 1.
     */
    public void removeEmptyView() {
        isRemoveEmptyView = true;
        notifyDataSetChanged();
    }

    /**
     * The view must be non-null because a click listener is attached at once. A click shows the
     * empty view again and asks the listener for a fresh load with onLoadMore(true).
     */
    public void setReloadView(View reloadView) {
        mReloadView = reloadView;
        mReloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isRemoveEmptyView = false;
                notifyDataSetChanged();
                if (mLoadMoreListener != null)
                    mLoadMoreListener.onLoadMore(true);
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.mLoadMoreListener = listener;
    }

    /**
     * Prepares for a refresh: the footer goes back to the loading view and the pending and auto
     * flags are restored. isReset then blocks scroll loads until updateData delivers the new list.
     */
    public void reset() {
        if (mLoadingView != null) addFooterView(mLoadingView);
        isReset = true;
        isLoading = false;
        isAutoLoadMore = true;
    }

    /**
     * Once the end view replaces the loading view, scrollLoadMore stops sending requests until
     * reset or a failed-view click puts the loading view back.
     */
    public void loadEnd() {
        if (mLoadEndView != null) addFooterView(mLoadEndView);
    }

    /**
     * With no data, the failure is shown by hiding the empty view as removeEmptyView does, and the
     * footer is not touched. With data, the footer shows the failed view, whose click restores the
     * loading view and calls onLoadMore(true). isLoading is not changed here.
     */
    public void loadFailed() {
        if (dataList.isEmpty()) {
            if (mEmptyView != null && !isRemoveEmptyView) {
                removeEmptyView();
            }
            return;
        }
        if (mLoadFailedView == null) return;
        addFooterView(mLoadFailedView);
        mLoadFailedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFooterView(mLoadingView);
                if (mLoadMoreListener != null) {
                    mLoadMoreListener.onLoadMore(true);
                }
            }
        });
    }

    /**
     * Expects a non-empty array, since it starts from index 0.
     */
    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    /**
     * 更新数据源
     */
    public void updateData(List newDataList) {
        // dataList is the list handed to the constructor when one was given, so clearing and
        // refilling it changes the caller's list too.
        if (isReset) isReset = false;
        isLoading = false;
        if (!dataList.isEmpty()) {
            dataList.clear();
        }
        dataList.addAll(newDataList);
        notifyDataSetChanged();
        if (mRecyclerView == null) return;
        // Posted so the check runs after the new rows are laid out; if the list then cannot scroll
        // further down, the end view is shown.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (!mRecyclerView.canScrollVertically(1)) {
                    loadEnd();
                }
            }
        });
    }

    /**
     * Only the new range is notified, offset by the headers: with 2 headers and 10 old items, 5
     * new items land at adapter positions 12 to 16.
     */
    public void appendData(List newDataList) {
        isLoading = false;
        int oldSize = dataList.size();
        dataList.addAll(newDataList);
        notifyItemRangeInserted(oldSize + getHeaderCount(), newDataList.size());
    }

    /**
     * position is an index into the data list, not an adapter position; the header count is added
     * to it for the notification.
     */
    public void appendData(int position, List newDataList) {
        isLoading = false;
        dataList.addAll(position, newDataList);
        notifyItemRangeInserted(position + getHeaderCount(), newDataList.size());
    }
}
