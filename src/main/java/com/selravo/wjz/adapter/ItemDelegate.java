package com.selravo.wjz.adapter;

import android.view.ViewGroup;

/**
 * Supplies row creation and binding for DelegateAdapter by position.
 */
public interface ItemDelegate {
    //bind view and data
    void onBindItem(BindingViewHolder holder, int position);

    //create view
    BindingViewHolder createItem(ViewGroup parent, int viewType);

}
