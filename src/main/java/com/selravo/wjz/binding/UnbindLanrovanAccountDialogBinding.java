/*
 * Looks up a card root and three id-mapped text views of this dialog layout. It exposes the three
 * texts as public fields and keeps the card private. No variables are declared and nothing is
 * observed, so the only state is one dirty bit, set at construction and cleared by the first
 * executeBindings.
 */
package com.selravo.wjz.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.selravo.wjz.R;

public class UnbindLanrovanAccountDialogBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Slots 1 to 3 come from these ids, and slot 0 is the tagged card root, so mapBindings is
     * asked for 4.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(R.id.tv_message, 2);
        sViewsWithIds.put(R.id.tv_confirm, 3);
    }

    public final TextView confirmText;

    public final TextView messageText;

    public final TextView titleText;

    private final CardView cardView;

    private long mDirtyFlags = -1L;

    public UnbindLanrovanAccountDialogBinding(DataBindingComponent bindingComponent, View root) {
        // Zero local field slots.
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.cardView = (CardView)bindings[0];
        // The card is the only tagged view, so its tag is cleared once found.
        this.cardView.setTag(null);
        this.confirmText = (TextView)bindings[3];
        this.messageText = (TextView)bindings[2];
        this.titleText = (TextView)bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Sets the single bit, so hasPendingBindings reports true until executeBindings runs.
            this.mDirtyFlags = 1L;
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long localDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
            return;
        }
    }

    /**
     * Throws a RuntimeException naming the tag found unless the view carries this layout's binding
     * tag.
     */
    public static UnbindLanrovanAccountDialogBinding bind(View view, DataBindingComponent bindingComponent) {
        View view2;
        if ("layout/dialog_unbind_lanrovan_account_0".equals(view.getTag())) {
            view2 = view;
        } else {
            view2 = null;
        }
        if (view2 != null) {
            return new UnbindLanrovanAccountDialogBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
