/*
 * Backs the budget setting page: bind turns a bill list into one BudgetInputViewModel per budget
 * entry. The first item is read as the total budget, and items flagged as catalog count as
 * per-category budgets. Each item reports edits through onBudgetChanged, which keeps the category
 * sum within the total and within MAX_AMOUNT by raising the total or clearing the edited input.
 * Only the first item drives the save button, enabled while its value is above zero. Focus is
 * tracked through percentMode: the focused row has it set, and clearOtherFocus resets the others.
 */
package com.selravo.wjz.budget.viewmodel;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.EditText;

import com.selravo.wjz.budget.core.BudgetConstants;
import com.selravo.wjz.budget.data.ItemClickListener;
import com.selravo.wjz.budget.data.store.ItemBinder;
import com.selravo.wjz.budget.entity.UserBudgetBase;
import com.selravo.wjz.budget.entity.UserBudgetEntity;
import com.selravo.wjz.budget.entity.UserCatelogBillList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 预算设置页面
 */
public class BudgetListViewModel extends BaseBindViewModel<UserCatelogBillList> implements BudgetInputViewModel.ChangeListener {

    public static final String TAG = BudgetListViewModel.class.getSimpleName();

    BudgetDetailListView callback;

    /**
     * Index 0 is read as the total budget by getFirstBudget, so the total and sum checks need a
     * non-empty list.
     */
    public ObservableArrayList<BudgetInputViewModel> items = new ObservableArrayList<>();

    public ObservableBoolean moreVisible = new ObservableBoolean(false);

    /**
     * Set to -1 once the expand button is pressed; otherwise the number of rows shown before the
     * more button.
     */
    public ObservableInt visibleCount = new ObservableInt();

    public ItemBinder<BudgetInputViewModel, ViewDataBinding> adapterConfig = new BudgetItemBinder(this);

    private Context context;

    public BudgetListViewModel(BudgetDetailListView callback) {
        this.callback = callback;
        this.context = callback.getContext();
    }

    /**
     * Runs when a row's edit area is clicked: marks that row focused and opens the input on its
     * field; unlike the focus-request path, it does not reset the other rows.
     */
    public ItemClickListener<BudgetInputViewModel> editFocusListener = new ItemClickListener<BudgetInputViewModel>() {
        @Override
        public void onItemClick(BudgetInputViewModel item) {
            item.percentMode.set(true);
            if (callback != null) {
                callback.applyEditText(item.getInputView());
                callback.showInput();
            }
        }
    };

    /**
     * Identity comparison: the given row keeps its percentMode and every other row loses it.
     */
    void clearOtherFocus(BudgetInputViewModel obj) {
        for (BudgetInputViewModel item : items) {
            if (item != obj) {
                item.percentMode.set(false);
            }
        }
    }

    public void onExpandClick(View view) {
        visibleCount.set(-1);
        moreVisible.set(false);
        if (callback != null) {
            callback.onExpandButtonClick();
        }
    }

    @Override
    public void bind(UserCatelogBillList data) {
        if (data != null) {
            // 构建列表
            items.clear();
            // Rows get editable true only when the list has at least 10 bills; 9 bills sets
            // editable false on every row.
            boolean editable = data.getBillCount() >= 10;
            if (data.getBudgetList() != null) {
                for (UserBudgetBase bud : data.getBudgetList()) {
                    BudgetInputViewModel item = new BudgetInputViewModel(context);
                    item.bind(bud);
                    item.editable.set(editable);
                    // 注册预算值变化通知
                    item.setChangeListener(this);
                    items.add(item);
                }
            }

            // 可见数量
            int count;
            // With no category budgets, six rows are shown; otherwise one more than the category
            // budget count, capped at six. For example, 2 category budgets show 3 rows and 7 show
            // 6.
            int propedBudgetCount = data.getCount_catelog_budget();
            int proposedVisibleCount = Math.min(6, data.getCount_catelog_budget() + 1);
            if (propedBudgetCount == 0) {
                count = 6;
            } else {
                count = proposedVisibleCount;
            }
            visibleCount.set(count);
            // 更多是否可见
            if (items.size() > count) {
                moreVisible.set(true);
            } else {
                moreVisible.set(false);
            }
            if (items.size() > 0) { // 更新保存按钮的状态
                BudgetInputViewModel viewModel = items.get(0);
                if (items.size() > 0) {
                }

                if (viewModel != null) {
                    // Only the first row's amount drives the save button, both now and on every
                    // later change.
                    viewModel.setAmountListener(new BudgetInputViewModel.AmountListener() {
                        @Override
                        public void onAmountChanged(double value) {
                            updateSaveButton(value);
                        }
                    });
                    updateSaveButton(viewModel.readBudgetValue());
                }
            }
        }

    }

    private void updateSaveButton(double budget) {
        if (callback != null) {
            // A total of zero or below disables saving.
            if (budget > 0) {
                callback.setSaveButtonEnable(true);
            } else {
                callback.setSaveButtonEnable(false);
            }
        }
    }

    /**
     * 所有输入框的金额
     */
    public List<UserBudgetEntity> getBudgetEntities() {
        List<UserBudgetEntity> result = new ArrayList<>();
        if (items != null && items.size() > 0) {
            // Rows whose buildBudget returns null are left out of the result.
            for (BudgetInputViewModel item : items) {
                if (item != null) {
                    UserBudgetBase data = item.buildBudget();
                    if (data != null) {
                        result.add(data.convert2Entity());
                    }
                }
            }
        }
        return result;
    }

    /**
     * Clears every row, including the total, before hiding the dialog.
     */
    public void onClearConfirm(View view) {
        for (BudgetInputViewModel viewModel : items) {
            viewModel.clearInput();
        }
        if (callback != null) {
            callback.hideClearDialog();
        }
    }

    public void onClearCancel(View view) {
        if (callback != null) {
            callback.hideClearDialog();
        }
    }

    @Override
    public void onBudgetChanged(BudgetInputViewModel current) {
        // For a category row, a category sum above MAX_AMOUNT clears the edited row and shows
        // toast 1; a sum above the total raises the total to that sum. For example, total 500 with
        // categories 300 and 400 sets the total to 700. For any other row, a total below the
        // category sum clears that row and shows toast 2.
        boolean isSelected = current.isCatelog();

        double sumTotal = getFirstBudget();
        double sumItem = sumCheckedBudget();
        if (isSelected) {
            // applyAmount is used only when the sum exceeds the total, so this method raises the
            // total but never lowers it.
            BudgetInputViewModel top = items.get(0);
            if (sumItem > BudgetConstants.MAX_AMOUNT) {
                current.clearInput();
                if (callback != null) {
                    callback.showToast(1);
                }
            } else if (sumItem > sumTotal) {
                top.applyAmount(sumItem);
            }
        } else {
            boolean ok = sumTotal >= sumItem;
            if (!ok) {
                if (callback != null) {
                    callback.showToast(2);
                }
                current.clearInput();
            }
        }
    }

    /**
     * Applies the same rule as the non-category branch of onBudgetChanged, but clears no input.
     */
    public boolean validateBudget() {
        boolean result = true;
        double sumTotal = getFirstBudget();
        double sumItem = sumCheckedBudget();
        if (sumItem > sumTotal) {
            if (callback != null) {
                callback.showToast(2);
            }
            result = false;
        }
        return result;
    }

    private double getFirstBudget() {
        return items.get(0).readBudgetValue();
    }

    /**
     * 分类预算之和
     */
    private double sumCheckedBudget() {
        // Non-category rows, including the total, are not counted.
        double sumItem = 0;
        for (BudgetInputViewModel item : items) {
            if (item.isCatelog()) {
                double input = item.readBudgetValue();
                sumItem += input;
            }
        }
        return sumItem;
    }

    public void closeWindow() {
        if (callback != null) {
            callback.onWindowClosed();
        }
    }

    /**
     * Returns the index of the first row in percentMode, items.size() when no row is, and -1 for
     * an empty list; three rows with none focused give 3.
     */
    public int getFocusedIndex() {
        int index = -1;
        if (items == null || items.size() == 0) {
            return index;
        }
        index = 0;
        for (BudgetInputViewModel item : items) {
            if (item.percentMode.get()) {
                break;
            }
            index++;
        }
        return index;
    }

    public interface BudgetDetailListView {

        void onWindowClosed();

        void applyEditText(EditText editText);

        void showInput();

        void onExpandButtonClick();

        void hideClearDialog();

        // 1为金额太大,2为分类预算之和高于总预算
        void showToast(int code);

        void setSaveButtonEnable(boolean enable);

        Context getContext();
    }

}
