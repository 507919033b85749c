/*
 * Binds a bill-stream card layout to one BillStreamCard: title and subtitle texts, subtitle and
 * divider visibility, and a RecyclerView fed with the card's bill list, click handlers and item
 * type resolver. Setters and observable callbacks only OR bits into mDirtyFlags and request a
 * rebind. executeBindings later takes and clears those bits under the object lock and updates just
 * the views whose masks match. Five observable members of the item are watched through
 * registration slots 0 to 4, and each pass re-registers the ones it reads, so a replaced item
 * stops feeding old objects. Clicks on the card layout go back to the item's onMoreClick.
 */
package com.selravo.wjz.binding;

import android.databinding.ObservableBoolean;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.data.ItemClickListener;
import com.selravo.wjz.budget.data.ItemLongClickListener;
import com.selravo.wjz.budget.data.store.ItemBinder;
import com.selravo.wjz.budget.viewmodel.BaseBindViewModel;
import com.selravo.wjz.home.card.expense.BillStreamCard;
import com.lanrovan.wjz.databinding.ObservableString;

public class BillStreamCardBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Lists the four views that carry an id but take no bound value, placing them at indices 6 to
     * 9 of the views array built in the constructor.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ly_title, 6);
        sViewsWithIds.put(R.id.iv_title_divider, 7);
        sViewsWithIds.put(R.id.line_title, 8);
        sViewsWithIds.put(R.id.line_card_list, 9);
    }
    /**
     * Bit flags of pending work: 0x1 showEmptyState, 0x2 typeName, 0x4 showSubTitle, 0x8 subTitle
     * and 0x10 the bill list changed inside the item, 0x20 the item itself was replaced, 0x40 a
     * full rebind; the starting value is overwritten by invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1L;
    private BillStreamCard item;
    public final ImageView ivTitleDivider;
    public final View lineCardList;
    public final View lineTitle;
    public final RelativeLayout lyTitle;
    private final LinearLayout lyCard;
    public final RecyclerView rvBills;
    private final RelativeLayout rootLayout;
    private final TextView tvSubtitle;
    public final TextView tvTitle;
    public final View vDivider;
    private final View.OnClickListener mClickListener;

    public BillStreamCardBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The last argument sizes the observer table to five slots, matching local field ids 0 to
        // 4 used by onFieldChange and updateRegistration.
        super(bindingComponent, root, 5);
        // Ten views are collected: indices 0 to 5 come from tags in the layout, which the lines
        // below clear once each view is captured, and 6 to 9 come from sViewsWithIds.
        Object[] views = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);

        this.ivTitleDivider = (ImageView) views[7];
        this.lineCardList = (View) views[9];
        this.lineTitle = (View) views[8];
        this.vDivider = (View) views[2];
        this.vDivider.setTag(null);
        this.lyTitle = (RelativeLayout) views[6];
        this.rootLayout = (RelativeLayout) views[0];
        this.rootLayout.setTag(null);
        this.tvSubtitle = (TextView) views[3];
        this.tvSubtitle.setTag(null);
        this.lyCard = (LinearLayout) views[5];
        this.lyCard.setTag(null);
        this.rvBills = (RecyclerView) views[4];
        this.rvBills.setTag(null);
        this.tvTitle = (TextView) views[1];
        this.tvTitle.setTag(null);
        setRootTag(root);
        // One listener with source id 1 is created once and attached in the first full pass; it
        // reads the item only when clicked, so a later setItem needs no rewiring.
        mClickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x40 lies in every mask of executeBindings, so all
                // views are refreshed and the card click listener is attached.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 10 is accepted; any other id leaves the binding untouched and returns
        // false.
        boolean variableSet = true;
        switch (variableId) {
            case 10:
                setItem((BillStreamCard) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setItem(BillStreamCard item) {
        this.item = item;
        synchronized(this) {
            // Bit 0x20 lies in every item mask, so replacing the item, even with null, re-reads
            // and re-registers all five observables, but it does not reattach the click listener.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration in executeBindings, so the cast in
        // each case must match what that slot was registered with.
        switch (localFieldId) {
            case 0 :
                return onChangeItemShowEmptyState((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeItemTypeName((ObservableString) object, fieldId);
            case 2 :
                return onChangeItemShowSubTitle((ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeItemSubTitle((ObservableString) object, fieldId);
            case 4 :
                return onChangeBills((android.databinding.ObservableList<BaseBindViewModel>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemShowEmptyState(ObservableBoolean ItemShowEmptyState, int fieldId) {
        // Only field id 0 marks the bit and asks for a rebind; other ids return false. The four
        // handlers below follow the same pattern with bits 0x2, 0x4, 0x8 and 0x10.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeItemTypeName(ObservableString ItemTypeName, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeItemShowSubTitle(ObservableBoolean ItemShowSubTitle, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeItemSubTitle(ObservableString ItemSubTitle, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeBills(android.databinding.ObservableList<BaseBindViewModel> Bills, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags in one locked step means a change arriving while views
            // are being updated sets a fresh bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BillStreamCard item = this.item;
        ItemBinder typeResolver = null;
        boolean itemShowSubTitleGet = false;
        boolean itemShowEmptyStateGet = false;
        ObservableBoolean itemShowEmptyState = null;
        ObservableString itemTypeName = null;
        android.databinding.ObservableList<BaseBindViewModel> bills = null;
        ItemLongClickListener<BaseBindViewModel> longClickHandler = null;
        ItemClickListener<BaseBindViewModel> clickHandler = null;
        ObservableString itemSubTitle = null;
        ObservableBoolean itemShowSubTitle = null;

        // 0x7f covers every defined bit; with no bit set no field is read and, since no view mask
        // matches either, nothing is updated.
        if ((dirtyFlags & 0x7fL) != 0) {
            // Listener and resolver fields are plain references, so they are re-read only when the
            // item is replaced or on a full rebind, never on observable changes.
            if ((dirtyFlags & 0x60L) != 0) {

                    if (item != null) {
                        // read item.sectionClickListener
                        longClickHandler = item.sectionClickListener;
                    }

                    if (item != null) {
                        // read item.itemClickCallback
                        clickHandler = item.itemClickCallback;
                    }

                    if (item != null) {
                        // read item.itemTypeResolver
                        typeResolver = item.itemTypeResolver;
                    }
            }
            if ((dirtyFlags & 0x61L) != 0) {

                    if (item != null) {
                        // read item.showEmptyState
                        itemShowEmptyState = item.showEmptyState;
                    }
                    // Called even when item is null: registering null releases the observer on the
                    // previous card's showEmptyState, so the old object no longer triggers
                    // rebinds.
                    updateRegistration(0, itemShowEmptyState);


                    // With no item or a null showEmptyState the value stays false, and
                    // setEnableItemChanged receives false.
                    if (itemShowEmptyState != null) {
                        // read item.showEmptyState.get()
                        itemShowEmptyStateGet = itemShowEmptyState.get();
                    }
            }
            if ((dirtyFlags & 0x62L) != 0) {

                    if (item != null) {
                        // read item.typeName
                        itemTypeName = item.typeName;
                    }
                    updateRegistration(1, itemTypeName);
            }
            if ((dirtyFlags & 0x64L) != 0) {

                    if (item != null) {
                        // read item.showSubTitle
                        itemShowSubTitle = item.showSubTitle;
                    }
                    updateRegistration(2, itemShowSubTitle);


                    if (itemShowSubTitle != null) {
                        // read item.showSubTitle.get()
                        itemShowSubTitleGet = itemShowSubTitle.get();
                    }
            }
            if ((dirtyFlags & 0x68L) != 0) {

                    if (item != null) {
                        // read item.subTitle
                        itemSubTitle = item.subTitle;
                    }
                    updateRegistration(3, itemSubTitle);
            }
            if ((dirtyFlags & 0x70L) != 0) {

                    if (item != null) {
                        // read item.items
                        bills = item.items;
                    }
                    updateRegistration(4, bills);
            }
        }
        // Example: showSubTitle.set(true) sets only 0x4, so this block alone runs and shows both
        // divider and subtitle without touching the list or the titles.
        if ((0x64L & dirtyFlags) != 0) {
            BindingAdapters.setVisible(this.vDivider, itemShowSubTitleGet);
            BindingAdapters.setVisible(this.tvSubtitle, itemShowSubTitleGet);
        }
        if ((0x68L & dirtyFlags) != 0) {
            com.selravo.wjz.budget.binding.BudgetBindingAdapters2.setContent(this.tvSubtitle, itemSubTitle);
        }
        // Only a full rebind attaches the click listener, since the same listener serves every
        // item.
        if ((dirtyFlags & 0x40L) != 0) {
            this.lyCard.setOnClickListener(mClickListener);
        }
        if ((0x60L & dirtyFlags) != 0) {
            // With no item bound, all three adapters receive null.
            com.selravo.wjz.budget.binding.BudgetBindingAdapters.setClickHandler(this.rvBills, clickHandler);
            com.selravo.wjz.budget.binding.BudgetBindingAdapters.setItemViewBinder(this.rvBills, typeResolver);
            com.selravo.wjz.budget.binding.BudgetBindingAdapters.setLongClickHandler(this.rvBills, longClickHandler);
        }
        if ((0x61L & dirtyFlags) != 0) {
            com.selravo.wjz.budget.binding.BudgetBindingAdapters.setEnableItemChanged(this.rvBills, itemShowEmptyStateGet);
        }
        if ((0x70L & dirtyFlags) != 0) {
            com.selravo.wjz.budget.binding.BudgetBindingAdapters.setItems(this.rvBills, bills);
        }
        if ((0x62L & dirtyFlags) != 0) {
            com.selravo.wjz.budget.binding.BudgetBindingAdapters2.setContent(this.tvTitle, itemTypeName);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // item != null
        boolean itemJavaLangObjectNull = false;
        // item
        BillStreamCard item = this.item;



        // The item is read at click time, so a click with no item bound does nothing; sourceId is
        // not checked because listener id 1 is the only one created.
        itemJavaLangObjectNull = (item) != (null);
        if (itemJavaLangObjectNull) {
            item.onMoreClick(callbackArg_0);
        }
    }
    public static BillStreamCardBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other tag, including null, throws before a
        // binding is built.
        if (!"layout/view_rv_item_card_bill_stream_0".equals(view.getTag())) {
                throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BillStreamCardBinding(bindingComponent, view);
    }
}
