package com.selravo.wjz.home.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The card home's list. Cards hold lists of their own, which share this list's view pool
 * (BudgetBindingAdapters.setAdapter).
 */
public class CustomNestedRecyclerView extends RecyclerView {

    public CustomNestedRecyclerView(Context context) {
        super(context);
    }

    public CustomNestedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
