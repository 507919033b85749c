/*
 * Binds a pager card's title, subtitle and divider to a PagerCard's observable fields, and exposes
 * the pager, indicator and title widgets as public fields. dirtyFlags uses bit 0 for title, 1 for
 * hasSubtitle, 2 for subtitle, 3 for a new item and 4 for a full rebind. Field listeners and
 * setItem() add bits and schedule a pass. executeBindings() clears the bits under a lock and
 * rewrites only the views whose mask the bits hit.
 */
package com.selravo.wjz.binding;

import android.databinding.ObservableBoolean;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.binding.BudgetBindingAdapters2;
import com.selravo.wjz.home.operatecard.PagerCard;
import com.selravo.wjz.ui.view.AutoCirclePageIndicator;
import com.selravo.wjz.ui.view.AutoViewPager;
import com.lanrovan.wjz.databinding.ObservableString;

public class PagerCardBinding extends android.databinding.ViewDataBinding {

    private static final SparseIntArray sViewsWithIds;
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    static {
        // Slots 4 to 8 are found by these ids. executeBindings() writes neither the pager nor the
        // indicator.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ly_title, 4);
        sViewsWithIds.put(R.id.iv_title_divider, 5);
        sViewsWithIds.put(R.id.iv_card_arrow, 6);
        sViewsWithIds.put(R.id.viewpager_card, 7);
        sViewsWithIds.put(R.id.indicator_card, 8);
    }

    public final AutoCirclePageIndicator indicator;
    public final ImageView cardArrow;
    public final ImageView titleDivider;
    public final View dividerView;
    public final RelativeLayout titleLayout;
    private final RelativeLayout rootLayout;
    private final TextView subtitleText;
    public final TextView titleText;
    public final AutoViewPager viewPager;
    // bits 0-2: observed fields of the item, bit 3: item, bit 4: full rebind
    private long dirtyFlags = -1L;

    public PagerCardBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
        // 3 is the number of observable local ids, 0 to 2, matching the updateRegistration() calls
        // in executeBindings().
        super(bindingComponent, view, 3);
        // There are 9 slots: 0 to 3 are tagged views and 4 to 8 come from the id map.
        Object[] bindings = mapBindings(bindingComponent, view, 9, sIncludes, sViewsWithIds);
        this.indicator = (AutoCirclePageIndicator) bindings[8];
        this.cardArrow = (ImageView) bindings[6];
        this.titleDivider = (ImageView) bindings[5];
        this.dividerView = (View) bindings[2];
        // Each of the tagged slots 0 to 3 has its tag cleared once it is found. The id-mapped
        // slots are left as they are.
        this.dividerView.setTag(null);
        this.titleLayout = (RelativeLayout) bindings[4];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.subtitleText = (TextView) bindings[3];
        this.subtitleText.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.viewPager = (AutoViewPager) bindings[7];
        // Attaches this binding to the root view so the binding can be looked up from that view
        // later.
        setRootTag(view);
        // Replaces the -1 from the field initializer with 16, so the first executeBindings() writes every view.
        invalidateAll();
    }

    public static PagerCardBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The view must carry exactly this layout tag. Any other tag, including null, throws a
        // RuntimeException.
        if (!"layout/view_rv_item_card_pager_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new PagerCardBinding(bindingComponent, view);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        // Reading and zeroing in one locked step keeps a field change that arrives during this
        // pass for the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        PagerCard item = this.item;
        boolean hasSubtitleGet = false;
        ObservableBoolean hasSubtitle = null;
        ObservableString subtitle = null;
        ObservableString title = null;
        // For example, if hasSubtitle flips it sets 2. Then 2 & 26 = 2 passes, while 2 & 25 and 2
        // & 28 are 0, so only the divider and subtitle visibility are redone.
        if ((dirtyFlags & 31L) != 0L) {
            if ((dirtyFlags & 25L) != 0L) {
                if (item != null) {
                    title = item.title;
                }

                // Registration follows the current item, so after setItem() the listeners track
                // the new item's fields instead of the old one's.
                this.updateRegistration(0, title);
            }

            if ((dirtyFlags & 26L) != 0L) {
                if (item != null) {
                    hasSubtitle = item.hasSubtitle;
                }

                this.updateRegistration(1, hasSubtitle);
                // With no item or no flag, hasSubtitleGet stays false, and false is passed for both
                // the divider and the subtitle.
                if (hasSubtitle != null) {
                    hasSubtitleGet = hasSubtitle.get();
                }
            }

            if ((dirtyFlags & 28L) != 0L) {
                if (item != null) {
                    subtitle = item.subtitle;
                }

                this.updateRegistration(2, subtitle);
            }
        }

        if ((dirtyFlags & 26L) != 0L) {
            // The divider and the subtitle share one visibility value, so they appear and
            // disappear together.
            BindingAdapters.setVisible(this.dividerView, hasSubtitleGet);
            BindingAdapters.setVisible(this.subtitleText, hasSubtitleGet);
        }

        if ((dirtyFlags & 28L) != 0L) {
            // The text is written on its own mask, apart from visibility, so a hidden subtitle
            // still gets its text updated.
            BudgetBindingAdapters2.setContent(this.subtitleText, subtitle);
        }

        if ((dirtyFlags & 25L) != 0L) {
            BudgetBindingAdapters2.setContent(this.titleText, title);
        }

    }

    /**
     * Sets bit 4 rather than ORing it in. The value 16 alone passes every mask in executeBindings().
     */
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 16L;
        }

        // Schedules executeBindings() instead of running it here.
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first pass clears the 16.
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 10 is the item, and a value that is not a PagerCard fails the cast. Any other id
        // returns false.
        boolean handled = true;
        switch (variableId) {
            case 10:
                this.setItem((PagerCard) variable);
                break;
            default:
                handled = false;
        }

        return handled;
    }

    public void setItem(PagerCard item) {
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
     * Null is allowed. Every observed field then stays null: both texts get null content and the
     * divider and subtitle get false for visibility.
     */
    private PagerCard item;

    /**
     * Local ids match the ids passed in executeBindings(): 0 is title, 1 is hasSubtitle, 2 is subtitle. Only
     * fieldId 0 marks a bit.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeTitle((ObservableString) object, fieldId);
            case 1:
                return onChangeHasSubtitle((ObservableBoolean) object, fieldId);
            case 2:
                return onChangeSubtitle((ObservableString) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Sets bit 0, which passes only the 25 mask, so only the title text is rewritten.
     */
    private boolean onChangeTitle(ObservableString title, int fieldId) {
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

    /**
     * Sets bit 1, which passes only the 26 mask, so visibility is recomputed without setting
     * either text again.
     */
    private boolean onChangeHasSubtitle(ObservableBoolean hasSubtitle, int fieldId) {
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

    private boolean onChangeSubtitle(ObservableString subtitle, int fieldId) {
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
