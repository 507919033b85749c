/*
 * Handles taps on a cell's check area in PhotoSelectAdapter. It first confirms the picture file
 * still exists on disk and shows an error toast and stops if it does not; otherwise it asks the
 * adapter to toggle the picture's selection for that holder.
 */
package com.selravo.wjz.picker.adapter;

import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.op.util.ToastHelper;
import com.selravo.wjz.picker.bean.PhotoMedia;

import java.io.File;

final class PhotoCheckClickListener implements View.OnClickListener {
    private final PhotoSelectAdapter adapter;
    private final String path;
    private final PhotoSelectAdapter.SelectViewHolder holder;
    private final PhotoMedia media;

    private PhotoCheckClickListener(PhotoSelectAdapter adapter, String path, PhotoSelectAdapter.SelectViewHolder holder, PhotoMedia media) {
        this.adapter = adapter;
        this.path = path;
        this.holder = holder;
        this.media = media;
    }

    public static View.OnClickListener create(PhotoSelectAdapter adapter, String path, PhotoSelectAdapter.SelectViewHolder holder, PhotoMedia media) {
        return new PhotoCheckClickListener(adapter, path, holder, media);
    }

    @Override
    public void onClick(View v) {
        // path is the value captured when the cell was bound, so the check uses the file as it was
        // bound.
        if (!new File(path).exists()) {
            ToastHelper.show(adapter.context, adapter.context.getString(R.string.picture_error), 1L);
            return;
        }
        adapter.toggleSelection(holder, media);
    }
}
