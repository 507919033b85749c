/*
 * Static entry points that open the picture viewer or the picture selector, passing paths, limits
 * and the start page as intent extras. Each entry first calls initImageLoader, which sets up
 * Fresco from the shared options and then turns useImageLoader off in those options, so later
 * launches skip the setup. The options live in one static field that getOptions fills with
 * defaults on first use. setOptions replaces the field outright, so new options with
 * useImageLoader true make the next launch run the Fresco setup again.
 */
package com.lanrovan.lib.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.facebook.common.internal.Supplier;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.lanrovan.lib.imagepicker.exhibition.PicExhibition;
import com.lanrovan.lib.imagepicker.selector.PicSelector;

import java.util.ArrayList;
import java.util.List;

public class ImagePicker {
    private static PickerOptions options;
    /**
     * A quarter of the maximum heap, since shifting right by 2 divides by 4: a 256 MB heap gives
     * 64 MB. It is used as the byte limit of the bitmap memory cache.
     */
    public static final long cacheSize = Runtime.getRuntime().maxMemory() >> 2;

    public static void startExhibition(Activity activity, List<String> allPaths, List<String> selectPaths, int maxSelectNum, int startIndex, int reqCode) {
        // 初始化ImageLoader
        initImageLoader(activity);
        Intent intent = new Intent(activity, PicExhibition.class);
        // The lists are cast to ArrayList, so callers must pass ArrayList instances or null; any
        // other List type throws ClassCastException here.
        intent.putStringArrayListExtra("ExtraAllData", (ArrayList<String>) allPaths);
        intent.putStringArrayListExtra("ExtraSelectData", (ArrayList<String>) selectPaths);
        intent.putExtra("ExtraSelectNumMax", maxSelectNum);
        intent.putExtra("ExtraSelectIndex", startIndex);
        activity.startActivityForResult(intent, reqCode);
    }

    public static void startExhibition(Activity activity, List<String> allPaths, List<String> selectPaths, int reqCode) {
        // Uses a limit of 4 selected pictures and opens on the first picture.
        startExhibition(activity, allPaths, selectPaths, 4, 0, reqCode);
    }

    /**
     * Starts the viewer with no result and no selection extras, for callers that only hold a
     * Context.
     */
    public static void startExhibitionFromContext(Context context, List<String> allPaths, int startIndex) {
        // 初始化ImageLoader
        initImageLoader(context);
        Intent intent = new Intent(context, PicExhibition.class);
        intent.putStringArrayListExtra("ExtraAllData", (ArrayList<String>) allPaths);
        intent.putExtra("ExtraSelectIndex", startIndex);
        context.startActivity(intent);
    }

    public static void startSelector(Activity activity, List<String> selectPaths, int maxSelectNum, int reqCode) {
        // 初始化ImageLoader
        initImageLoader(activity);
        Intent intent = new Intent(activity, PicSelector.class);
        intent.putStringArrayListExtra("ExtraSelectData", (ArrayList<String>) selectPaths);
        intent.putExtra("ExtraSelectNumMax", maxSelectNum);
        activity.startActivityForResult(intent, reqCode);
    }

    public static void startSelector(Activity activity, int maxSelectNum, int reqCode) {
        // Passes null, so the selector's selection extra is null and it starts with no preselected
        // paths.
        startSelector(activity, null, maxSelectNum, reqCode);
    }

    private static void initImageLoader(Context context) {
        if (getOptions().isUseImageLoader()) {
            // 初始化ImageLoader
            final MemoryCacheParams memoryParams = new MemoryCacheParams(
                    (int) cacheSize,
                    Integer.MAX_VALUE,
                    (int) cacheSize,
                    Integer.MAX_VALUE,
                    Integer.MAX_VALUE
            );
            // Fresco reads the cache limits through a supplier; this one always returns the same
            // fixed params: cacheSize bytes for the cache and its eviction queue, and no limit on
            // entry counts or entry size.
            Supplier<MemoryCacheParams> memoryParamsJ = new Supplier<MemoryCacheParams>() {
                @Override
                public MemoryCacheParams get() {
                    return memoryParams;
                }
            };
            // RGB_565 stores 2 bytes per pixel instead of 4, halving bitmap memory; downsampling
            // decodes large images at a reduced size.
            ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(context).setBitmapMemoryCacheParamsSupplier(memoryParamsJ)   // 缓存图片基本配置
                    .setBitmapsConfig(Bitmap.Config.RGB_565)  // 采用565的图片格式来加载图片
                    .setDownsampleEnabled(true);
            if (null != getOptions().getRequestListener()) {
                // Installs the configured request listener only when one was given; a null
                // listener adds none.
                builder.setRequestListeners(java.util.Collections.singleton(getOptions().getRequestListener()));
            }
            ImagePipelineConfig config = builder.build();
            Fresco.initialize(context.getApplicationContext(), config);
            // Rebuilds the options with useImageLoader off, through the builder kept inside the
            // current options; that builder object itself is changed, so later builds from it also
            // have it off.
            setOptions(ImagePicker.getOptions().getBuilder().setUseImageLoader(false).build());
        }
    }

    public static void setOptions(PickerOptions config) {
        ImagePicker.options = config;
    }

    public static PickerOptions getOptions() {
        // Lazily creates default options, so getOptions never returns null.
        if (null == options) {
            options = PickerOptions.newBuilder().build();
        }
        return options;
    }
}
