/*
 * Binds an ExpenseCatelogCard to its card view: the title, an optional subtitle hint with its
 * spacer, an icon or an arrow chosen by the expanded state, a RecyclerView of category rows and a
 * pie chart. Eight observable fields of the item each own one bit in mDirtyFlags, and two more
 * bits mark a new item and a full refresh. Change callbacks and setItem only set bits and request
 * a rebind. executeBindings then takes the bits, re-reads and re-registers the affected fields and
 * updates only the matching views. The list gets its row renderer, its rows and a maximum count,
 * while the chart takes its center text from totalText and its slices from allItems.
 */
package com.selravo.wjz.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.ObservableList;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.binding.BudgetBindingAdapters;
import com.selravo.wjz.budget.binding.BudgetBindingAdapters2;
import com.selravo.wjz.budget.data.store.ItemBinder;
import com.selravo.wjz.home.binding.CardBindingAdapters;
import com.selravo.wjz.home.card.expense.ExpenseCatelogCard;
import com.selravo.wjz.home.chart.ExpenseCategoryViewModel;
import com.selravo.wjz.home.widget.CustomPieChartLayout;
import com.lanrovan.wjz.databinding.ObservableString;

public class ExpenseCatelogCardBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final ImageView ivArrow;
    public final ImageView ivIcon;
    public final ImageView ivTitleDivider;
    private ExpenseCatelogCard item;
    public final LinearLayout lyBottom;
    public final RelativeLayout lyContent;
    /**
     * Bits of pending work: 1 totalText, 2 typeName, 4 hasSubTitle, 8 spanCount, 16 subTitle, 32
     * items, 64 expanded, 128 allItems, 256 a new item, 512 a full refresh. The constructor's
     * invalidateAll replaces the -1 start value.
     */
    private long mDirtyFlags = -1;
    public final CustomPieChartLayout pieChart;
    private final RelativeLayout rootLayout;
    public final RecyclerView rvCatelog;
    private final TextView tvAmountHint;
    public final TextView tvTitle;
    public final View viewOverflow;
    public final View viewSpacer;

    static {
        sViewsWithIds.put(R.id.ly_title, 8);
        sViewsWithIds.put(R.id.iv_title_divider, 9);
        sViewsWithIds.put(R.id.ly_bottom, 10);
        sViewsWithIds.put(R.id.view_overflow, 11);
    }

    public ExpenseCatelogCardBinding(DataBindingComponent bindingComponent, View root) {
        // Eight observable slots, 0 to 7, one for each watched field of the item.
        super(bindingComponent, root, 8);
        // Collects twelve views, indices 0 to 11; indices 8 to 11 are found by id through
        // sViewsWithIds and the rest by tag.
        Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.ivIcon = (ImageView) bindings[4];
        this.ivIcon.setTag(null);
        this.ivTitleDivider = (ImageView) bindings[9];
        this.viewSpacer = (View) bindings[2];
        this.viewSpacer.setTag(null);
        this.lyBottom = (LinearLayout) bindings[10];
        this.lyContent = (RelativeLayout) bindings[8];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvAmountHint = (TextView) bindings[3];
        this.tvAmountHint.setTag(null);
        this.ivArrow = (ImageView) bindings[7];
        this.ivArrow.setTag(null);
        this.rvCatelog = (RecyclerView) bindings[6];
        this.rvCatelog.setTag(null);
        this.tvTitle = (TextView) bindings[1];
        this.tvTitle.setTag(null);
        this.viewOverflow = (View) bindings[11];
        this.pieChart = (CustomPieChartLayout) bindings[5];
        this.pieChart.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 512 is in every mask below, so this forces every field to be re-read, including the
            // non-observable itemRenderer.
            this.mDirtyFlags = 512;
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
            // Variable id 10 is the item; other ids return false.
            case 10:
                setItem((ExpenseCatelogCard) variable);
                return true;
            default:
                return false;
        }
    }

    public void setItem(ExpenseCatelogCard Item) {
        this.item = Item;
        synchronized (this) {
            // Bit 256 is in every mask, so a new or null item re-reads all fields and moves each
            // slot's listener to the new item's observables.
            this.mDirtyFlags |= 256;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match updateRegistration in executeBindings. Slot 0 is
        // item.totalText, 1 is item.typeName, 4 is item.subTitle, 6 is item.expanded and 7
        // is item.allItems.
        switch (localFieldId) {
            case 0:
                return onChangeItemTotalText((ObservableString) object, fieldId);
            case 1:
                return onChangeItemTypeName((ObservableString) object, fieldId);
            case 2:
                return onChangeItemHasSubTitle((ObservableBoolean) object, fieldId);
            case 3:
                return onChangeItemSpanCount((ObservableInt) object, fieldId);
            case 4:
                return onChangeItemSubTitle((ObservableString) object, fieldId);
            case 5:
                return onChangeItemItems((ObservableList<ExpenseCategoryViewModel>) object, fieldId);
            case 6:
                return onChangeItemExpanded((ObservableBoolean) object, fieldId);
            case 7:
                return onChangeItemAllItems((ObservableList<ExpenseCategoryViewModel>) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeItemTotalText(ObservableString ItemTotalText, int fieldId) {
        // Only fieldId 0, a change of the whole value, marks the field dirty; other ids return
        // false and cause no rebind.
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

    private boolean onChangeItemHasSubTitle(ObservableBoolean ItemHasSubTitle, int fieldId) {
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

    private boolean onChangeItemSpanCount(ObservableInt ItemSpanCount, int fieldId) {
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

    private boolean onChangeItemSubTitle(ObservableString ItemSubTitle, int fieldId) {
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

    /**
     * Any change to the list, such as an insert or a removal, arrives as fieldId 0 and marks the
     * rows for rebinding.
     */
    private boolean onChangeItemItems(ObservableList<ExpenseCategoryViewModel> ItemItems, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 32;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeItemExpanded(ObservableBoolean ItemExpanded, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 64;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeItemAllItems(ObservableList<ExpenseCategoryViewModel> ItemAllItems, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 128;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        int itemSpanCountGet = 0;
        boolean itemExpandedGet = false;
        ObservableList<ExpenseCategoryViewModel> itemItems = null;
        ObservableList<ExpenseCategoryViewModel> itemAllItems = null;
        ObservableString itemTypeName = null;
        boolean itemHasSubTitleGet = false;
        ItemBinder itemItemRenderer = null;
        synchronized (this) {
            // The bits are snapshotted and cleared under the lock; changes that arrive during the
            // pass set new bits and schedule another pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ExpenseCatelogCard item = this.item;
        ObservableString itemTotalText = null;
        ObservableString itemSubTitle = null;
        // 1023 is all ten bits.
        if ((1023 & dirtyFlags) != 0) {
            if ((769 & dirtyFlags) != 0) {
                itemTotalText = item != null ? item.totalText : null;
                updateRegistration(0, itemTotalText);
            }
            if ((770 & dirtyFlags) != 0) {
                itemTypeName = item != null ? item.typeName : null;
                updateRegistration(1, itemTypeName);
            }
            // 768 holds only the new-item and full-refresh bits. itemRenderer is a plain field
            // with no slot, so a change to it on the same item is not picked up until setItem or
            // invalidateAll runs.
            if ((768 & dirtyFlags) != 0) {
                if (item != null) {
                    itemItemRenderer = item.itemRenderer;
                }
            }
            if ((772 & dirtyFlags) != 0) {
                ObservableBoolean itemHasSubTitle = item != null ? item.hasSubTitle : null;
                updateRegistration(2, itemHasSubTitle);
                if (itemHasSubTitle != null) {
                    itemHasSubTitleGet = itemHasSubTitle.get();
                }
            }
            // spanCount becomes the list's maximum count; a null field or item leaves it at 0.
            if ((776 & dirtyFlags) != 0) {
                ObservableInt itemSpanCount = item != null ? item.spanCount : null;
                updateRegistration(3, itemSpanCount);
                if (itemSpanCount != null) {
                    itemSpanCountGet = itemSpanCount.get();
                }
            }
            if ((784 & dirtyFlags) != 0) {
                itemSubTitle = item != null ? item.subTitle : null;
                updateRegistration(4, itemSubTitle);
            }
            if ((800 & dirtyFlags) != 0) {
                itemItems = item != null ? item.items : null;
                updateRegistration(5, itemItems);
            }
            // 832 is bit 64 plus bits 256 and 512. For example, toggling expanded gives flags 64,
            // which passes only this read and the icon and arrow update below.
            if ((832 & dirtyFlags) != 0) {
                ObservableBoolean itemExpanded = item != null ? item.expanded : null;
                updateRegistration(6, itemExpanded);
                if (itemExpanded != null) {
                    itemExpandedGet = itemExpanded.get();
                }
            }
            if ((896 & dirtyFlags) != 0) {
                itemAllItems = item != null ? item.allItems : null;
                updateRegistration(7, itemAllItems);
            }
        }
        // The icon and the arrow are mutually exclusive. Expanded true shows the arrow and hides
        // the icon, false does the reverse, and a null item counts as not expanded, so the icon
        // shows.
        if ((832 & dirtyFlags) != 0) {
            boolean iconVisible;
            ImageView imageView = this.ivIcon;
            if (itemExpandedGet) {
                iconVisible = false;
            } else {
                iconVisible = true;
            }
            BindingAdapters.setVisible(imageView, iconVisible);
            BindingAdapters.setVisible(this.ivArrow, itemExpandedGet);
        }
        // hasSubTitle alone controls whether the hint and spacer are visible; the hint text is
        // bound separately under bit 16.
        if ((772 & dirtyFlags) != 0) {
            BindingAdapters.setVisible(this.viewSpacer, itemHasSubTitleGet);
            BindingAdapters.setVisible(this.tvAmountHint, itemHasSubTitleGet);
        }
        if ((784 & dirtyFlags) != 0) {
            BudgetBindingAdapters2.setContent(this.tvAmountHint, itemSubTitle);
        }
        // On a new item or a full refresh, the list receives the renderer, then the rows, then the
        // maximum count, in that order within one pass.
        if ((768 & dirtyFlags) != 0) {
            BudgetBindingAdapters.setItemViewBinder(this.rvCatelog, itemItemRenderer);
        }
        if ((800 & dirtyFlags) != 0) {
            // items and allItems are separate lists: items fills the RecyclerView, while allItems
            // feeds the chart slices at the end.
            BudgetBindingAdapters.setItems(this.rvCatelog, itemItems);
        }
        if ((776 & dirtyFlags) != 0) {
            BudgetBindingAdapters.setMaxCount(this.rvCatelog, itemSpanCountGet);
        }
        if ((770 & dirtyFlags) != 0) {
            BudgetBindingAdapters2.setContent(this.tvTitle, itemTypeName);
        }
        // The chart's center text follows totalText (bit 1) apart from the slices, which follow
        // allItems (bit 128).
        if ((769 & dirtyFlags) != 0) {
            CardBindingAdapters.bindChartCenterText(this.pieChart, itemTotalText);
        }
        if ((896 & dirtyFlags) != 0) {
            CardBindingAdapters.bindChartItems(this.pieChart, itemAllItems);
        }
    }

    public static ExpenseCatelogCardBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root whose tag is this layout's tag is accepted; any other tag, null included,
        // throws.
        if ("layout/view_rv_item_card_expense_catelog_0".equals(view.getTag())) {
            return new ExpenseCatelogCardBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
