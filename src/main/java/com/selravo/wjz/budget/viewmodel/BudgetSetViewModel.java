/*
 * Drives the entry point for setting a budget. bind decides from a stored budget record whether
 * the setting section is visible and tells the callback whether to show the set button, and
 * setShowHint picks the button label. The click handlers forward to the SetCallback, which must be
 * non-null at construction because its context is read there and used for every label lookup.
 */
package com.selravo.wjz.budget.viewmodel;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.greendao.UserBudgetDb;
import com.selravo.wjz.utils.DateHelper;
import com.lanrovan.wjz.databinding.ObservableString;

/**
 * ViewModel for the budget setting entry and its button text.
 */
public class BudgetSetViewModel extends BaseBindViewModel<UserBudgetDb> implements ItemViewModel.ClickListener {


    private SetListener listener;

    private Context context;

    private SetCallback callback;

    public ObservableBoolean showHint = new ObservableBoolean(false);

    public ObservableString buttonText = new ObservableString();

    public ObservableBoolean budgetSetVisible = new ObservableBoolean(false);


    public interface SetListener {

    }

    public interface SetCallback {

        void onBudgetSetClick();

        void onBudgetSetMenuClick();

        void onWindowClosed();

        Context getContext();

        void onBudgetSetButtonShow(boolean show);
    }

    public BudgetSetViewModel(SetCallback callback) {

        this.callback = callback;

        context = this.callback.getContext();
    }

    public void setListener(SetListener listener) {
        this.listener = listener;
    }

    @Override
    public void bind(UserBudgetDb o) {

        // status stays 0 unless the record has status 1, so the button is shown when there is no
        // record or its status is anything other than 1.
        int status = 0;
        if (o == null) {
            budgetSetVisible.set(false);
        } else {

            //validate budget status
            if (o.getStatus().intValue() == 1) {
                budgetSetVisible.set(true);

                status = 1;
            } else {
                budgetSetVisible.set(false);
            }
        }

        if (callback != null) {
            callback.onBudgetSetButtonShow(status == 0);
        }


    }

    public void setShowHint(boolean showHint) {

        this.showHint.set(showHint);
        if (showHint) {

            // With the hint on, the label names the current bill month: its yyyyMM key is
            // converted to the MM月 pattern and leading zeros are removed, so 03月 becomes 3月; if
            // that yields null, the plain set-budget label is used.
            long now = System.currentTimeMillis();
            String month = DateHelper.getBillMonthKey(now);
            String openText = DateHelper.removeLeadingZeros(DateHelper.convertDatePattern(month, "yyyyMM", "MM月"));
            if (openText == null) {
                buttonText.setValue(context.getResources().getString(R.string.label_set_budget));
            } else {
                buttonText.setValue(context.getResources().getString(R.string.format_open_new_month_budget, openText));
            }
        } else {
            buttonText.setValue(context.getResources().getString(R.string.label_set_budget));
        }
    }

    public void onSetClick(View view) {

        if (callback != null) {
            callback.onBudgetSetClick();
        }


    }

    public void onSetMenuClick(View view) {

        if (callback != null) {
            callback.onBudgetSetMenuClick();
        }

    }

    public void onWindowClose() {


        if (callback != null) {
            callback.onWindowClosed();
        }
    }

    /**
     * Item clicks are handled as menu clicks.
     */
    @Override
    public void onClick(View view) {

        onSetMenuClick(view);
    }
}
