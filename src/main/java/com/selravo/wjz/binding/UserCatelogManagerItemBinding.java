/*
 * Shows a category manager item's name and count text in two text views and keeps them current by
 * observing the item's two ObservableField values. Field notifications and setItem only set bits
 * in mDirtyFlags. executeBindings then picks, by mask, which of the two texts to reread, so a
 * change to one field leaves the other view alone. The image view is captured but nothing is bound
 * to it.
 */
package com.selravo.wjz.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.selravo.wjz.R;
import com.selravo.wjz.model.view.VUserCatelogManager;

/**
 * Binds a category row of the category manager: its name and its bill count text.
 */
public class UserCatelogManagerItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the image is mapped by id; the root and both texts are found through their binding
        // tags.
        sViewsWithIds.put(R.id.iv_catelog, 1);
    }

    public final LinearLayout rootLayout;
    public final ImageView ivCatelog;
    public final TextView tvName;
    public final TextView tvCount;
    private VUserCatelogManager mItem;
    // bits 0-1: observed fields, then one bit a variable, then 0x8 for a full rebind
    private long mDirtyFlags = -1;

    public UserCatelogManagerItemBinding(DataBindingComponent bindingComponent, View root) {
        // Two observable fields: name at local id 0 and countText at local id 1.
        super(bindingComponent, root, 2);
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.ivCatelog = (ImageView) bindings[1];
        this.tvName = (TextView) bindings[2];
        this.tvName.setTag(null);
        this.tvCount = (TextView) bindings[3];
        this.tvCount.setTag(null);
        setRootTag(root);
        // Leaves only bit 0x8 set, which passes both masks, so the first pass fills both texts.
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
            case 9:
                // Variable id 9 is the only one accepted; any other id returns false.
                setItem((VUserCatelogManager) variable);
                return true;
            default:
                return false;
        }
    }

    public void setItem(VUserCatelogManager item) {
        this.mItem = item;
        synchronized (this) {
            // Bit 0x4 lies in both masks, so a new item, or null, rereads both fields and moves
            // both observers.
            mDirtyFlags |= 0x4L;
        }
        requestRebind();
    }

    public VUserCatelogManager getItem() {
        return mItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any notification of an observed field rereads that field in the next pass.
        if (localFieldId < 0 || localFieldId >= 2) {
            // Only local ids 0 and 1 belong to this binding.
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
            // Taken and cleared together under the lock, so flags set during the pass survive for
            // the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0xd is bit 0 (name notified), 0x4 (item replaced) and 0x8 (full). A name change gives
        // 0x1: 0x1 & 0xd = 1 but 0x1 & 0xe = 0, so only tvName is set.
        if ((dirtyFlags & 0xdL) != 0) {
            ObservableField<String> nameField = mItem == null ? null : mItem.name;
            // Observes the current name field, dropping any earlier one, so its later changes set
            // bit 0.
            updateRegistration(0, nameField);
            // A null item or null field passes null as the text.
            TextViewBindingAdapter.setText(this.tvName, nameField == null ? null : nameField.get());
        }
        // 0xe is bit 1 (countText notified), 0x4 and 0x8; a countText change gives 0x2, which
        // passes here but not 0xd.
        if ((dirtyFlags & 0xeL) != 0) {
            ObservableField<String> countTextField = mItem == null ? null : mItem.countText;
            updateRegistration(1, countTextField);
            TextViewBindingAdapter.setText(this.tvCount, countTextField == null ? null : countTextField.get());
        }
    }

    public static UserCatelogManagerItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged with this layout is accepted; otherwise a RuntimeException names the
        // tag found.
        if (!"layout/layout_user_catelog_manager_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new UserCatelogManagerItemBinding(bindingComponent, view);
    }
}
