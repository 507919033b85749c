/*
 * Pages through PhotoMedia items in a ViewPager, one page per photo. Each page is inflated fresh
 * and shows its image in a SubsamplingScaleImageView with zoom and pan. Local media load straight
 * from the file path, while remote media are fetched as a bitmap through Glide and handed to the
 * view once ready. Taps, long presses and scale changes go to an optional PhotoPreviewListener
 * along with the page's media, and because getItemPosition reports every page as gone, any data
 * change rebuilds all pages.
 */
package com.selravo.wjz.picker.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.support.v4.view.PagerAdapter;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.selravo.wjz.R;
import com.selravo.wjz.http.ImageUrlUtils;
import com.selravo.wjz.op.util.ToastHelper;
import com.selravo.wjz.picker.PhotoFileUtils;
import com.selravo.wjz.picker.bean.PhotoMedia;
import com.selravo.wjz.picker.PictureUtils;
import com.lanrovan.wjz.common.logging.LogManager;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoPreviewAdapter extends PagerAdapter {
    private static final String TAG = PhotoPreviewAdapter.class.getSimpleName();

    private Context context;
    private LayoutInflater inflater;
    private PhotoPreviewListener listener;
    /**
     * The constructor replaces this list with the caller's list by reference, so changes to that
     * list show up after notifyDataSetChanged.
     */
    private List<PhotoMedia> photos = new ArrayList<>();

    public PhotoPreviewAdapter(Context context, List<PhotoMedia> photos) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.photos = photos;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    // POSITION_NONE: pages are always recreated on data change
    @Override
    public int getItemPosition(Object object) {
        return -2;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view returned by instantiateItem is itself the key object, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Undoes the addView done in instantiateItem.
        container.removeView((View)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View inflate = inflater.inflate(R.layout.view_item_photo_preview, container, false);
        PhotoView photoView = (PhotoView) inflate.findViewById(R.id.iv_photo);
        SubsamplingScaleImageView longImg = (SubsamplingScaleImageView) inflate.findViewById(R.id.iv_longImg);

        final PhotoMedia media = photos.get(position);

        // Every page hides the PhotoView and shows the scaling view, whatever the image size.
        photoView.setVisibility(View.GONE);
        longImg.setVisibility(View.VISIBLE);

        // Configured before loading, so these limits already apply when the first image is set on
        // the view.
        configureLongImageView(longImg);
        loadImage(media, photoView, longImg);
        container.addView(inflate,0);

        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                if(listener != null){
                    listener.onPhotoItemSingleTapUp(media);
                }
            }
        });

        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // With no listener the long press is reported as not handled.
                if (listener != null) {
                    listener.onPhotoItemLongClick(media);
                    return true;
                }
                return false;
            }
        });

        photoView.setOnScaleChangeListener(new PhotoViewAttacher.OnScaleChangeListener() {
            @Override
            public void onScaleChange(float scaleFactor, float focusX, float focusY) {
                if(listener != null){
                    listener.onPhotoItemScaleChanged(media,scaleFactor);
                }
            }
        });

        setupLongImageListeners(longImg, media);

        return inflate;
    }

    private void configureLongImageView(SubsamplingScaleImageView longImg) {
        longImg.setQuickScaleEnabled(true);
        longImg.setZoomEnabled(true);
        longImg.setPanEnabled(true);
        // Zoom stops at 12x.
        longImg.setMaxScale(12f);
        // Double-tap zoom animates over 100 milliseconds.
        longImg.setDoubleTapZoomDuration(100);
        longImg.resetScaleAndCenter();
    }

    private void setupLongImageListeners(SubsamplingScaleImageView longImg, final PhotoMedia media) {
        // A single tap is confirmed only after the double-tap timeout passes, so a double tap
        // zooms without also firing onPhotoItemSingleTapUp.
        final GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (listener != null) {
                    listener.onPhotoItemSingleTapUp(media);
                }
                LogManager.getLogger(TAG).log("==> longImageView onSingleTapConfirmed:" + media.getImageUrl());
                return true;
            }
        });

        longImg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // This listener runs before the view's own touch handling, which gets the event
                // only when the detector returns false.
                return gestureDetector.onTouchEvent(event);
            }
        });

        longImg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onPhotoItemLongClick(media);
                }
                LogManager.getLogger(TAG).log("==> longImageView onLongClick:" + media.getImageUrl());
                return true;
            }
        });
    }

    public void loadImage(final PhotoMedia media, final ImageView imageView, final SubsamplingScaleImageView longImg) {
        // A null media leaves the page's views untouched.
        if(media == null){
            return;
        }
        String url = "";
        if (!media.isLocalFile()) {
            url = ImageUrlUtils.getOssImageUrl(context, media.getImageUrl(), 1);
        } else {
            url = "file://" + media.getPath();
        }
        if(url.startsWith("file://")){
            if(PhotoFileUtils.isFileExistsAtPath(url.replace("file://",""))){
                longImg.setImage(ImageSource.uri(url));
            }else{
                // A missing file shows the placeholder drawable and a toast instead of a blank
                // page.
                longImg.setImage(ImageSource.resource(R.drawable.ic_placeholder_default));
                ToastHelper.show(context,"\u56fe\u7247\u635f\u574f\uff0c\u6216\u4e0d\u5b58\u5728");
            }
        }else{
            LogManager.getLogger(TAG).log("==> preview image url:" + url);
            // dontTransform keeps Glide from cropping or fitting the bitmap, so the full image
            // reaches the scaling view.
            RequestOptions options = new RequestOptions()
                    .dontTransform()
                    .placeholder(R.drawable.ic_placeholder_default)
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            // Only the ready callback is overridden, so a bitmap reaches the view only when the
            // load succeeds.
            Glide.with(context).asBitmap().load(url).apply(options).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                    showBitmap(resource,longImg);
                }
            });
        }

    }

    private void showBitmap(Bitmap bitmap, SubsamplingScaleImageView longImg){
        // Images that PictureUtils classes as long start from an explicit state, with scale 0 and
        // the center at the origin, and use a double-tap zoom dpi of 2; other images use the
        // view's default starting fit.
        if(PictureUtils.isLongImage(bitmap)){
            longImg.setDoubleTapZoomDpi(2);
            longImg.setImage(ImageSource.bitmap(bitmap),new ImageViewState(0,new PointF(0,0),0));
        }else{
            longImg.setImage(ImageSource.bitmap(bitmap));
        }
    }

    public void setPhotoPreviewListener(PhotoPreviewListener listener) {
        this.listener = listener;
    }

    public interface PhotoPreviewListener {

        void onPhotoItemScaleChanged(PhotoMedia media, float scaleFactor);

        void onPhotoItemSingleTapUp(PhotoMedia media);

        void onPhotoItemLongClick(PhotoMedia media);
    }
}
