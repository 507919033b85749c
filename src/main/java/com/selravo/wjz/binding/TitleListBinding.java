/*
 * Shows a ListPageViewModel's title and action texts and passes a tap on the action text to a
 * ListDialog. The two setters and the two observed fields set bits in mDirtyFlags. executeBindings
 * takes and clears the bits and updates only the texts whose masks match, while the click listener
 * is attached once, on a full rebind. The texts depend only on the model, and the dialog is read
 * only when the action is tapped.
 */
package com.selravo.wjz.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.selravo.wjz.R;
import com.selravo.wjz.mvp.presenter.ListPageViewModel;
import com.selravo.wjz.ui.view.dialog.ListDialog;

/**
 * Binds the list dialog's title and action text to its ListPageViewModel and hands a tap on the
 * action to the dialog.
 */
public class TitleListBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_action, 2);
        // The action text and the list are found by id. The list gets no binding here.
        sViewsWithIds.put(R.id.rlv_datalist, 3);
    }

    public final LinearLayout rootLayout;
    public final TextView tvTitle;
    public final TextView tvAction;
    public final RecyclerView rlvDatalist;
    private ListPageViewModel mViewModel;
    /**
     * The dialog is read when a tap happens, and no mask in executeBindings tests its bit 0x8.
     */
    private ListDialog mPresenter;
    private final View.OnClickListener mCallback1;
    // bits 0-1: observed fields, then one bit a variable, then 0x10 for a full rebind
    private long mDirtyFlags = -1;

    public TitleListBinding(DataBindingComponent bindingComponent, View root) {
        // There are two observable local ids, one for the title and one for the action.
        super(bindingComponent, root, 2);
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvTitle = (TextView) bindings[1];
        this.tvTitle.setTag(null);
        this.tvAction = (TextView) bindings[2];
        this.rlvDatalist = (RecyclerView) bindings[3];
        setRootTag(root);
        mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x10L;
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
        // No variable id is handled here, so both objects must be supplied through their setters.
        switch (variableId) {
            default:
                return false;
        }
    }

    public void setViewModel(ListPageViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // 0x4 is in both text masks, so a new model rereads and re-registers both texts.
            mDirtyFlags |= 0x4L;
        }
        requestRebind();
    }

    public ListPageViewModel getViewModel() {
        return mViewModel;
    }

    public void setPresenter(ListDialog presenter) {
        this.mPresenter = presenter;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        requestRebind();
    }

    public ListDialog getPresenter() {
        return mPresenter;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any notification of an observed field rereads that field in the next pass.
        if (localFieldId < 0 || localFieldId >= 2) {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x15 combines a full rebind (0x10), a new model (0x4) and a title change (0x1). An
        // action change alone sets only 0x2 and enters only the next block.
        if ((dirtyFlags & 0x15L) != 0) {
            ObservableField<String> titleField = mViewModel == null ? null : mViewModel.title;
            updateRegistration(0, titleField);
            // A null model or a null title clears the text.
            TextViewBindingAdapter.setText(this.tvTitle, titleField == null ? null : titleField.get());
        }
        if ((dirtyFlags & 0x16L) != 0) {
            ObservableField<String> actionField = mViewModel == null ? null : mViewModel.action;
            updateRegistration(1, actionField);
            TextViewBindingAdapter.setText(this.tvAction, actionField == null ? null : actionField.get());
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // The listener is attached only on a full rebind. Its object is created once, in the
            // constructor.
            this.tvAction.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        switch (sourceId) {
            case 1: {
                // If no dialog is set, the tap is dropped.
                ListDialog presenter = mPresenter;
                if (presenter != null) {
                    // The tapped view is passed on to the dialog unchanged.
                    presenter.onActionClick(callbackArg_0);
                }
                break;
            }
        }
    }

    public static TitleListBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects views from any other layout before any mapping.
        if (!"layout/layout_title_with_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TitleListBinding(bindingComponent, view);
    }
}
