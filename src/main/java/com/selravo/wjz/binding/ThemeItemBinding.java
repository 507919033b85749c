/*
 * Shows a VThemeItem's name and toggles its check mark as the item's selected flag changes.
 * setItem, or a notification from either observed field, sets a bit in mDirtyFlags.
 * executeBindings takes and clears the bits and updates only the matching view. The row has no
 * click handling, and the constructor's invalidateAll makes the first pass fill both views.
 */
package com.selravo.wjz.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.selravo.wjz.R;
import com.selravo.wjz.model.view.VThemeItem;

/**
 * Binds a theme row: its name under the image, and the check mark while the theme is the selected one.
 */
public class ThemeItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Neither image has a binding expression, so both are found by id and keep their tags.
        sViewsWithIds.put(R.id.iv_image, 1);
        sViewsWithIds.put(R.id.imageView, 2);
    }

    public final RelativeLayout rootLayout;
    public final ImageView ivImage;
    public final ImageView imageView;
    public final TextView tvName;
    /**
     * The item's name and isSelected fields are observed under local ids 0 and 1.
     */
    private VThemeItem mItem;
    // bits 0-1: observed fields, then one bit a variable, then 0x8 for a full rebind
    private long mDirtyFlags = -1;

    public ThemeItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 2);
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.ivImage = (ImageView) bindings[1];
        this.imageView = (ImageView) bindings[2];
        this.tvName = (TextView) bindings[3];
        this.tvName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
            // Id 9 is the only variable id accepted. The cast throws ClassCastException if the
            // value is not a VThemeItem.
            case 9:
                setItem((VThemeItem) variable);
                return true;
            default:
                return false;
        }
    }

    public void setItem(VThemeItem item) {
        this.mItem = item;
        synchronized (this) {
            // 0x4 is in both masks. Binding a recycled row to a new item therefore rereads both
            // fields and moves both listeners to that item.
            mDirtyFlags |= 0x4L;
        }
        requestRebind();
    }

    public VThemeItem getItem() {
        return mItem;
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
        // 0xd combines a full rebind (0x8), a new item (0x4) and a name change (0x1). A selection
        // change alone sets only 0x2 and skips this block.
        if ((dirtyFlags & 0xdL) != 0) {
            ObservableField<String> nameField = mItem == null ? null : mItem.name;
            updateRegistration(0, nameField);
            TextViewBindingAdapter.setText(this.tvName, nameField == null ? null : nameField.get());
        }
        if ((dirtyFlags & 0xeL) != 0) {
            ObservableBoolean isSelectedField = mItem == null ? null : mItem.isSelected;
            updateRegistration(1, isSelectedField);
            // A null item or a null flag hides the check mark, and only a true flag shows it.
            this.imageView.setVisibility(isSelectedField != null && isSelectedField.get() ? View.VISIBLE : View.GONE);
        }
    }

    public static ThemeItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects a view that was inflated from any other layout.
        if (!"layout/layout_top_image_bottom_text_whit_select_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ThemeItemBinding(bindingComponent, view);
    }
}
