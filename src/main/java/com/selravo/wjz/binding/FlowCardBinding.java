/*
 * Binds a FlowCard's title and optional subtitle to a card header. The other content views (a
 * horizontal scroller, a view flipper, and logo and arrow images) are exposed as public fields,
 * and no values are bound to them here. Three observable fields each own one bit in mDirtyFlags,
 * and further bits mark a new item and a full refresh. Change callbacks and setItem set bits and
 * request a rebind. executeBindings then takes the bits, re-reads and re-registers the affected
 * fields and updates the title, the hint text and the visibility of the hint and its spacer.
 */
package com.selravo.wjz.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.binding.BudgetBindingAdapters2;
import com.selravo.wjz.home.operatecard.FlowCard;
import com.lanrovan.wjz.databinding.ObservableString;

public class FlowCardBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final HorizontalScrollView hscrollContent;
    public final ImageView ivCardArrow;
    public final ImageView ivContentLogo;
    public final ImageView ivTitleDivider;
    private FlowCard item;
    public final LinearLayout llHrContent;
    public final RelativeLayout lyTitle;
    /**
     * Bits of pending work: 1 title, 2 hasSubtitle, 4 subtitle, 8 a new item, 16 a full refresh.
     * The constructor's invalidateAll replaces the -1 start value with 16.
     */
    private long mDirtyFlags = -1;
    private final RelativeLayout rootLayout;
    private final TextView tvAmountHint;
    public final TextView tvTitle;
    public final ViewFlipper vfContent;
    public final View viewSpacer;

    static {
        // Seven views without bindings, indices 4 to 10, are found by id; only indices 0 to 3 are
        // bound, and only those have their tags cleared below.
        sViewsWithIds.put(R.id.ly_title, 4);
        sViewsWithIds.put(R.id.iv_title_divider, 5);
        sViewsWithIds.put(R.id.iv_card_arrow, 6);
        sViewsWithIds.put(R.id.hscroll_content, 7);
        sViewsWithIds.put(R.id.ll_hr_content, 8);
        sViewsWithIds.put(R.id.iv_content_logo, 9);
        sViewsWithIds.put(R.id.vf_content, 10);
    }

    public FlowCardBinding(DataBindingComponent bindingComponent, View root) {
        // Three observable slots: 0 title, 1 hasSubtitle, 2 subtitle.
        super(bindingComponent, root, 3);
        Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.hscrollContent = (HorizontalScrollView) bindings[7];
        this.ivCardArrow = (ImageView) bindings[6];
        this.ivContentLogo = (ImageView) bindings[9];
        this.ivTitleDivider = (ImageView) bindings[5];
        this.llHrContent = (LinearLayout) bindings[8];
        this.viewSpacer = (View) bindings[2];
        this.viewSpacer.setTag(null);
        this.lyTitle = (RelativeLayout) bindings[4];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvAmountHint = (TextView) bindings[3];
        this.tvAmountHint.setTag(null);
        this.tvTitle = (TextView) bindings[1];
        this.tvTitle.setTag(null);
        this.vfContent = (ViewFlipper) bindings[10];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 16 is in every mask, so the next pass redoes all three fields and every view update.
            this.mDirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Variable id 10 is the item; other ids return false.
            case 10:
                setItem((FlowCard) variable);
                return true;
            default:
                return false;
        }
    }

    public void setItem(FlowCard Item) {
        this.item = Item;
        synchronized (this) {
            // Bit 8 is in every mask, so a new or null item re-reads all three fields and moves
            // the listeners to the new item's observables.
            this.mDirtyFlags |= 8;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeItemTitle((ObservableString) object, fieldId);
            case 1:
                return onChangeItemHasSubtitle((ObservableBoolean) object, fieldId);
            case 2:
                return onChangeItemSubtitle((ObservableString) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeItemTitle(ObservableString ItemTitle, int fieldId) {
        // Only fieldId 0, a change of the whole value, marks the field dirty; other ids return
        // false and cause no rebind.
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeItemHasSubtitle(ObservableBoolean ItemHasSubtitle, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 2;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeItemSubtitle(ObservableString ItemSubtitle, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 4;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        ObservableString itemTitle = null;
        ObservableString itemSubtitle = null;
        boolean itemHasSubtitleGet = false;
        // The bits are taken and cleared under the lock, so a change during the pass sets a fresh
        // bit and triggers another pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        FlowCard item = this.item;
        // 31 is all five bits.
        if ((31 & dirtyFlags) != 0) {
            // 25 is bit 1 plus bits 8 and 16. For example, a changed subtitle gives flags 4, which
            // passes only the 28 tests, so only the hint text is reset.
            if ((25 & dirtyFlags) != 0) {
                itemTitle = item != null ? item.title : null;
                updateRegistration(0, itemTitle);
            }
            if ((26 & dirtyFlags) != 0) {
                ObservableBoolean itemHasSubtitle = item != null ? item.hasSubtitle : null;
                updateRegistration(1, itemHasSubtitle);
                // A null item or field leaves the flag false, which hides the hint and its spacer.
                if (itemHasSubtitle != null) {
                    itemHasSubtitleGet = itemHasSubtitle.get();
                }
            }
            if ((28 & dirtyFlags) != 0) {
                itemSubtitle = item != null ? item.subtitle : null;
                updateRegistration(2, itemSubtitle);
            }
        }
        // The hint's visibility and its text are independent: bit 2 toggles the visibility and bit
        // 4 sets the text.
        if ((26 & dirtyFlags) != 0) {
            BindingAdapters.setVisible(this.viewSpacer, itemHasSubtitleGet);
            BindingAdapters.setVisible(this.tvAmountHint, itemHasSubtitleGet);
        }
        if ((28 & dirtyFlags) != 0) {
            BudgetBindingAdapters2.setContent(this.tvAmountHint, itemSubtitle);
        }
        if ((25 & dirtyFlags) != 0) {
            BudgetBindingAdapters2.setContent(this.tvTitle, itemTitle);
        }
    }

    public static FlowCardBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root whose tag is this layout's tag is accepted; any other tag, null included,
        // throws.
        if ("layout/view_rv_item_card_flow_0".equals(view.getTag())) {
            return new FlowCardBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
