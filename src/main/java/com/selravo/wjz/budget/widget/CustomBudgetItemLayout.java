/*
 * Row layout for editing one sub-budget. It hands its budget input to BudgetInputViewModel by
 * looking up the child with id et_budget.
 */
package com.selravo.wjz.budget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.viewmodel.BudgetInputViewModel;

/**
 * 编辑子预算条目自定义
 */

public class CustomBudgetItemLayout extends RelativeLayout implements BudgetInputViewModel.InputViewProvider {
    public CustomBudgetItemLayout(Context context) {
        this(context, null);
    }

    public CustomBudgetItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomBudgetItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public AutoFocusEditText getBudgetInputView() {
        return (AutoFocusEditText) findViewById(R.id.et_budget);
    }
}
