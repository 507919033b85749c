/*
 * Keeps the views of a trend card in step with a ConsumeTrendCard: the title, the subtitle hint
 * and its spacer, an empty-state icon and a line chart. Each observable field of the item owns one
 * bit in mDirtyFlags, and two more bits stand for a new item and a full refresh. Field-change
 * callbacks and setItem only set bits and request a rebind. executeBindings later takes and clears
 * the bits, re-reads the affected fields, moves its listeners onto them and pushes the values into
 * the views. The bind factory builds an instance only for a root view that carries this layout's
 * tag.
 */
package com.selravo.wjz.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.binding.BudgetBindingAdapters2;
import com.selravo.wjz.home.binding.CardBindingAdapters;
import com.selravo.wjz.home.card.expense.ConsumeTrendCard;
import com.selravo.wjz.home.card3.TrendChartModel;
import com.selravo.wjz.home.widget.CustomLineChartLayout;
import com.lanrovan.wjz.databinding.ObservableString;

public class ConsumeTrendCardBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of views that carry no binding expression to their index in the bindings array;
     * views with bindings are found through their tags instead.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final CustomLineChartLayout chartLayout;
    public final ImageView ivIcon;
    public final ImageView ivTitleDivider;
    private ConsumeTrendCard item;
    public final RelativeLayout lyTitle;
    /**
     * Bits of pending work: 1 showEmptyState, 2 typeName, 4 showSubTitle, 8 subTitle, 16 items, 32
     * a new item, 64 a full refresh. The -1 start value is replaced by 64 when the constructor
     * calls invalidateAll.
     */
    private long mDirtyFlags = -1;
    private final RelativeLayout rootLayout;
    private final TextView tvAmountHint;
    public final TextView tvTitle;
    public final View viewSpacer;

    static {
        sViewsWithIds.put(R.id.ly_title, 6);
        sViewsWithIds.put(R.id.iv_title_divider, 7);
    }

    public ConsumeTrendCardBinding(DataBindingComponent bindingComponent, View root) {
        // The 5 is the number of observable slots, 0 to 4, in which executeBindings registers
        // listeners.
        super(bindingComponent, root, 5);
        // Collects eight views, indices 0 to 7, in one pass over the root; indices 6 and 7 come
        // from sViewsWithIds and the rest from their tags.
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.ivIcon = (ImageView) bindings[4];
        // Clears the tag that mapBindings used to find this view.
        this.ivIcon.setTag(null);
        this.ivTitleDivider = (ImageView) bindings[7];
        this.viewSpacer = (View) bindings[2];
        this.viewSpacer.setTag(null);
        this.lyTitle = (RelativeLayout) bindings[6];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvAmountHint = (TextView) bindings[3];
        this.tvAmountHint.setTag(null);
        this.tvTitle = (TextView) bindings[1];
        this.tvTitle.setTag(null);
        this.chartLayout = (CustomLineChartLayout) bindings[5];
        this.chartLayout.setTag(null);
        setRootTag(root);
        // Schedules the first full bind, so the views are filled even before an item is set; with
        // no item, every value falls back to null or false.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 64 is in every mask in executeBindings, so the next pass re-reads and re-applies
            // all five fields; dropping earlier bits loses nothing because 64 covers them.
            this.mDirtyFlags = 64;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Variable id 10 is the item; any other id returns false, which tells the caller the
            // variable does not belong to this layout.
            case 10:
                setItem((ConsumeTrendCard) variable);
                return true;
            default:
                return false;
        }
    }

    public void setItem(ConsumeTrendCard Item) {
        // The field is written outside the lock, and executeBindings copies it into a local once,
        // so a single pass works on a single item.
        this.item = Item;
        synchronized (this) {
            // Bit 32 is in every field mask, so a new item, or null, re-reads all fields and moves
            // each listener from the old item's observables to the new ones.
            this.mDirtyFlags |= 32;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers must match the updateRegistration calls in executeBindings. For example,
        // slot 0 is item.showEmptyState and slot 4 is item.items.
        switch (localFieldId) {
            case 0:
                return onChangeItemShowEmptyState((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeItemTypeName((ObservableString) object, fieldId);
            case 2:
                return onChangeItemShowSubTitle((ObservableBoolean) object, fieldId);
            case 3:
                return onChangeItemSubTitle((ObservableString) object, fieldId);
            case 4:
                return onChangeItemItems((ObservableField) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeItemShowEmptyState(ObservableBoolean ItemShowEmptyState, int fieldId) {
        // fieldId 0 is what an observable sends when its whole value changes; any other id is
        // ignored and returns false, so no rebind follows.
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeItemTypeName(ObservableString ItemTypeName, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 2;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeItemShowSubTitle(ObservableBoolean ItemShowSubTitle, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 4;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeItemSubTitle(ObservableString ItemSubTitle, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 8;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeItemItems(ObservableField<TrendChartModel> ItemItems, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 16;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        ObservableString itemTypeName = null;
        TrendChartModel itemItemsGet = null;
        boolean itemShowSubTitleGet = false;
        boolean itemShowEmptyStateGet = false;
        synchronized (this) {
            // The bits are taken and cleared under the lock, so a change that arrives while the
            // views are updated sets a fresh bit and leads to another pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ConsumeTrendCard item = this.item;
        ObservableString itemSubTitle = null;
        // 127 is the union of all seven bits; if none is set, nothing is read.
        if ((127 & dirtyFlags) != 0) {
            ObservableBoolean itemShowEmptyState;
            // 97 is bit 1 plus bits 32 and 64. For example, a changed typeName gives flags 2,
            // which passes only the 98 test, so only the title is re-read.
            if ((97 & dirtyFlags) != 0) {
                itemShowEmptyState = item != null ? item.showEmptyState : null;
                // Registering in slot 0 replaces whatever observable the slot watched before;
                // passing null, as for a null item, just stops watching.
                updateRegistration(0, itemShowEmptyState);
                // A null item or field reads as false, which hides the icon.
                itemShowEmptyStateGet = itemShowEmptyState != null ? itemShowEmptyState.get() : false;
            }
            if ((98 & dirtyFlags) != 0) {
                itemTypeName = item != null ? item.typeName : null;
                updateRegistration(1, itemTypeName);
            }
            if ((100 & dirtyFlags) != 0) {
                ObservableBoolean itemShowSubTitle = item != null ? item.showSubTitle : null;
                updateRegistration(2, itemShowSubTitle);
                if (itemShowSubTitle != null) {
                    itemShowSubTitleGet = itemShowSubTitle.get();
                }
            }
            if ((104 & dirtyFlags) != 0) {
                itemSubTitle = item != null ? item.subTitle : null;
                updateRegistration(3, itemSubTitle);
            }
            if ((112 & dirtyFlags) != 0) {
                ObservableField<TrendChartModel> itemItems = item != null ? item.items : null;
                updateRegistration(4, itemItems);
                // With no items model, the chart adapter receives null.
                if (itemItems != null) {
                    itemItemsGet = itemItems.get();
                }
            }
        }
        // View updates use the same masks as the reads, so a view is touched only when a value it
        // shows could have changed.
        if ((97 & dirtyFlags) != 0) {
            BindingAdapters.setVisible(this.ivIcon, itemShowEmptyStateGet);
        }
        // showSubTitle alone decides whether the hint and its spacer are shown; the hint text is
        // set separately under bit 8, so text can change while the hint is hidden.
        if ((100 & dirtyFlags) != 0) {
            BindingAdapters.setVisible(this.viewSpacer, itemShowSubTitleGet);
            BindingAdapters.setVisible(this.tvAmountHint, itemShowSubTitleGet);
        }
        if ((104 & dirtyFlags) != 0) {
            BudgetBindingAdapters2.setContent(this.tvAmountHint, itemSubTitle);
        }
        if ((98 & dirtyFlags) != 0) {
            BudgetBindingAdapters2.setContent(this.tvTitle, itemTypeName);
        }
        if ((112 & dirtyFlags) != 0) {
            CardBindingAdapters.bindChartVm(this.chartLayout, itemItemsGet);
        }
    }

    public static ConsumeTrendCardBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root whose tag is this layout's tag is accepted; any other tag, null included,
        // throws.
        if ("layout/view_rv_item_card_consume_trend_0".equals(view.getTag())) {
            return new ConsumeTrendCardBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
