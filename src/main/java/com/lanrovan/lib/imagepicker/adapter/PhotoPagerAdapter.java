/*
 * Pages through full-size picture previews in a ViewPager, one zoomable PhotoDraweeView per path.
 * createPageView inflates each page fresh and loadPhoto loads its image through Fresco, resized
 * toward half the screen width on each side. When the final image arrives, its real size is passed
 * to the view so zooming fits it. A tap on a photo goes to the optional listener without
 * coordinates. setPaths does not notify, but because the base returns POSITION_NONE, a
 * notifyDataSetChanged afterwards rebuilds every page.
 */
package com.lanrovan.lib.imagepicker.adapter;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanrovan.lib.imagepicker.R;
import com.lanrovan.lib.imagepicker.util.ScreenUtils;
import com.lanrovan.lib.imagepicker.util.UriUtils;

import java.util.List;

import me.relex.photodraweeview.PhotoDraweeView;

public class PhotoPagerAdapter extends BaseViewPagerAdapter {

    private Context context;
    private List<String> paths;
    private int screenWidth;
    private LayoutInflater inflater;
    private OnPhotoTapListener listener;

    /**
     * Takes a raw List that must hold path strings and must be non-null before the pager asks for
     * the count.
     */
    public PhotoPagerAdapter(Context context, List paths) {
        this.context = context;
        this.paths = paths;
        this.inflater = LayoutInflater.from(context);
        // Screen width is read once here and sizes every page's decode.
        screenWidth = ScreenUtils.getScreenWidth(context);
    }

    public void setPaths(List paths) {
        this.paths = paths;
    }

    public void setListener(OnPhotoTapListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public View createPageView(int position, ViewGroup parent) {
        View view = inflater.inflate(R.layout.p_fragment_pic_exhibition, null);
        loadPhoto(view, paths.get(position));
        return view;
    }

    public void loadPhoto(View view, final String path) {
        // The resize hint is half the screen width on both sides: a 1080 px wide screen gives 540
        // by 540.
        com.facebook.imagepipeline.common.ResizeOptions resizeOptions =
                new com.facebook.imagepipeline.common.ResizeOptions(screenWidth / 2, screenWidth / 2);
        com.facebook.imagepipeline.request.ImageRequest request =
                com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(UriUtils.getUri(path)).setResizeOptions(resizeOptions).build();
        final PhotoDraweeView photoView = (PhotoDraweeView) view.findViewById(R.id.iv_preview_pic);
        com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder controllerBuilder = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder();
        controllerBuilder.setImageRequest(request);
        // Passing the view's old controller lets Fresco reuse it instead of building a new one.
        controllerBuilder.setOldController(photoView.getController());
        controllerBuilder.setAutoPlayAnimations(true);
        controllerBuilder.setControllerListener(new com.facebook.drawee.controller.BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, com.facebook.imagepipeline.image.ImageInfo imageInfo, Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);
                // update gives the zoom view the image's pixel size so its scaling matches the
                // loaded picture.
                if (null != imageInfo) {
                    if (null != photoView) {
                        photoView.update(imageInfo.getWidth(), imageInfo.getHeight());
                    }
                }
            }
        });
        photoView.setController(controllerBuilder.build());

        // The listener is read when a page loads, so it must be set before pages are created for
        // them to forward taps.
        if (null != listener) {
            photoView.setOnPhotoTapListener(new me.relex.photodraweeview.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    listener.onPhotoTap();
                }
            });
        }
    }

    public interface OnPhotoTapListener {
        void onPhotoTap();
    }
}
