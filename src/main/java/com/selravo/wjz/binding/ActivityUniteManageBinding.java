/*
 * Binds the unite management screen to a SheetShareModel and a UserSheetSharePresenter, and keeps
 * an included header layout as its own UniteManageHeaderBinding. The view model's isShowQRShare
 * flag sets the visibility of llRoot, and a click on tvEmpty asks the presenter to show the share
 * QR code. Invalidation, pending checks and binding passes all run on this binding first and then
 * on the header, so the header stays in step with its parent. The dirty bits are 1 for
 * isShowQRShare, 2 for the header, 4 for the view model, 8 for the presenter and 16 for a full
 * refresh.
 */
package com.selravo.wjz.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.mvp.presenter.SheetShareModel;
import com.selravo.wjz.mvp.presenter2.UserSheetSharePresenter;

public class ActivityUniteManageBinding extends ViewDataBinding implements OnClickListener.Listener {
    /**
     * Filled in the static block below with the single included header layout.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(6);
    private static final SparseIntArray sViewsWithIds;

    public final LinearLayout llRoot;
    /**
     * Child binding for the included header; setContainedBinding makes it route its rebind
     * requests through this binding.
     */
    public final UniteManageHeaderBinding includedHeader;
    public final View vDivider;
    public final RelativeLayout rlContent;
    public final RecyclerView rlvUniteList;
    public final TextView tvEmpty;
    private UserSheetSharePresenter m_presenter;
    private SheetShareModel viewModel;
    private long mDirtyFlags = -1;

    public ActivityUniteManageBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 3);
        // Five slots: slot 3 holds the included header binding and slot 4 the RecyclerView found
        // by its id.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        llRoot = (LinearLayout) bindings[1];
        llRoot.setTag(null);
        this.includedHeader = (UniteManageHeaderBinding) bindings[3];
        setContainedBinding(this.includedHeader);
        vDivider = (View) bindings[0];
        vDivider.setTag(null);
        rlContent = (RelativeLayout) bindings[0];
        rlContent.setTag(null);
        rlvUniteList = (RecyclerView) bindings[4];
        tvEmpty = (TextView) bindings[2];
        tvEmpty.setTag(null);
        setRootTag(root);
        mClickListener1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 16;
        }
        // The header is invalidated too, because its bindings run from this binding's
        // executeBindings.
        includedHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Checks the local flags first, then treats any pending work in the header as pending
        // here.
        if (includedHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {

        switch (variableId) {
            case 5:
                setPresenter((UserSheetSharePresenter) variable);
                return true;
            case 9:
                setViewModel((SheetShareModel) variable);
                return true;
            default:
                return false;
        }
    }

    public void setPresenter(UserSheetSharePresenter presenter) {
        m_presenter = presenter;
        synchronized (this) {
            mDirtyFlags |= 8;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    public void setViewModel(SheetShareModel viewModel) {
        // Registers the view model under local id 2; its own change notifications then set bit 4
        // through onChangeViewModel.
        updateRegistration(2, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 4;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids: 0 is the isShowQRShare field registered in executeBindings, 1 the header and
        // 2 the view model; only field id 0 sets a bit in each handler.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelShowQRShare((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeHeader((UniteManageHeaderBinding) object, fieldId);
            case 2:
                return onChangeViewModel((SheetShareModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeViewModelShowQRShare(ObservableBoolean observable, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeHeader(UniteManageHeaderBinding uniteManageHeaderBinding, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 2;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeViewModel(SheetShareModel viewModel, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 4;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        int viewModelIsShowQRShareVisibility = 0;
        boolean viewModelIsShowQRShareGet = false;
         UserSheetSharePresenter presenter = this.m_presenter;

        // Snapshots and clears the flags under the lock, so changes that arrive during the pass
        // schedule another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
         SheetShareModel viewModel = this.viewModel;
         ObservableBoolean viewModelIsShowQRShare = null;
        // 21 is 16|4|1: a full refresh, a new view model or a change in isShowQRShare. A null view
        // model or field yields false, and llRoot becomes GONE.
        if ((dirtyFlags & 21) != 0) {
            if (viewModel != null) {
                viewModelIsShowQRShare = viewModel.isShowQRShare;
            }
            // Moves the observer to the current field on each pass; passing null removes the
            // previous observer.
            updateRegistration(0, viewModelIsShowQRShare);


            if (viewModelIsShowQRShare != null) {
                viewModelIsShowQRShareGet = viewModelIsShowQRShare.get();
            }
            if ((dirtyFlags & 21) != 0) {
                if (viewModelIsShowQRShareGet) {
                    dirtyFlags |= 64;
                } else {
                    dirtyFlags |= 32;
                }
            }
            viewModelIsShowQRShareVisibility = viewModelIsShowQRShareGet ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 21) != 0) {
            this.llRoot.setVisibility(viewModelIsShowQRShareVisibility);
        }
        // The listener is set only on a full refresh, since it never changes after construction.
        if ((dirtyFlags & 16) != 0) {
            this.tvEmpty.setOnClickListener(this.mClickListener1);
        }
        // Runs the header's pending bindings after this binding's own views are updated.
        executeBindingsOn(this.includedHeader);
    }

    private final View.OnClickListener mClickListener1;

    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
        // Only one listener exists, so the source id is not checked; with no presenter set the
        // click does nothing.
        boolean presenterNotNull = true;
        UserSheetSharePresenter presenter = this.m_presenter;
        if (presenter == null) {
            presenterNotNull = false;
        }
        if (presenterNotNull) {
            presenter.showShareQRCode();
        }
    }

    static {
        // Declares that the view at index 1 contains the unite_manage_header layout, bound into
        // slot 3.
        sIncludes.setIncludes(1, new String[]{"unite_manage_header"}, new int[]{3}, new int[]{R.layout.unite_manage_header});

        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rlv_unite_list, 4);
    }

    /**
     * Throws RuntimeException unless the view's tag names this layout.
     */
    public static ActivityUniteManageBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/activity_unite_manage_0".equals(view.getTag())) {
            return new ActivityUniteManageBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
