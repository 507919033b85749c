/*
 * Data-binding setters that feed items, click and long-click handlers, a max count and a notify
 * flag into a BudgetAdapter on a RecyclerView, either directly or through a FooterAdapter wrapper.
 * When no BudgetAdapter is attached yet, each setter parks its value in a view tag instead.
 * setItemViewBinder then builds the adapter, reads those tags back and attaches it. Values bound
 * before the binder therefore survive, and values bound after it go straight to the adapter.
 */
package com.selravo.wjz.budget.binding;

import android.databinding.BindingAdapter;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.data.BudgetAdapter;
import com.selravo.wjz.budget.data.ItemClickListener;
import com.selravo.wjz.budget.data.ItemLongClickListener;
import com.selravo.wjz.budget.data.store.ItemBinder;
import com.selravo.wjz.home.widget.CustomNestedRecyclerView;
import com.selravo.wjz.ui.recycleview.RecyclerViewWithFooter;

import java.util.Collection;

public class BudgetBindingAdapters {

    @BindingAdapter(value = "rv_items")
    public static void setItems(RecyclerView recyclerView, Collection items) {
        BudgetAdapter adapter = null;
        RecyclerView.Adapter attachedAdapter = recyclerView.getAdapter();
        // A footer-wrapped list is unwrapped to its inner adapter; the cast requires that inner
        // adapter to be a BudgetAdapter and throws ClassCastException otherwise.
        if (attachedAdapter instanceof RecyclerViewWithFooter.FooterAdapter) {
            adapter = (BudgetAdapter) ((RecyclerViewWithFooter.FooterAdapter) attachedAdapter).getInnerAdapter();
        } else if (attachedAdapter instanceof BudgetAdapter) {
            adapter = (BudgetAdapter) attachedAdapter;
        }
        // Null or any other adapter type means the binder has not run yet, so the items wait under
        // a tag that setItemViewBinder reads.
        if (adapter != null) {
            adapter.setData(items);
        } else {
            recyclerView.setTag(R.id.binding_tag_rv_items, items);
        }
    }

    @BindingAdapter(value = "rv_clickHandler")
    public static <T> void setClickHandler(RecyclerView recyclerView, ItemClickListener<T> listener) {
        // Same lookup as setItems: footer wrapper first, then a bare BudgetAdapter.
        BudgetAdapter adapter = null;
        RecyclerView.Adapter attachedAdapter = recyclerView.getAdapter();
        if (attachedAdapter instanceof RecyclerViewWithFooter.FooterAdapter) {
            adapter = (BudgetAdapter) ((RecyclerViewWithFooter.FooterAdapter) attachedAdapter).getInnerAdapter();
        } else if (attachedAdapter instanceof BudgetAdapter) {
            adapter = (BudgetAdapter) attachedAdapter;
        }
        if (adapter != null) {
            adapter.setItemClickListener(listener);
        } else {
            // Parked for setItemViewBinder, which reads this same key.
            recyclerView.setTag(R.id.binding_tag_rv_clickHandler, listener);
        }
    }

    @BindingAdapter(value = "rv_longClickHandler")
    public static <T> void setLongClickHandler(RecyclerView rv, ItemLongClickListener<T> listener) {
        BudgetAdapter adapter = null;
        RecyclerView.Adapter attachedAdapter = rv.getAdapter();
        if (attachedAdapter instanceof RecyclerViewWithFooter.FooterAdapter) {
            adapter = (BudgetAdapter) ((RecyclerViewWithFooter.FooterAdapter) attachedAdapter).getInnerAdapter();
        } else if (attachedAdapter instanceof BudgetAdapter) {
            adapter = (BudgetAdapter) attachedAdapter;
        }
        if (adapter != null) {
            adapter.setItemLongClickListener(listener);
        } else {
            rv.setTag(R.id.binding_tag_rv_longClickHandler, listener);
        }
    }

    @BindingAdapter(value = "rv_itemViewBinder")
    public static <T, V extends ViewDataBinding> void setItemViewBinder(RecyclerView rv, ItemBinder<T, V> binder) {

        // Collects whatever the other setters parked while no adapter existed; each value may be
        // null. Values those setters handed straight to an earlier adapter are not in these tags.
        Collection items = (Collection) rv.getTag(R.id.binding_tag_rv_items);
        ItemClickListener<T> clickListener = (ItemClickListener<T>) rv.getTag(R.id.binding_tag_rv_clickHandler);
        Integer maxCount = (Integer) rv.getTag(R.id.binding_tag_rv_maxCount);
        Object rv_enable_item_changed = rv.getTag(R.id.binding_tag_rv_enable_item_changed);

        // A new adapter is built on every call, so binding a new binder replaces the attached
        // adapter instead of updating it.
        BudgetAdapter adapter = new BudgetAdapter(binder, items);

        // This key holds the flag from setEnableItemChanged; the Boolean cast is inside try, so a
        // tag of another type is only logged and the adapter keeps its default.
        Object o = rv.getTag(R.id.binding_tag_rv_changed);
        if (o != null) {
            try {
                adapter.setNotifyEnabled((Boolean) o);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (maxCount != null) {
            adapter.setMaxCount(maxCount);
        }
        if (clickListener != null) {
            adapter.setItemClickListener(clickListener);
        }
        // The long-click listener is read from its tag here, after construction, and applied the
        // same way as the click listener.
        ItemLongClickListener<T> longClickListener = (ItemLongClickListener<T>) rv.getTag(R.id.binding_tag_rv_longClickHandler);
        if (longClickListener != null) {
            adapter.setItemLongClickListener(longClickListener);
        }
        // A Boolean under this second key is applied after the one above, so it wins when both are
        // set; instanceof already excludes null.
        if (rv_enable_item_changed != null
                && rv_enable_item_changed instanceof Boolean) {
            adapter.setNotifyEnabled((Boolean) rv_enable_item_changed);
        }
        rv.setAdapter(adapter);

        // For the nested list type, the adapter is given the view's own recycled pool and the
        // per-view item cache is set to 0, so off-screen item views go to the pool rather than
        // being held by this view.
        if (rv instanceof CustomNestedRecyclerView) {

            RecyclerView.RecycledViewPool pool = rv.getRecycledViewPool();
            adapter.setSharedRecycledViewPool(pool);
            rv.setItemViewCacheSize(0);
            rv.setRecycledViewPool(pool);
        }

    }

    @BindingAdapter(value = "rv_maxCount")
    public static void setMaxCount(RecyclerView recyclerView, int maxCount) {
        BudgetAdapter adapter = null;
        RecyclerView.Adapter attachedAdapter = recyclerView.getAdapter();
        if (attachedAdapter instanceof RecyclerViewWithFooter.FooterAdapter) {
            adapter = (BudgetAdapter) ((RecyclerViewWithFooter.FooterAdapter) attachedAdapter).getInnerAdapter();
        } else if (attachedAdapter instanceof BudgetAdapter) {
            adapter = (BudgetAdapter) attachedAdapter;
        }
        if (adapter != null) {
            adapter.setMaxCount(maxCount);
        } else {
            // The int is autoboxed to Integer, which is the type setItemViewBinder casts this tag
            // to.
            recyclerView.setTag(R.id.binding_tag_rv_maxCount, maxCount);
        }
    }

    @BindingAdapter(value = "rv_enable_item_changed")
    public static void setEnableItemChanged(RecyclerView recyclerView, boolean enable) {
        BudgetAdapter adapter = null;
        RecyclerView.Adapter attachedAdapter = recyclerView.getAdapter();
        if (attachedAdapter instanceof RecyclerViewWithFooter.FooterAdapter) {
            adapter = (BudgetAdapter) ((RecyclerViewWithFooter.FooterAdapter) attachedAdapter).getInnerAdapter();
        } else if (attachedAdapter instanceof BudgetAdapter) {
            adapter = (BudgetAdapter) attachedAdapter;
        }
        if (adapter != null) {
            adapter.setNotifyEnabled(enable);
        } else {
            // Stored under the rv_changed key, which is the first key setItemViewBinder reads for
            // the notify flag.
            recyclerView.setTag(R.id.binding_tag_rv_changed, enable);
        }
    }

}
