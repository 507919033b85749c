/*
 * Adapts a ViewHolderCallback to RecyclerView: holder creation and binding are forwarded to it,
 * and when it also implements ViewTypeDelegateAdapter it supplies the item count and view types;
 * otherwise the count is the wrapped list's size and every position has the default view type.
 */
package com.selravo.wjz.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

public class WrapperAdapter<T>  extends RecyclerView.Adapter {

    private ViewHolderCallback delegate;
    private List<T> items;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on the holder having come from the delegate's onCreateViewHolder, which
        // returns SimpleViewHolder.
        bindItemViewHolder((SimpleViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public WrapperAdapter(List<T> items, ViewHolderCallback delegate){
        this.items = items;
        this.delegate = delegate;
    }

    public void bindItemViewHolder(SimpleViewHolder holder, int position) {
        this.delegate.onBindViewHolder(holder, position);
    }

    public SimpleViewHolder createItemViewHolder(ViewGroup parent , int viewType) {
        return this.delegate.onCreateViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        return this.delegate instanceof ViewTypeDelegateAdapter ?
                ((ViewTypeDelegateAdapter) this.delegate).getItemViewType(position) :
                super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return this.delegate instanceof ViewTypeDelegateAdapter ?
                ((ViewTypeDelegateAdapter) this.delegate).getItemCount() :
                items.size();
    }

    /**
     * Returns the constructor's list, which decides the count only when the delegate does not
     * implement ViewTypeDelegateAdapter.
     */
    public List<T> getItems() {
        return items;
    }
}
