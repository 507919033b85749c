/*
 * Receives the item bound to a long-pressed BudgetAdapter row.
 */
package com.selravo.wjz.budget.data;

public interface ItemLongClickListener<T> {
    void onItemLongClick(T data);
}
