/*
 * Backs one editable budget row, either a catelog budget or a whole-sheet budget, through
 * data-bound observable fields. bind copies an entity's name, icon, amount and cash into the
 * fields and keeps the entity. Edits flow back through budgetText, whose change callback clears
 * zero values and reports the parsed amount to the AmountListener. Toggling percentMode reformats
 * the text and, when percent mode is switched off, notifies the ChangeListener. buildBudget writes
 * the parsed amount back into the kept entity, so bind must run first, and only the Context
 * constructor registers these callbacks and sets the context.
 */
package com.selravo.wjz.budget.viewmodel;

import android.content.Context;
import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.text.TextUtils;
import android.widget.EditText;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.core.type.BudgetType;
import com.selravo.wjz.budget.entity.UserBudgetBase;
import com.selravo.wjz.budget.entity.UserCatelogBudgetEntity;
import com.selravo.wjz.budget.entity.UserSheetBudgetEntity;
import com.selravo.wjz.budget.widget.AutoFocusEditText;
import com.selravo.wjz.logic.BillCatalogHelper;
import com.selravo.wjz.utils.MoneyUtils;
import com.lanrovan.wjz.databinding.ObservableString;

/**
 * ViewModel for editing the budget amount of a sheet or catelog budget.
 */
public class BudgetInputViewModel extends BaseBindViewModel<UserBudgetBase> {

    public interface ChangeListener {
        void onBudgetChanged(BudgetInputViewModel viewModel);
    }

    public interface AmountListener {
        void onAmountChanged(double amount);
    }

    public interface InputViewProvider {
        AutoFocusEditText getBudgetInputView();
    }

    private ChangeListener changeListener;

    private AmountListener amountListener;

    public ObservableString title = new ObservableString();
    public ObservableInt iconRes = new ObservableInt();
    public ObservableString budgetText = new ObservableString();
    public ObservableString cashText = new ObservableString();
    public ObservableField<BudgetType> budgetType = new ObservableField<>();
    public ObservableBoolean editable = new ObservableBoolean();
    /**
     * While true, the text is kept in stripped form and applyAmount also writes it straight into
     * the input view.
     */
    public ObservableBoolean percentMode = new ObservableBoolean(false);

    private InputViewProvider inputViewProvider;

    private Context context;

    private UserBudgetBase budget;

    /**
     * Leaves context null and registers no property callbacks, so text edits reach no listener and
     * formatLastMonthExpense returns null for any non-empty cash.
     */
    public BudgetInputViewModel() {
    }

    public BudgetInputViewModel(Context context) {
        this.context = context;

        budgetText.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                // A value that parses to zero, such as "0" or "0.00", is cleared so the field
                // shows empty, matching formatAmount, which also yields null for zero.
                String budgetStr = budgetText.getValue();
                if (isZero(budgetStr)) {
                    budgetText.setValue(null);
                }

                // The listener gets the parsed amount, with 0 for empty or unparseable text.
                if (amountListener != null) {
                    amountListener.onAmountChanged(readBudgetValue());
                }
            }
        });

        percentMode.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {

                // The text is reformatted first so the ChangeListener sees it in its new form; the
                // listener is told only when percent mode is switched off.
                formatBudgetInput();

                if (!percentMode.get() && changeListener != null) {
                    changeListener.onBudgetChanged(BudgetInputViewModel.this);
                }
            }
        });
    }

    /**
     * Formatting edit budget
     */
    private void formatBudgetInput() {

        // Outside percent mode, non-empty text is passed through formatDisplay and then normalize,
        // and a failure leaves the text as typed; in percent mode the text is only stripped and
        // normalized, without a catch.
        if (!percentMode.get()) {
            if (!TextUtils.isEmpty(budgetText.getValue())) {
                try {
                    budgetText.setValue(MoneyUtils.normalize(MoneyUtils.formatDisplay(budgetText.getValue())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            budgetText.setValue(MoneyUtils.normalize(MoneyUtils.stripFormat(budgetText.getValue())));
        }
    }

    /**
     * Returns true only when the text parses as a double equal to zero, "-0" included; null or
     * non-numeric text gives false because the parse exception is swallowed.
     */
    private boolean isZero(String value) {
        boolean zero = false;
        try {
            if (Double.parseDouble(value) == 0) {
                zero = true;
            }
        } catch (Exception e) {
        }

        return zero;
    }

    @Override
    public void bind(UserBudgetBase o) {
        budget = o;
        if (o == null) {
            return;
        }

        BudgetType type = o.getType();
        switch (type) {

            // Catelog rows take their icon from the entity's own icon name, while sheet rows use
            // the fixed total-budget icon.
            case Catelog:

                UserCatelogBudgetEntity catelogBudget = (UserCatelogBudgetEntity) o;

                iconRes.set(BillCatalogHelper.getCatalogIconRes(catelogBudget.getCatelog_Icon()));
                title.setValue(catelogBudget.getName());
                budgetText.setValue(formatAmount(catelogBudget.getBudget()));
                // Cash is shown as the raw double without rounding, unlike the budget amount.
                cashText.setValue(String.valueOf(catelogBudget.getTotalCash()));
                budgetType.set(type);
                break;
            case Sheet:

                UserSheetBudgetEntity sheetBudget = (UserSheetBudgetEntity) o;

                iconRes.set(BillCatalogHelper.getIconResByName("ic_catelog_total_budget"));
                title.setValue(sheetBudget.getName());
                budgetText.setValue(formatAmount(sheetBudget.getBudget()));
                cashText.setValue(String.valueOf(sheetBudget.getTotalCash()));


                budgetType.set(type);
                break;
        }
    }


    /**
     * Sets the amount parsed from the current text on the same entity given to bind and returns
     * it; returns null if nothing is bound.
     */
    public UserBudgetBase buildBudget() {
        if (budget != null) {
            budget.setBudget(readBudgetValue());
        }

        return budget;

    }


    /**
     * Parse Budget text to Budget Value
     *
     * @return budget value
     */
    public double readBudgetValue() {
        // Formatting is stripped before parsing; empty or unparseable text yields 0 rather than an
        // error.
        String budget = MoneyUtils.stripFormat(budgetText.getValue());
        double value = 0;
        try {
            value = Double.parseDouble(budget);
        } catch (Exception e) {
        }

        return value;
    }


    /**
     * Rounds the cash to two decimals and inserts it into the last-month expense label; returns
     * null for empty or unparseable text or when formatting throws.
     */
    public String formatLastMonthExpense(ObservableString cash) {
        String result = null;
        if (!TextUtils.isEmpty(cash.getValue())) {
            try {
                double value = MoneyUtils.round(Double.parseDouble(cash.getValue()), 2);

                result = String.format(context.getResources().getString(R.string.label_last_month_expense_format), MoneyUtils.normalize(MoneyUtils.toText(value)));
            } catch (Exception e) {
            }
        }

        return result;
    }

    /**
     * Zero maps to null so the input starts empty instead of showing 0; any other amount is
     * rounded to two decimals, e.g. 12.3456 becomes 12.35, then turned to text and normalized.
     */
    private String formatAmount(double amount) {

        String result = null;

        if (amount == 0) {
            return result;
        }

        try {

            result = (MoneyUtils.normalize(MoneyUtils.toText(MoneyUtils.round(amount, 2))));
        } catch (Exception e) {
        }

        return result;
    }

    public void setInputViewProvider(InputViewProvider budgetInputView) {

        this.inputViewProvider = budgetInputView;
    }

    public EditText getInputView() {

        // Returns null when no provider has been set.
        return (inputViewProvider != null ? inputViewProvider.getBudgetInputView() : null);
    }


    public boolean isCatelog() {
        return (budgetType.get() == BudgetType.Catelog);
    }


    public void setChangeListener(ChangeListener changeListener) {
        this.changeListener = changeListener;
    }


    /**
     * clear edit text
     */
    public void clearInput() {

        // After clearing, readBudgetValue returns 0.
        budgetText.setValue(null);
    }

    /**
     * Format double  budget to String
     *
     * @param budget budget
     */
    public void applyAmount(double budget) {

        // The amount is formatted and normalized before being stored; in percent mode non-empty
        // text is also written to the input view with the cursor after the last character, e.g.
        // index 5 for a five-character text, and that branch dereferences the input view provider.
        String budgetText = MoneyUtils.normalize(MoneyUtils.formatDisplay(budget));
        this.budgetText.setValue(budgetText);

        if (!TextUtils.isEmpty(budgetText) && percentMode.get()) {

            inputViewProvider.getBudgetInputView().setText(budgetText);
            inputViewProvider.getBudgetInputView().setSelection(budgetText.length());
        }

    }

    public void setAmountListener(AmountListener listener) {

        this.amountListener = listener;
    }
}
