/*
 * Binds a dialog of three tagged views to one OpResourceViewModel. It observes three objects: the
 * model's checked flag in slot 0, the field from getObservableModel in slot 1, and the model
 * itself in slot 2. Each change notice sets one dirty bit and schedules a rebind. executeBindings
 * then re-reads only the parts whose bits are set and applies them through BindingAdapters:
 * visibility of both images, the shaped image's resource and the root layout's touch handler.
 * Clicks on imageView go to the model's handleClick.
 */
package com.selravo.wjz.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.gavinliu.android.lib.shapedimageview.ShapedImageView;

import com.selravo.wjz.op.action.TouchListenerProvider;
import com.selravo.wjz.op.resource.OpResourceViewModel;

public class OpResourceDialogBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * This is null because every view here is found by binding tag and none is mapped by id.
     */
    private static final SparseIntArray sViewsWithIds = null;

    public final ImageView imageView;

    public final ShapedImageView shapedImageView;

    public final RelativeLayout rootLayout;

    private OpResourceViewModel viewModel;

    private final View.OnClickListener clickCallback;

    // dirty bits: 1 = checked flag, 2 = observable model, 4 = view model, 8 = listeners
    private long mDirtyFlags = -1L;

    public OpResourceDialogBinding(DataBindingComponent bindingComponent, View root) {
        // Three local field slots, one for each observed object.
        super(bindingComponent, root, 3);
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.imageView = (ImageView)bindings[2];
        this.imageView.setTag(null);
        this.shapedImageView = (ShapedImageView)bindings[1];
        this.shapedImageView.setTag(null);
        this.rootLayout = (RelativeLayout)bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // This is the only callback, so the click method never needs its id.
        this.clickCallback = new OnClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Sets only bit 8, but every mask below (0xf, 0xd, 0xe, 0xc) includes 8. The first
            // pass therefore re-reads every value and applies every binding.
            this.mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 6 is accepted. Anything else returns false.
        boolean variableSet = true;
        switch (variableId) {
            default:
                variableSet = false;
                break;
            case 6:
                setViewModel((OpResourceViewModel) variable);
        }
        return variableSet;
    }

    public void setViewModel(OpResourceViewModel viewModel) {
        // Slot 2 now watches the new model. Its change notices set bit 4, and bit 4 is included in
        // masks 0xd, 0xe and 0xc.
        updateRegistration(2, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean handled = true;
        switch (localFieldId) {
            default:
                handled = false;
                break;
            case 0:
                handled = onChangeViewModelChecked((ObservableBoolean) object, fieldId);
                break;
            case 1:
                handled = onChangeViewModelObservableModel((ObservableField<TouchListenerProvider>) object, fieldId);
                break;
            case 2:
                handled = onChangeViewModel((OpResourceViewModel) object, fieldId);
        }
        return handled;
    }

    private boolean onChangeViewModelChecked(ObservableBoolean viewModelChecked, int fieldId) {
        // For each of the three observed objects, only field id 0 sets its bit. Any other field id
        // returns false.
        switch (fieldId) {
            default:
                return false;
            case 0:
        }
        synchronized (this) {
            this.mDirtyFlags |= 1L;
            return true;
        }
    }

    private boolean onChangeViewModelObservableModel(ObservableField<TouchListenerProvider> viewModelObservableModel, int fieldId) {
        switch (fieldId) {
            default:
                return false;
            case 0:
        }
        synchronized (this) {
            this.mDirtyFlags |= 2L;
            return true;
        }
    }

    private boolean onChangeViewModel(OpResourceViewModel viewModel, int fieldId) {
        switch (fieldId) {
            default:
                return false;
            case 0:
        }
        synchronized (this) {
            this.mDirtyFlags |= 4L;
            return true;
        }
    }

    @Override
    protected void executeBindings() {
        long localDirtyFlags;
        synchronized (this) {
            // Snapshots and clears the flags under the lock, so later notices accumulate for the
            // next pass.
            localDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        boolean viewModelCheckedGet = false;
        TouchListenerProvider viewModelObservableModelGet = null;
        OpResourceViewModel viewModelValue = this.viewModel;
        // 0xf is all four bits. Inside it, 0xd covers bits 1, 4 and 8 for the flag, and 0xe covers
        // bits 2, 4 and 8 for the model field. For example, a flag change alone (bit 1) passes 0xd
        // but not 0xe, so the touch handler is neither re-read nor re-applied.
        if ((0xfL & localDirtyFlags) != 0L) {
            ObservableBoolean viewModelChecked = null;
            if ((localDirtyFlags & 0xdL) != 0L) {
                if (viewModelValue != null) {
                    viewModelChecked = viewModelValue.checked;
                }
                // Re-registers on the current checked flag. With no view model this passes null
                // and drops the old flag, and viewModelCheckedGet stays false, so both images hide.
                updateRegistration(0, viewModelChecked);
                if (viewModelChecked != null) {
                    viewModelCheckedGet = viewModelChecked.get();
                }
            }
            if ((localDirtyFlags & 0xeL) != 0L) {
                ObservableField<TouchListenerProvider> viewModelObservableModel = null;
                if (viewModelValue != null) {
                    // Re-registers slot 1 on whatever field the model returns now. A null model or
                    // null field registers null, and the touch handler is then set to null.
                    viewModelObservableModel = viewModelValue.getObservableModel();
                }
                updateRegistration(1, viewModelObservableModel);
                if (viewModelObservableModel != null) {
                    viewModelObservableModelGet = viewModelObservableModel.get();
                }
            }
        }
        if ((8L & localDirtyFlags) != 0L) {
            // The listener object never changes, so it is attached only on the invalidation pass.
            this.imageView.setOnClickListener(this.clickCallback);
        }
        if ((localDirtyFlags & 0xdL) != 0L) {
            // Both images take the same boolean, which stays false when there is no model or no
            // flag.
            BindingAdapters.setVisible(this.imageView, viewModelCheckedGet);
            BindingAdapters.setVisible(this.shapedImageView, viewModelCheckedGet);
        }
        if ((0xcL & localDirtyFlags) != 0L) {
            // 0xc is bits 4 and 8, so the resource is re-applied only when the model is replaced,
            // notifies, or is invalidated. The model itself is passed and may be null.
            BindingAdapters.setResource(this.shapedImageView, viewModelValue);
        }
        if ((localDirtyFlags & 0xeL) != 0L) {
            BindingAdapters.setOnTouchHandler(this.rootLayout, viewModelObservableModelGet);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Reads the model at click time and passes on the clicked view. A click with no model does
        // nothing.
        OpResourceViewModel viewModelValue = this.viewModel;
        if (viewModelValue != null) {
            viewModelValue.handleClick(callbackArg_0);
        }
    }

    /**
     * The view's tag must equal this layout's binding tag, or a RuntimeException naming the tag
     * found is thrown.
     */
    public static OpResourceDialogBinding bind(View view, DataBindingComponent bindingComponent) {
        View view2;
        if ("layout/dialog_op_resource_0".equals(view.getTag())) {
            view2 = view;
        } else {
            view2 = null;
        }
        if (view2 != null) {
            return new OpResourceDialogBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
