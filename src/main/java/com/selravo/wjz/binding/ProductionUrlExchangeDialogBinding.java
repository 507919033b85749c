/*
 * Looks up the tagged root and nine id-mapped views of this dialog layout. It exposes the nine as
 * public fields: two radio groups, two radio buttons, two edit fields, a button and two text
 * views. No variables are declared and nothing is observed, so callers read and write these views
 * directly. The dirty flag only records whether the pass scheduled by the constructor has run.
 */
package com.selravo.wjz.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selravo.wjz.R;

public class ProductionUrlExchangeDialogBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Slots 1 to 9 come from this id map, and slot 0 is the tagged root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.rdp_interface_url, 1);
        sViewsWithIds.put(R.id.rbtn_interface_one, 2);
        sViewsWithIds.put(R.id.editInterfeceUrl, 3);
        sViewsWithIds.put(R.id.rdp_image_url, 4);
        sViewsWithIds.put(R.id.rbt_image_one, 5);
        sViewsWithIds.put(R.id.editImageUrl, 6);
        sViewsWithIds.put(R.id.btn_exchange, 7);
        sViewsWithIds.put(R.id.tv_current_interface_url, 8);
        sViewsWithIds.put(R.id.tv_current_image_url, 9);
    }

    public final Button exchangeButton;

    public final EditText imageUrlEdit;

    public final EditText interfaceUrlEdit;

    public final TextView currentImageUrlText;

    public final TextView currentInterfaceUrlText;

    public final RadioButton imageOneRadio;

    public final RadioButton interfaceOneRadio;

    public final RadioGroup imageRadioGroup;

    public final RadioGroup interfaceRadioGroup;

    private final LinearLayout rootLayout;

    private long mDirtyFlags = -1L;

    public ProductionUrlExchangeDialogBinding(DataBindingComponent bindingComponent, View root) {
        // Zero local field slots, so no observable is ever registered.
        super(bindingComponent, root, 0);
        // 10 is the highest slot used (9) plus one.
        Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.exchangeButton = (Button)bindings[7];
        this.imageUrlEdit = (EditText)bindings[6];
        this.interfaceUrlEdit = (EditText)bindings[3];
        this.rootLayout = (LinearLayout)bindings[0];
        // The root is the only tagged view, so its tag alone is cleared after lookup.
        this.rootLayout.setTag(null);
        this.imageOneRadio = (RadioButton)bindings[5];
        this.imageRadioGroup = (RadioGroup)bindings[4];
        this.interfaceOneRadio = (RadioButton)bindings[2];
        this.interfaceRadioGroup = (RadioGroup)bindings[1];
        this.currentImageUrlText = (TextView)bindings[9];
        this.currentInterfaceUrlText = (TextView)bindings[8];
        // Ties this binding to the root view so it can be found again from that view.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Sets the single bit, so hasPendingBindings reports true until the next
            // executeBindings.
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
     * A view that is untagged or tagged for another layout makes this throw instead of returning a
     * binding.
     */
    public static ProductionUrlExchangeDialogBinding bind(View view, DataBindingComponent bindingComponent) {
        View view2;
        if ("layout/dialog_production_url_exchange_0".equals(view.getTag())) {
            view2 = view;
        } else {
            view2 = null;
        }
        if (view2 != null) {
            return new ProductionUrlExchangeDialogBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
