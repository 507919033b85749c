/*
 * Connects the card home layout to a HomeCardPresenter. The presenter's card list, click listener,
 * item binder and empty flag go to the recycler view through RecyclerViewBindingAdapter, and its
 * marquee model goes to the included notice-text binding. Setters and the list and flag listeners
 * only OR bits into mDirtyFlags and request a rebind. executeBindings later takes and clears those
 * bits under the lock and pushes just the affected values. The included notice binding is
 * invalidated, checked for pending work and executed together with this one.
 */
package com.selravo.wjz.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.databinding.ObservableList;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.selravo.wjz.BR;
import com.selravo.wjz.R;
import com.selravo.wjz.budget.binding.RecyclerViewBindingAdapter;
import com.selravo.wjz.budget.data.ItemClickListener;
import com.selravo.wjz.budget.data.store.ItemBinder;
import com.selravo.wjz.home.card.CardViewModel;
import com.selravo.wjz.home.card3.AdMarqueeViewModel;
import com.selravo.wjz.home.card3.HomeCardPresenter;
import com.selravo.wjz.home.widget.CustomNestedRecyclerView;
import com.selravo.wjz.ui.swipeviewlayout.VPSwipeRefreshLayout;

/**
 * Binds the new card home fragment layout to a HomeCardPresenter. Dirty bits: 0x1 means the items
 * list changed, 0x2 means emptyState changed, 0x4 means the view model was replaced, and 0x8 means
 * a full rebind.
 */
public class FragmentNewCardHomeBinding extends ViewDataBinding {


    /**
     * Declares one included layout, view_notice_text, whose binding lands at index 2 of the
     * four-entry bindings array built in the constructor.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1;
    private HomeCardPresenter mViewModel;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[]{"view_notice_text"}, new int[]{2}, new int[]{R.layout.view_notice_text});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ly_swipe_refresh, 3);
    }

    public final VPSwipeRefreshLayout swipeRefresh;
    public final RelativeLayout rootLayout;
    public final CustomNestedRecyclerView recyclerView;
    private final NoticeTextBinding noticeText;

    public FragmentNewCardHomeBinding(DataBindingComponent bindingComponent, View root) {
        // There are two observable slots: 0 tracks viewModel.displayCards and 1 tracks
        // viewModel.emptyState.
        super(bindingComponent, root, 2);
        // Index 0 is the root, 1 the recycler view, 2 the included notice binding and 3 the swipe
        // refresh view; the casts below depend on that order.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.swipeRefresh = (VPSwipeRefreshLayout) bindings[3];
        this.noticeText = (NoticeTextBinding) bindings[2];
        setContainedBinding(this.noticeText);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (CustomNestedRecyclerView) bindings[1];
        this.recyclerView.setTag(null);
        setRootTag(root);
        // Schedules the first full bind, so the views are filled even before setViewModel is
        // called; with a null model they receive null values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs, because 0x8 alone already matches every mask in
            // executeBindings.
            mDirtyFlags = 0x8;
        }
        this.noticeText.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included notice binding counts too, since that binding is executed
        // from this one's executeBindings.
        if (this.noticeText.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Any id other than 10 returns false, so the caller knows nothing was set.
            case 10:
                setViewModel((HomeCardPresenter) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(HomeCardPresenter viewModel) {
        // Only the reference is stored, and the presenter itself gets no observer slot, so later
        // changes to its marqueeModel, cardBinder or cardClickListener are not seen until
        // setViewModel is called again.
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelDisplayCards((ObservableList<CardViewModel>) object, fieldId);
            case 1:
                return onChangeViewModelEmptyState((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    /**
     * Only a BR._all notice counts as a change; any other field id returns false and leaves the
     * flags alone.
     */
    private boolean onChangeViewModelDisplayCards(ObservableList<CardViewModel> viewModelDisplayCards, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x1;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelEmptyState(ObservableBoolean viewModelEmptyState, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x2;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing under the lock means bits set by a listener during this pass
            // wait for the next rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableList<CardViewModel> viewModelDisplayCards = null;
        HomeCardPresenter viewModel = mViewModel;
        ObservableBoolean viewModelEmptyState = null;
        boolean viewModelEmptyStateGet = false;
        ItemBinder viewModelCardBinder = null;
        ItemClickListener<CardViewModel> viewModelCardClickListener = null;
        AdMarqueeViewModel viewModelMarqueeModel = null;

        // The masks combine bits: 0xd is items, model or all; 0xc is model or all; 0xe is
        // emptyState, model or all. For example, if only emptyState changed (0x2), only the
        // emptyState branch reruns.
        if ((dirtyFlags & 0xf) != 0) {


            if ((dirtyFlags & 0xd) != 0) {

                    if (viewModel != null) {
                        // read viewModel.displayCards
                        viewModelDisplayCards = viewModel.displayCards;
                    }
                    // Moves slot 0 onto the current list; when the model is null this passes null,
                    // dropping the listener on the previous list.
                    updateRegistration(0, viewModelDisplayCards);
            }
            if ((dirtyFlags & 0xc) != 0) {

                    if (viewModel != null) {
                        // read viewModel.marqueeModel
                        viewModelMarqueeModel = viewModel.marqueeModel;
                        // read viewModel.cardClickListener
                        viewModelCardClickListener = viewModel.cardClickListener;
                        // read viewModel.cardBinder
                        viewModelCardBinder = viewModel.cardBinder;
                    }
            }
            if ((dirtyFlags & 0xe) != 0) {


                    if (viewModel != null) {
                        // read viewModel.emptyState
                        viewModelEmptyState = viewModel.emptyState;
                    }
                    // Same re-registration for slot 1, so toggling the flag on a new presenter
                    // sets bit 0x2.
                    updateRegistration(1, viewModelEmptyState);


                    if (viewModelEmptyState != null) {
                        // read viewModel.emptyState.get()
                        viewModelEmptyStateGet = viewModelEmptyState.get();
                    }
            }
        }
        // Runs only when the model was replaced or everything is invalid; a list change alone
        // (0x1) skips this block and reaches only setItems.
        if ((dirtyFlags & 0xc) != 0) {

            this.noticeText.setItem(viewModelMarqueeModel);
            RecyclerViewBindingAdapter.setClickHandler(this.recyclerView, viewModelCardClickListener);
            RecyclerViewBindingAdapter.setItemViewBinder(this.recyclerView, viewModelCardBinder);
        }
        if ((dirtyFlags & 0xe) != 0) {

            RecyclerViewBindingAdapter.setEnableItemChanged(this.recyclerView, viewModelEmptyStateGet);
        }
        if ((dirtyFlags & 0xd) != 0) {

            // Comes after the binder and click handler are set in the same pass, so a new model's
            // list arrives once those are in place.
            RecyclerViewBindingAdapter.setItems(this.recyclerView, viewModelDisplayCards);
        }
        // Runs the notice binding now so the marquee model set above is applied in this same pass.
        executeBindingsOn(noticeText);
    }
    public static FragmentNewCardHomeBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag string; any other tag, including null, throws.
        if (!"layout/fragment_new_card_home_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentNewCardHomeBinding(bindingComponent, view);
    }
}
