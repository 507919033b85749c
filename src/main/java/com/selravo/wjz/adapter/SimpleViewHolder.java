/*
 * Row holder that exposes its root view and typed view finders. When given a listener, it reports
 * clicks and long clicks with the parent, the root view, the item at the adapter position and that
 * position.
 */
package com.selravo.wjz.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravo.wjz.adapter.base.OnItemClickListener;

import java.util.List;

public class SimpleViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{
    private List<T> items;
    public View view;

    /**
     * Stays null unless a listener is passed, which is what the click handlers check.
     */
    private OnItemClickListener listener;

    public SimpleViewHolder(View view, List<T> items, OnItemClickListener<T> listener) {
        super(view);
        this.view = view;
        this.items = items;
        if (listener != null) {
            this.listener = listener;
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }
    }

    public TextView findTextView(int viewId){
        return (TextView) findView(viewId);
    }

    public ImageView findImageView(int viewId){
        return (ImageView) findView(viewId);
    }

    @SuppressWarnings("unchecked")
    public <U extends View> U findView(int id){
        // Returns null when the holder has no root view.
        return view != null?(U) view.findViewById(id):null;
    }

    @Override
    public void onClick(View v) {
        // Any exception from the item lookup or the listener, such as an index error when
        // getAdapterPosition returns -1, is printed and swallowed, so that click does nothing.
        try{
            if(listener!=null){
                T data = null;
                if(items != null){
                    data = items.get(getAdapterPosition());
                }
                // The root view is passed as the clicked view, not v, so listeners always get the
                // whole row.
                listener.onItemClick((ViewGroup) view.getParent(),view,data,getAdapterPosition());
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public boolean onLongClick(View v) {
        if(listener != null){
            T data = null;
            if(items != null){
                data = items.get(getAdapterPosition());
            }
            return listener.onItemLongClick((ViewGroup) view.getParent(), view, data, getAdapterPosition());
        }
        // With no listener the long click is reported as consumed.
        return true;
    }
}
