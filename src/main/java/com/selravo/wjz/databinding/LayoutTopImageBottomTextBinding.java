/*
 * Binds a cell with a root LinearLayout, an image view found by id and a text view, showing the
 * name field of a VUserSheetCatelog item in the text. Setting the item or invalidating sets dirty
 * bits and requests a rebind. executeBindings later takes and clears those bits, moves its
 * observer onto the current item's name field and writes that field's value. Because the field is
 * observed, a later change to it comes back through onFieldChange and starts another pass.
 */
package com.selravo.wjz.databinding;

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
import com.selravo.wjz.model.view.VUserSheetCatelog;

/**
 * Binds a category cell: the icon on top (set by the presenter) and the category name below.
 */
public class LayoutTopImageBottomTextBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the image view is looked up by id, at index 1; the root (0) and the text view (2)
        // are found through layout tags, which is why their tags are cleared to null below.
        sViewsWithIds.put(R.id.iv_top_image, 1);
    }

    public final LinearLayout rootLayout;
    public final ImageView ivTopImage;
    public final TextView tvBottomText;
    private VUserSheetCatelog mItem;
    // bits 0-0: observed fields, then one bit a variable, then 0x4 for a full rebind
    private long mDirtyFlags = -1;

    public LayoutTopImageBottomTextBinding(DataBindingComponent bindingComponent, View root) {
        // The final 1 is the number of observable fields this binding can register, matching local
        // field id 0 used for the name.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.ivTopImage = (ImageView) bindings[1];
        this.tvBottomText = (TextView) bindings[2];
        this.tvBottomText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of OR-ing because the full-rebind bit already covers every narrower
            // bit.
            mDirtyFlags = 0x4L;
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
            // Only id 9 is handled, and the value is cast to VUserSheetCatelog, so an object of
            // another type throws ClassCastException; every other id returns false.
            case 9:
                setItem((VUserSheetCatelog) variable);
                return true;
            default:
                return false;
        }
    }

    public void setItem(VUserSheetCatelog item) {
        this.mItem = item;
        synchronized (this) {
            // 0x2 is the item bit; OR keeps a pending field bit (0x1) or full-rebind bit (0x4)
            // already set.
            mDirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    public VUserSheetCatelog getItem() {
        return mItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any notification of an observed field rereads that field in the next pass.
        if (localFieldId < 0 || localFieldId >= 1) {
            // Only local field 0, the item's name, is ever registered, so any other id does not
            // belong to this binding.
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
            // Reading and clearing under the same lock means a change that arrives during binding
            // sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x7 covers all three bits: name changed (0x1), item replaced (0x2) or full rebind (0x4).
        // For example, setItem alone leaves 0x2, and 0x2 & 0x7 is nonzero, so the name is reread.
        if ((dirtyFlags & 0x7L) != 0) {
            ObservableField<String> nameField = mItem == null ? null : mItem.name;
            // Moves observation from the previous item's field to this one; with a null field the
            // old registration is only dropped.
            updateRegistration(0, nameField);
            // With no item or no name field the text is set to null, which clears it.
            TextViewBindingAdapter.setText(this.tvBottomText, nameField == null ? null : nameField.get());
        }
    }

    public static LayoutTopImageBottomTextBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view tagged for this layout is accepted; a root from any other layout fails with
        // a RuntimeException naming its tag.
        if (!"layout/layout_top_image_bottom_text_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutTopImageBottomTextBinding(bindingComponent, view);
    }
}
