/*
 * Shows a grid of pictures the user can select, up to maxCount, and keeps the chosen ones in a
 * separate list matched to grid items by file path. A tap on the check area goes through
 * PhotoCheckClickListener, which confirms the file exists and then calls toggleSelection. That
 * method updates the selected list, assigns selection numbers and reports the whole list to the
 * listener. Taps elsewhere on a cell report the picture and its position, and each bind recomputes
 * the cell's mark and overlay from the selected list, so selection state survives recycling.
 */
package com.selravo.wjz.picker.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.selravo.wjz.R;
import com.selravo.wjz.op.util.ToastHelper;
import com.selravo.wjz.picker.bean.PhotoMedia;
import com.selravo.wjz.picker.PictureUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoSelectAdapter extends RecyclerView.Adapter<PhotoSelectAdapter.SelectViewHolder> {

    private List<PhotoMedia> photos = new ArrayList<>();
    /**
     * Matched to photos by path, not by identity, so a picture stays selected when the grid is
     * refilled with new objects for the same files.
     */
    private List<PhotoMedia> selected = new ArrayList<>();
    private int maxCount;
    private boolean numberSequentially;

    /**
     * Package-visible so PhotoCheckClickListener can show toasts with it.
     */
    Context context;
    private PhotoSelectListener listener;

    public PhotoSelectAdapter(Context context, int maxCount) {
        this.context = context;
        this.maxCount = maxCount;
    }

    @Override
    public SelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_photo_select, parent, false);
        return new SelectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SelectViewHolder holder, final int position) {
        final PhotoMedia media = photos.get(position);
        String url = media.getPath();
        String pictureType = media.getPictureType();
        // Copies the selection number from the matching selected entry into the bound picture, and
        // the picture's position into that entry, keeping the two objects in step.
        refreshSelectState(holder, media);
        // Sets the mark and overlay both ways, so a recycled cell that showed a selected picture
        // is cleared when this picture is not selected.
        applySelection(holder, isSelected(media));
        PictureUtils.checkPictureType(pictureType);
        // The placeholder is set first so a recycled cell does not show the previous picture while
        // Glide loads.
        holder.thumbnail.setImageResource(R.drawable.ic_placeholder_default);
        loadThumbnail(url, holder.thumbnail);
        holder.checkLayout.setOnClickListener(PhotoCheckClickListener.create(this, url, holder, media));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onPictureClick(media,position);
                }
            }
        });
    }

    private void loadThumbnail(String url, ImageView thumbnail) {

        RequestOptions options = new RequestOptions().centerCrop()
                .override(100,100).placeholder(R.drawable.ic_placeholder_default).priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context).load(url).apply(options).into(thumbnail);
    }

    @Override
    public int getItemViewType(int position) {
        // Every cell has the same constant type, so all holders share one layout.
        return 2;
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    void toggleSelection(final SelectViewHolder holder, PhotoMedia picture) {
        // The holder's mark, not the selected list, decides whether this tap adds or removes.
        boolean isChecked = holder.checkView.isSelected();
        String pictureType = selected.size() > 0 ? selected.get(0).getPictureType() : "";
        // Adding is refused once the list is full. The toast appears only when the first selected
        // item's type starts with "image", and an empty list gives an empty type, so no toast
        // shows.
        if (selected.size() >= maxCount && !isChecked) {
            if (pictureType.startsWith("image")) {
                String toast = context.getString(R.string.picture_message_max_num, String.valueOf(maxCount));
                ToastHelper.show(context, toast);
            }
            return;
        }
        if (isChecked) {
            for (PhotoMedia media : selected) {
                // Removal matches by path and breaks right after removing, so the loop never
                // continues over the changed list.
                if (media.getPath().equals(picture.getPath())) {
                    selected.remove(media);
                    renumber();
                    break;
                }
            }
        } else {
            // Example: if numbers 1 and 3 are in use because 2 was removed without renumbering,
            // the new pick gets 4.
            int num = 0;
            for (PhotoMedia media : selected) {
                num = Math.max(num, media.getNum());
            }
            selected.add(picture);
            // A new pick gets one more than the highest number in use, so the third pick is numbered 3.
            picture.setNum(num + 1);
        }
        // Only this holder is updated; other cells show changed numbers after their next bind.
        applySelection(holder, !isChecked);
        if (listener != null) {
            listener.onChange(selected);
        }
    }

    public boolean isSelected(PhotoMedia image) {
        for (PhotoMedia media : selected) {
            if (media.getPath().equals(image.getPath())) {
                return true;
            }
        }
        return false;
    }

    public void applySelection(SelectViewHolder holder, boolean isChecked) {
        holder.checkView.setSelected(isChecked);
        if (isChecked) {
            holder.thumbnail.setColorFilter(ContextCompat.getColor(context, R.color.image_overlay_true), PorterDuff.Mode.SRC_ATOP);
        } else {
            holder.thumbnail.setColorFilter(ContextCompat.getColor(context, R.color.image_overlay_false), PorterDuff.Mode.SRC_ATOP);
        }
    }

    private void refreshSelectState(SelectViewHolder holder, PhotoMedia image) {
        // The text is cleared and the mark is set only when a match exists; applySelection in
        // onBindViewHolder then handles the unselected case.
        holder.checkView.setText("");
        int size = selected.size();
        for (int i = 0; i < size; i++) {
            PhotoMedia media = selected.get(i);
            if (media.getPath().equals(image.getPath())) {
                image.setNum(media.getNum());
                media.setPosition(image.getPosition());
                holder.checkView.setSelected(true);
            }
        }
    }

    public void setPhotos(List<PhotoMedia> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    /**
     * With sequential numbering, the remaining picks close the gap in list order, so 1 and 3
     * become 1 and 2; otherwise the numbers stay as they were.
     */
    private void renumber() {
        if (numberSequentially) {
            int size = selected.size();
            for (int i = 0; i < size; i++) {
                PhotoMedia image = selected.get(i);
                image.setNum(i + 1);
            }
        }
    }

    public List<PhotoMedia> getPhotos() {
        if(photos == null){
            photos = new ArrayList<>();
        }
        return photos;
    }

    /**
     * Returns the live list, so any change the caller makes alters what the adapter treats as
     * selected.
     */
    public List<PhotoMedia> getSelectedPhotos() {
        if(selected == null){
            selected = new ArrayList<>();
        }
        return selected;
    }

    public class SelectViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        TextView checkView;
        LinearLayout checkLayout;

        public SelectViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.iv_picture);
            checkView = (TextView) itemView.findViewById(R.id.check);
            checkLayout = (LinearLayout) itemView.findViewById(R.id.ll_check);
        }
    }

    public void setPhotoSelectListener(PhotoSelectListener listener){
        this.listener = listener;
    }

    public interface PhotoSelectListener{

        void onChange(List<PhotoMedia> medias);

        void onPictureClick(PhotoMedia media, int position);

    }
}
