/*
 * Binds one expense category entry to an icon background colour and two text views, and updates
 * them as the entry's observable fields change. Bit 0 tracks amountText, bit 1 categoryName, bit 2
 * color, bit 3 a new item and bit 4 a full rebind. executeBindings() takes and clears these bits,
 * then rewrites only the matching views. amountText goes into titleText and categoryName into
 * subtitleText.
 */
package com.selravo.wjz.binding;

import android.databinding.ObservableInt;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.wjz.budget.binding.BudgetBindingAdapters2;
import com.selravo.wjz.home.chart.ExpenseCategoryViewModel;
import com.selravo.wjz.home.binding.CardBindingAdapters;
import com.selravo.wjz.home.widget.CustomRectImageView;
import com.lanrovan.wjz.databinding.ObservableString;

public class ExpenseCatelogItemBinding extends android.databinding.ViewDataBinding {

    private static final SparseIntArray sViewsWithIds;
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    static {
        // No view is found by id. All four views come from the tagged slots 0 to 3, and each has
        // its tag cleared below.
        sViewsWithIds = null;
    }

    public final CustomRectImageView icon;
    private final RelativeLayout rootLayout;
    private final TextView subtitleText;
    public final TextView titleText;
    // bits 0-2: observed fields of the item, bit 3: item, bit 4: full rebind
    private long dirtyFlags = -1L;

    public ExpenseCatelogItemBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
        // There are 3 observable local ids: 0 is amountText, 1 is categoryName and 2 is color.
        super(bindingComponent, view, 3);
        // There are 4 slots: 0 is the root, 1 the icon, 2 the subtitle text and 3 the title text.
        Object[] bindings = mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds);
        this.icon = (CustomRectImageView) bindings[1];
        this.icon.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.subtitleText = (TextView) bindings[2];
        this.subtitleText.setTag(null);
        this.titleText = (TextView) bindings[3];
        this.titleText.setTag(null);
        setRootTag(view);
        // Overwrites the initial -1 with 16, so the first pass fills all views.
        invalidateAll();
    }

    public static ExpenseCatelogItemBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The view must carry exactly this layout tag. Any other tag, including null, throws a
        // RuntimeException.
        if (!"layout/view_rv_item_expense_catelog_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ExpenseCatelogItemBinding(bindingComponent, view);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        // Snapshotting and zeroing under the lock keeps a field change that arrives mid-pass for
        // the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        ExpenseCategoryViewModel item = this.item;
        ObservableInt color = null;
        ObservableString categoryName = null;
        ObservableString amountText = null;
        // Stays 0 when there is no item or no color field, so bindBgColor() then receives 0.
        int colorInt = 0;
        // A color change sets 4. Then 4 & 28 = 4 passes, while 4 & 25 and 4 & 26 are both 0, so
        // only the icon background is redone.
        if ((dirtyFlags & 31L) != 0L) {
            if ((dirtyFlags & 25L) != 0L) {
                if (item != null) {
                    amountText = item.amountText;
                }

                // Re-registers local id 0 on the current item's amountText, so after setItem()
                // listeners follow the new item's fields.
                this.updateRegistration(0, amountText);
            }

            if ((dirtyFlags & 26L) != 0L) {
                if (item != null) {
                    categoryName = item.categoryName;
                }

                this.updateRegistration(1, categoryName);
            }

            if ((dirtyFlags & 28L) != 0L) {
                if (item != null) {
                    color = item.color;
                }

                this.updateRegistration(2, color);
                if (color != null) {
                    // The int is read here and passed by value. A later change needs bit 2 and
                    // another pass to reach the icon.
                    colorInt = color.get();
                }
            }
        }

        if ((dirtyFlags & 28L) != 0L) {
            CardBindingAdapters.bindBgColor(this.icon, colorInt);
        }

        if ((dirtyFlags & 26L) != 0L) {
            BudgetBindingAdapters2.setContent(this.subtitleText, categoryName);
        }

        if ((dirtyFlags & 25L) != 0L) {
            // The title view shows the amount, not the category name.
            BudgetBindingAdapters2.setContent(this.titleText, amountText);
        }

    }

    /**
     * The value 16 alone passes every mask in executeBindings(), so all three views are rewritten.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 16L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Non-zero from construction until the first pass clears the 16.
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 10 is handled, and a value that is not an ExpenseCategoryViewModel fails the
        // cast. Any other id returns false.
        boolean handled = true;
        switch (variableId) {
            case 10:
                this.setItem((ExpenseCategoryViewModel) variable);
                break;
            default:
                handled = false;
        }

        return handled;
    }

    public void setItem(ExpenseCategoryViewModel item) {
        // The item is stored before bit 3 is set, so the next executeBindings() reads the new item.
        this.item = item;
        synchronized (this) {
            this.dirtyFlags |= 8L;
        }

        // Notifies listeners on this binding that variable 10 changed, then schedules a pass.
        this.notifyPropertyChanged(10);
        super.requestRebind();
    }

    /**
     * Null is allowed. Every observed field then stays null and the icon gets colour 0.
     */
    private ExpenseCategoryViewModel item;

    /**
     * Local id 0 is amountText, 1 is categoryName, and 2 is the ObservableInt color.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeAmountText((ObservableString) object, fieldId);
            case 1:
                return onChangeCategoryName((ObservableString) object, fieldId);
            case 2:
                return onChangeColor((ObservableInt) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeAmountText(ObservableString amountText, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 1L;
                    return true;
                }
            default:
                return false;
        }
    }

    private boolean onChangeCategoryName(ObservableString categoryName, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 2L;
                    return true;
                }
            default:
                return false;
        }
    }

    /**
     * Sets bit 2, which passes only the 28 mask, so only the icon colour is rebound.
     */
    private boolean onChangeColor(ObservableInt color, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 4L;
                    return true;
                }
            default:
                return false;
        }
    }
}
