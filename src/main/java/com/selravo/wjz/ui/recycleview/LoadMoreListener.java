package com.selravo.wjz.ui.recycleview;

/**
 * Told when a RecyclerViewWithFooter is scrolled to its end while more can be loaded.
 */
public interface LoadMoreListener {
    void onLoadMore();
}
