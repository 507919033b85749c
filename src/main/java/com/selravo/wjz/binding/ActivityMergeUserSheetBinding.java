/*
 * Shows two MergeSheetSummary objects side by side, guest data and account data, and forwards the
 * two choice taps to a MergeUserSheetPresenter. Each setter stores its object, sets a bit in
 * mDirtyFlags under the instance lock and asks for a rebind. onFieldChange sets a bit when one of
 * the ten observed fields reports a change. executeBindings takes and clears the bits in one step
 * and rewrites only the views whose mask they touch. The constructor maps the views and creates
 * the callbacks before invalidateAll, so the first pass fills every view and attaches both click
 * listeners.
 */
package com.selravo.wjz.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.selravo.wjz.R;
import com.selravo.wjz.mvp.presenter.MergeSheetViewModel;
import com.selravo.wjz.mvp.presenter2.MergeUserSheetPresenter;

/**
 * Binds the merge screen: the guest data summary, the account data summary, and the two choices
 * (drop the guest data or merge it in).
 */
public class ActivityMergeUserSheetBinding extends ViewDataBinding implements OnClickListener.Listener {

    /**
     * There are no included layouts, so mapBindings has none to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * These views are found by resource id and placed at fixed slots. They carry no binding tag,
     * which is why the constructor calls setTag(null) only on the other views.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_error_prompt, 1);
        sViewsWithIds.put(R.id.tv_un_merge, 10);
        sViewsWithIds.put(R.id.tv_merge, 11);
    }

    public final LinearLayout rootLayout;
    public final TextView tvErrorPrompt;
    public final TextView tvLocationTitle;
    public final TextView tvLocationSheetCount;
    public final TextView tvLocationBillCount;
    public final TextView tvLocationTimeRange;
    public final TextView tvCloudTitle;
    public final TextView tvCloudSheetCount;
    public final TextView tvCloudBillCount;
    public final TextView tvCloudTimeRange;
    public final TextView tvUnMerge;
    public final TextView tvMerge;
    /**
     * Supplies the five guest views. When it is null those texts are null and the time range is
     * hidden.
     */
    private MergeSheetViewModel.MergeSheetSummary mLocationInfo;
    /**
     * Supplies the five account views, which are observed under local ids 5 to 9.
     */
    private MergeSheetViewModel.MergeSheetSummary mCloudInfo;
    /**
     * This is read when a tap happens, not during binding, so a new presenter takes effect on the
     * next tap.
     */
    private MergeUserSheetPresenter mPresenter;
    /**
     * Source id 1 is the choice to drop the guest data.
     */
    private final View.OnClickListener mCallback1;
    /**
     * Source id 2 is the choice to merge.
     */
    private final View.OnClickListener mCallback2;
    // bits 0-9: observed fields, then one bit a variable, then 0x2000 for a full rebind
    private long mDirtyFlags = -1;

    public ActivityMergeUserSheetBinding(DataBindingComponent bindingComponent, View root) {
        // There are 10 observable local ids, 0 to 9, one for each summary field that
        // executeBindings registers.
        super(bindingComponent, root, 10);
        // The layout has 12 views in total, and each one lands at a fixed index in the returned
        // array.
        Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // Bound views carry a tag from the layout that was used to find them, and it is cleared
        // once they are mapped.
        this.rootLayout.setTag(null);
        this.tvErrorPrompt = (TextView) bindings[1];
        this.tvLocationTitle = (TextView) bindings[2];
        this.tvLocationTitle.setTag(null);
        this.tvLocationSheetCount = (TextView) bindings[3];
        this.tvLocationSheetCount.setTag(null);
        this.tvLocationBillCount = (TextView) bindings[4];
        this.tvLocationBillCount.setTag(null);
        this.tvLocationTimeRange = (TextView) bindings[5];
        this.tvLocationTimeRange.setTag(null);
        this.tvCloudTitle = (TextView) bindings[6];
        this.tvCloudTitle.setTag(null);
        this.tvCloudSheetCount = (TextView) bindings[7];
        this.tvCloudSheetCount.setTag(null);
        this.tvCloudBillCount = (TextView) bindings[8];
        this.tvCloudBillCount.setTag(null);
        this.tvCloudTimeRange = (TextView) bindings[9];
        this.tvCloudTimeRange.setTag(null);
        this.tvUnMerge = (TextView) bindings[10];
        this.tvMerge = (TextView) bindings[11];
        // Stores this binding on the root view so the binding can be looked up from that view
        // later.
        setRootTag(root);
        mCallback1 = new OnClickListener(this, 1);
        mCallback2 = new OnClickListener(this, 2);
        // This must come last, because the first pass attaches the callbacks created just above.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This replaces the bits instead of OR-ing them, because every mask tested in
            // executeBindings already includes 0x2000.
            mDirtyFlags = 0x2000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // This is true from construction until the first pass, because invalidateAll leaves
            // 0x2000 set.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable id is handled here, so the three setters are the only way to supply the
        // summaries and the presenter.
        switch (variableId) {
            default:
                return false;
        }
    }

    public void setLocationInfo(MergeSheetViewModel.MergeSheetSummary locationInfo) {
        this.mLocationInfo = locationInfo;
        synchronized (this) {
            // 0x400 appears in all five guest masks. A new summary therefore rereads all five
            // guest fields and moves their registrations to the new object.
            mDirtyFlags |= 0x400L;
        }
        requestRebind();
    }

    public MergeSheetViewModel.MergeSheetSummary getLocationInfo() {
        return mLocationInfo;
    }

    public void setCloudInfo(MergeSheetViewModel.MergeSheetSummary cloudInfo) {
        this.mCloudInfo = cloudInfo;
        synchronized (this) {
            // 0x800 appears in all five account masks, so a new account summary rereads and
            // re-registers all five account fields.
            mDirtyFlags |= 0x800L;
        }
        requestRebind();
    }

    public MergeSheetViewModel.MergeSheetSummary getCloudInfo() {
        return mCloudInfo;
    }

    public void setPresenter(MergeUserSheetPresenter presenter) {
        this.mPresenter = presenter;
        synchronized (this) {
            // No mask in executeBindings tests 0x1000. The bit only keeps hasPendingBindings true
            // until the next pass.
            mDirtyFlags |= 0x1000L;
        }
        requestRebind();
    }

    public MergeUserSheetPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any notification of an observed field rereads that field in the next pass.
        if (localFieldId < 0 || localFieldId >= 10) {
            return false;
        }
        synchronized (this) {
            // Example: a change to the account bill count arrives as id 7 and sets 0x80. The next
            // pass then enters only the 0x2880 block.
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The bits are taken and cleared under the lock. A change that arrives during the pass
            // sets a fresh bit for another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x2401 combines a full rebind (0x2000), a new guest summary (0x400) and a guest title
        // change (0x1).
        if ((dirtyFlags & 0x2401L) != 0) {
            ObservableField<String> titleField = mLocationInfo == null ? null : mLocationInfo.title;
            // Moves the listener for local id 0 to the current field. When the field is null, the
            // old field is no longer observed.
            updateRegistration(0, titleField);
            TextViewBindingAdapter.setText(this.tvLocationTitle, titleField == null ? null : titleField.get());
        }
        if ((dirtyFlags & 0x2402L) != 0) {
            ObservableField<String> sheetCountField = mLocationInfo == null ? null : mLocationInfo.sheetCount;
            updateRegistration(1, sheetCountField);
            TextViewBindingAdapter.setText(this.tvLocationSheetCount, sheetCountField == null ? null : sheetCountField.get());
        }
        if ((dirtyFlags & 0x2404L) != 0) {
            ObservableField<String> billCountField = mLocationInfo == null ? null : mLocationInfo.billCount;
            updateRegistration(2, billCountField);
            TextViewBindingAdapter.setText(this.tvLocationBillCount, billCountField == null ? null : billCountField.get());
        }
        if ((dirtyFlags & 0x2408L) != 0) {
            ObservableField<String> timeRangeField = mLocationInfo == null ? null : mLocationInfo.timeRange;
            updateRegistration(3, timeRangeField);
            TextViewBindingAdapter.setText(this.tvLocationTimeRange, timeRangeField == null ? null : timeRangeField.get());
        }
        if ((dirtyFlags & 0x2410L) != 0) {
            ObservableBoolean isTimeRangeShowField = mLocationInfo == null ? null : mLocationInfo.isTimeRangeShow;
            updateRegistration(4, isTimeRangeShowField);
            // The time range shows only when the flag exists and is true. A missing summary or
            // flag hides it.
            this.tvLocationTimeRange.setVisibility(isTimeRangeShowField != null && isTimeRangeShowField.get() ? View.VISIBLE : View.GONE);
        }
        // The account masks pair 0x800 with bits 5 to 9. For example, 0x2820 is a full rebind, a
        // new account summary or an account title change.
        if ((dirtyFlags & 0x2820L) != 0) {
            ObservableField<String> titleField = mCloudInfo == null ? null : mCloudInfo.title;
            updateRegistration(5, titleField);
            TextViewBindingAdapter.setText(this.tvCloudTitle, titleField == null ? null : titleField.get());
        }
        if ((dirtyFlags & 0x2840L) != 0) {
            ObservableField<String> sheetCountField = mCloudInfo == null ? null : mCloudInfo.sheetCount;
            updateRegistration(6, sheetCountField);
            TextViewBindingAdapter.setText(this.tvCloudSheetCount, sheetCountField == null ? null : sheetCountField.get());
        }
        if ((dirtyFlags & 0x2880L) != 0) {
            ObservableField<String> billCountField = mCloudInfo == null ? null : mCloudInfo.billCount;
            updateRegistration(7, billCountField);
            TextViewBindingAdapter.setText(this.tvCloudBillCount, billCountField == null ? null : billCountField.get());
        }
        if ((dirtyFlags & 0x2900L) != 0) {
            ObservableField<String> timeRangeField = mCloudInfo == null ? null : mCloudInfo.timeRange;
            updateRegistration(8, timeRangeField);
            TextViewBindingAdapter.setText(this.tvCloudTimeRange, timeRangeField == null ? null : timeRangeField.get());
        }
        if ((dirtyFlags & 0x2a00L) != 0) {
            ObservableBoolean isTimeRangeShowField = mCloudInfo == null ? null : mCloudInfo.isTimeRangeShow;
            updateRegistration(9, isTimeRangeShowField);
            this.tvCloudTimeRange.setVisibility(isTimeRangeShowField != null && isTimeRangeShowField.get() ? View.VISIBLE : View.GONE);
        }
        // The listeners are attached only on a full rebind. They do not depend on the presenter,
        // which is read when a tap happens.
        if ((dirtyFlags & 0x2000L) != 0) {
            this.tvUnMerge.setOnClickListener(mCallback1);
            this.tvMerge.setOnClickListener(mCallback2);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        switch (sourceId) {
            case 1: {
                // The presenter is copied once, so the null check and the call use the same
                // reference. Without a presenter the tap does nothing.
                MergeUserSheetPresenter presenter = mPresenter;
                if (presenter != null) {
                    presenter.deleteGuestData();
                }
                break;
            }
            case 2: {
                MergeUserSheetPresenter presenter = mPresenter;
                if (presenter != null) {
                    presenter.startMerge();
                }
                break;
            }
        }
    }

    public static ActivityMergeUserSheetBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag, and any other view is rejected before mapping.
        if (!"layout/activity_merge_user_sheet_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMergeUserSheetBinding(bindingComponent, view);
    }
}
