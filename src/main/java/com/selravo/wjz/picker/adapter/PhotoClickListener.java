/*
 * Forwards a tap on a grid cell to the PhotoGridAdapter's item listener, passing the item, the
 * adapter's current item list and the position captured when the cell was bound; nothing happens
 * when no listener is set.
 */
package com.selravo.wjz.picker.adapter;

import android.view.View;

import com.selravo.wjz.picker.bean.IViewItem;

final class PhotoClickListener implements View.OnClickListener {
    private final PhotoGridAdapter adapter;
    private final IViewItem item;
    private final int position;

    private PhotoClickListener(PhotoGridAdapter adapter, IViewItem item, int position){
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    public static View.OnClickListener create(PhotoGridAdapter adapter, IViewItem item, int position) {
        return new PhotoClickListener(adapter, item, position);
    }

    @Override
    public void onClick(View v) {
        if(adapter.listener != null){
            adapter.listener.onItemClick(item,adapter.items,position);
        }
    }
}
