/*
 * Handles a row field's focus request by handing that field to the list page's callback and
 * showing the input. It then clears percentMode on every other row.
 */
package com.selravo.wjz.budget.viewmodel;

import com.selravo.wjz.budget.widget.AutoFocusEditText;

final class ItemFocusRequestListener implements AutoFocusEditText.FocusRequestListener {

    private final BudgetItemBinder owner; // 捕获外部类BudgetItemBinder的this

    private final BudgetInputViewModel viewModel; // 捕获内部的函数参数data

    private ItemFocusRequestListener(BudgetItemBinder owner, BudgetInputViewModel data) {
        this.owner = owner;
        this.viewModel = data;
    }

    public static AutoFocusEditText.FocusRequestListener create(BudgetItemBinder owner, BudgetInputViewModel data) {
        return new ItemFocusRequestListener(owner, data);
    }

    @Override
    public void onFocusRequested(AutoFocusEditText editText) {
        // The other rows are reset even when the page callback is gone.
        if(owner.viewModel.callback != null) {
            owner.viewModel.callback.applyEditText(editText);
            owner.viewModel.callback.showInput();
        }
        // 取消其它项的选中状态
        owner.viewModel.clearOtherFocus(viewModel);
    }

}
