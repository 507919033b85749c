package com.selravo.wjz.budget.binding;

/**
 * The card home binding's name for the RecyclerView binding adapters in BudgetBindingAdapters.
 */
public class RecyclerViewBindingAdapter extends BudgetBindingAdapters {
}
