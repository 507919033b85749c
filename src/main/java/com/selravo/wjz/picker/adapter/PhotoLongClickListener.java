/*
 * Forwards a long press on a grid cell to the PhotoGridAdapter's item listener, passing the item,
 * the adapter's item list and the position captured at bind time.
 */
package com.selravo.wjz.picker.adapter;

import android.view.View;

import com.selravo.wjz.picker.bean.IViewItem;

final class PhotoLongClickListener implements View.OnLongClickListener {
    private final PhotoGridAdapter adapter;
    private final IViewItem item;
    private final int position;

    private PhotoLongClickListener(PhotoGridAdapter adapter, IViewItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    public static View.OnLongClickListener create(PhotoGridAdapter adapter, IViewItem item, int position) {
        return new PhotoLongClickListener(adapter, item, position);
    }

    @Override
    public boolean onLongClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onItemLongClick(item, adapter.items, position);
        }
        // Always consumes the long press, even with no listener set, so releasing the finger does
        // not also fire a click.
        return true;
    }
}
