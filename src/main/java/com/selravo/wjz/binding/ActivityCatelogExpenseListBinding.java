/*
 * Binds a CatelogBillListViewModel to a screen that holds a RecyclerView list, a content
 * RelativeLayout and an empty-state image. Setters and observable callbacks only OR bits into
 * mDirtyFlags under the object lock. executeBindings later takes and clears those bits in one step
 * and pushes only the affected values into the views. Bit 1 tracks showLoading, 2 showEmpty, 4 the
 * item list, 8 the view model itself and 16 a full invalidation. The content layout's visibility
 * works both ways: showEmpty drives it, and mCallback writes view-side changes back into
 * showEmpty.
 */
package com.selravo.wjz.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.binding.BudgetBindingAdapters;
import com.selravo.wjz.budget.data.ItemClickListener;
import com.selravo.wjz.budget.data.store.ItemBinder;
import com.selravo.wjz.budget.viewmodel.BaseBindViewModel;
import com.selravo.wjz.budget.viewmodel.CatelogBillListViewModel;

public class ActivityCatelogExpenseListBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps views that have an id but no binding expression to their slot in the bindings array;
     * here the empty-state image goes to slot 3.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final RecyclerView catelogList;
    public final ImageView ivCatelogBillEmpty;
    /**
     * Bitmask of pending work; it starts with every bit set, and the constructor's invalidateAll
     * then replaces it with 16.
     */
    private long mDirtyFlags = -1;
    // Writes the content layout's visibility back into the view model's showEmpty flag.
    private InverseBindingListener mCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean notNull = false;
            boolean visibleGet = BindingAdapters.getVisible(ActivityCatelogExpenseListBinding.this.contentLayout);
            CatelogBillListViewModel viewModel = ActivityCatelogExpenseListBinding.this.mViewModel;
            if (viewModel != null) {
                notNull = true;
            }
            // The view model and its showEmpty field must both be non-null before the visibility
            // is written back; otherwise the change is dropped.
            if (notNull) {
                ObservableBoolean viewModelShowEmpty = viewModel.showEmpty;
                if (viewModelShowEmpty != null) {
                    notNull = true;
                } else {
                    notNull = false;
                }
                if (notNull) {
                    viewModelShowEmpty.set(visibleGet);
                }
            }
        }
    };
    private final RelativeLayout contentLayout;
    private CatelogBillListViewModel mViewModel;
    private final RelativeLayout rootLayout;
    public final View root;

    static {
        sViewsWithIds.put(R.id.iv_catelog_bill_empty, 3);
    }

    public ActivityCatelogExpenseListBinding(DataBindingComponent bindingComponent, View root) {
        // The last argument is the number of observables this binding can register, which matches
        // local ids 0 to 2 in onFieldChange.
        super(bindingComponent, root, 3);
        // Fills a four-slot array; slot 3 comes from sViewsWithIds, and the other slots hold the
        // bound views whose tags are cleared below.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.root = (View) bindings[0];
        this.root.setTag(null);
        this.ivCatelogBillEmpty = (ImageView) bindings[3];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (RelativeLayout) bindings[2];
        this.contentLayout.setTag(null);
        this.catelogList = (RecyclerView) bindings[1];
        this.catelogList.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so earlier bits are replaced by 16. Bit 16 is in every mask
            // in executeBindings and is the only bit that attaches the visibility listener.
            this.mDirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any change is waiting; executeBindings resets the mask to zero.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Id 10 is the viewModel variable; any other id returns false.
            case 10:
                setViewModel((CatelogBillListViewModel) variable);
                return true;
            default:
                return false;
        }
    }

    public void setViewModel(CatelogBillListViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Bit 8 is part of masks 24, 25, 26 and 28, so a new view model re-reads every field
            // and re-registers each observable in the next pass.
            this.mDirtyFlags |= 8;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local ids follow the updateRegistration calls in executeBindings: 0 is showLoading,
            // 1 is showEmpty and 2 is viewModels.
            case 0:
                return onChangeViewModelShowLoading((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeViewModelShowEmpty((ObservableBoolean) object, fieldId);
            case 2:
                return onChangeViewModelList((ObservableList) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeViewModelShowLoading(ObservableBoolean viewModelShowLoading, int fieldId) {
        switch (fieldId) {
            // Only field id 0 marks the binding dirty here and in the two handlers below; any
            // other id returns false.
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeViewModelShowEmpty(ObservableBoolean viewModelShowEmpty, int fieldId) {
        switch (fieldId) {
            // Bit 2 matches only mask 26, so a showEmpty change re-applies just the content
            // layout's visibility.
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 2;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeViewModelList(ObservableList<BaseBindViewModel> viewModelList, int fieldId) {
        switch (fieldId) {
            // Bit 4 matches mask 28, so a list change re-registers the list and passes it to
            // setItems again.
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 4;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        boolean viewModelShowEmptyGet;
        boolean viewModelShowLoadingGet = false;
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing under the lock lets changes that arrive during this pass set
            // fresh bits for a later pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        CatelogBillListViewModel viewModel = this.mViewModel;
        ObservableList<BaseBindViewModel> viewModelList = null;
        ItemClickListener<BaseBindViewModel> bindClickHandler = null;
        ItemBinder bindItemViewBinder = null;
        // 31 is the union of all five bits; if none is set, nothing is read from the view model.
        if ((31 & dirtyFlags) != 0) {
            ObservableBoolean viewModelFlag;
            if ((25 & dirtyFlags) != 0) {
                if (viewModel != null) {
                    viewModelFlag = viewModel.showLoading;
                } else {
                    viewModelFlag = null;
                }
                // With a null view model this registers null, which drops any observable held
                // under local id 0.
                updateRegistration(0, viewModelFlag);
                if (viewModelFlag != null) {
                    viewModelShowLoadingGet = viewModelFlag.get();
                }
            }
            // The click handler and item binder are plain fields, not observables, so they refresh
            // only on a new view model or a full invalidation (mask 24).
            if ((24 & dirtyFlags) != 0) {
                if (viewModel != null) {
                    bindClickHandler = viewModel.itemClickListener;
                    bindItemViewBinder = viewModel.itemDelegate;
                }
            }
            if ((26 & dirtyFlags) != 0) {
                if (viewModel != null) {
                    viewModelFlag = viewModel.showEmpty;
                } else {
                    viewModelFlag = null;
                }
                updateRegistration(1, viewModelFlag);
                if (viewModelFlag != null) {
                    viewModelShowEmptyGet = viewModelFlag.get();
                } else {
                    viewModelShowEmptyGet = false;
                }
            } else {
                // This false default never reaches the view, because setVisible below runs only
                // under the same mask 26.
                viewModelShowEmptyGet = false;
            }
            if ((28 & dirtyFlags) != 0) {
                if (viewModel != null) {
                    viewModelList = viewModel.viewModels;
                }
                updateRegistration(2, viewModelList);
            }
        } else {
            viewModelShowEmptyGet = false;
        }
        if ((26 & dirtyFlags) != 0) {
            // Example: a showEmpty change sets bit 2; 2 & 26 is non-zero while 2 & 24, 2 & 25, 2 &
            // 28 and 2 & 16 are all zero, so this is the only view update that runs.
            BindingAdapters.setVisible(this.contentLayout, viewModelShowEmptyGet);
        }
        if ((16 & dirtyFlags) != 0) {
            // Attached only on bit 16, so the inverse listener is installed once per full
            // invalidation rather than on each change.
            BindingAdapters.setVisibleAttrListener(this.contentLayout, this.mCallback);
        }
        if ((24 & dirtyFlags) != 0) {
            BudgetBindingAdapters.setClickHandler(this.catelogList, bindClickHandler);
            BudgetBindingAdapters.setItemViewBinder(this.catelogList, bindItemViewBinder);
        }
        if ((25 & dirtyFlags) != 0) {
            // A null view model or a null showLoading passes false here.
            BudgetBindingAdapters.setEnableItemChanged(this.catelogList, viewModelShowLoadingGet);
        }
        if ((dirtyFlags & 28) != 0) {
            // viewModelList stays null when the view model is null, so setItems then receives
            // null.
            BudgetBindingAdapters.setItems(this.catelogList, viewModelList);
        }
    }

    public static ActivityCatelogExpenseListBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root whose tag equals this layout string is accepted; any other tag, including
        // null, throws.
        if ("layout/activity_catelog_expense_list_0".equals(view.getTag())) {
            return new ActivityCatelogExpenseListBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
