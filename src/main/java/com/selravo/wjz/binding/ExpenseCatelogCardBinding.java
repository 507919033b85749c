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

/**
 * Binds an ExpenseCatelogCard to its card view. Dirty bits: 1 chartCenterText, 2 title, 4
 * subtitleVisible, 8 maxItemCount, 16 subtitle, 32 categoryItems, 64 arrowVisible, 128 chartItems,
 * 256 item replaced, 512 full invalidate.
 */
public class ExpenseCatelogCardBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final ImageView ivArrow;
    public final ImageView ivIcon;
    public final ImageView ivTitleDivider;
    private ExpenseCatelogCard item;
    public final LinearLayout lyBottom;
    public final RelativeLayout lyContent;
    private long mDirtyFlags = -1;
    public final CustomPieChartLayout pieChart;
    private final RelativeLayout rootLayout;
    public final RecyclerView rvCatelog;
    private final TextView tvAmountHint;
    public final TextView tvTitle;
    public final View viewOverflow;
    public final View viewSpacer;

    static {
        // Unbound views with ids take indexes 8 to 11, after the eight bound ones.
        sViewsWithIds.put(R.id.ly_title, 8);
        sViewsWithIds.put(R.id.iv_title_divider, 9);
        sViewsWithIds.put(R.id.ly_bottom, 10);
        sViewsWithIds.put(R.id.view_overflow, 11);
    }

    public ExpenseCatelogCardBinding(DataBindingComponent bindingComponent, View root) {
        // Eight observable slots, matching localFieldId 0 to 7.
        super(bindingComponent, root, 8);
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
            // 512 is in every mask in executeBindings, so this refreshes every bound view.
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
            // Bit 256 is in every mask. Replacing the item rebinds everything and moves every
            // listener to the new item's fields.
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
                return onChangeItemTitle((ObservableString) object, fieldId);
            case 1:
                return onChangeItemSubtitle((ObservableString) object, fieldId);
            case 2:
                return onChangeItemExpanded((ObservableBoolean) object, fieldId);
            case 3:
                return onChangeItemCount((ObservableInt) object, fieldId);
            case 4:
                return onChangeItemAmount((ObservableString) object, fieldId);
            case 5:
                return onChangeItemCategories((ObservableList<ExpenseCategoryViewModel>) object, fieldId);
            case 6:
                return onChangeItemOverflow((ObservableBoolean) object, fieldId);
            case 7:
                return onChangeItemSubcategories((ObservableList<ExpenseCategoryViewModel>) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeItemTitle(ObservableString ItemTitle, int fieldId) {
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

    private boolean onChangeItemSubtitle(ObservableString ItemSubtitle, int fieldId) {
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

    private boolean onChangeItemExpanded(ObservableBoolean ItemExpanded, int fieldId) {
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

    private boolean onChangeItemCount(ObservableInt ItemCount, int fieldId) {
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

    private boolean onChangeItemAmount(ObservableString ItemAmount, int fieldId) {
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

    private boolean onChangeItemCategories(ObservableList<ExpenseCategoryViewModel> ItemCategories, int fieldId) {
        switch (fieldId) {
            // Only property id 0 marks the field dirty. Other ids return false and request no
            // rebind.
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 32;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeItemOverflow(ObservableBoolean ItemOverflow, int fieldId) {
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

    private boolean onChangeItemSubcategories(ObservableList<ExpenseCategoryViewModel> ItemSubcategories, int fieldId) {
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
        int itemCountGet = 0;
        boolean itemExpandedGet = false;
        ObservableList<ExpenseCategoryViewModel> itemCategories = null;
        ObservableList<ExpenseCategoryViewModel> itemSubcategories = null;
        ObservableString itemSubtitle = null;
        boolean itemShownGet = false;
        ItemBinder itemAdapterGet = null;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ExpenseCatelogCard item = this.item;
        ObservableString itemTitle = null;
        ObservableString itemAmount = null;
        // Each inner mask is 768 (item or full invalidate) plus one field bit, e.g. 800 = 768 + 32
        // for categoryItems. 1023 covers all of them.
        if ((1023 & dirtyFlags) != 0) {
            if ((769 & dirtyFlags) != 0) {
                itemTitle = item != null ? item.totalText : null;
                updateRegistration(0, itemTitle);
            }
            if ((770 & dirtyFlags) != 0) {
                itemSubtitle = item != null ? item.typeName : null;
                updateRegistration(1, itemSubtitle);
            }
            // itemBinder is a plain field with no listener. It is reapplied only when the item is
            // replaced or everything is invalidated.
            if ((768 & dirtyFlags) != 0) {
                if (item != null) {
                    itemAdapterGet = item.itemRenderer;
                }
            }
            if ((772 & dirtyFlags) != 0) {
                ObservableBoolean itemShown = item != null ? item.hasSubTitle : null;
                updateRegistration(2, itemShown);
                if (itemShown != null) {
                    itemShownGet = itemShown.get();
                }
            }
            if ((776 & dirtyFlags) != 0) {
                ObservableInt itemCount = item != null ? item.spanCount : null;
                updateRegistration(3, itemCount);
                if (itemCount != null) {
                    itemCountGet = itemCount.get();
                }
            }
            if ((784 & dirtyFlags) != 0) {
                itemAmount = item != null ? item.subTitle : null;
                updateRegistration(4, itemAmount);
            }
            if ((800 & dirtyFlags) != 0) {
                itemCategories = item != null ? item.items : null;
                // A null item registers null here, which detaches the listener from the old list.
                updateRegistration(5, itemCategories);
            }
            if ((832 & dirtyFlags) != 0) {
                ObservableBoolean itemExpanded = item != null ? item.expanded : null;
                updateRegistration(6, itemExpanded);
                if (itemExpanded != null) {
                    itemExpandedGet = itemExpanded.get();
                }
            }
            if ((896 & dirtyFlags) != 0) {
                itemSubcategories = item != null ? item.allItems : null;
                updateRegistration(7, itemSubcategories);
            }
        }
        // ivIcon and ivArrow always get opposite values. The arrow gets arrowVisible and the icon
        // gets its negation, so a null item or field gives the icon true.
        if ((832 & dirtyFlags) != 0) {
            boolean z;
            ImageView imageView = this.ivIcon;
            if (itemExpandedGet) {
                z = false;
            } else {
                z = true;
            }
            BindingAdapters.setVisible(imageView, z);
            BindingAdapters.setVisible(this.ivArrow, itemExpandedGet);
        }
        if ((772 & dirtyFlags) != 0) {
            BindingAdapters.setVisible(this.viewSpacer, itemShownGet);
            BindingAdapters.setVisible(this.tvAmountHint, itemShownGet);
        }
        if ((784 & dirtyFlags) != 0) {
            BudgetBindingAdapters2.setContent(this.tvAmountHint, itemAmount);
        }
        // On a full rebind the RecyclerView receives its item binder first, then the items, then
        // the max count.
        if ((768 & dirtyFlags) != 0) {
            BudgetBindingAdapters.setItemViewBinder(this.rvCatelog, itemAdapterGet);
        }
        if ((800 & dirtyFlags) != 0) {
            BudgetBindingAdapters.setItems(this.rvCatelog, itemCategories);
        }
        if ((776 & dirtyFlags) != 0) {
            // A null maxItemCount, or a null item, passes 0.
            BudgetBindingAdapters.setMaxCount(this.rvCatelog, itemCountGet);
        }
        if ((770 & dirtyFlags) != 0) {
            BudgetBindingAdapters2.setContent(this.tvTitle, itemSubtitle);
        }
        if ((769 & dirtyFlags) != 0) {
            // The pie chart takes chartCenterText and chartItems, while the list takes
            // categoryItems.
            CardBindingAdapters.bindChartCenterText(this.pieChart, itemTitle);
        }
        if ((896 & dirtyFlags) != 0) {
            CardBindingAdapters.bindChartItems(this.pieChart, itemSubcategories);
        }
    }

    public static ExpenseCatelogCardBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. Any other view throws a RuntimeException.
        if ("layout/view_rv_item_card_expense_catelog_0".equals(view.getTag())) {
            return new ExpenseCatelogCardBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
