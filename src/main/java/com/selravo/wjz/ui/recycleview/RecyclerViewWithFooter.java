/*
 * Adds paged loading to a RecyclerView. The outer view owns the paging state (state, loading,
 * loadMoreEnabled) and the footer and empty items, and the inner FooterAdapter reads them to
 * decide whether one extra row follows the wrapped adapter's items. Each scroll calls
 * checkLoadMore, which sets loading and calls the listener once the last visible position reaches
 * the end; the caller then answers with setLoadMore or setNoMore, which clear loading. Each state
 * change goes through notifyFooter, which redraws the whole list.
 */
package com.selravo.wjz.ui.recycleview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A list that shows a footer row after its items and asks its LoadMoreListener for more when the
 * footer comes into view. The adapter given to setAdapter is wrapped in a FooterAdapter.
 */
public class RecyclerViewWithFooter extends RecyclerView {
    /**
     * STATE_NONE shows no footer and asks for nothing; STATE_LOAD_MORE shows the loading text and
     * allows requests; STATE_NO_MORE shows the end text.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_LOAD_MORE = 1;
    public static final int STATE_NO_MORE = 2;

    /**
     * Starts at STATE_NONE, so nothing is requested until setLoadMore or enableLoadMore.
     */
    private int state = STATE_NONE;
    private boolean loadMoreEnabled = true;
    /**
     * Keeps each scroll event after the first from calling onLoadMore again while a page is being
     * fetched.
     */
    private boolean loading;
    private FootItem footItem = new FootItem();
    private EmptyItem emptyItem;
    private LoadMoreListener loadMoreListener;
    private ViewScrollListener viewScrollListener;

    public interface ViewScrollListener {
        void onScrollStateChanged(int newState);
    }

    public RecyclerViewWithFooter(Context context) {
        this(context, null);
    }

    public RecyclerViewWithFooter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // checkLoadMore works only with a LinearLayoutManager or a subclass of it such as
        // GridLayoutManager.
        setLayoutManager(new LinearLayoutManager(context));
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (viewScrollListener != null) {
                    viewScrollListener.onScrollStateChanged(newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                checkLoadMore();
            }
        });
    }

    /** Asks for more when the last row (the footer) is visible and more may come. */
    void checkLoadMore() {
        if (!loadMoreEnabled || loading || state != STATE_LOAD_MORE || loadMoreListener == null) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        Adapter adapter = getAdapter();
        if (!(layoutManager instanceof LinearLayoutManager) || adapter == null) {
            return;
        }
        int last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        // With 10 items and the footer row the count is 11, so the request fires once position 10
        // is visible; with no items and an empty row, position 0 already fires it.
        if (last >= adapter.getItemCount() - 1) {
            // Set before the listener runs, and cleared only by setLoadMore, setNoMore or
            // disableLoadMore.
            loading = true;
            loadMoreListener.onLoadMore();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // An adapter that is already a FooterAdapter is not wrapped again, so passing getAdapter()
        // back in keeps one wrapper; null passes through.
        super.setAdapter(adapter == null || adapter instanceof FooterAdapter ? adapter : new FooterAdapter(adapter));
    }

    public void setFootItem(FootItem footItem) {
        this.footItem = footItem;
        notifyFooter();
    }

    public void setEmptyItem(EmptyItem emptyItem) {
        this.emptyItem = emptyItem;
        notifyFooter();
    }

    /** Shows message in the empty row while the list has no items. */
    public void setEmpty(CharSequence message) {
        // Creating an EmptyItem here turns on the empty row for an empty list.
        if (emptyItem == null) {
            emptyItem = new EmptyItem();
        }
        emptyItem.setText(message);
        notifyFooter();
    }

    public void setOnLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setViewScrollListener(ViewScrollListener listener) {
        this.viewScrollListener = listener;
    }

    /** More can come: the footer says "loading more" and reaching it asks for the next page. */
    public void setLoadMore() {
        // Clearing loading here is what lets the next scroll to the end ask for another page.
        loading = false;
        state = STATE_LOAD_MORE;
        notifyFooter();
    }

    /** The end is reached: the footer says so and no more is asked for. */
    public void setNoMore() {
        loading = false;
        state = STATE_NO_MORE;
        notifyFooter();
    }

    public void enableLoadMore() {
        loadMoreEnabled = true;
        // Goes straight to STATE_LOAD_MORE, showing the loading footer.
        setLoadMore();
    }

    public void disableLoadMore() {
        loadMoreEnabled = false;
        loading = false;
        state = STATE_NONE;
        notifyFooter();
    }

    public int getState() {
        return state;
    }

    /**
     * A full refresh, because the extra row may appear, vanish or change type.
     */
    private void notifyFooter() {
        Adapter adapter = getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Wraps the list's own adapter and adds one row after its items: the empty row while there are
     * none (if an EmptyItem is set), else the footer while loading more or at the end.
     */
    public class FooterAdapter extends Adapter<ViewHolder> {
        /**
         * Types near Integer.MIN_VALUE keep clear of common inner view types; extraType returns 0
         * for no extra row, and 0 is returned for a position only when the inner adapter gives it.
         */
        private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
        private static final int TYPE_EMPTY = Integer.MIN_VALUE + 2;
        private final Adapter inner;

        FooterAdapter(Adapter inner) {
            this.inner = inner;
            // Inner range changes keep their positions because the extra row always comes after
            // every inner item; full changes and moves redraw everything.
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        public Adapter getInnerAdapter() {
            return inner;
        }

        private int extraType() {
            // The empty row wins over the footer: with no items and an EmptyItem set, it shows
            // even in STATE_NO_MORE.
            if (inner.getItemCount() == 0 && emptyItem != null) {
                return TYPE_EMPTY;
            }
            // Returns 0 in STATE_NONE or without a footItem, meaning no extra row.
            return state != STATE_NONE && footItem != null ? TYPE_FOOTER : 0;
        }

        @Override
        public int getItemCount() {
            // For example 5 items in STATE_LOAD_MORE give 6 rows, the footer at position 5.
            return inner.getItemCount() + (extraType() != 0 ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position >= inner.getItemCount()) {
                return extraType();
            }
            return inner.getItemViewType(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                return new ViewHolder(footItem.onCreateView(parent)) {
                };
            }
            if (viewType == TYPE_EMPTY) {
                return new ViewHolder(emptyItem.onCreateView(parent)) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            int type = getItemViewType(position);
            if (type == TYPE_FOOTER) {
                // The current state decides which text the footer shows.
                footItem.onBindData(holder.itemView, state);
            } else if (type == TYPE_EMPTY) {
                emptyItem.onBindData(holder.itemView, state);
            } else {
                inner.onBindViewHolder(holder, position);
            }
        }

        @Override
        public long getItemId(int position) {
            // The extra row has no stable id.
            return position < inner.getItemCount() ? inner.getItemId(position) : NO_ID;
        }
    }
}
