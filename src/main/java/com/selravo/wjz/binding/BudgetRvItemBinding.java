/*
 * Binds one budget-entry row to a BudgetInputViewModel. Each observable field of the item is
 * watched through a numbered registration slot, and a change there sets a bit in dirtyFlags and
 * requests a rebind. executeBindings later reads those bits and refreshes only the views whose
 * masks they touch. Four inverse listeners work the other way, copying the edit text's content and
 * focus, the label's visibility and the title view's content back into the item. Bits 0x1 to 0x20
 * belong to slots 0 to 5, 0x40 marks a new item and 0x80 a full rebind. bind checks the root tag
 * before the constructor maps the views.
 */
package com.selravo.wjz.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.binding.BudgetBindingAdapters2;
import com.selravo.wjz.budget.viewmodel.BudgetInputViewModel;
import com.selravo.wjz.budget.widget.AutoFocusEditText;
import com.selravo.wjz.budget.widget.CustomBudgetItemLayout;
import com.lanrovan.wjz.databinding.ObservableString;

public class BudgetRvItemBinding extends ViewDataBinding {

    private static final IncludedLayouts includes = null;

    /**
     * Maps the ids of views that have no binding expressions to their index in the bindings array,
     * so mapBindings can find them by id; here only the category icon layout, at index 5.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    public final AutoFocusEditText editText;
    public final ImageView icon;
    public final RelativeLayout categoryIconLayout;
    public final CustomBudgetItemLayout budgetItemLayout;
    private final TextView labelView;
    public final TextView titleView;
    // inverse binding
    private InverseBindingListener nameListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of item.budgetText
            ObservableString budgetTextGet = BudgetBindingAdapters2.getContent(BudgetRvItemBinding.this.editText);
            // item != null
            boolean itemJavaLangObjectNull = false;
            BudgetInputViewModel item = BudgetRvItemBinding.this.item;

            itemJavaLangObjectNull = (item) != (null);
            if (itemJavaLangObjectNull) {


                item.budgetText = budgetTextGet;
            }
        }
    };
    /**
     * Reads the edit text's focused state and writes it into item.percentMode. Because
     * item.percentMode is registered on slot 3, a set that notifies also marks bit 0x8 for the
     * next pass. The write is skipped when the item or its percentMode is null.
     */
    private InverseBindingListener enabledListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of item.percentMode
            boolean percentModeGet = BudgetBindingAdapters2.getFocused(BudgetRvItemBinding.this.editText);
            // item.percentMode != null
            boolean itemPercentModeJavaLangObjectNull = false;
            // item.percentMode
            ObservableBoolean itemPercentMode = null;
            // item != null
            boolean itemJavaLangObjectNull = false;
            BudgetInputViewModel item = BudgetRvItemBinding.this.item;

            itemJavaLangObjectNull = (item) != (null);
            if (itemJavaLangObjectNull) {


                itemPercentMode = item.percentMode;

                itemPercentModeJavaLangObjectNull = (itemPercentMode) != (null);
                if (itemPercentModeJavaLangObjectNull) {




                    itemPercentMode.set(percentModeGet);
                }
            }
        }
    };
    /**
     * Reads the label view's visibility as a boolean and writes it into item.editable; skipped
     * when the item or item.editable is null.
     */
    private InverseBindingListener visibleListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of item.editable
            boolean editableGet = BindingAdapters.getVisible(BudgetRvItemBinding.this.labelView);
            // item.editable != null
            boolean itemEditableJavaLangObjectNull = false;
            // item.editable
            ObservableBoolean itemEditable = null;
            // item != null
            boolean itemJavaLangObjectNull = false;
            BudgetInputViewModel item = BudgetRvItemBinding.this.item;

            itemJavaLangObjectNull = (item) != (null);
            if (itemJavaLangObjectNull) {


                itemEditable = item.editable;

                itemEditableJavaLangObjectNull = (itemEditable) != (null);
                if (itemEditableJavaLangObjectNull) {




                    itemEditable.set(editableGet);
                }
            }
        }
    };
    /**
     * Copies the title view's content object into item.title when an item is set.
     */
    private InverseBindingListener titleListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of item.title
            ObservableString titleGet = BudgetBindingAdapters2.getContent(BudgetRvItemBinding.this.titleView);
            // item != null
            boolean itemJavaLangObjectNull = false;
            BudgetInputViewModel item = BudgetRvItemBinding.this.item;

            itemJavaLangObjectNull = (item) != (null);
            if (itemJavaLangObjectNull) {


                item.title = titleGet;
            }
        }
    };
    /**
     * Bound view model. It may be null, and every read in this class is guarded for that case.
     */
    private BudgetInputViewModel item;

    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces this with the
     * full-rebind bit alone.
     */
    private long dirtyFlags = -1L;

    static {

        viewsWithIds.put(R.id.ly_category_icon, 5);
    }

    /**
     * The 6 passed to super is the number of observable slots (0 to 5 in onFieldChange). The 6
     * passed to mapBindings is the number of views in the bindings array (indexes 0 to 5).
     */
    public BudgetRvItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 6);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, includes, viewsWithIds);

        this.editText = (AutoFocusEditText) bindings[4];
        // Clearing the tag removes the marker mapBindings used to locate this view, leaving the
        // tag free for other use.
        this.editText.setTag(null);
        this.icon = (ImageView) bindings[1];
        this.icon.setTag(null);
        // Found by id through viewsWithIds rather than by a binding tag, so it has no tag to
        // clear.
        this.categoryIconLayout = (RelativeLayout) bindings[5];

        this.budgetItemLayout = (CustomBudgetItemLayout) bindings[0];
        this.budgetItemLayout.setTag(null);
        this.labelView = (TextView) bindings[3];
        this.labelView.setTag(null);
        this.titleView = (TextView) bindings[2];
        this.titleView.setTag(null);

        setRootTag(root);
        // Schedules the first full bind so every view gets its initial value and the inverse
        // listeners are attached.
        invalidateAll();

    }

    /**
     * Assigns rather than ORs 0x80 under the lock, so pending field bits are replaced by the
     * full-rebind bit. Every refresh mask in executeBindings includes 0x80, so nothing is missed.
     */
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 128;
        }
        requestRebind();
    }

    /**
     * Reports true while any dirty bit is waiting for executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 10 is accepted, and it is cast to BudgetInputViewModel. Any other id
     * returns false so the caller knows this binding has no such variable.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 10 : {
                setItem((BudgetInputViewModel) variable);
                return true;
            }
        }
        return false;
    }

    /**
     * The item itself is not registered as an observable; only its fields are registered, inside
     * executeBindings. Bit 0x40 makes the next pass re-read and re-register all six of them.
     */
    public void setItem(BudgetInputViewModel item) {
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    /**
     * index is the slot given to updateRegistration in executeBindings: 0 item.cashText, 1
     * budgetText, 2 iconRes, 3 percentMode, 4 title, 5 editable. Each handler sets bit 1<<index.
     * For example, a change on item.percentMode (slot 3) goes to onChangeItemEnabled, which sets
     * 0x8.
     */
    @Override
    protected boolean onFieldChange(int index, Object localFieldObj, int fieldId) {
        switch (index) {
            case 0 :
                return onChangeItemTitle((com.lanrovan.wjz.databinding.ObservableString) localFieldObj,  fieldId);
            case 1 :
                return onChangeItemHint((com.lanrovan.wjz.databinding.ObservableString) localFieldObj,  fieldId);
            case 2 :
                return onChangeItemAmount((android.databinding.ObservableInt) localFieldObj,  fieldId);
            case 3 :
                return onChangeItemEnabled((android.databinding.ObservableBoolean) localFieldObj,  fieldId);
            case 4 :
                return onChangeItemSubtitle((com.lanrovan.wjz.databinding.ObservableString) localFieldObj,  fieldId);
            case 5 :
                return onChangeItemFlag((android.databinding.ObservableBoolean) localFieldObj,  fieldId);
        }
        return false;
    }
    /**
     * Reacts only to field id 0, the whole-value change of the observable. Any other id returns
     * false and leaves the flags untouched; the five handlers below follow the same pattern.
     */
    private boolean onChangeItemTitle(com.lanrovan.wjz.databinding.ObservableString ItemTitle, int fieldId) {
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

    private boolean onChangeItemHint(com.lanrovan.wjz.databinding.ObservableString ItemHint, int fieldId) {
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

    private boolean onChangeItemAmount(android.databinding.ObservableInt ItemAmount, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeItemEnabled(android.databinding.ObservableBoolean ItemEnabled, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeItemSubtitle(com.lanrovan.wjz.databinding.ObservableString ItemSubtitle, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeItemFlag(android.databinding.ObservableBoolean ItemFlag, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Takes a snapshot of the flags and clears them under the lock. A change that arrives while
     * views are being updated then sets bits for the next pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ObservableString itemCashText = null;
        BudgetInputViewModel item = this.item;
        ObservableString itemTitle = null;
        String itemLastMonthExpenseText = null;
        String itemHintText = null;
        ObservableString itemBudgetText = null;
        boolean itemEditableGet = false;
        boolean itemPercentModeGet = false;
        int itemIconResGet = 0;

        // 0xff covers the six slot bits plus the item and full-rebind bits. The 0x100 and 0x200
        // bits set further down lie outside it.
        if ((dirtyFlags & 0xffL) != 0) {


            // Every mask below includes 0xc0, so a new item or a full rebind runs every block. A
            // single field change runs only its own block: a cashText change sets 0x1, which
            // matches 0xc1 and recomputes the label text alone.
            if ((dirtyFlags & 0xc1L) != 0) {
                if (item != null) {

                    // read item.cashText
                    itemCashText = item.cashText;
                }
                // Points slot 0 at the current cashText object, or at null when there is no item,
                // so later changes on that object mark bit 0x1.
                updateRegistration(0, itemCashText);
                if (item != null) {

                    // read item.formatLastMonthExpense(item.cashText)
                    itemLastMonthExpenseText = item.formatLastMonthExpense(itemCashText);
                }
            }
            if ((dirtyFlags & 0xc2L) != 0) {

                    // read item.budgetText
                    itemBudgetText = item != null ? item.budgetText : null;
                    // Re-registers slot 1 on the current budgetText, the object the content
                    // inverse listener may have replaced.
                    updateRegistration(1, itemBudgetText);
            }
            if ((dirtyFlags & 0xc4L) != 0) {

                    // read item.iconRes
                    ObservableInt itemIconRes = item != null ? item.iconRes : null;
                    updateRegistration(2, itemIconRes);

                    // A null iconRes leaves the value at 0, and that 0 is still passed to setIcon.
                    if (itemIconRes != null) {
                        // read item.iconRes.get()
                        itemIconResGet = itemIconRes.get();
                    }
            }
            // The hint depends only on item.isCatelog(), a plain call that is not observed,
            // so it refreshes only on a new item or a full rebind. A null item counts as not a
            // category budget and gets the total-budget hint.
            if ((dirtyFlags & 0xc0L) != 0) {

                    // read item.isCatelog()
                    boolean itemIsCatelog = item != null ? item.isCatelog() : false;
                if ((dirtyFlags & 0xc0L) != 0) {
                    if (itemIsCatelog) {
                        dirtyFlags |= 0x200L;

                    }
                    else {
                        dirtyFlags |= 0x100L;

                    }
                }
                // read {item.isCatelog() ? @string/hint_input_budget : @string/hint_input_total_budget}
                itemHintText = itemIsCatelog ? (editText.getResources().getString(R.string.hint_input_budget)) : (editText.getResources().getString(R.string.hint_input_total_budget));
            }
            if ((dirtyFlags & 0xc8L) != 0) {

                    // read item.percentMode
                    ObservableBoolean itemPercentMode = item != null ? item.percentMode : null;
                    // A null percentMode, or a null item, leaves the focus value false.
                    updateRegistration(3, itemPercentMode);

                    if (itemPercentMode != null) {
                        // read item.percentMode.get()
                        itemPercentModeGet = itemPercentMode.get();
                    }
            }
            if ((dirtyFlags & 0xd0L) != 0) {

                    // read item.title
                    itemTitle = item != null ? item.title : null;
                    // item.title is registered on slot 4, so both a new value and the title view's
                    // inverse listener feed back into bit 0x10.
                    updateRegistration(4, itemTitle);
            }
            if ((dirtyFlags & 0xe0L) != 0) {

                    // read item.editable
                    ObservableBoolean itemEditable = item != null ? item.editable : null;
                    // item.editable, registered on slot 5, decides the label's visibility; it
                    // stays false without an item.
                    updateRegistration(5, itemEditable);

                    if (itemEditable != null) {
                        // read item.editable.get()
                        itemEditableGet = itemEditable.get();
                    }
            }
        }
        // Runs only for a new item or a full rebind, because the hint depends on nothing observed.
        if ((dirtyFlags & 0xc0L) != 0) {

            this.editText.setHint(itemHintText);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            BudgetBindingAdapters2.setContent(this.editText, itemBudgetText);
        }
        // Only the full-rebind bit attaches the four inverse listeners, so they are set once per
        // invalidateAll and not again for each new item.
        if ((dirtyFlags & 0x80L) != 0) {

            BudgetBindingAdapters2.setContentAttrChanged(this.editText, nameListener);
            BudgetBindingAdapters2.setFocusAttrChanged(this.editText, enabledListener);
            BindingAdapters.setVisibleAttrListener(this.labelView, visibleListener);
            BudgetBindingAdapters2.setContentAttrChanged(this.titleView, titleListener);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            // The focus of the edit text follows item.percentMode, the same value the enabled
            // listener writes back from focus.
            BudgetBindingAdapters2.setFocused(this.editText, itemPercentModeGet);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            BudgetBindingAdapters2.setIcon(this.icon, itemIconResGet);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            // Shows the text that formatLastMonthExpense built from cashText; it is null without
            // an item.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.labelView, itemLastMonthExpenseText);
        }
        if ((dirtyFlags & 0xe0L) != 0) {

            BindingAdapters.setVisible(this.labelView, itemEditableGet);
        }
        if ((dirtyFlags & 0xd0L) != 0) {

            BudgetBindingAdapters2.setContent(this.titleView, itemTitle);
        }
    }

    /**
     * Accepts only a root view whose tag equals the layout marker string; any other tag, including
     * null, throws a RuntimeException naming the tag found.
     */
    public static BudgetRvItemBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/view_budget_rv_item_0".equals(view.getTag())) {
            throw new RuntimeException(("view tag isn't correct on view:")+view.getTag());
        }
        return new BudgetRvItemBinding(bindingComponent, view);
    }
}
