/*
 * Fills one month-comparison row: the month, income, cash and surplus strings of a
 * VMonthCompareItem go into four TextViews. The item is observed as local field 3, and its four
 * ObservableField<String> members are observed as fields 0, 1, 2 and 4. A change to any of them
 * sets its own dirty bit. executeBindings then re-reads and re-displays only the texts whose masks
 * match the set bits. Replacing the item, or a full invalidate, matches every mask.
 */
package com.selravo.wjz.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.wjz.model.view.VMonthCompareItem;

public class MonthCompareItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No id-only views: all five views are found through their binding tags.
     */
    private static final SparseIntArray sViewsWithIds = null;

    private final LinearLayout llRoot;
    public final TextView tvCash;
    public final TextView tvIncome;
    public final TextView tvSurplus;
    public final TextView tvMonth;

    private VMonthCompareItem item;
    private long mDirtyFlags = -1L;

    public MonthCompareItemBinding(DataBindingComponent bindingComponent, View root) {
        // 5 is the number of local observed fields, ids 0 to 4, that onFieldChange dispatches on.
        super(bindingComponent, root, 5);
        // Slots: 0 is the root row, 1 the month, 2 income, 3 cash and 4 surplus.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.llRoot = (LinearLayout) bindings[0];
        this.llRoot.setTag(null);
        this.tvCash = (TextView) bindings[3];
        this.tvCash.setTag(null);
        this.tvIncome = (TextView) bindings[2];
        this.tvIncome.setTag(null);
        this.tvSurplus = (TextView) bindings[4];
        this.tvSurplus.setTag(null);
        this.tvMonth = (TextView) bindings[1];
        this.tvMonth.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
                // Bit 0x20 is part of all four text masks (0x29, 0x2a, 0x2c, 0x38), so a full
                // invalidate refreshes every text.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            case 9 :
                setItem((VMonthCompareItem) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    /**
     * updateRegistration(3, item) moves the observer from the previous item to this one. Bit 0x8
     * is in every text mask, so a new item re-reads all four fields and re-registers each of them.
     */
    public void setItem(VMonthCompareItem item) {
        updateRegistration(3, item);
        this.item = item;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local ids match the updateRegistration calls in setItem and executeBindings. Each
        // handler reacts only to fieldId 0, which data binding uses for a change of the whole
        // observable. Other property ids return false and set no bit.
        switch (localFieldId) {
            case 0 :
                return onChangeTxtIncome((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeTxtSurplus((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeTxtCash((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeItem((VMonthCompareItem) object, fieldId);
            case 4 :
                return onChangeTxtMonth((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    /**
     * Bit 0x1 appears only in mask 0x29, so an income change re-reads and re-displays the income
     * text alone.
     */
    private boolean onChangeTxtIncome(ObservableField<String> TxtIncome, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                    }
                return true;
            default :
                return false;
        }
    }
    private boolean onChangeTxtSurplus(ObservableField<String> TxtSurplus, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                    }
                return true;
            default :
                return false;
        }
    }
    private boolean onChangeTxtCash(ObservableField<String> TxtCash, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                    }
                return true;
            default :
                return false;
        }
    }
    private boolean onChangeItem(VMonthCompareItem Item, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                    }
                return true;
            default :
                return false;
        }
    }
    private boolean onChangeTxtMonth(ObservableField<String> TxtMonth, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                    }
                return true;
            default :
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        String txtIncomeGet = null;
        String txtSurplusGet = null;
        ObservableField<String> txtIncome = null;
        ObservableField<String> txtCash = null;
        String txtCashGet = null;
        String txtMonthGet = null;
        ObservableField<String> txtSurplus = null;
        ObservableField<String> txtMonth = null;
        synchronized(this) {
            // Copying and clearing under the lock lets a change that arrives during this pass set
            // new bits for the following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        VMonthCompareItem item = this.item;
        // 0x3f covers all six bits. When none is set, nothing is read.
        if ((dirtyFlags & 0x3fL) != 0) {
            // 0x29 = 0x20 | 0x08 | 0x01: a full invalidate, a new item, or an income change.
            // Re-registering field 0 follows the current item's field. A null item registers null
            // and leaves the text null.
            if ((dirtyFlags & 0x29L) != 0) {
                txtIncome = ((item) != null) ? item.txt_income : null;
                updateRegistration(0, txtIncome);
                if (txtIncome != null) {
                    // item.txt_income.get()
                    txtIncomeGet = txtIncome.get();
                }
            }
            // 0x2a = 0x20 | 0x08 | 0x02: a full invalidate, a new item, or a surplus change.
            if ((dirtyFlags & 0x2aL) != 0) {
                txtSurplus = ((item) != null) ? item.txt_surplus : null;
                updateRegistration(1, txtSurplus);
                if (txtSurplus != null) {
                    // item.txt_surplus.get()
                    txtSurplusGet = txtSurplus.get();
                }
            }
            // 0x2c = 0x20 | 0x08 | 0x04: a full invalidate, a new item, or a cash change.
            if ((dirtyFlags & 0x2cL) != 0) {
                txtCash = ((item) != null) ? item.txt_cash : null;
                updateRegistration(2, txtCash);
                if (txtCash != null) {
                    // item.txt_cash.get()
                    txtCashGet = txtCash.get();
                }
            }
            // 0x38 = 0x20 | 0x10 | 0x08: a full invalidate, a month change, or a new item.
            if ((dirtyFlags & 0x38L) != 0) {
                txtMonth = ((item) != null) ? item.txt_month : null;
                updateRegistration(4, txtMonth);
                if (txtMonth != null) {
                    // item.txt_month.get()
                    txtMonthGet = txtMonth.get();
                }
            }
        }
        // Each setter uses the same mask as its read, so a view is written only when its value was
        // just read. Example: txt_cash changes, so onChangeTxtCash sets 0x4. 0x4 & 0x2c is
        // non-zero, while 0x4 & 0x29, 0x2a and 0x38 are zero, so only tvCash is updated.
        if ((dirtyFlags & 0x2cL) != 0) {
            TextViewBindingAdapter.setText(this.tvCash, txtCashGet);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            TextViewBindingAdapter.setText(this.tvIncome, txtIncomeGet);
        }
        if ((dirtyFlags & 0x2aL) != 0) {
            TextViewBindingAdapter.setText(this.tvSurplus, txtSurplusGet);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            TextViewBindingAdapter.setText(this.tvMonth, txtMonthGet);
        }
    }

    public static MonthCompareItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a root tagged "layout/layout_month_compare_item_0". Any other tag, a null
        // tag included, throws RuntimeException.
        if (!"layout/layout_month_compare_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MonthCompareItemBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): item.txt_income
        flag 1 (0x2L): item.txt_surplus
        flag 2 (0x4L): item.txt_cash
        flag 3 (0x8L): item
        flag 4 (0x10L): item.txt_month
        flag 5 (0x20L): null
    flag mapping end*/
}
