package com.selravo.wjz.budget.core.type;

/**
 * 预算类型
 */

public enum BudgetType {
    /**
     * 账本预算
     */
    Sheet,

    /**
     * 科目预算
     */
    Catelog,
}
