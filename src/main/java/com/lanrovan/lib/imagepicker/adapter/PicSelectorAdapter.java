/*
 * Drives the picture grid of the selector: each cell shows a thumbnail plus a check box or an
 * order number. The adapter holds the selected paths in selection order. Tapping the check area
 * toggles a path, refusing additions past maxCount with the limit dialog. It then reports the new
 * count to the listener and refreshes the check marks of every holder it created, because removing
 * one path renumbers the rest. Tapping the thumbnail asks the listener to open the viewer at that
 * position. setPictures does not redraw, so refreshPictures should follow it.
 */
package com.lanrovan.lib.imagepicker.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanrovan.lib.imagepicker.ImagePicker;
import com.lanrovan.lib.imagepicker.R;
import com.lanrovan.lib.imagepicker.model.Picture;
import com.lanrovan.lib.imagepicker.util.DialogUtils;
import com.lanrovan.lib.imagepicker.util.UriUtils;

import java.util.ArrayList;
import java.util.List;

public class PicSelectorAdapter extends RecyclerView.Adapter<PicSelectorAdapter.PicViewHolder> {
    private List<Picture> pictures;
    private List<String> selectedPaths;
    /**
     * Every holder this adapter created; a toggle walks them all to refresh every visible mark.
     * Holders are added here and not removed.
     */
    private List<PicViewHolder> holders;
    private LayoutInflater inflater;
    /**
     * Cells are itemSize/4 tall and thumbnails are decoded toward itemSize/8: an itemSize of 1080
     * gives 270 px cells and a 135 px decode.
     */
    private int itemSize;
    private int maxCount = 4;
    private Dialog maxDialog;
    private PicSelectorListener listener;

    public PicSelectorAdapter(Context context, int maxCount, int itemSize) {
        this.inflater = LayoutInflater.from(context);
        this.itemSize = itemSize;
        this.selectedPaths = new ArrayList<>();
        this.holders = new ArrayList<>();
        this.maxCount = maxCount;
        // The limit dialog is built once with the limit and shown again each time the limit is
        // hit.
        this.maxDialog = DialogUtils.createLimitDialog(context, maxCount);
    }

    public void setPictures(List<Picture> pictures) {
        this.pictures = pictures;
    }

    public List<String> getSelectedPaths() {
        return selectedPaths;
    }

    public void setSelectedPaths(List<String> selectedPaths) {
        // Adopts the caller's list itself, so later toggles change that list; null keeps the
        // current selection.
        if (null != selectedPaths) {
            this.selectedPaths = selectedPaths;
            notifyDataSetChanged();
        }
    }

    public void updateSelectedPaths(List<String> selectedPaths) {
        if (null != selectedPaths) {
            // Does the same as setSelectedPaths: adopt the given list and redraw, or ignore null.
            this.selectedPaths = selectedPaths;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // No picture list yet counts as an empty grid.
        return pictures == null ? 0 : pictures.size();
    }

    /** Redraws the grid after the pictures or the selection changed. */
    public void refreshPictures() {
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return selectedPaths.size();
    }

    public void setListener(PicSelectorListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(PicViewHolder picViewHolder, int position) {
        bindHolder(picViewHolder, position);
    }

    @Override
    public PicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public PicViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent; the cell's size is set in bindListeners.
        View itemView = inflater.inflate(R.layout.p_pic_selector_item, null);
        PicViewHolder holder = new PicViewHolder(itemView);
        holders.add(holder);
        return holder;
    }

    public void bindHolder(PicViewHolder holder, int position) {
        holder.bindPicture(pictures.get(position));
    }

    class PicViewHolder extends RecyclerView.ViewHolder {
        private Picture picture;

        //监听
        private View.OnClickListener previewClick = this::onPreviewClick;
        private View.OnClickListener checkClick = this::onCheckClick;

        PicViewHolder(View itemView) {
            super(itemView);
            bindListeners();
        }

        private void onPreviewClick(View view) {
            if (null != listener) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the layout is
                // changing, and that value is passed on as is.
                listener.onStartExhibition(getAdapterPosition());
            }
        }

        private void onCheckClick(View view) {
            if (null != picture) {
                int select = getAdapterPosition();
                String path = picture.getPath();
                // A selected path is removed. An unselected one is added at the end only while
                // fewer than maxCount are selected; otherwise the dialog shows and nothing
                // changes. With maxCount 4 and 4 selected, a fifth tap shows the dialog and the
                // listener still gets 4.
                if (!selectedPaths.contains(path)) {
                    if (selectedPaths.size() < maxCount) {
                        selectedPaths.add(picture.getPath());
                    } else {
                        //超过给定数量提示
                        maxDialog.show();
                    }
                } else {
                    selectedPaths.remove(picture.getPath());
                }
                // The listener is told the count even when the limit refused the tap.
                if (null != listener) {
                    listener.onSelectPicListener(selectedPaths.size());
                }
                // All holders are refreshed because order numbers shift: removing the second of
                // three selected paths turns the third one's label from 3 into 2.
                for (PicViewHolder holder : holders) {
                    holder.refreshCheckState();
                }
            }
        }

        private void bindListeners() {
            // -1 is MATCH_PARENT, so a cell spans its column and only its height comes from
            // itemSize.
            itemView.setLayoutParams(new AbsListView.LayoutParams(-1, itemSize / 4));
            itemView.findViewById(R.id.cb_check_pic_root).setOnClickListener(checkClick);
            itemView.findViewById(R.id.cb_check_pic_root).setOnClickListener(checkClick);
            itemView.findViewById(R.id.iv_pic).setOnClickListener(previewClick);
        }

        void bindPicture(Picture picture) {
            this.picture = picture;
            SimpleDraweeView smallImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_pic);
            // The shared placeholder shows until the thumbnail finishes loading.
            smallImage.getHierarchy().setPlaceholderImage(ImagePicker.getOptions().getPlaceholder());
            // 设置缩略图的大小
            com.facebook.imagepipeline.common.ResizeOptions resizeOptions =
                    new com.facebook.imagepipeline.common.ResizeOptions(itemSize / 8, itemSize / 8);
            // 设置图片格式
            com.facebook.imagepipeline.request.ImageRequest request = com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(UriUtils.getUri(picture.getPath()))
                    .setResizeOptions(resizeOptions).setImageDecodeOptions(new com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder().setForceStaticImage(true).build()).build();
            smallImage.setController(com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                    .setOldController(smallImage.getController())
                    .setImageRequest(request)
                    .setAutoPlayAnimations(true)
                    .build());
            // Refreshing here stops a recycled holder from keeping the previous picture's mark.
            refreshCheckState();
        }

        /**
         * 刷新角标
         */
        private void refreshCheckState() {
            if (null != picture) {
                boolean isChoose = selectedPaths.contains(picture.getPath());
                boolean isNumStyle = ImagePicker.getOptions().isNumberStyle();
                //选中
                CheckBox cb = (CheckBox) itemView.findViewById(R.id.cb_check_pic);//勾选
                TextView tvPoint = (TextView) itemView.findViewById(R.id.cb_check_point);//编号
                cb.setChecked(isChoose);
                // Selected cells show the number when numberStyle is on and the box otherwise;
                // unselected cells always show the box, unchecked.
                if (isChoose) {
                    // Selection index 0 is shown as "1".
                    tvPoint.setText(String.valueOf(indexOfSelected() + 1));//设置编号
                    tvPoint.setVisibility(isNumStyle ? View.VISIBLE : View.INVISIBLE);
                    cb.setVisibility(isNumStyle ? View.INVISIBLE : View.VISIBLE);
                } else {
                    tvPoint.setVisibility(View.INVISIBLE);
                    cb.setVisibility(View.VISIBLE);
                }
            }
        }

        //获取选中的序号
        private int indexOfSelected() {
            // A linear scan of the selection order; it returns -1 when the picture is not selected
            // or has no picture.
            if (null != picture && selectedPaths.contains(picture.getPath())) {
                for (int i = 0; i < selectedPaths.size(); i++) {
                    if (TextUtils.equals(selectedPaths.get(i), picture.getPath())) {
                        return i;
                    }

                }
            }
            return -1;
        }
    }

    public interface PicSelectorListener {
        //选中监听
        void onSelectPicListener(int selectSize);

        //开始预览
        void onStartExhibition(int position);
    }
}
