/*
 * Binds a pair of floating icons to an OpResourceViewModel. item.checked sets the visibility of
 * both icons, the item itself supplies the secondary icon's resource, and a click on the primary
 * icon goes to item.handleClick. The item is registered in slot 1 and item.checked in slot 0. A
 * change on either marks dirty bits that executeBindings turns into view updates.
 */
package com.selravo.wjz.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selravo.wjz.op.resource.OpResourceViewModel;

public class FloatIconBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final IncludedLayouts includes = null;

    private static final SparseIntArray viewsWithIds = null;
    public final ImageView primaryIcon;
    public final ImageView secondaryIcon;
    private final RelativeLayout root;
    private final View.OnClickListener clickListener;
    private OpResourceViewModel item;

    /**
     * Starts with every bit set until invalidateAll in the constructor narrows it to 0x4, the
     * full-rebind bit.
     */
    private long dirtyFlags = -1L;

    public FloatIconBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includes, viewsWithIds);

        this.primaryIcon = (ImageView) bindings[2];
        this.primaryIcon.setTag(null);
        this.secondaryIcon = (ImageView) bindings[1];
        this.secondaryIcon.setTag(null);
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);

        setRootTag(root);
        // listeners
        this.clickListener = new OnClickListener(this, 1);

        invalidateAll();

    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 6 : {
                setItem((OpResourceViewModel) variable);
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike the row bindings, this registers the item itself in slot 1 before storing it.
     * Property changes the item reports with field id 0 therefore set bit 0x2, just as replacing
     * the item does.
     */
    public void setItem(OpResourceViewModel item) {
        updateRegistration(1, item);
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int index, Object localFieldObj, int fieldId) {
        switch (index) {
            case 0 :
                return onChangeItemChecked((android.databinding.ObservableBoolean) localFieldObj,  fieldId);
            case 1 :
                return onChangeItem((OpResourceViewModel) localFieldObj,  fieldId);
        }
        return false;
    }
    /**
     * Slot 0 holds item.checked. A change with field id 0 sets 0x1, which re-reads checked and
     * re-applies the visibility of both icons.
     */
    private boolean onChangeItemChecked(android.databinding.ObservableBoolean ItemChecked, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeItem(OpResourceViewModel Item, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Takes a snapshot of the pending bits and clears them under the lock.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ObservableBoolean itemChecked = null;
        boolean itemCheckedGet = false;
        OpResourceViewModel item = this.item;

        // Any of the three bits re-reads item.checked and re-registers slot 0. The visibility is
        // false when the item or its checked field is null.
        if ((dirtyFlags & 0x7L) != 0) {


                    // read item.checked
                    if (item != null) {
                        itemChecked = item.checked;
                    }
                    updateRegistration(0, itemChecked);

                    if (itemChecked != null) {
                        // read item.checked.get()
                        itemCheckedGet = itemChecked.get();
                    }
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // The click listener is attached only on a full rebind; it reads the current item at
            // click time, so it need not be reattached when the item changes.
            this.primaryIcon.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            BindingAdapters.setVisible(this.primaryIcon, itemCheckedGet);
            BindingAdapters.setVisible(this.secondaryIcon, itemCheckedGet);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Receives the whole item, or null, whenever the item changes or the binding is fully
            // rebound.
            BindingAdapters.setResource(this.secondaryIcon, item);
        }
    }

    /**
     * Forwards the clicked view to item.handleClick, and ignores the click while no item is set.
     */
    @Override
    public final void _internalCallbackOnClick(int callbackArg_0, View callbackArg_1) {
        OpResourceViewModel item = this.item;
        // item != null
        boolean itemJavaLangObjectNull = false;



        itemJavaLangObjectNull = (item) != (null);
        if (itemJavaLangObjectNull) {


            item.handleClick(callbackArg_1);
        }
    }

    /**
     * Throws a RuntimeException unless the root view carries the float-icon layout marker as its
     * tag.
     */
    public static FloatIconBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/view_float_icon_0".equals(view.getTag())) {
            throw new RuntimeException(("view tag isn't correct on view:")+view.getTag());
        }
        return new FloatIconBinding(bindingComponent, view);
    }
}
