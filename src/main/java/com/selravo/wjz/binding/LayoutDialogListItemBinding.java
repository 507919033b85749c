/*
 * Shows the name of a NamedViewModel in a single TextView that is also the root. Slot 1 watches
 * the item and slot 0 watches its name field, so a new item, a property change on it, or a new
 * name value each sets a dirty bit and requests a rebind. Bit 0x1 is the name, 0x2 the item and
 * 0x4 a full rebind. Any of these bits leads to the same work: re-read item.name and set the text.
 */
package com.selravo.wjz.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.selravo.wjz.BR;
import com.selravo.wjz.mvp.presenter.NamedViewModel;

public class LayoutDialogListItemBinding extends ViewDataBinding {


    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final TextView nameText;
    private long mDirtyFlags = -1;
    private NamedViewModel mItem;

    public LayoutDialogListItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 2);
        // One-element array: the TextView at index 0 is the whole layout.
        Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.nameText = (TextView) bindings[0];
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 falls inside the 0x7 mask, so a full rebind re-reads the name.
            mDirtyFlags = 0x4;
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
            // Only id 9 is accepted; any other returns false.
            case 9:
                setItem((NamedViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setItem(NamedViewModel item) {
        // Registering the item first means a later property change on it sets 0x2 and re-reads its
        // name; null drops the old listener.
        updateRegistration(1, item);
        this.mItem = item;
        synchronized (this) {
            mDirtyFlags |= 0x2;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeItemName((ObservableField<String>) object, fieldId);
            case 1:
                return onChangeItem((NamedViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeItemName(ObservableField<String> itemName, int fieldId) {
        // Only BR._all notices count; any other field id leaves the flags untouched and returns
        // false.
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

    private boolean onChangeItem(NamedViewModel item, int fieldId) {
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
            // Taken and cleared under the lock, so a change arriving during this pass schedules
            // another.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        NamedViewModel item = mItem;
        java.lang.String itemNameGet = null;
        ObservableField<String> itemName = null;

        if ((dirtyFlags & 0x7) != 0) {


            if ((dirtyFlags & 0x7) != 0) {

                    if (item != null) {
                        // read item.name
                        itemName = item.name;
                    }
                    // Points slot 0 at the current item.name, so a replaced ObservableField is
                    // watched instead of the old one; a null item or name passes null.
                    updateRegistration(0, itemName);


                    if (itemName != null) {
                        // read item.name.get()
                        itemNameGet = itemName.get();
                    }
            }
        }
        if ((dirtyFlags & 0x7) != 0) {

            // With a null item or name the text is set to null, blanking the row.
            TextViewBindingAdapter.setText(this.nameText, itemNameGet);
        }
    }
    public static LayoutDialogListItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null or different tag throws.
        if (!"layout/layout_dialog_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutDialogListItemBinding(bindingComponent, view);
    }
}
