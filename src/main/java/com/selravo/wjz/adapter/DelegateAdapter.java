/*
 * RecyclerView adapter that forwards view creation and binding to an ItemDelegate, while the item
 * count comes from the list passed in. View types come from the delegate when it is a
 * ViewTypeDelegateAdapter. Otherwise RecyclerView.Adapter's default is used, which is 0 for every
 * position.
 */
package com.selravo.wjz.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * 多ItemViewType
 */
public class DelegateAdapter<T> extends RecyclerView.Adapter {

    private ItemDelegate delegate;
    private List<T>  items;
    public static final String TAG = DelegateAdapter.class.getSimpleName();

    public DelegateAdapter(List<T> items,ItemDelegate delegate) {
        this.items = items;
        this.delegate = delegate;
    }

    public void onBindItem(BindingViewHolder holder, int position){
        delegate.onBindItem(holder,position);
    }


    public BindingViewHolder createItem(ViewGroup parent, int viewType){
        return delegate.createItem(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder here comes from createItem, which returns a
        // BindingViewHolder.
        onBindItem((BindingViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItem(parent,viewType);
    }

    @Override
    public int getItemViewType(int position) {
        return delegate instanceof ViewTypeDelegateAdapter?
                ((ViewTypeDelegateAdapter)delegate).getItemViewType(position):super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // The list must be non-null and must be changed together with the delegate's data, since
        // the count is read from it directly.
        return items.size();
    }
}
