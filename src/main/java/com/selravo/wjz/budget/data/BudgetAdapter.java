/*
 * Shows an observable list in a RecyclerView. The ItemBinder picks each item's layout and binds
 * it, except LightCardViewModel items, which use a fixed light-card layout that can be backed by
 * one supplied header view. A weakly held ListObserver turns list changes into adapter
 * notifications, gated by notifyEnabled and coarsened to full refreshes when maxCount caps the
 * rows. Each row's root keeps its item as a tag, so the click listeners get the item back.
 */
package com.selravo.wjz.budget.data;

import android.databinding.DataBindingUtil;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selravo.wjz.R;
import com.selravo.wjz.binding.BillStreamCardBinding;
import com.selravo.wjz.binding.ExpenseCatelogCardBinding;
import com.selravo.wjz.budget.data.store.ItemBinder;
import com.selravo.wjz.home.card.LightCardViewModel;

import java.lang.ref.WeakReference;
import java.util.Collection;

/**
 * 预算型 RecycleView 列表适配器
 */
public class BudgetAdapter<T, V extends ViewDataBinding> extends RecyclerView.Adapter<BudgetAdapter.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    private final ListObserver<T, V> observer;
    private ObservableList<T> data;
    private LayoutInflater inflater;
    /**
     * -1 means no cap; any other value limits the rows shown, see getItemCount.
     */
    private int maxCount = -1;
    private final ItemBinder<T, V> binder;
    private ItemClickListener<T> itemClickListener;
    private ItemLongClickListener<T> itemLongClickListener;
    /**
     * When false, range callbacks from the list are dropped; whole-list onChanged still refreshes.
     */
    private boolean notifyEnabled = true;
    private boolean clickable = true;
    /**
     * Static, so one pool is shared by every BudgetAdapter and handed to nested lists in
     * onCreateViewHolder.
     */
    public static RecyclerView.RecycledViewPool recycledViewPool;
    private View headerView;

    public BudgetAdapter(ItemBinder<T, V> binder, @Nullable Collection<T> data) {
        this.binder = binder;
        this.observer = new ListObserver<>(this);
        setData(data);
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public void setSharedRecycledViewPool(RecyclerView.RecycledViewPool recycledViewPool) {
        BudgetAdapter.recycledViewPool = recycledViewPool;
        // View types are layout ids, so these calls keep up to 30 recycled views of each listed
        // card and row layout.
        recycledViewPool.setMaxRecycledViews(R.layout.view_rv_item_card_expense_catelog, 30);
        recycledViewPool.setMaxRecycledViews(R.layout.view_rv_item_card_consume_trend, 30);
        recycledViewPool.setMaxRecycledViews(R.layout.view_rv_item_card_income_trend, 30);
        recycledViewPool.setMaxRecycledViews(R.layout.view_rv_item_card_bill_stream, 30);
        recycledViewPool.setMaxRecycledViews(R.layout.view_rv_item_card_bill_stream_item, 30);
        recycledViewPool.setMaxRecycledViews(R.layout.view_rv_item_card_bill_stream_section, 30);
        recycledViewPool.setMaxRecycledViews(R.layout.view_rv_item_expense_catelog, 30);
    }

    public void setNotifyEnabled(boolean notifyEnabled) {
        this.notifyEnabled = notifyEnabled;
    }

    public void setData(@Nullable Collection<T> data) {
        // Same instance: nothing to rewire or notify.
        if (this.data == data) {
            return;
        }
        if (null != this.data) {
            this.data.removeOnListChangedCallback(observer);
            // Old rows are reported removed before the new list is adopted.
            notifyItemRangeRemoved(0, this.data.size());
        }
        if (data instanceof ObservableList) {
            ObservableList<T> list = (ObservableList<T>) data;
            this.data = list;
            notifyItemRangeInserted(0, list.size());
            list.addOnListChangedCallback(observer);
        } else {
            if (null != data) {
                ObservableList<T> list = new ObservableArrayList<>();
                this.data = list;
                // The observer is attached before addAll, so the copy's insertion callback reports
                // the new rows when notifyEnabled is true.
                list.addOnListChangedCallback(observer);
                list.addAll(data);
            } else {
                // Null data makes getItemCount return 0.
                this.data = null;
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView rv) {
        if (null != data) {
            data.addOnListChangedCallback(observer);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView rv) {
        // A detached adapter stops hearing list changes; onAttachedToRecyclerView subscribes
        // again.
        if (null != data) {
            data.removeOnListChangedCallback(observer);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is taken once from the first parent's context and reused.
        if (null == inflater) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        ViewHolder holder;
        // viewType is a layout id from getItemViewType. A light card with a header view set reuses
        // that one view instead of inflating; without a header, the light layout is inflated like
        // any other.
        if (viewType == R.layout.view_rv_item_card_light && headerView != null) {
            holder = new ViewHolder(headerView, viewType);
        } else {
            V binding = DataBindingUtil.inflate(inflater, viewType, parent, false);
            holder = new ViewHolder(binding);
            // Only bill-stream and expense-catalog card bindings carry a nested list; cache size 0
            // sends its detached rows straight to the shared pool.
            if (holder.getRecyclerView() != null) {
                if (recycledViewPool != null) {
                    holder.getRecyclerView().setRecycledViewPool(recycledViewPool);
                    holder.getRecyclerView().setItemViewCacheSize(0);
                }
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Binding holders keep layoutResId 0, so only the header-view holder is skipped here.
        if (holder.layoutResId != R.layout.view_rv_item_card_light) {
            T t = data.get(position);
            // The binder's getItemViewType supplies the binding variable id that receives the
            // item.
            holder.binding.setVariable(binder.getItemViewType(t), t);
            // the bound item is kept as a view tag for the click listeners
            holder.binding.getRoot().setTag(-124, t);
            if (clickable) {
                holder.binding.getRoot().setOnClickListener(this);
            } else {
                holder.binding.getRoot().setClickable(false);
            }
            holder.binding.getRoot().setOnLongClickListener(this);
            // A failing bind is logged and the row still has its pending bindings executed.
            try {
                ((ItemBinder) binder).bind(holder.binding, t);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Applies bindings now so a recycled row shows the new item on this frame.
            holder.binding.executePendingBindings();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position) instanceof LightCardViewModel ? R.layout.view_rv_item_card_light : binder.getItemLayout(data.get(position));
    }

    @Override
    public int getItemCount() {
        // E.g. maxCount 5 with 8 items gives 5, with 3 items gives 3; -1 gives all items.
        return null == data ? 0
                : maxCount == -1 ? data.size()
                : (maxCount >= data.size()) ? data.size()
                : maxCount;
    }

    @Override
    public void onClick(View v) {
        if (null != itemClickListener) {
            Object obj = v.getTag(-124);
            itemClickListener.onItemClick((T) obj);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (null != itemLongClickListener) {
            Object obj = v.getTag(-124);
            itemLongClickListener.onItemLongClick((T) obj);
            // true consumes the long press so no click follows; false, with no listener, lets the
            // click proceed.
            return true;
        }
        return false;
    }

    public void setItemClickListener(ItemClickListener<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(ItemLongClickListener<T> itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        // Full refresh, because the visible count can change by any amount.
        notifyDataSetChanged();
    }

    /**
     * Forwards list changes through a weak reference, so the list holding this callback does not
     * keep the adapter alive; once the adapter is collected, callbacks do nothing.
     */
    private static class ListObserver<T, V extends ViewDataBinding> extends ObservableList.OnListChangedCallback {

        private final WeakReference<BudgetAdapter<T, V>> adapterRef;

        public ListObserver(BudgetAdapter<T, V> adapter) {
            this.adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public void onChanged(ObservableList sender) {
            BudgetAdapter<T, V> adapter = adapterRef.get();
            if (null != adapter) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onItemRangeChanged(ObservableList sender, int pos, int count) {
            BudgetAdapter<T, V> adapter = adapterRef.get();
            if (null != adapter && adapter.notifyEnabled) {
                adapter.notifyItemRangeChanged(pos, count);
            }
        }

        @Override
        public void onItemRangeInserted(ObservableList sender, int pos, int count) {
            BudgetAdapter<T, V> adapter = adapterRef.get();
            if (null != adapter && adapter.notifyEnabled) {
                // With a cap, positions past maxCount are not rows, so a full refresh replaces the
                // ranged notice.
                if (adapter.maxCount == -1) {
                    adapter.notifyItemRangeInserted(pos, count);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onItemRangeMoved(ObservableList sender, int fromPos, int toPos, int count) {
            BudgetAdapter<T, V> adapter = adapterRef.get();
            if (null != adapter && adapter.notifyEnabled) {
                adapter.notifyItemMoved(fromPos, toPos);
            }
        }

        @Override
        public void onItemRangeRemoved(ObservableList sender, int pos, int count) {
            BudgetAdapter<T, V> adapter = adapterRef.get();
            if (null != adapter && adapter.notifyEnabled) {
                if (adapter.maxCount == -1) {
                    adapter.notifyItemRangeRemoved(pos, count);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        final ViewDataBinding binding;
        public boolean selected = false;
        int layoutResId;
        private RecyclerView recyclerView;

        ViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            // Keeps the nested RecyclerView of the two card types that have one; null for all
            // others.
            if (binding instanceof BillStreamCardBinding) {
                recyclerView = ((BillStreamCardBinding)binding).rvBills;
            } else if (binding instanceof ExpenseCatelogCardBinding) {
                recyclerView = ((ExpenseCatelogCardBinding)binding).rvCatelog;
            }
        }

        public RecyclerView getRecyclerView() {
            return recyclerView;
        }

        public ViewHolder(View itemView, int layoutResId) {
            super(itemView);
            // Header holders have no binding; the layoutResId set here makes onBindViewHolder skip
            // them.
            this.binding = null;
            this.layoutResId = layoutResId;
        }
    }

}
