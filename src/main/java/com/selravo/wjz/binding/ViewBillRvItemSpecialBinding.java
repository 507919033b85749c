/*
 * Keeps a row of views in step with one BillItemViewModel and writes three texts and one
 * visibility back into it. Setting the item or an observable change ORs a bit into mDirtyFlags and
 * requests a rebind. executeBindings() then takes and clears the flags under the lock and updates
 * only views whose mask matches. Each mask combines a slot bit with 0x400 and 0x800, so a new item
 * or a full rebind refreshes every view while one observable refreshes only its own. The
 * write-back listeners read the current item at the moment a change fires.
 */
package com.selravo.wjz.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.binding.BudgetBindingAdapters2;
import com.selravo.wjz.budget.viewmodel.BillItemViewModel;
import com.selravo.wjz.budget.widget.BaoxiaoTextView;
import com.lanrovan.wjz.databinding.ObservableString;

/**
 * Binds one BillItemViewModel to a row layout of 16 views. In executeBindings(), observable slots 0-9 hold
 * amountText, photoPickerVisible, catelogIcon, catelogName, baoxiaoHad, userName, cashText,
 * content, remark and baoxiaoAllow, in that order.
 */
public class ViewBillRvItemSpecialBinding extends ViewDataBinding {

    /**
     * No included layouts, so mapBindings resolves only this layout's own views.
     */
    private static final IncludedLayouts sIncludes = null;
    /**
     * Views with no binding expression are found by id and stored at indices 11-15, after the
     * tagged views at 0-10.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.line_top, 11);
        sViewsWithIds.put(R.id.line_bottom, 12);
        sViewsWithIds.put(R.id.ly_bill_content, 13);
        sViewsWithIds.put(R.id.ly_cash, 14);
        sViewsWithIds.put(R.id.view_bottom_id_mark, 15);
    }
    public final ImageView icon;
    public final ImageView statusImage;
    public final View lineBottom;
    public final View lineTop;
    public final RelativeLayout billContent;
    public final LinearLayout cashLayout;
    private final LinearLayout rootLayout;
    public final RecyclerView recyclerView;
    public final BaoxiaoTextView baoxiaoText;
    public final TextView titleText;
    public final TextView labelText;
    public final TextView nameText;
    public final TextView valueText;
    public final TextView subText;
    public final TextView statusText;
    public final View bottomMark;
    private BillItemViewModel budgetItem;
    /**
     * Writes baoxiaoText's visibility into baoxiaoAllow; that set() notifies slot 9, so a later
     * pass reapplies the visibility just read.
     */
    private InverseBindingListener visibleCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean isVisible = BindingAdapters.getVisible(baoxiaoText);
            BillItemViewModel budgetItemPtr = budgetItem;
            if (budgetItemPtr != null) {
                ObservableBoolean baoxiaoAllowPtr = budgetItemPtr.baoxiaoAllow;
                if (baoxiaoAllowPtr != null) {
                    baoxiaoAllowPtr.set(isVisible);
                }
            }
        }
    };
    /**
     * Replaces the item's content field with what labelText reports. The plain assignment notifies
     * nothing, and slot 7 keeps watching the old object until a pass matching 0xc80 re-registers
     * it.
     */
    private InverseBindingListener contentCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            ObservableString billContentTextVal = BudgetBindingAdapters2.getContent(labelText);
            BillItemViewModel budgetItemPtr = budgetItem;
            if (budgetItemPtr != null) {
                budgetItemPtr.content = billContentTextVal;
            }
        }
    };
    /**
     * Writes valueText content back into remark, the same field executeBindings() fills valueText from.
     */
    private InverseBindingListener remarkCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            ObservableString billRemarkTextVal = BudgetBindingAdapters2.getContent(valueText);
            BillItemViewModel budgetItemPtr = budgetItem;
            if (budgetItemPtr != null) {
                budgetItemPtr.remark = billRemarkTextVal;
            }
        }
    };
    /**
     * Writes statusText's content into userName, the same field executeBindings() fills statusText
     * from.
     */
    private InverseBindingListener userNameCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            ObservableString billUserNameTextVal = BudgetBindingAdapters2.getContent(statusText);
            BillItemViewModel budgetItemPtr = budgetItem;
            if (budgetItemPtr != null) {
                budgetItemPtr.userName = billUserNameTextVal;
            }
        }
    };
    // Bits 0-9 mark the observable fields, 0x400 the item variable, 0x800 a full rebind.
    private long mDirtyFlags = -1L;

    public ViewBillRvItemSpecialBinding(DataBindingComponent bindingComponent, View root) {
        // 10 observable slots, matching the cases 0-9 in onFieldChange.
        super(bindingComponent, root, 10);
        Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.icon = (ImageView) bindings[1];
        // Each tagged view has its binding tag cleared once mapped; the id-only views at 11-15 are
        // left as they are.
        this.icon.setTag(null);
        this.statusImage = (ImageView) bindings[9];
        this.statusImage.setTag(null);
        this.lineBottom = (View) bindings[12];
        this.lineTop = (View) bindings[11];
        this.billContent = (RelativeLayout) bindings[13];
        this.cashLayout = (LinearLayout) bindings[14];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (RecyclerView) bindings[10];
        this.recyclerView.setTag(null);
        this.baoxiaoText = (BaoxiaoTextView) bindings[5];
        this.baoxiaoText.setTag(null);
        this.titleText = (TextView) bindings[4];
        this.titleText.setTag(null);
        this.labelText = (TextView) bindings[7];
        this.labelText.setTag(null);
        this.nameText = (TextView) bindings[2];
        this.nameText.setTag(null);
        this.valueText = (TextView) bindings[8];
        this.valueText.setTag(null);
        this.subText = (TextView) bindings[3];
        this.subText.setTag(null);
        this.statusText = (TextView) bindings[6];
        this.statusText.setTag(null);
        this.bottomMark = (View) bindings[15];
        // Tags the root with this binding so it can be looked up from the view later.
        setRootTag(root);
        // The first pass must bind everything, so the constructor ends with a full invalidate.
        invalidateAll();
    }

    /**
     * This overwrites the flags instead of ORing them. Pending bits are still covered, because
     * 0x800 is in every mask executeBindings() tests. The next pass rereads everything and also attaches the
     * write-back listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2048L;
        }
        requestRebind();
    }

    /**
     * True while any bit is pending, including bits set after executeBindings() took its snapshot.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // 10 is the only variable id this layout accepts; a different-typed object under id 10
            // fails at the cast with ClassCastException.
            case 10:
                setBudgetItem((BillItemViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * The field is written outside the lock. Bit 0x400 then makes executeBindings() reread every observable of
     * the new item and move all ten registrations onto it. A null item leaves every slot unwatched
     * and shows defaults.
     */
    public void setBudgetItem(BillItemViewModel budgetItem) {
        this.budgetItem = budgetItem;
        synchronized (this) {
            mDirtyFlags |= 1024L;
        }
        // Observers of this binding hear that the item variable changed, then a pass is scheduled.
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot passed to updateRegistration in executeBindings(), e.g. slot 0 holds amountText
     * and slot 9 baoxiaoAllow. Only fieldId 0, a change of the whole value, marks the slot's bit.
     * Any other fieldId returns false and triggers no rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeAmountText((ObservableString) object, fieldId);
            case 1:
                return onChangePhotoPickerVisible((ObservableBoolean) object, fieldId);
            case 2:
                return onChangeCatelogIcon((ObservableInt) object, fieldId);
            case 3:
                return onChangeCatelogName((ObservableString) object, fieldId);
            case 4:
                return onChangeBaoxiaoHad((ObservableInt) object, fieldId);
            case 5:
                return onChangeUserName((ObservableString) object, fieldId);
            case 6:
                return onChangeCashText((ObservableString) object, fieldId);
            case 7:
                return onChangeContent((ObservableString) object, fieldId);
            case 8:
                return onChangeRemark((ObservableString) object, fieldId);
            case 9:
                return onChangeBaoxiaoAllow((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    /**
     * Each handler below sets 1 << slot, 0x1 for slot 0 up to 0x200 for slot 9, under the same
     * lock executeBindings() uses to read and clear the flags.
     */
    private boolean onChangeAmountText(ObservableString amountText, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                // Returning true makes the base class schedule a rebind for the bit just set.
                return true;
        }
        return false;
    }

    private boolean onChangePhotoPickerVisible(ObservableBoolean photoPickerVisible, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeCatelogIcon(ObservableInt catelogIcon, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeCatelogName(ObservableString catelogName, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeBaoxiaoHad(ObservableInt baoxiaoHad, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeUserName(ObservableString userName, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeCashText(ObservableString cashText, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeContent(ObservableString content, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeRemark(ObservableString remark, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x100L;
                }
                return true;
        }
        return false;
    }

    /**
     * baoxiaoAllow also changes when visibleCallback writes into it, which lands here with bit
     * 0x200.
     */
    private boolean onChangeBaoxiaoAllow(ObservableBoolean baoxiaoAllow, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x200L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are taken and zeroed in one locked step, so a change arriving mid-pass sets
        // fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Locals keep these defaults when their block is skipped; the matching view update below
        // then uses the same mask and is skipped too.
        ObservableString billContentTextVal = null;
        ObservableString billRemarkTextVal = null;
        boolean photoPickerVisibleVal = false;
        int catelogIconVal = 0;
        ObservableString amountTextPtr = null;
        ObservableString cashTextPtr = null;
        int baoxiaoHadVal = 0;
        // The item is read once; a setBudgetItem during the pass sets 0x400 again and is applied
        // on the next pass.
        BillItemViewModel budgetItemPtr = budgetItem;
        int subTextVisibility = 0;
        boolean baoxiaoAllowVal = false;
        int statusTextVisibility = 0;
        int labelTextVisibility = 0;
        int valueTextVisibility = 0;
        int picVisibility = 0;
        ObservableBoolean baoxiaoAllowPtr = null;
        ObservableBoolean photoPickerVisiblePtr = null;
        boolean catelogNameEmpty = false;
        boolean remarkEmpty = false;
        boolean contentEmpty = false;
        boolean userNameEmpty = false;
        boolean picEmpty = false;
        ObservableInt catelogIconPtr = null;
        ObservableString billUserNamePtr = null;
        ObservableString catelogNamePtr = null;
        ObservableInt baoxiaoHadPtr = null;

        // 0xfff spans bits 0-11, the ten slots plus 0x400 and 0x800; with no bit set, nothing
        // below runs.
        if ((dirtyFlags & 0xfffL) != 0L) {

            // 0xc01 is 0x800 | 0x400 | 0x1: a full rebind, a new item, or an amountText change.
            // For example, flags 0x1 match only this block and the nameText update.
            if ((dirtyFlags & 0xc01L) != 0L) {
                amountTextPtr = budgetItemPtr != null ? budgetItemPtr.amountText : null;
                // updateRegistration moves slot 0's watch onto the current object, or drops it
                // when null.
                updateRegistration(0, amountTextPtr);
            }
            if ((dirtyFlags & 0xc02L) != 0L) {
                photoPickerVisiblePtr = budgetItemPtr != null ? budgetItemPtr.photoPickerVisible : null;
                updateRegistration(1, photoPickerVisiblePtr);
                photoPickerVisibleVal = photoPickerVisiblePtr != null ? photoPickerVisiblePtr.get() : false;
            }
            if ((dirtyFlags & 0xc04L) != 0L) {
                catelogIconPtr = budgetItemPtr != null ? budgetItemPtr.catelogIcon : null;
                updateRegistration(2, catelogIconPtr);
                catelogIconVal = catelogIconPtr != null ? catelogIconPtr.get() : 0;
            }
            // Only 0x400 or 0x800 reach this block, so visibility is recomputed only for a new
            // item or a full rebind; a content change alone (0x80) updates labelText's text but
            // not its visibility.
            if ((dirtyFlags & 0xc00L) != 0L) {
                catelogNameEmpty = budgetItemPtr != null && android.text.TextUtils.isEmpty(budgetItemPtr.catelogName.getValue());
                userNameEmpty = budgetItemPtr != null && budgetItemPtr.isUserNameEmpty();
                contentEmpty = budgetItemPtr != null && budgetItemPtr.isContentEmpty();
                remarkEmpty = budgetItemPtr != null && budgetItemPtr.isRemarkEmpty();
                picEmpty = budgetItemPtr != null && budgetItemPtr.isPicEmpty();

                if ((dirtyFlags & 0xc00L) != 0L) {
                    if (catelogNameEmpty) {
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                    }
                }
                if ((dirtyFlags & 0xc00L) != 0L) {
                    if (userNameEmpty) {
                        dirtyFlags |= 0x200000L;
                    } else {
                        dirtyFlags |= 0x100000L;
                    }
                }
                if ((dirtyFlags & 0xc00L) != 0L) {
                    if (contentEmpty) {
                        dirtyFlags |= 0x8000L;
                    } else {
                        dirtyFlags |= 0x4000L;
                    }
                }
                if ((dirtyFlags & 0xc00L) != 0L) {
                    if (remarkEmpty) {
                        dirtyFlags |= 0x80000L;
                    } else {
                        dirtyFlags |= 0x40000L;
                    }
                }
                if ((dirtyFlags & 0xc00L) != 0L) {
                    if (picEmpty) {
                        dirtyFlags |= 0x20000L;
                    } else {
                        dirtyFlags |= 0x10000L;
                    }
                }

                // With no item, every one of these views is VISIBLE.
                subTextVisibility = catelogNameEmpty ? View.GONE : View.VISIBLE;
                statusTextVisibility = userNameEmpty ? View.GONE : View.VISIBLE;
                labelTextVisibility = contentEmpty ? View.GONE : View.VISIBLE;
                valueTextVisibility = remarkEmpty ? View.GONE : View.VISIBLE;
                picVisibility = picEmpty ? View.GONE : View.VISIBLE;
            }
            if ((dirtyFlags & 0xc08L) != 0L) {
                catelogNamePtr = budgetItemPtr != null ? budgetItemPtr.catelogName : null;
                updateRegistration(3, catelogNamePtr);
            }
            if ((dirtyFlags & 0xc10L) != 0L) {
                baoxiaoHadPtr = budgetItemPtr != null ? budgetItemPtr.baoxiaoHad : null;
                updateRegistration(4, baoxiaoHadPtr);
                baoxiaoHadVal = baoxiaoHadPtr != null ? baoxiaoHadPtr.get() : 0;
            }
            if ((dirtyFlags & 0xc20L) != 0L) {
                billUserNamePtr = budgetItemPtr != null ? budgetItemPtr.userName : null;
                updateRegistration(5, billUserNamePtr);
            }
            if ((dirtyFlags & 0xc40L) != 0L) {
                cashTextPtr = budgetItemPtr != null ? budgetItemPtr.cashText : null;
                updateRegistration(6, cashTextPtr);
            }
            if ((dirtyFlags & 0xc80L) != 0L) {
                billContentTextVal = budgetItemPtr != null ? budgetItemPtr.content : null;
                updateRegistration(7, billContentTextVal);
            }
            // 0xd00 is 0x800 | 0x400 | 0x100, the remark slot.
            if ((dirtyFlags & 0xd00L) != 0L) {
                billRemarkTextVal = budgetItemPtr != null ? budgetItemPtr.remark : null;
                updateRegistration(8, billRemarkTextVal);
            }
            // 0xe00 is 0x800 | 0x400 | 0x200, the baoxiaoAllow slot.
            if ((dirtyFlags & 0xe00L) != 0L) {
                baoxiaoAllowPtr = budgetItemPtr != null ? budgetItemPtr.baoxiaoAllow : null;
                updateRegistration(9, baoxiaoAllowPtr);
                baoxiaoAllowVal = baoxiaoAllowPtr != null ? baoxiaoAllowPtr.get() : false;
            }
            if ((dirtyFlags & 0xc04L) != 0L) {
                BudgetBindingAdapters2.setIcon(this.icon, catelogIconVal);
            }
            if ((dirtyFlags & 0xc00L) != 0L) {
                // statusImage and recyclerView both follow picEmpty.
                this.statusImage.setVisibility(picVisibility);
                this.recyclerView.setVisibility(picVisibility);
                this.labelText.setVisibility(labelTextVisibility);
                this.valueText.setVisibility(valueTextVisibility);
                // subText shows cashText, yet its visibility follows catelogName emptiness.
                this.subText.setVisibility(subTextVisibility);
                this.statusText.setVisibility(statusTextVisibility);
            }
            if ((dirtyFlags & 0xc02L) != 0L) {
                // false makes the whole row root GONE; a null item gives false, hiding the row.
                BindingAdapters.setVisible(this.rootLayout, photoPickerVisibleVal);
            }
            if ((dirtyFlags & 0xc10L) != 0L) {
                // A null item or baoxiaoHad passes 0.
                BudgetBindingAdapters2.setTextStatus(this.baoxiaoText, baoxiaoHadVal);
            }
            if ((dirtyFlags & 0xe00L) != 0L) {
                // A null item or baoxiaoAllow gives false, so baoxiaoText is GONE.
                BindingAdapters.setVisible(this.baoxiaoText, baoxiaoAllowVal);
            }
            // Only a full rebind attaches the listeners; a new item needs no reattach because each
            // callback reads the budgetItem field when it fires.
            if ((dirtyFlags & 0x0800L) != 0L) {

                // This attaches only if baoxiaoText implements Callback.
                BindingAdapters.setVisibleAttrListener(this.baoxiaoText, visibleCallback);
                BudgetBindingAdapters2.setContentAttrChanged(this.labelText, contentCallback);
                BudgetBindingAdapters2.setContentAttrChanged(this.valueText, remarkCallback);
                BudgetBindingAdapters2.setContentAttrChanged(this.statusText, userNameCallback);
            }
            if ((dirtyFlags & 0xc08L) != 0L) {
                // titleText shows catelogName, the field whose emptiness also drives subText's
                // visibility.
                BudgetBindingAdapters2.setContent(this.titleText, catelogNamePtr);
            }
            if ((dirtyFlags & 0xc80L) != 0L) {
                BudgetBindingAdapters2.setContent(this.labelText, billContentTextVal);
            }
            if ((dirtyFlags & 0xc01L) != 0L) {
                // nameText shows amountText.
                BudgetBindingAdapters2.setContent(this.nameText, amountTextPtr);
            }
            if ((dirtyFlags & 0xd00L) != 0L) {
                BudgetBindingAdapters2.setContent(this.valueText, billRemarkTextVal);
            }
            if ((dirtyFlags & 0xc40L) != 0L) {
                BudgetBindingAdapters2.setContent(this.subText, cashTextPtr);
            }
            if ((dirtyFlags & 0xc20L) != 0L) {
                BudgetBindingAdapters2.setContent(this.statusText, billUserNamePtr);
            }
        }
    }

    public static ViewBillRvItemSpecialBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other view throws with the tag it has.
        if (!"layout/view_bill_rv_item_special_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewBillRvItemSpecialBinding(bindingComponent, view);
    }
}
