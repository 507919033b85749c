/*
 * Connects a BudgetListViewModel to the budget detail list layout. The recycler view gets its item
 * binder, click handler, items and maximum count. The confirm text gets a click callback and its
 * visibility. Change notices from three observables, and calls to setViewModel, set bits in
 * mDirtyFlags and request a rebind. executeBindings then takes and clears those bits under the
 * lock and updates only the views whose masks they meet. Visibility changes on the confirm text
 * flow back into viewModel.moreVisible through an inverse listener, and clicks on it reach
 * viewModel.onExpandClick; instances come from bind, which checks the root's layout tag first.
 */
package com.selravo.wjz.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.binding.BudgetBindingAdapters;
import com.selravo.wjz.budget.data.ItemClickListener;
import com.selravo.wjz.budget.data.store.ItemBinder;
import com.selravo.wjz.budget.viewmodel.BudgetInputViewModel;
import com.selravo.wjz.budget.viewmodel.BudgetListViewModel;
import com.selravo.wjz.budget.widget.ThemeTextView;

/**
 * Binds a BudgetListViewModel to a recycler view and a confirm button. Dirty bits: 1
 * moreVisible, 2 visibleCount, 4 items, 8 the viewModel variable, 16 a full rebind.
 */
public class ActivityBudgetDetailListBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts with every bit set; the constructor then replaces it with 16 through invalidateAll,
     * so the first pass covers every view.
     */
    private long mDirtyFlags = -1L;

    public final View rootView;

    public final EditText focusedEditText;

    public final LinearLayout budgetLayout;

    private BudgetListViewModel viewModel;

    public final RecyclerView recyclerView;

    private final LinearLayout contentLayout;

    public final ThemeTextView confirmText;

    /**
     * Wraps this binding with callback id 1; clicks on the confirm text arrive in
     * _internalCallbackOnClick.
     */
    private final View.OnClickListener mCallback3;
    
    static {
        // The views with ids et_focused and ly_budget go to slots 3 and 4; they are exposed as
        // fields, but no values are bound to them.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.et_focused, 3);
        sViewsWithIds.put(R.id.ly_budget, 4);
    }
    public ActivityBudgetDetailListBinding(DataBindingComponent bindingComponent, View root) {
        // Three observable slots: 0 moreVisible, 1 visibleCount, 2 items.
        super(bindingComponent, root, 3);
        // The array has five slots: 0 is the root, 1 and 2 are the tagged recycler view and
        // confirm text, and 3 and 4 come from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.rootView = (View) bindings[0];
        // Slot 0 is the root, so rootView and contentLayout refer to the same view. Its tag is
        // cleared once the view is mapped, and setRootTag then ties the root to this binding.
        this.rootView.setTag(null);
        this.focusedEditText = (EditText) bindings[3];
        this.budgetLayout = (LinearLayout) bindings[4];
        this.contentLayout = (LinearLayout) bindings[0];
        this.contentLayout.setTag(null);
        this.recyclerView = (RecyclerView) bindings[1];
        this.recyclerView.setTag(null);
        this.confirmText = (ThemeTextView) bindings[2];
        this.confirmText.setTag(null);
        setRootTag(root);
        mCallback3 = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    /**
     * Replaces the flags with 16 rather than adding it. Every mask in executeBindings contains 16,
     * so the next pass refreshes all views and reattaches the listeners.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from a change notice until the pass that clears the bits.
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
        // Only variable id 10 is accepted; any other id returns false and changes nothing. A value
        // of another type fails in the cast with ClassCastException.
        switch (variableId) {
            case 10:
                setViewModel((BudgetListViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }
    
    /**
     * Bit 8 appears in all four masks, so the next pass rereads every field of the new model and
     * moves the observable registrations to it. A null model leaves every bound value at its
     * default.
     */
    public void setViewModel(BudgetListViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 8L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number passed to updateRegistration. Returning true makes the
        // base class request a rebind, and an unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelMoreVisible((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelVisibleCount((ObservableInt) object, fieldId);
            case 2 :
                return onChangeViewModelItems((ObservableList) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelMoreVisible(ObservableBoolean viewModelMoreVisible, int fieldId) {
        // Only fieldId 0 sets bit 1; any other id returns false and causes no rebind.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelVisibleCount(ObservableInt viewModelVisibleCount, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelItems(ObservableList<BudgetInputViewModel> viewModelItems, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 4L;
                }
                return true;
            }
        }
        return false;
    }
    
    
    @Override
    protected void executeBindings() {
        // The flags are copied and cleared in one locked step, so a notice that arrives while
        // views are updated sets fresh bits for a later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableInt viewModelVisibleCount = null;
        ObservableList<BudgetInputViewModel> viewModelItems = null;
        boolean viewModelMoreVisibleGet = false;
        ObservableBoolean viewModelMoreVisible = null;
        // The model is read once into a local, so a setViewModel call during the pass cannot mix
        // values from two models.
        BudgetListViewModel viewModel = this.viewModel;
        int viewModelVisibleCountGet = 0;
        ItemClickListener<BudgetInputViewModel> viewModelEditFocusListener = null;
        ItemBinder viewModelAdapterConfig = null;

        // Mask 26 is bits 16, 8 and 2. Example: a visibleCount change alone gives dirtyFlags 2. 2
        // & 26 is 2, while 2 & 28, 2 & 25 and 2 & 24 are all 0, so only setMaxCount runs.
        if ((dirtyFlags & 26L) != 0) {

                if (viewModel != null) {
                    // read viewModel.visibleCount
                    viewModelVisibleCount = viewModel.visibleCount;
                }
            // With no model, null is registered, which drops the listener on any earlier
            // observable, and the count passed on stays 0.
            updateRegistration(1, viewModelVisibleCount);


                if (viewModelVisibleCount != null) {
                    // read viewModel.visibleCount.get()
                    viewModelVisibleCountGet = viewModelVisibleCount.get();
                }
        }
        if (((dirtyFlags & 28L) != 0)) {

                if (viewModel != null) {
                    // read viewModel.items
                    viewModelItems = viewModel.items;
                }
            // The list object itself is handed to setItems. A change notice from it sets bit 4,
            // and the same list is handed over again.
            updateRegistration(2, viewModelItems);
        }
        if (((dirtyFlags & 25L) != 0)) {

                if (viewModel != null) {
                    // read viewModel.moreVisible
                    viewModelMoreVisible = viewModel.moreVisible;
                }
            updateRegistration(0, viewModelMoreVisible);


                if (viewModelMoreVisible != null) {
                    // read viewModel.moreVisible.get()
                    viewModelMoreVisibleGet = viewModelMoreVisible.get();
                }
        }
        // Mask 24 holds no observable bit. editFocusListener and adapterConfig are read only when
        // the model is set or everything is invalidated, so a later assignment to either field is
        // not picked up.
        if (((dirtyFlags & 24L) != 0)) {

                if (viewModel != null) {
                    // read viewModel.editFocusListener
                    viewModelEditFocusListener = viewModel.editFocusListener;
                }

                if (viewModel != null) {
                    // read viewModel.adapterConfig
                    viewModelAdapterConfig = viewModel.adapterConfig;
                }
        }
        if ((dirtyFlags & 24L) != 0) {
            BudgetBindingAdapters.setClickHandler(this.recyclerView, viewModelEditFocusListener);
            BudgetBindingAdapters.setItemViewBinder(this.recyclerView, viewModelAdapterConfig);
        }
        if ((dirtyFlags & 28L) != 0) {
            BudgetBindingAdapters.setItems(this.recyclerView, viewModelItems);
        }
        if ((dirtyFlags & 26L) != 0) {
            BudgetBindingAdapters.setMaxCount(this.recyclerView, viewModelVisibleCountGet);
        }
        // Bit 16 only: the click callback and the inverse visibility listener are attached once
        // per full rebind, not on each value change.
        if ((dirtyFlags & 16L) != 0) {
            this.confirmText.setOnClickListener(mCallback3);
            BindingAdapters.setVisibleAttrListener(this.confirmText, confirmTextandroidVisible);
        }
        // With no model or no moreVisible observable, false is passed.
        if ((dirtyFlags & 25L) != 0) {
            BindingAdapters.setVisible(this.confirmText, viewModelMoreVisibleGet);
        }
    }
    // Writes the confirm button's visibility back to viewModel.moreVisible
    private InverseBindingListener confirmTextandroidVisible = new InverseBindingListener() {

        @Override
        public void onChange() {
            // The field holding this listener is initialised right after super(...) in the
            // constructor, so it exists before the first pass attaches it.
            boolean confirmTextandroidVisiblefalse = BindingAdapters.getVisible(ActivityBudgetDetailListBinding.this.confirmText);

            BudgetListViewModel viewModel = ActivityBudgetDetailListBinding.this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            BudgetListViewModel viewModel1 = viewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            // With no model or no moreVisible observable, the visibility is dropped.
            // ObservableBoolean.set notifies only when the value differs, so writing back the
            // value just bound starts no new pass.
            if (viewModelJavaLangObjectNull) {

                // viewModel.moreVisible
                ObservableBoolean viewModelMoreVisible = viewModel1.moreVisible;
                // viewModel.moreVisible != null
                boolean viewModelMoreVisibleJavaLangObjectNull = false;

                viewModelMoreVisibleJavaLangObjectNull = (viewModelMoreVisible) != (null);
                if (viewModelMoreVisibleJavaLangObjectNull) {

                    // viewModel.moreVisible.set(boolean)
                    viewModelMoreVisible.set(((confirmTextandroidVisiblefalse)));
                }
            }
        }
    };
    /**
     * callbackId is not checked, because mCallback3 is the only callback and carries id 1.
     */
    @Override
    public final void _internalCallbackOnClick(int callbackId, View callbackArg_0) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        BudgetListViewModel viewModel = this.viewModel;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        // A click that arrives while no model is set does nothing.
        if (viewModelJavaLangObjectNull) {

            viewModel.onExpandClick(callbackArg_0);
        }
    }
    /**
     * @param root The root.
     * @return The new instance.
     */
    public static ActivityBudgetDetailListBinding bind(View root, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. A view from another layout, or one without a tag,
        // throws RuntimeException with the tag text, or null, in the message.
        if (!"layout/activity_budget_detail_list_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ActivityBudgetDetailListBinding(bindingComponent, root);
    }
}
