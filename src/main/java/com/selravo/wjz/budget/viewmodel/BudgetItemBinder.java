/*
 * Binds each budget row layout to its BudgetInputViewModel and wires the row's input field so that
 * a focus request is routed back to the owning BudgetListViewModel. Every item uses the same
 * layout and view type 10.
 */
package com.selravo.wjz.budget.viewmodel;

import android.databinding.ViewDataBinding;

import com.selravo.wjz.R;
import com.selravo.wjz.binding.BudgetRvItemBinding;
import com.selravo.wjz.budget.data.store.ItemBinder;
import com.selravo.wjz.budget.widget.AutoFocusEditText;

class BudgetItemBinder implements ItemBinder<BudgetInputViewModel, ViewDataBinding> {

    final BudgetListViewModel viewModel; // 捕获外部数据

    BudgetItemBinder(BudgetListViewModel obj) {
        viewModel = obj;
    }

    @Override
    public int getItemLayout(BudgetInputViewModel data) {
        return R.layout.view_budget_rv_item;
    }

    @Override
    public int getItemViewType(BudgetInputViewModel data) {
        return 10;
    }

    @Override
    public void bind(ViewDataBinding binding, BudgetInputViewModel data) {
        // Only the budget row binding is handled; any other binding type is left untouched.
        if(binding instanceof BudgetRvItemBinding) {
            BudgetRvItemBinding realBinding = (BudgetRvItemBinding) binding;
            // 实现控制焦点移动
            AutoFocusEditText editText = realBinding.budgetItemLayout.getBudgetInputView();
            if(editText != null) {
                // 设置焦点监听
                editText.setTag(data);
                // The listener holds this binder and the row's model, so a later focus request can
                // reach the list view model and clear the other rows.
                editText.setOnFocusRequestListener(ItemFocusRequestListener.create(this, data));
            }
            data.setInputViewProvider(realBinding.budgetItemLayout);
        }
    }

}
