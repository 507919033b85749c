/*
 * Fills a list section row. The section's dateDesc text goes to the title view and its
 * totalCashDesc text to the subtitle view, both through BudgetBindingAdapters2.setContentText.
 * Each of the two observable fields, and the section variable, sets a bit in mDirtyFlags.
 * executeBindings takes and clears the bits under the lock and refreshes only the text whose mask
 * they meet. bind checks the root's layout tag first.
 */
package com.selravo.wjz.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.binding.BudgetBindingAdapters2;
import com.selravo.wjz.budget.viewmodel.SectionViewModel;

public class ViewSectionRvItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    /**
     * All bits start set until invalidateAll writes 8. Bit 1 is dateDesc, 2 totalCashDesc, 4 the
     * section and 8 a full rebind.
     */
    private long mDirtyFlags = -1L;

    public final View itemViewVBottomLine;

    public final RelativeLayout leftLayout;

    public final TextView titleText;

    public final TextView subtitleText;

    private final RelativeLayout rootLayout;

    public final View viewBottomLine;

    public final View dotView;

    private SectionViewModel section;


    static {
        // Views found by id fill slots 3 to 6 and are exposed as fields; no values are bound to
        // them.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_bottom_line_id, 3);
        sViewsWithIds.put(R.id.rela_left_view_id, 4);
        sViewsWithIds.put(R.id.view_dot, 5);
        sViewsWithIds.put(R.id.item_view_v_bottom_line, 6);
    }
    public ViewSectionRvItemBinding(DataBindingComponent bindingComponent, View root) {
        // Two observable slots: 0 dateDesc and 1 totalCashDesc.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.itemViewVBottomLine = (View) bindings[6];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.leftLayout = (RelativeLayout) bindings[4];
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.subtitleText = (TextView) bindings[2];
        this.subtitleText.setTag(null);
        this.viewBottomLine = (View) bindings[3];
        this.dotView = (View) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bit 8 is in both masks, so the next pass sets both texts again.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 8L;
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
        // Only variable id 10 is accepted; other ids return false, and a value of another type
        // fails in the cast.
        boolean variableSet = true;
        switch (variableId) {
            case 10:
                setSection((SectionViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }
    
    /**
     * Bit 4 is in masks 13 and 14, so both fields of the new section are reread and registered.
     * With null, both texts receive null.
     */
    public void setSection(SectionViewModel Section) {
        this.section = Section;
        synchronized(this) {
            mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the title source and slot 1 the subtitle source; an unknown slot returns
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeTitle((ObservableField) object, fieldId);
            case 1 :
                return onChangeSubtitle((ObservableField) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitle(ObservableField<SpannableStringBuilder> Title, int fieldId) {
        // Only fieldId 0 sets bit 1.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeSubtitle(ObservableField<SpannableStringBuilder> Subtitle, int fieldId) {
        // Only fieldId 0 sets bit 2.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 2L;
                }
                return true;
            }
        }
        return false;
    }
    
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Bits are taken and cleared under the lock, so a change during the pass waits for the
        // next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableField<SpannableStringBuilder> sectionDateDesc = null;
        SectionViewModel section = this.section;
        SpannableStringBuilder titleValue = null;
        ObservableField<SpannableStringBuilder> sectionTotalCashDesc = null;
        SpannableStringBuilder subtitleValue = null;

        // Mask 13 is bits 8, 4 and 1. Example: a dateDesc change gives dirtyFlags 1. 1 & 13 is 1
        // and 1 & 14 is 0, so only the title is set again.
        if (((dirtyFlags & 13L) != 0)) {

                if (section != null) {
                    // read section.dateDesc
                    sectionDateDesc = section.dateDesc;
                }
            // Registering null when the section is missing drops the listener on any earlier
            // observable.
            updateRegistration(0, sectionDateDesc);


                // With no section or no dateDesc, the title passed on is null.
                if (sectionDateDesc != null) {
                    // read section.dateDesc.get()
                    titleValue = sectionDateDesc.get();
                }
        }
        if (((dirtyFlags & 14L) != 0)) {

                if (section != null) {
                    // read section.totalCashDesc
                    sectionTotalCashDesc = section.totalCashDesc;
                }
            updateRegistration(1, sectionTotalCashDesc);


                // With no section or no totalCashDesc, the subtitle passed on is null.
                if (sectionTotalCashDesc != null) {
                    // read section.totalCashDesc.get()
                    subtitleValue = sectionTotalCashDesc.get();
                }
        }
        if ((dirtyFlags & 13L) != 0) {
            BudgetBindingAdapters2.setContentText(this.titleText, titleValue);
        }
        if ((dirtyFlags & 14L) != 0) {
            BudgetBindingAdapters2.setContentText(this.subtitleText, subtitleValue);
        }
    }
    /**
     * @param root The root.
     * @return The new instance.
     */
    public static ViewSectionRvItemBinding bind(View root, DataBindingComponent bindingComponent) {
        if (!"layout/view_section_rv_item_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ViewSectionRvItemBinding(bindingComponent, root);
    }
}
