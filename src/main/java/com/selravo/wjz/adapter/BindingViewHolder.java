/*
 * Holds a row's root view and its data binding. When a listener is given, it turns clicks and long
 * clicks on the row into OnItemClickListener calls carrying the parent view, the clicked view, the
 * item at the adapter position and that position.
 */
package com.selravo.wjz.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.selravo.wjz.adapter.base.OnItemClickListener;

import java.util.List;

/**
 * ViewHolder for binding recycler view item
 * If you want to add the click events for item of the RecyclerView must pass the
 * {@param listener} to the constructor
 */
public class BindingViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{
    private List<T> items;
    private View view;
    private android.databinding.ViewDataBinding binding;
    private OnItemClickListener<T> listener;

    public BindingViewHolder(View viewDataBinding,
                             android.databinding.ViewDataBinding binding,List<T> items,
                             OnItemClickListener<T> listener) {

        super(viewDataBinding);
        view = viewDataBinding;
        this.items = items;
        this.listener = listener;
        this.binding = binding;
        // Handlers are attached only when a listener exists, so without one the row gets no click
        // handling from this holder.
        if (listener != null) {
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }
    }

    public android.databinding.ViewDataBinding getBinding() {
        return binding;
    }


    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id){
        return (T) view.findViewById(id);
    }


    public View getView() {
        return view;
    }

    @Override
    public void onClick(View v) {
        if(listener != null) {
            int position = getAdapterPosition();
            // -1 means the holder currently has no adapter position, for example right after its
            // row was removed, so the click is ignored.
            if(position == -1)
                return;
            T t = null;
            if(items != null) {
                // The list must be the same one the adapter shows, or the position will pick the
                // wrong item.
                t = items.get(position);
            }
            listener.onItemClick((ViewGroup) view.getParent(),v,t,position);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if(listener != null){
            int position = getAdapterPosition();
            if(position == -1){
                // Returning false leaves the long click unconsumed.
                return false;
            }
            T t = null;
            if(items != null) {
                t = items.get(position);
            }
            return listener.onItemLongClick((ViewGroup) view.getParent(),v,t,position);
        }
        return true;
    }
}
