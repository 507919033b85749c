/*
 * Gives typed access to a card's auto view pager and its page indicator, both found by id, plus
 * the root layout. It accepts a LightCard through variable id 10 and stores it. No view is written
 * from the item and no field is observed. The pager and indicator are public fields for the caller
 * to set up.
 */
package com.selravo.wjz.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.selravo.wjz.R;
import com.selravo.wjz.home.lightcard.LightCard;
import com.selravo.wjz.ui.view.AutoCirclePageIndicator;
import com.selravo.wjz.ui.view.AutoViewPager;

public class LightCardBinding extends android.databinding.ViewDataBinding {

    private static final SparseIntArray sViewsWithIds;
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    static {
        // Slots 1 and 2 come from these ids, and these two views keep their tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.av_light_card, 1);
        sViewsWithIds.put(R.id.indicator_light_card, 2);
    }

    public final AutoViewPager lightViewPager;
    public final AutoCirclePageIndicator lightIndicator;
    private final RelativeLayout rootLayout;
    private long dirtyFlags = -1L;

    public LightCardBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
        // 0 local ids, since no observable field is registered.
        super(bindingComponent, view, 0);
        // There are 3 slots: the root at 0, the pager at 1 and the indicator at 2.
        Object[] bindings = mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds);
        this.lightViewPager = (AutoViewPager) bindings[1];
        this.lightIndicator = (AutoCirclePageIndicator) bindings[2];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    public static LightCardBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The view must carry exactly this layout tag. Any other tag, including null, throws.
        if (!"layout/view_rv_item_card_light_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new LightCardBinding(bindingComponent, view);
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only bit this class sets. executeBindings() clears it without writing any view.
            this.dirtyFlags = 2L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from construction until the first pass zeroes the flags.
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    protected void executeBindings() {
        // Zeroes the flags under the lock and writes no view, so hasPendingBindings() turns false.
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 10 is the only id accepted, and a value that is not a LightCard fails the cast.
        boolean handled = true;
        switch (variableId) {
            case 10:
                this.setItem((LightCard) variable);
                break;
            default:
                handled = false;
        }

        return handled;
    }

    /**
     * Only stores the item. No flag is set and nothing is scheduled, so hasPendingBindings() is unchanged.
     */
    public void setItem(LightCard item) {
        this.item = item;
    }

    private LightCard item;

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no local ids, so every field change returns false.
        switch (localFieldId) {
            default:
                return false;
        }
    }
}
