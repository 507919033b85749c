/*
 * Shows one chosen photo as a square thumbnail with a cancel badge. Taps on the picture go to a
 * preview callback, and taps on the badge go to a delete callback. setPhotoEntity must be called
 * before taps do anything, because both callbacks are skipped while no entity is set. The badge is
 * measured once at construction so callers can read its natural size through getCancleValue. The
 * thumbnail edge comes from the dp_80 dimension and is used for both the request URL and the
 * decoded size.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selravo.wjz.R;
import com.selravo.wjz.http.ImageUrlUtils;
import com.selravo.wjz.picker.bean.PhotoEntity;

public class ViewPicSelect extends RelativeLayout implements View.OnClickListener {

    private PhotoEntity photoEntity;
    /**
     * Pixel edge of the square thumbnail. It is read after measureViews, and only setPhotoEntity
     * uses it.
     */
    private int imageSize;

    public OnImageClickListener listener;
    private Context context;
    private ImageView picView;
    private ImageView cancelView;

    /**
     * Natural size of the cancel badge, captured once in the constructor and never refreshed.
     */
    private int measuredHeight;
    private int measuredWidth;


    public ViewPicSelect(Context context) {
        this(context, null);
    }

    public ViewPicSelect(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflating with this as the root attaches the layout's views directly to this
        // RelativeLayout, so initViews can find them. initViews must run before measureViews,
        // which reads cancelView.
        LayoutInflater.from(context).inflate(R.layout.view_selectpic, this);
        initViews();
        measureViews();
        imageSize = this.context.getResources().getDimensionPixelSize(R.dimen.dp_80);
    }

    private void measureViews(){
        // UNSPECIFIED specs with size 0 ask the badge for its wrap-content size with no parent
        // limit, so the result depends only on its own content and padding.
        int width = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        cancelView.measure(width, height);
        measuredHeight = cancelView.getMeasuredHeight();
        measuredWidth = cancelView.getMeasuredWidth();
    }

    private void initViews() {
        cancelView = findViewById(R.id.iv_cancel);
        picView = findViewById(R.id.iv_pic);
        picView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        picView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pic:
                // Taps before setPhotoEntity, or with no listener, do nothing.
                if (listener != null && photoEntity != null){
                    listener.onPreview(photoEntity);
                }
                break;
            case R.id.iv_cancel:
                if (listener != null && photoEntity != null){
                    listener.onDelete(photoEntity);
                }
                break;
        }
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    public interface OnImageClickListener {
        void onDelete(PhotoEntity entity);
        void onPreview(PhotoEntity entity);
    }

    /**
     * entity must be non-null, because its image URL is read at once. It is stored even when the
     * URL is empty; in that case nothing is loaded and the previous picture stays in the view.
     */
    public void setPhotoEntity(PhotoEntity entity) {
        this.photoEntity = entity;
        String localPath =  this.photoEntity.getImageUrl();
        if (TextUtils.isEmpty(localPath)) return;
        String imageUrl = localPath;
        if (!localPath.startsWith("file://")) {
            imageUrl = ImageUrlUtils.buildImageUrl(com.selravo.wjz.api.imp.ApiUrls.ossHost + localPath, imageSize, imageSize);
        }
        // Centre crop plus an override to the same square size makes the decoded bitmap match the
        // view's crop scale type. DiskCacheStrategy.ALL keeps both the source and the resized
        // result on disk.
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .centerCrop()
                .override(imageSize, imageSize)
                .priority(com.bumptech.glide.Priority.HIGH)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
        com.bumptech.glide.Glide.with(context)
                .load(imageUrl)
                .apply(options)
                .into(picView);
    }

    /**
     * Returns the badge size with height first, then width; for example, a 48 by 30 px badge gives
     * {48, 30}.
     */
    public int[] getCancleValue() {
        int[] values = new int[2];
        values[0] = measuredHeight;
        values[1] = measuredWidth;
        return values;
    }


}
