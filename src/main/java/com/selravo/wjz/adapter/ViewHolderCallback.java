/*
 * Callback pair that creates and binds SimpleViewHolder rows for an adapter.
 */
package com.selravo.wjz.adapter;

import android.view.ViewGroup;

public interface ViewHolderCallback<T> {
    public SimpleViewHolder onCreateViewHolder(ViewGroup viewGroup, int type);

    public void onBindViewHolder(SimpleViewHolder<T> holder, int position);
}
