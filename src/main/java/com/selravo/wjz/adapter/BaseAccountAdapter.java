/*
 * Base for account list adapters that can show a caller-supplied header view. A view type of 2 is
 * served by wrapping headerView instead of inflating a layout, and removeHeader drops a leading
 * PlaceholderSerializableB row. onCreateViewHolder routes through createItemViewHolder so that
 * every subclass shares this header handling.
 */
package com.selravo.wjz.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.selravo.wjz.adapter.base.ItemViewHolder;
import com.selravo.wjz.adapter.base.MultiItemAdapter;
import com.selravo.wjz.adapter.base.MultiItemTypeSupport;
import com.selravo.wjz.model.view.PlaceholderSerializableB;

import java.util.List;

public abstract class BaseAccountAdapter< T> extends MultiItemAdapter {
    protected View headerView;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent,viewType);
    }

    public BaseAccountAdapter(Context context, List data, MultiItemTypeSupport typeSupport) {
        super(context, data, typeSupport);
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public void removeHeader(){
        // Only a placeholder in row 0 counts as the header. An empty list, or a real first row, is
        // left untouched.
        if(data != null && data.size() > 0 && (data.get(0) instanceof PlaceholderSerializableB)){
            data.remove(0);
            notifyItemRemoved(0);
        }
    }

    /** Takes every row out of the list. */
    public void clearItems() {
        if (data != null) {
            data.clear();
            // A full refresh is used because every position changed at once.
            notifyDataSetChanged();
        }
    }

    @Override
    public ItemViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
        // If no header view was set, type 2 falls through to the normal layout lookup for that
        // type.
        if(headerView != null && viewType == 2){
            return new ItemViewHolder(headerView);
        }
        return super.createItemViewHolder(viewGroup, viewType);
    }

}
