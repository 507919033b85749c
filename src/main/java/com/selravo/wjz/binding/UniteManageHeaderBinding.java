/*
 * Connects a header layout to a sheet-sharing view model and presenter. The view model's
 * isShowQRShare flag decides whether the QR-code text is visible, and a tap on that text calls the
 * presenter's showShareQRCode. Setters and field notifications only set bits in mDirtyFlags and
 * ask for a rebind; executeBindings later takes and clears those bits under the same lock and
 * reapplies just the parts they touch. The presenter is read at tap time, so replacing it needs no
 * view update, while replacing the view model rereads and re-observes its flag.
 */
package com.selravo.wjz.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.selravo.wjz.R;
import com.selravo.wjz.mvp.presenter.SheetShareModel;
import com.selravo.wjz.mvp.presenter2.UserSheetSharePresenter;

/**
 * Binds the header of the shared-sheet member list: the invite-by-QR-code entry, shown while the
 * current user may share the sheet.
 */
public class UniteManageHeaderBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only ll_top is mapped by id, to slot 0; the QR-code text at slot 1 is found through its
        // binding tag instead.
        sViewsWithIds.put(R.id.ll_top, 0);
    }

    public final LinearLayout llTop;
    public final TextView tvShareQrcode;
    private SheetShareModel mViewModel;
    private UserSheetSharePresenter mPresenter;
    private final View.OnClickListener mCallback1;
    // bits 0-0: observed fields, then one bit a variable, then 0x8 for a full rebind
    private long mDirtyFlags = -1;

    public UniteManageHeaderBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observable fields this binding can watch, matching the single
        // local id 0 used by updateRegistration and accepted by onFieldChange.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.llTop = (LinearLayout) bindings[0];
        this.tvShareQrcode = (TextView) bindings[1];
        this.tvShareQrcode.setTag(null);
        setRootTag(root);
        // Source id 1 routes taps through _internalCallbackOnClick; the listener is made once here
        // and attached in the first full rebind.
        mCallback1 = new OnClickListener(this, 1);
        // Replaces the initial all-ones flags with just the full-rebind bit, so the first pass
        // sets both the visibility and the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing is enough, because 0x8 passes every mask tested in
            // executeBindings.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 9:
                setViewModel((SheetShareModel) variable);
                return true;
            case 5:
                setPresenter((UserSheetSharePresenter) variable);
                return true;
            default:
                return false;
        }
    }

    public void setViewModel(SheetShareModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 0x2 lies in mask 0xb, so the next pass rereads isShowQRShare from the new model,
            // or hides the text when the model is null.
            mDirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    public SheetShareModel getViewModel() {
        return mViewModel;
    }

    public void setPresenter(UserSheetSharePresenter presenter) {
        this.mPresenter = presenter;
        synchronized (this) {
            // Bit 0x4 is in no mask in executeBindings; it only leaves the binding pending, since
            // the click handler reads mPresenter at the moment of the tap.
            mDirtyFlags |= 0x4L;
        }
        requestRebind();
    }

    public UserSheetSharePresenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any notification of an observed field rereads that field in the next pass.
        if (localFieldId < 0 || localFieldId >= 1) {
            // Only local id 0 belongs to this binding, so any other id is refused and no rebind
            // follows.
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The snapshot and the clear happen under one lock, so a flag set while this pass runs
            // is kept for the next pass rather than lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0xb covers bit 0 (the observed flag notified), 0x2 (model replaced) and 0x8 (full
        // rebind). For example, a notification leaves 0x1, and 0x1 & 0xb is nonzero, so visibility
        // is reapplied while 0x1 & 0x8 is zero and the listener is left alone.
        if ((dirtyFlags & 0xbL) != 0) {
            ObservableBoolean isShowQRShareField = mViewModel == null ? null : mViewModel.isShowQRShare;
            // Moves observation from any earlier field to this one, or drops it when the field is
            // null, so later flips of the flag mark bit 0.
            updateRegistration(0, isShowQRShareField);
            // Visible only when the field exists and holds true; a null model or field hides the
            // text.
            this.tvShareQrcode.setVisibility(isShowQRShareField != null && isShowQRShareField.get() ? View.VISIBLE : View.GONE);
        }
        // Only a full rebind reattaches the listener, since the listener object never changes.
        if ((dirtyFlags & 0x8L) != 0) {
            this.tvShareQrcode.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        switch (sourceId) {
            case 1: {
                UserSheetSharePresenter presenter = mPresenter;
                if (presenter != null) {
                    // With no presenter set, the tap does nothing.
                    presenter.showShareQRCode();
                }
                break;
            }
        }
    }

    public static UniteManageHeaderBinding bind(View view, DataBindingComponent bindingComponent) {
        // Refuses a root whose tag isn't this layout's, so a wrong view is caught here rather than
        // by a failed cast later.
        if (!"layout/unite_manage_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new UniteManageHeaderBinding(bindingComponent, view);
    }
}
