/*
 * Holds the views of a swipe-refresh card list layout: the root, the swipe refresh container and
 * the recycler view with footer. No observable is registered, and executeBindings only clears the
 * dirty flags, so the binding writes no values into these views; callers use the public fields
 * directly. bind checks the root's layout tag before building an instance.
 */
package com.selravo.wjz.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.selravo.wjz.R;
import com.selravo.wjz.home.card3.HomeCardPresenter;
import com.selravo.wjz.ui.recycleview.RecyclerViewWithFooter;
import com.selravo.wjz.ui.swipeviewlayout.VPSwipeRefreshLayout;

public class ViewSwipeRefreshCardListBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private HomeCardPresenter presenter;
    /**
     * All bits start set until invalidateAll writes 2.
     */
    private long mDirtyFlags = -1L;

    public final VPSwipeRefreshLayout swipeRefresh;

    private final RelativeLayout rootLayout;
    public final RecyclerViewWithFooter recyclerView;


    static {
        // The swipe container and the recycler view are found by id and placed in slots 1 and 2.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.id_swipe_ly, 1);
        sViewsWithIds.put(R.id.swipe_target, 2);
    }
    public ViewSwipeRefreshCardListBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observable slots; the array has three view slots, with the root in slot 0.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.swipeRefresh = (VPSwipeRefreshLayout) bindings[1];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (RecyclerViewWithFooter) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // After this write, hasPendingBindings stays true until the next pass clears the flag.
            mDirtyFlags = 2L;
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
        switch (variableId) {
            // Only variable id 10 is accepted; other ids return false, and a value of another type
            // fails in the cast.
            case 10:
                setPresenter((HomeCardPresenter) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the reference without setting a dirty bit or requesting a rebind.
     */
    public void setPresenter(HomeCardPresenter Presenter) {
        this.presenter = Presenter;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since nothing is registered for change notices.
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing the flags is the whole pass; afterwards hasPendingBindings returns false.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    /**
     * @param root The root.
     * @return The new instance.
     */
    public static ViewSwipeRefreshCardListBinding bind(View root, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; otherwise a RuntimeException names the tag that
        // was found.
        if (!"layout/view_swipe_refresh_card_list_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ViewSwipeRefreshCardListBinding(bindingComponent, root);
    }
}
