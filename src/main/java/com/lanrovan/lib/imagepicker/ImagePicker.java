package com.lanrovan.lib.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.facebook.common.internal.j;
import com.facebook.drawee.backends.pipeline.c_2;
import com.facebook.imagepipeline.b.r;
import com.facebook.imagepipeline.c.h;
import com.lanrovan.lib.imagepicker.exhibition.PicExhibition;
import com.lanrovan.lib.imagepicker.selector.PicSelector;

import java.util.ArrayList;
import java.util.List;

public class ImagePicker {
    private static PickerOptions options;
    /**
     * A quarter of the heap the VM may use, for example a 256 MB maxMemory() gives 64 MB. It is
     * cast to int where it is used.
     */
    public static final long cacheSize = Runtime.getRuntime().maxMemory() >> 2;

    public static void startExhibition(Activity activity, List<String> allPaths, List<String> selectPaths, int maxSelectNum, int startIndex, int reqCode) {
        // 初始化ImageLoader
        initImageLoader(activity);
        Intent intent = new Intent(activity, PicExhibition.class);
        // The casts need ArrayList instances or null. Any other List type throws
        // ClassCastException.
        intent.putStringArrayListExtra("ExtraAllData", (ArrayList<String>) allPaths);
        intent.putStringArrayListExtra("ExtraSelectData", (ArrayList<String>) selectPaths);
        intent.putExtra("ExtraSelectNumMax", maxSelectNum);
        intent.putExtra("ExtraSelectIndex", startIndex);
        activity.startActivityForResult(intent, reqCode);
    }

    public static void startExhibition(Activity activity, List<String> allPaths, List<String> selectPaths, int reqCode) {
        // Defaults to at most 4 selections, starting at index 0.
        startExhibition(activity, allPaths, selectPaths, 4, 0, reqCode);
    }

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
        startSelector(activity, null, maxSelectNum, reqCode);
    }

    private static void initImageLoader(Context context) {
        // Runs only while the current options have useImageLoader set. The last step builds
        // options with it cleared, so later start calls skip this until setOptions supplies
        // options with the flag set again.
        if (getOptions().isUseImageLoader()) {
            // 初始化ImageLoader
            final r memoryParams = new r(
                    (int) cacheSize,
                    Integer.MAX_VALUE,
                    (int) cacheSize,
                    Integer.MAX_VALUE,
                    Integer.MAX_VALUE
            );
            j<r> memoryParamsJ = new j<r>() {
                @Override
                public r b() {
                    return memoryParams;
                }
            };
            h.a_2 builder = h.a(context).a(memoryParamsJ)   // 缓存图片基本配置
                    .a(Bitmap.Config.RGB_565)  // 采用565的图片格式来加载图片
                    .a(true);
            // The request listener is passed only when the options carry one.
            if (null != getOptions().getRequestListener()) {
                builder.a(getOptions().getRequestListener());
            }
            h config = builder.a();
            c_2.a(context.getApplicationContext(), config);
            // getBuilder() returns the builder these options were built from, so that builder's
            // flag is changed as well.
            setOptions(ImagePicker.getOptions().getBuilder().setUseImageLoader(false).build());
        }
    }

    public static void setOptions(PickerOptions config) {
        ImagePicker.options = config;
    }

    /**
     * Creates default options on first use, so callers never get null.
     */
    public static PickerOptions getOptions() {
        if (null == options) {
            options = PickerOptions.newBuilder().build();
        }
        return options;
    }
}
