/*
 * Binds the QR code screen's layout to a ScanInviteViewModel and a ShareQRCodePresenter through
 * the Android data binding library. The view model's two ObservableBoolean fields drive the
 * visibility of the scan action text and the invite panel. Clicks on the scan and invite actions
 * are passed on to the presenter. Setters and observable callbacks only set bits in mDirtyFlags
 * and request a rebind, and executeBindings later takes those bits and updates just the views they
 * cover. The bits are 1 for the scan flag, 2 for the invite flag, 4 for the view model, 8 for the
 * presenter and 16 for a full refresh.
 */
package com.selravo.wjz.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.mvp.presenter.ScanInviteViewModel;
import com.selravo.wjz.mvp.presenter2.ShareQRCodePresenter;
import com.selravo.wjz.ui.tint.TintClearEditText;
import com.selravo.wjz.ui.tint.TintTextView;

public class ActivityQrcodeBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the array that mapBindings fills; views without an entry here are
     * located by their binding tags instead.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final TintClearEditText etAccount;
    public final ImageView ivQrcode;
    public final LinearLayout llCode;
    private final LinearLayout llContainer;
    /**
     * Pending-change bit set, read and written only inside synchronized(this); the constructor's
     * invalidateAll replaces the initial -1 with 16.
     */
    private long mDirtyFlags = -1;
    public final RelativeLayout rlPanel;
    public final ScrollView svContent;
    public final TextView tvScanAction;
    public final TintTextView tvInviteAction;
    public final TextView tvTips;
    private ShareQRCodePresenter m_presenter;
    private ScanInviteViewModel viewModel;

    static {
        sViewsWithIds.put(R.id.ll_code, 5);
        sViewsWithIds.put(R.id.iv_qrcode, 6);
        sViewsWithIds.put(R.id.tv_tips, 7);
        sViewsWithIds.put(R.id.et_account, 8);
    }

    public ActivityQrcodeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 3);

        // Allocates nine slots: slot 0 is the root ScrollView, slots 1 to 4 are tagged views whose
        // tags are cleared below once found, and slots 5 to 8 come from the id map above.
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        etAccount = (TintClearEditText) bindings[8];
        ivQrcode = (ImageView) bindings[6];
        llCode = (LinearLayout) bindings[5];
        llContainer = (LinearLayout) bindings[1];
        llContainer.setTag(null);
        rlPanel = (RelativeLayout) bindings[3];
        rlPanel.setTag(null);
        svContent = (ScrollView) bindings[0];
        svContent.setTag(null);
        tvScanAction = (TextView) bindings[2];
        tvScanAction.setTag(null);
        tvInviteAction = (TintTextView) bindings[4];
        tvInviteAction.setTag(null);
        tvTips = (TextView) bindings[7];
        setRootTag(root);
        // Each listener carries the source id that _internalCallbackOnClick switches on: 1 for the
        // scan action and 2 for the invite action.
        mClickListener2 = new OnClickListener(this, 2);
        mClickListener1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    /**
     * Resets the flags to bit 16 alone, which every mask in executeBindings includes, so the next
     * pass rebinds every view and listener.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {

        // Routes variable ids 5 and 9 to the typed setters and returns false for any other id; a
        // value of the wrong type makes the cast throw ClassCastException.
        switch (variableId) {
            case 5:
                setPresenter((ShareQRCodePresenter) variable);
                return true;
            case 9:
                setViewModel((ScanInviteViewModel) variable);
                return true;
            default:
                return false;
        }
    }

    /**
     * The presenter is read only when a click arrives, so bit 8 triggers a rebind pass but no view
     * update depends on it.
     */
    public void setPresenter(ShareQRCodePresenter presenter) {
        m_presenter = presenter;
        synchronized (this) {
            mDirtyFlags |= 8;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    public void setViewModel(ScanInviteViewModel viewModel) {
        // Registers the new view model under local id 2 so its change notifications reach
        // onFieldChange, and moves the observer off any previous view model.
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
        // Dispatches by the local id the observable was registered under: 0 and 1 are the view
        // model's two ObservableBoolean fields, registered in executeBindings, and 2 is the view
        // model itself.
        switch (localFieldId) {
            case 0:
                return onChangeCanNotScanVisible((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeOtherInviteVisible((ObservableBoolean) object, fieldId);
            case 2:
                return onChangeViewModel((ScanInviteViewModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeCanNotScanVisible(ObservableBoolean observable, int fieldId) {
        // Only field id 0 marks the scan flag dirty; any other id returns false and no rebind is
        // requested.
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

    private boolean onChangeOtherInviteVisible(ObservableBoolean observable, int fieldId) {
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

    private boolean onChangeViewModel(ScanInviteViewModel viewModel, int fieldId) {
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
        int viewModelCanNotScanVisibility = 0;
        int viewModelOtherInviteVisibility = 0;
        boolean viewModelCanNotScanGet = false;
        boolean viewModelOtherInviteGet = false;
         ShareQRCodePresenter presenter = this.m_presenter;

        // Takes and clears the flags in one locked step, so a change arriving during the pass sets
        // fresh bits and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
         ScanInviteViewModel viewModel = this.viewModel;
         ObservableBoolean viewModelCanNotScan = null;
         ObservableBoolean viewModelOtherInvite = null;
        // 23 is 16|4|2|1, so this block runs for a full refresh, a new view model or a change in
        // either observable.
        if ((dirtyFlags & 23) != 0) {
            if ((dirtyFlags & 21) != 0) {
                if (viewModel != null) {
                    viewModelCanNotScan = viewModel.isCanNotScanVisible;
                }
                // Re-registering on each pass moves the observer to the current view model's
                // field; with a null view model this passes null and the earlier observer is
                // removed.
                updateRegistration(0, viewModelCanNotScan);


                // A null view model or field leaves the value false, so the scan action ends up
                // GONE.
                if (viewModelCanNotScan != null) {
                    viewModelCanNotScanGet = viewModelCanNotScan.get();
                }
                if ((dirtyFlags & 21) != 0) {
                    if (viewModelCanNotScanGet) {
                        dirtyFlags |= 64;
                    } else {
                        dirtyFlags |= 32;
                    }
                }
                viewModelCanNotScanVisibility = viewModelCanNotScanGet ? View.VISIBLE : View.GONE;
            }
            // 22 is 16|4|2. Example: if only isOtherInviteVisible fires, dirty is 2, so the scan
            // block (mask 21) is skipped, rlPanel's visibility is updated and the listeners (bit
            // 16) are left alone.
            if ((dirtyFlags & 22) != 0) {
                if (viewModel != null) {
                    viewModelOtherInvite = viewModel.isOtherInviteVisible;
                }
                updateRegistration(1, viewModelOtherInvite);


                if (viewModelOtherInvite != null) {
                    viewModelOtherInviteGet = viewModelOtherInvite.get();
                }
                if ((dirtyFlags & 22) != 0) {
                    if (viewModelOtherInviteGet) {
                        dirtyFlags |= 256;
                    } else {
                        dirtyFlags |= 128;
                    }
                }
                viewModelOtherInviteVisibility = viewModelOtherInviteGet ? View.VISIBLE : View.GONE;
            }
        }
        if ((dirtyFlags & 22) != 0) {
            this.rlPanel.setVisibility(viewModelOtherInviteVisibility);
        }
        // Listeners are set only on a full refresh, since the listener objects never change after
        // construction.
        if ((dirtyFlags & 16) != 0) {
            this.tvScanAction.setOnClickListener(this.mClickListener1);
            this.tvInviteAction.setOnClickListener(this.mClickListener2);
        }
        if ((dirtyFlags & 21) != 0) {
            this.tvScanAction.setVisibility(viewModelCanNotScanVisibility);
        }
    }

    private final View.OnClickListener mClickListener2;
    private final View.OnClickListener mClickListener1;

    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
        // A click that arrives while no presenter is set is ignored.
        boolean presenterNotNull = true;
        ShareQRCodePresenter presenter;
        switch (sourceId) {
            case 1:
                presenter = m_presenter;
                if (presenter == null) {
                    presenterNotNull = false;
                }
                if (presenterNotNull) {
                    presenter.showOtherInvite();
                    return;
                }
                return;
            case 2:
                presenter = m_presenter;
                if (presenter == null) {
                    presenterNotNull = false;
                }
                if (presenterNotNull) {
                    presenter.submitInviteAccount();
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Accepts only a root view whose tag names this layout; any other view, including one with no
     * tag, gets a RuntimeException.
     */
    public static ActivityQrcodeBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_qrcord_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityQrcodeBinding(bindingComponent, view);
    }
}
