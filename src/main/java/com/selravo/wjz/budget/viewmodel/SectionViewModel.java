/*
 * Shows one date section for data binding. bind attaches itself to the SectionEntity and copies
 * its ready-made descriptions and the flags for zero income and zero expense. toggleExpanded flips
 * the expanded state, writes it back to the entity, and then notifies the ExpandListener. That
 * order lets the listener rebuild its list from the entity's state.
 */
package com.selravo.wjz.budget.viewmodel;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.text.SpannableStringBuilder;

import com.selravo.wjz.budget.entity.SectionEntity;

public class SectionViewModel extends BaseBindViewModel<SectionEntity> {

    /** data model */
    private SectionEntity section;

    /** Observable field */
    public ObservableField<SpannableStringBuilder> dateDesc = new ObservableField<>();
    public ObservableField<SpannableStringBuilder> totalCashDesc = new ObservableField<>();
    public ObservableField<SpannableStringBuilder> expenseDesc = new ObservableField<>();
    public ObservableField<SpannableStringBuilder> incomeDesc = new ObservableField<>();

    public ObservableField<SpannableStringBuilder> simpleDateDesc = new ObservableField<>();

    public ObservableBoolean expenseEmpty = new ObservableBoolean(false);
    public ObservableBoolean incomeEmpty = new ObservableBoolean(false);

    /** expand status */
    public ObservableBoolean expanded = new ObservableBoolean(true);

    private ExpandListener listener;

    public SectionViewModel() {

    }

    public SectionViewModel(ExpandListener listener) {
        this.listener = listener;
    }

    /**
     * bind SectionEntity for databinding
     *
     * @param section used by viewModels to render UI
     */
    @Override
    public void bind(SectionEntity section) {
        // The view model is attached before the null check, so a null section only clears the
        // field.
        if(section != null)
            section.attachViewModel(this);
        this.section = section;
        if(this.section == null) return;
        else {
            dateDesc.set(section.get_date_content_desc());
            totalCashDesc.set(section.get_total_day_cash_desc());
            expenseDesc.set(section.get_total_day_expense_desc());
            incomeDesc.set(section.get_total_day_income_desc());

            simpleDateDesc.set(section.get_simple_date_desc());

            // Each flag is true only when that day total is exactly 0.
            expenseEmpty.set(section.getTotal_day_expense() == 0);
            incomeEmpty.set(section.getTotal_day_income() == 0);
        }
    }


    /**
     * expanded starts true, and bind does not copy the entity's flag; the state changes only here.
     */
    public void toggleExpanded() {
        expanded.set(!expanded.get());
        if(section != null) {
            // The entity is updated before the listener runs, because the listener reads
            // isExpanded on the entity when it rebuilds.
            section.setExpanded(expanded.get());
        }
        if(listener != null) {
            listener.onExpandChanged(section, expanded.get());
        }
    }


    public interface ExpandListener {
        void onExpandChanged(SectionEntity section,  boolean expand);
    }

}
