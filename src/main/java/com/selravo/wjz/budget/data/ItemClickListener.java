/*
 * Receives the item bound to a tapped BudgetAdapter row.
 */
package com.selravo.wjz.budget.data;

public interface ItemClickListener<T> {
    void onItemClick(T data);
}
