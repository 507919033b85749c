package com.selravo.wjz.picker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.selravo.wjz.R;
import com.selravo.wjz.http.ImageUrlUtils;
import com.selravo.wjz.picker.PhotoItemType;
import com.selravo.wjz.picker.bean.IViewItem;
import com.selravo.wjz.picker.bean.PhotoEntity;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.PhotoViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    OnItemClickListener listener;
    /**
     * Package-visible so the click listener classes can pass this live list to the item listener.
     */
    List<IViewItem> items = new ArrayList<>();
    // -1 means no limit on the number of shown items
    private int limit = -1;

    private LayoutProvider layoutProvider;

    public PhotoGridAdapter(Context context, List<IViewItem> items, OnItemClickListener itemListener, LayoutProvider layoutProvider) {
        this.context = context;
        // The caller's list is kept, not copied, so setItems clears and refills that same list.
        this.items = items;
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.listener = itemListener;
        this.inflater = LayoutInflater.from(this.context);
        this.layoutProvider = layoutProvider;
    }

    public void setItems(List<IViewItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 0 means no layout was found, for example when a provider returns 0, or when a type is
        // neither photo nor add and there is no provider; in that case no holder is built.
        int layoutId = 0;
        if (layoutProvider != null) {
            layoutId = layoutProvider.getLayoutId(viewType);
        } else {
            if (viewType == PhotoItemType.ITEM_PHOTO.getValue()) {
                layoutId = R.layout.view_item_photo;
            } else if (viewType == PhotoItemType.ITEM_ADD.getValue()) {
                layoutId = R.layout.view_item_add_photo;
            }
        }

        if(layoutId == 0){
            return null;
        }

        View view = inflater.inflate(layoutId, parent, false);
        // Must be set before the holder is built, because its constructor reads this tag as an int
        // to learn its type.
        view.setTag(viewType);
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, final int position) {
        final IViewItem item = items.get(position);
        ImageView imageView = holder.getImageView();
        // Only photo items load an image; add tiles keep whatever their layout shows.
        if (item.getItemType() == PhotoItemType.ITEM_PHOTO) {
            if (imageView != null && !TextUtils.isEmpty(item.getImageUrl())) {
                loadImage(item.getImageUrl(), imageView);
            }
        }
        View rootView = holder.getRootView();
        // Listeners are rebuilt on each bind, so each one carries the item and position from that
        // bind.
        rootView.setOnClickListener(PhotoClickListener.create(this, item, position));
        rootView.setOnLongClickListener(PhotoLongClickListener.create(this, item, position));
    }

    private void loadImage(String url, ImageView imageView) {
        // The dp_80 dimension in pixels is used both as the Glide override size and as the width
        // and height requested from the remote image.
        int placeholderSize = context.getResources().getDimensionPixelSize(R.dimen.dp_80);
        if (!TextUtils.isEmpty(url)) {
            String imageUrl = url;
            if (!url.startsWith("file://")) {
                imageUrl = ImageUrlUtils.buildImageUrl("https://files.cdn.example/" + url, placeholderSize, placeholderSize);
            }
            RequestOptions requestOptions =
                    new RequestOptions()
                            .centerCrop()
                            .override(placeholderSize, placeholderSize)
                            .priority(Priority.HIGH)
                            .diskCacheStrategy(DiskCacheStrategy.ALL);

            Glide.with(context).load(imageUrl).apply(requestOptions).into(imageView);
        }
    }

    @Override
    public int getItemCount() {
        // Example: limit 4 with 6 items shows 4, and limit 4 with 2 items shows 2.
        return limit == -1 ? items.size() : Math.min(limit, items.size());
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getItemType().getValue();
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {

        ImageView photoView;
        ImageView addView;
        private View rootView;

        private int viewType;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            photoView = (ImageView) itemView.findViewById(R.id.iv_photo);
            addView = (ImageView) itemView.findViewById(R.id.iv_add_photo);
            // Reads the tag set in onCreateViewHolder; a view without an integer tag would fail
            // here.
            viewType = (int) itemView.getTag();
            rootView = itemView;
        }

        /**
         * Returns the ImageView that matches the stored type, or null for any other type;
         * onBindViewHolder checks for null before loading.
         */
        public ImageView getImageView() {
            if (viewType == PhotoItemType.ITEM_PHOTO.getValue()) {
                return photoView;
            } else if (viewType == PhotoItemType.ITEM_ADD.getValue()) {
                return addView;
            }
            return null;
        }

        public View getRootView() {
            return rootView;
        }
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * Photo-type items must be PhotoEntity instances, since each one is cast; add tiles are
     * skipped.
     */
    public List<PhotoEntity> getPhotos() {
        List<PhotoEntity> photos = new ArrayList<>();
        for (IViewItem item : items) {
            if (item.getItemType() == PhotoItemType.ITEM_PHOTO) {
                photos.add((PhotoEntity) item);
            }
        }
        return photos;
    }

    /**
     * Uses the same filter as getPhotos, but collects the raw image URL strings without rewriting
     * them.
     */
    public List<String> getImageUrls(){
        List<String> photos = new ArrayList<>();
        for (IViewItem item : items) {
            if (item.getItemType() == PhotoItemType.ITEM_PHOTO) {
                photos.add(item.getImageUrl());
            }
        }
        return photos;
    }


    public interface OnItemClickListener<T extends IViewItem> {

        void onItemClick(T item, List<IViewItem> items, int position);

        void onItemLongClick(T item, List<IViewItem> items, int position);
    }

    public interface LayoutProvider {

        int getLayoutId(int viewType);
    }
}
