// Stand-in for cptr 1.1.x (com.chanven.lib.cptr), not served; see README.
// Pull-to-refresh goes through the SwipeRefreshLayout; load more is asked for when the list inside it
// (AbsListView or RecyclerView) shows its last row.
package com.chanven.lib.cptr.loadmore;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;

public class SwipeRefreshHelper {

    public interface OnSwipeRefreshListener {
        void onfresh();
    }

    private final SwipeRefreshLayout mSwipeLayout;
    private OnSwipeRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mLoadMoreEnable;
    private boolean mHasMore = true;
    private boolean mLoading;

    public SwipeRefreshHelper(SwipeRefreshLayout swipeLayout) {
        mSwipeLayout = swipeLayout;
        // The list's own scroll listener stays the app's: layout and scroll changes are watched on the tree.
        ViewTreeObserver observer = swipeLayout.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(this::checkLoadMore);
        observer.addOnScrollChangedListener(this::checkLoadMore);
    }

    /** Replaces any OnRefreshListener set on the layout before. */
    public void setOnSwipeRefreshListener(OnSwipeRefreshListener listener) {
        mRefreshListener = listener;
        mSwipeLayout.setOnRefreshListener(() -> {
            if (mRefreshListener != null) mRefreshListener.onfresh();
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setLoadMoreEnable(boolean enable) {
        // cptr adds a footer under the list that shows loading and no-more states; this stub adds
        // no footer row, so the list shows nothing while a page loads or after the last one.
        mLoadMoreEnable = enable;
        if (enable) mSwipeLayout.post(this::checkLoadMore);
    }

    public void loadMoreComplete(boolean hasMore) {
        mLoading = false;
        mHasMore = hasMore;
        mSwipeLayout.post(this::checkLoadMore);
    }

    public void setNoMoreData() {
        mLoading = false;
        mHasMore = false;
    }

    public void refreshComplete() {
        mSwipeLayout.setRefreshing(false);
    }

    public void autoRefresh() {
        mSwipeLayout.setRefreshing(true);
        if (mRefreshListener != null) mRefreshListener.onfresh();
    }

    private void checkLoadMore() {
        if (mLoadMoreListener == null || !mLoadMoreEnable || !mHasMore || mLoading
                || mSwipeLayout.isRefreshing() || !mSwipeLayout.isShown() || !atEnd(findList(mSwipeLayout), mSwipeLayout)) {
            return;
        }
        mLoading = true;
        mSwipeLayout.post(() -> mLoadMoreListener.loadMore());
    }

    /** The list shows its last row and no scrolling view around it (inside the layout) can scroll further down. */
    private static boolean atEnd(View list, View root) {
        for (View p = list == null ? null : (View) list.getParent(); p != null && p != root; p = (View) p.getParent()) {
            if (p.canScrollVertically(1)) return false;
        }
        if (list instanceof AbsListView) {
            AbsListView lv = (AbsListView) list;
            int count = lv.getCount();
            return count > 0 && lv.getChildCount() > 0 && lv.getLastVisiblePosition() >= count - 1;
        }
        if (list instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) list;
            int count = rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
            if (count == 0 || rv.getChildCount() == 0) return false;
            if (rv.getLayoutManager() instanceof LinearLayoutManager) {
                return ((LinearLayoutManager) rv.getLayoutManager()).findLastVisibleItemPosition() >= count - 1;
            }
            return !rv.canScrollVertically(1);
        }
        return false;
    }

    private static View findList(View view) {
        if (view instanceof AbsListView || view instanceof RecyclerView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findList(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
