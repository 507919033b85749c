/*
 * Binds a bill stream section header to a SectionViewModel, showing its date, expense and income
 * descriptions in three text views. setItem marks bit 0x20, and changes from the five registered
 * observables mark bits 0x1-0x10. executeBindings snapshots and clears the flags under the
 * instance lock, re-registers the observables whose bits are set, and updates only the matching
 * views. mSubtitleText shows expenseDesc and is hidden by expenseEmpty, while mAmountText shows
 * incomeDesc and is hidden by incomeEmpty.
 */
package com.selravo.wjz.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.wjz.budget.binding.BudgetBindingAdapters2;
import com.selravo.wjz.budget.viewmodel.SectionViewModel;

public class BillStreamSectionCardBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private SectionViewModel model;
    // Bits 0x1-0x10 mark changed observable fields, 0x20 a new item, 0x40 a full rebind.
    private long mDirtyFlags = -1L;
    private final RelativeLayout mRoot;
    public final TextView mTitleText;
    public final TextView mSubtitleText;
    public final TextView mAmountText;

    public BillStreamSectionCardBinding(DataBindingComponent bindingComponent, View root) {
        // There are 5 observed fields (local ids 0-4), and 4 tagged views sit at indexes 0-3 of
        // the mapped array.
        super(bindingComponent, root, 5);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mRoot = ((RelativeLayout) bindings[0]);
        this.mRoot.setTag(null);
        this.mTitleText = ((TextView) bindings[1]);
        this.mTitleText.setTag(null);
        this.mSubtitleText = ((TextView) bindings[2]);
        this.mSubtitleText.setTag(null);
        this.mAmountText = ((TextView) bindings[3]);
        this.mAmountText.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    /**
     * Rejects any root whose tag is not this layout's tag string, null included, with a
     * RuntimeException.
     */
    public static BillStreamSectionCardBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/view_rv_item_card_bill_stream_section_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BillStreamSectionCardBinding(bindingComponent, view);
    }

    /**
     * Only 0x40 is kept. Every mask in executeBindings includes 0x40, so all three views refresh.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x40;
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
        switch (variableId) {
            case 10:
                setItem((SectionViewModel) variable);
                return true;
        }
        return false;
    }

    /**
     * A null model is allowed: the next pass unregisters every observable and shows both amount
     * views with null text.
     */
    public void setItem(SectionViewModel model) {
        this.model = model;
        synchronized (this) {
            mDirtyFlags |= 0x20;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids follow executeBindings' registrations: 0 dateDesc, 1 incomeDesc, 2
        // expenseEmpty, 3 incomeEmpty, 4 expenseDesc.
        switch (localFieldId) {
            case 0:
                return onChangeItemTitle((ObservableField<SpannableStringBuilder>) object, fieldId);
            case 1:
                return onChangeItemSubtitle((ObservableField<SpannableStringBuilder>) object, fieldId);
            case 2:
                return onChangeItemAmountHidden((ObservableBoolean) object, fieldId);
            case 3:
                return onChangeItemSubtitleHidden((ObservableBoolean) object, fieldId);
            case 4:
                return onChangeItemAmount((ObservableField<SpannableStringBuilder>) object, fieldId);
        }
        return false;
    }

    /**
     * Like the other four handlers, this marks its bit only for fieldId 0, the whole-value change.
     * Other ids return false.
     */
    private boolean onChangeItemTitle(ObservableField<SpannableStringBuilder> model, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeItemSubtitle(ObservableField<SpannableStringBuilder> model, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeItemAmountHidden(ObservableBoolean model, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x4;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeItemSubtitleHidden(ObservableBoolean model, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x8;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeItemAmount(ObservableField<SpannableStringBuilder> model, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x10;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Flags set during this pass are kept for the next one, because clearing happens together
        // with the snapshot.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SectionViewModel model = this.model;
        ObservableField<SpannableStringBuilder> modelTitle = null;
        SpannableStringBuilder modelTitleValue = null;
        SpannableStringBuilder modelAmountValue;
        SpannableStringBuilder modelSubtitleValue;
        boolean subtitleVisible;
        boolean amountVisible;
        // 0x7f covers the five field bits plus 0x20 and 0x40. Each block below reads only its own
        // observable.
        if ((dirtyFlags & 0x7fL) != 0) {
            if ((dirtyFlags & 0x61L) != 0) {
                if (model != null) {
                    modelTitle = model.dateDesc;
                }
                updateRegistration(0, modelTitle);
                if (modelTitle != null) {
                    modelTitleValue = modelTitle.get();
                }
            }
            if ((dirtyFlags & 0x62L) != 0) {
                ObservableField<SpannableStringBuilder> modelSubtitle;
                if (model != null) {
                    modelSubtitle = model.incomeDesc;
                } else {
                    modelSubtitle = null;
                }
                updateRegistration(1, modelSubtitle);
                if (modelSubtitle != null) {
                    modelSubtitleValue = modelSubtitle.get();
                } else {
                    modelSubtitleValue = null;
                }
            } else {
                modelSubtitleValue = null;
            }
            if ((dirtyFlags & 0x64L) != 0) {
                ObservableBoolean modelAmountHidden;
                if (model != null) {
                    modelAmountHidden = model.expenseEmpty;
                } else {
                    modelAmountHidden = null;
                }
                updateRegistration(2, modelAmountHidden);
                // A missing flag counts as not empty: a null model or null expenseEmpty gives
                // true. Example: expenseEmpty set to true gives false, hiding mSubtitleText.
                amountVisible = modelAmountHidden != null ? !modelAmountHidden.get() : true;
            } else {
                amountVisible = false;
            }
            if ((dirtyFlags & 0x68L) != 0) {
                ObservableBoolean modelSubtitleHidden;
                if (model != null) {
                    modelSubtitleHidden = model.incomeEmpty;
                } else {
                    modelSubtitleHidden = null;
                }
                updateRegistration(3, modelSubtitleHidden);
                // Same rule for incomeEmpty, which drives mAmountText's visibility.
                subtitleVisible = modelSubtitleHidden != null ? !modelSubtitleHidden.get() : true;
            } else {
                subtitleVisible = false;
            }
            if ((dirtyFlags & 0x70L) != 0) {
                ObservableField<SpannableStringBuilder> modelAmount;
                if (model != null) {
                    modelAmount = model.expenseDesc;
                } else {
                    modelAmount = null;
                }
                updateRegistration(4, modelAmount);
                if (modelAmount != null) {
                    modelAmountValue = modelAmount.get();
                } else {
                    modelAmountValue = null;
                }
            } else {
                modelAmountValue = null;
            }
        } else {
            modelSubtitleValue = null;
            subtitleVisible = false;
            amountVisible = false;
            modelAmountValue = null;
            modelTitleValue = null;
        }
        // The title gets dateDesc's value when bit 0x1, a new model or a full rebind is pending.
        if ((dirtyFlags & 0x61L) != 0) {
            BudgetBindingAdapters2.setContentText(this.mTitleText, modelTitleValue);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            // Mask 0x70 ties mSubtitleText's text to local id 4, expenseDesc.
            BudgetBindingAdapters2.setContentText(this.mSubtitleText, modelAmountValue);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            BindingAdapters.setVisible(this.mSubtitleText, amountVisible);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            // Mask 0x62 ties mAmountText's text to local id 1, incomeDesc.
            BudgetBindingAdapters2.setContentText(this.mAmountText, modelSubtitleValue);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            BindingAdapters.setVisible(this.mAmountText, subtitleVisible);
        }
    }
}
