/*
 * Shows one currency row from a VCountryExchange: its currency_content text fills currencyContent,
 * and its isSelected flag shows or hides currencyCode. The exchange object, its text field and its
 * flag each hold an observer slot, so a change to any of them sets a dirty bit and requests a
 * rebind. executeBindings then re-reads only what those bits require. The bits are 0x1 for the
 * text, 0x2 for the flag, 0x4 for the exchange object and 0x8 for a full rebind.
 */
package com.selravo.wjz.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.wjz.BR;
import com.selravo.wjz.model.view.VCountryExchange;

public class LayoutCurrencyItemBinding extends ViewDataBinding {


    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final RelativeLayout rootLayout;
    public final TextView currencyCode;
    public final TextView currencyContent;
    private long mDirtyFlags = -1;
    private VCountryExchange mCountryExchange;

    public LayoutCurrencyItemBinding(DataBindingComponent bindingComponent, View root) {
        // Three observer slots: 0 for currency_content, 1 for isSelected and 2 for the exchange
        // object itself.
        super(bindingComponent, root, 3);
        // Index 0 is the root, 1 the content text and 2 the code text.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.currencyCode = (TextView) bindings[2];
        this.currencyCode.setTag(null);
        this.currencyContent = (TextView) bindings[1];
        this.currencyContent.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the flags with 0x8 alone, which every mask in executeBindings includes.
            mDirtyFlags = 0x8;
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
            case 9:
                setCountryExchange((VCountryExchange) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setCountryExchange(VCountryExchange countryExchange) {
        // Registering before storing means a later property change on the new exchange sets 0x4
        // and re-reads both of its fields; passing null drops the listener on the old one.
        updateRegistration(2, countryExchange);
        this.mCountryExchange = countryExchange;
        synchronized (this) {
            mDirtyFlags |= 0x4;
        }
        // Notifies listeners of this binding under id 9, the same id setVariable accepts.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeCurrencyContent((ObservableField<String>) object, fieldId);
            case 1:
                return onChangeIsSelected((ObservableBoolean) object, fieldId);
            case 2:
                return onChangeCountryExchange((VCountryExchange) object, fieldId);
        }
        return false;
    }

    private boolean onChangeCurrencyContent(ObservableField<String> currencyContent, int fieldId) {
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

    private boolean onChangeIsSelected(ObservableBoolean isSelected, int fieldId) {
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

    /**
     * Bit 0x4 is in both masks, 0xd and 0xe, so a change notice from the exchange re-reads its
     * text and its flag.
     */
    private boolean onChangeCountryExchange(VCountryExchange countryExchange, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x4;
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
            // Taken and cleared under the lock, so a change arriving during this pass triggers
            // another pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableField<String> countryExchangeCurrencyContent = null;
        int countryExchangeIsSelectedGetViewVISIBLEViewGONE = 0;
        boolean countryExchangeIsSelectedGet = false;
        ObservableBoolean countryExchangeIsSelected = null;
        VCountryExchange countryExchange = mCountryExchange;
        java.lang.String countryExchangeCurrencyContentGet = null;

        if ((dirtyFlags & 0xf) != 0) {


            // 0xd is text, exchange or full rebind; a text change alone (0x1) re-reads only the
            // content string and leaves the visibility as it was.
            if ((dirtyFlags & 0xd) != 0) {

                    if (countryExchange != null) {
                        // read countryExchange.currencyContent
                        countryExchangeCurrencyContent = countryExchange.currency_content;
                    }
                    // Re-pointing slot 0 follows a replaced currency_content field; a null
                    // exchange passes null and drops the old listener.
                    updateRegistration(0, countryExchangeCurrencyContent);


                    if (countryExchangeCurrencyContent != null) {
                        // read countryExchange.currencyContent.get()
                        countryExchangeCurrencyContentGet = countryExchangeCurrencyContent.get();
                    }
            }
            // 0xe is flag, exchange or full rebind.
            if ((dirtyFlags & 0xe) != 0) {


                    if (countryExchange != null) {
                        // read countryExchange.isSelected
                        countryExchangeIsSelected = countryExchange.isSelected;
                    }
                    updateRegistration(1, countryExchangeIsSelected);


                    if (countryExchangeIsSelected != null) {
                        // read countryExchange.isSelected.get()
                        countryExchangeIsSelectedGet = countryExchangeIsSelected.get();
                    }
                if((dirtyFlags & 0xe) != 0) {
                    if(countryExchangeIsSelectedGet) {
                            dirtyFlags |= 0x20;
                    }
                    else {
                            dirtyFlags |= 0x10;
                    }
                }


                    // true gives VISIBLE; false, including a null exchange or flag, gives GONE.
                    countryExchangeIsSelectedGetViewVISIBLEViewGONE = countryExchangeIsSelectedGet ? View.VISIBLE : View.GONE;
            }
        }
        if ((dirtyFlags & 0xe) != 0) {

            this.currencyCode.setVisibility(countryExchangeIsSelectedGetViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xd) != 0) {

            // A null exchange or field sets the text to null, which empties the view.
            TextViewBindingAdapter.setText(this.currencyContent, countryExchangeCurrencyContentGet);
        }
    }
    public static LayoutCurrencyItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // A missing or different tag throws instead of binding the wrong layout.
        if (!"layout/layout_currency_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutCurrencyItemBinding(bindingComponent, view);
    }
}
