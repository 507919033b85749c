/*
 * Shows a NewBillHeadViewModel's expense, income and balance texts, and turns taps on the expense
 * and income texts into calls on that model. setViewModel and field notifications set bits in
 * mDirtyFlags. executeBindings takes and clears the bits and refreshes only the texts whose mask
 * matches, re-registering each observable on the current model. Click listeners are attached once,
 * in the full-rebind pass that the constructor's invalidateAll starts.
 */
package com.selravo.wjz.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.selravo.wjz.R;
import com.selravo.wjz.newbillpage.viewmodel.NewBillHeadViewModel;

/**
 * Binds the bill page head: the month's expense, income and balance texts (a tap on expense or
 * income opens that list), above the fragment that lists the bills.
 */
public class NewBillPageBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The fragment container has no binding expression, so it is found by id at slot 4 and
        // keeps its tag.
        sViewsWithIds.put(R.id.content_fragment_id, 4);
    }

    public final LinearLayout rootLayout;
    public final TextView tvCost;
    public final TextView tvIncome;
    public final TextView tvBalance;
    public final FrameLayout contentFragment;
    /**
     * Its texts are observed under local ids 0 to 2: cost, income and balance.
     */
    private NewBillHeadViewModel mViewModel;
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;
    // bits 0-2: observed fields, then one bit a variable, then 0x10 for a full rebind
    private long mDirtyFlags = -1;

    public NewBillPageBinding(DataBindingComponent bindingComponent, View root) {
        // There are three observable local ids, one for each text field.
        super(bindingComponent, root, 3);
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvCost = (TextView) bindings[1];
        this.tvCost.setTag(null);
        this.tvIncome = (TextView) bindings[2];
        this.tvIncome.setTag(null);
        this.tvBalance = (TextView) bindings[3];
        this.tvBalance.setTag(null);
        this.contentFragment = (FrameLayout) bindings[4];
        setRootTag(root);
        mCallback1 = new OnClickListener(this, 1);
        mCallback2 = new OnClickListener(this, 2);
        // This comes last, after the callbacks exist, so the first pass attaches them.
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
        switch (variableId) {
            // Id 10 is the only variable id accepted. Any other id returns false and nothing is
            // stored.
            case 10:
                // The cast throws ClassCastException if the value is not a NewBillHeadViewModel.
                setViewModel((NewBillHeadViewModel) variable);
                return true;
            default:
                return false;
        }
    }

    public void setViewModel(NewBillHeadViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // 0x8 is in all three text masks, so a new model rereads and re-registers every text.
            mDirtyFlags |= 0x8L;
        }
        requestRebind();
    }

    public NewBillHeadViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any notification of an observed field rereads that field in the next pass.
        if (localFieldId < 0 || localFieldId >= 3) {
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
            // The bits are cleared in the same locked step, so notifications that arrive during
            // the pass schedule another one.
            mDirtyFlags = 0;
        }
        // 0x19 combines a full rebind (0x10), a new model (0x8) and a cost change (0x1). An income
        // change alone sets only 0x2 and skips this block.
        if ((dirtyFlags & 0x19L) != 0) {
            ObservableField<android.text.SpannableStringBuilder> costTextField = mViewModel == null ? null : mViewModel.costText;
            updateRegistration(0, costTextField);
            // A null model or a null field clears the text.
            TextViewBindingAdapter.setText(this.tvCost, costTextField == null ? null : costTextField.get());
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            ObservableField<android.text.SpannableStringBuilder> incomeTextField = mViewModel == null ? null : mViewModel.incomeText;
            updateRegistration(1, incomeTextField);
            TextViewBindingAdapter.setText(this.tvIncome, incomeTextField == null ? null : incomeTextField.get());
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            ObservableField<android.text.SpannableStringBuilder> balanceTextField = mViewModel == null ? null : mViewModel.balanceText;
            updateRegistration(2, balanceTextField);
            TextViewBindingAdapter.setText(this.tvBalance, balanceTextField == null ? null : balanceTextField.get());
        }
        // This is not tied to the model bit, because the callbacks read mViewModel when a tap
        // happens.
        if ((dirtyFlags & 0x10L) != 0) {
            this.tvCost.setOnClickListener(mCallback1);
            this.tvIncome.setOnClickListener(mCallback2);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        switch (sourceId) {
            case 1: {
                // If no model is set, the tap does nothing.
                NewBillHeadViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.openExpenseList();
                }
                break;
            }
            case 2: {
                NewBillHeadViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.openIncomeList();
                }
                break;
            }
        }
    }

    public static NewBillPageBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag is checked before any mapping, so a view from another layout fails at once.
        if (!"layout/activity_new_bill_page_mvp_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NewBillPageBinding(bindingComponent, view);
    }
}
