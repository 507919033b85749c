/*
 * Loads images from a URL into ImageViews through a single Volley ImageLoader, backed by the
 * shared request queue and a disk image cache. The view is held weakly so a slow download does not
 * keep it alive, and the bitmap is applied only when one arrives and the view still exists.
 */
package com.android.wacai.webview.util;

import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.lanrovan.lib.wacvolley.VolleyTools;
import com.lanrovan.lib.wacvolley.imagecache.DiskImageCache;

import java.lang.ref.WeakReference;

/**
 * 图片加载管理器
 */
public class ImageLoadManager {


    private static ImageLoadManager instance = new ImageLoadManager();
    private ImageLoader imageLoader;

    public static ImageLoadManager getInstance() {
        return instance;
    }

    public ImageLoadManager() {
        // Created eagerly with the shared instance, so the request queue and disk cache must be
        // ready when this class first loads.
        imageLoader = new ImageLoader(VolleyTools.getRequestQueue(), DiskImageCache.getInstance());
    }

    public void loadImage(ImageView imageView, String url) {
        final WeakReference<ImageView> viewWeakReference = new WeakReference<>(imageView);
        imageLoader.get(url, new ImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }

            @Override
            public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
                // Volley calls onResponse first with a null bitmap when the image is not cached
                // yet, so that call is skipped and the later one sets the image.
                if (container.getBitmap() == null) return;
                if (viewWeakReference.get() != null) {
                    viewWeakReference.get().setImageBitmap(container.getBitmap());
                }
            }
        });
    }

}
