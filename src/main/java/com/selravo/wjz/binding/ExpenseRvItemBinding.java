/*
 * Binds one expense row to a BudgetItemViewModel, showing its icon, title, total and status texts,
 * and a progress value in both the amount view and a horizontal progress bar. Three observable
 * fields sit in slots whose changes set bits 0x1 to 0x4. Bit 0x8 marks a new item and 0x10 a full
 * rebind. executeBindings takes a snapshot of these bits and clears them, reads only the item
 * values the set bits need, then pushes them into the views. Only the title has an inverse
 * listener, which copies the title view's content back into item.title.
 */
package com.selravo.wjz.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.binding.BudgetBindingAdapters2;
import com.selravo.wjz.budget.viewmodel.BudgetItemViewModel;
import com.selravo.wjz.budget.widget.AutoColorTextView;
import com.selravo.wjz.budget.widget.CustomHorizontalProgressBar;
import com.lanrovan.wjz.databinding.ObservableString;

public class ExpenseRvItemBinding extends ViewDataBinding {

    private static final IncludedLayouts includes = null;

    /**
     * Holds the two layouts that carry ids but no expressions, at indexes 6 and 7 of the bindings
     * array.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    public final ImageView icon;
    public final RelativeLayout budgetLayout;
    public final RelativeLayout categoryIconLayout;
    private final AutoColorTextView amountView;
    private final TextView descView;
    private final CustomHorizontalProgressBar progressBar;
    private final RelativeLayout rootLayout;
    public final TextView titleView;
    // inverse binding
    private InverseBindingListener titleListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of item.title
            ObservableString titleGet = BudgetBindingAdapters2.getContent(ExpenseRvItemBinding.this.titleView);
            // item != null
            boolean itemJavaLangObjectNull = false;
            BudgetItemViewModel item = ExpenseRvItemBinding.this.item;

            itemJavaLangObjectNull = (item) != (null);
            if (itemJavaLangObjectNull) {


                item.title = titleGet;
            }
        }
    };
    private BudgetItemViewModel item;

    /**
     * Starts with every bit set until the constructor's invalidateAll narrows it to 0x10.
     */
    private long dirtyFlags = -1L;

    static {

        viewsWithIds.put(R.id.ly_category_icon, 6);

        viewsWithIds.put(R.id.ly_budget, 7);
    }

    public ExpenseRvItemBinding(DataBindingComponent bindingComponent, View root) {
        // The 3 passed to super is the number of observable slots (0 to 2). The 8 passed to
        // mapBindings is the number of views (indexes 0 to 7).
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, includes, viewsWithIds);

        this.icon = (ImageView) bindings[1];
        this.icon.setTag(null);
        // budgetLayout and categoryIconLayout are found by id, so they have no binding tag to
        // clear.
        this.budgetLayout = (RelativeLayout) bindings[7];

        this.categoryIconLayout = (RelativeLayout) bindings[6];

        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.amountView = (AutoColorTextView) bindings[3];
        this.amountView.setTag(null);
        this.descView = (TextView) bindings[4];
        this.descView.setTag(null);
        this.progressBar = (CustomHorizontalProgressBar) bindings[5];
        this.progressBar.setTag(null);
        this.titleView = (TextView) bindings[2];
        this.titleView.setTag(null);

        setRootTag(root);
        invalidateAll();

    }

    /**
     * Replaces all pending bits with 0x10 under the lock. Every refresh mask contains 0x10, so
     * every view is rewritten on the next pass.
     */
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 10 is handled, as the BudgetItemViewModel item; other ids return false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 10 : {
                setItem((BudgetItemViewModel) variable);
                return true;
            }
        }
        return false;
    }

    /**
     * Sets 0x8 so the next pass re-reads the texts and re-registers all three slots on the new
     * item's fields. The item itself is not observed.
     */
    public void setItem(BudgetItemViewModel item) {
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    /**
     * Slot 0 holds item.iconRes, slot 1 item.title and slot 2 item.progress, as registered in
     * executeBindings. Each handler sets bit 1<<index for field id 0. For example, a progress
     * change reaches onChangePercent and sets 0x4.
     */
    @Override
    protected boolean onFieldChange(int index, Object localFieldObj, int fieldId) {
        switch (index) {
            case 0 :
                return onChangeItemProgress((android.databinding.ObservableInt) localFieldObj,  fieldId);
            case 1 :
                return onChangeItemTitle((com.lanrovan.wjz.databinding.ObservableString) localFieldObj,  fieldId);
            case 2 :
                return onChangePercent((android.databinding.ObservableInt) localFieldObj,  fieldId);
        }
        return false;
    }
    private boolean onChangeItemProgress(android.databinding.ObservableInt ItemProgress, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeItemTitle(com.lanrovan.wjz.databinding.ObservableString ItemTitle, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangePercent(android.databinding.ObservableInt Percent, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Takes a snapshot of the pending bits and clears them under the lock, so changes arriving
     * during the pass are kept for the next one.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String budgetCategoryViewModelItemGetTotalTextAmountViewAndroidStringBudgetAmount = null;
        String budgetCategoryViewModelItemGetBudgetStatusText = null;
        int itemIconResGet = 0;
        ObservableInt itemIconRes = null;
        int itemProgressGet = 0;
        BudgetItemViewModel item = this.item;
        ObservableString itemTitle = null;

        if ((dirtyFlags & 0x1fL) != 0) {


                // The total and status texts come from plain method calls that are not observed.
                // They are read only for a new item or a full rebind (0x18), and they stay null
                // without an item.
                if ((dirtyFlags & 0x18L) != 0 && item != null) {
                    // read item.getTotalText()
                    budgetCategoryViewModelItemGetTotalTextAmountViewAndroidStringBudgetAmount = item.getTotalText();
                    // read item.getBudgetStatusText()
                    budgetCategoryViewModelItemGetBudgetStatusText = item.getBudgetStatusText();
                }
                if ((dirtyFlags & 0x19L) != 0) {

                    if (item != null) {
                        // read item.iconRes
                        itemIconRes = item.iconRes;
                    }
                    // Re-points slot 0 at the current iconRes, or at null, so later icon changes
                    // set bit 0x1.
                    updateRegistration(0, itemIconRes);

                    if (itemIconRes != null) {
                        // read item.iconRes.get()
                        itemIconResGet = itemIconRes.get();
                    }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    // read item.title
                    itemTitle = item != null ? item.title : null;
                    // item.title is registered on slot 1. Both outside changes and the title
                    // listener's write therefore mark 0x2 dirty.
                    updateRegistration(1, itemTitle);
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    // read item.progress
                    ObservableInt itemProgress = item != null ? item.progress : null;
                    updateRegistration(2, itemProgress);

                    // A null progress field, or a null item, leaves the progress at 0, and 0 is
                    // what both progress views then receive.
                    if (itemProgress != null) {
                        // read item.progress.get()
                        itemProgressGet = itemProgress.get();
                    }
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {

            BudgetBindingAdapters2.setIcon(this.icon, itemIconResGet);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.amountView, budgetCategoryViewModelItemGetBudgetStatusText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.descView, budgetCategoryViewModelItemGetTotalTextAmountViewAndroidStringBudgetAmount);
        }
        // One progress value drives both the amount view's progress adapter and the bar, so they
        // never show different numbers. A progress change (0x4 matches 0x1c) refreshes only these
        // two views and nothing else.
        if ((dirtyFlags & 0x1cL) != 0) {

            BudgetBindingAdapters2.setProgress(this.amountView, itemProgressGet);
            BudgetBindingAdapters2.setHorizontalProgress(this.progressBar, itemProgressGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            BudgetBindingAdapters2.setContent(this.titleView, itemTitle);
        }
        // The title listener is attached only on a full rebind, not again when the item changes.
        if ((dirtyFlags & 0x10L) != 0) {

            BudgetBindingAdapters2.setContentAttrChanged(this.titleView, titleListener);
        }
    }

    /**
     * Throws a RuntimeException unless the root view's tag is the expense-row layout marker.
     */
    public static ExpenseRvItemBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/view_expense_rv_item_0".equals(view.getTag())) {
            throw new RuntimeException(("view tag isn't correct on view:")+view.getTag());
        }
        return new ExpenseRvItemBinding(bindingComponent, view);
    }
}
