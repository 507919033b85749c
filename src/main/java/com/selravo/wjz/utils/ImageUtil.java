/*
 * Image helpers for picking, capturing, cropping, tinting, saving and shrinking pictures, plus the
 * setup of Universal Image Loader. The camera and crop calls take an output URI from
 * ImageUrlHelper, launch a system activity for a result and return that URI so the caller can read
 * the file when the result arrives. getPathFromIntent and retrievePath turn a returned Intent back
 * into a file path. initImageLoader has to run before ImageLoader displays anything, and the
 * create*Options methods build on one shared builder that caches in memory and on disk, scales
 * EXACTLY and decodes as RGB_565.
 */
package com.selravo.wjz.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.common.AppLog;
import com.selravo.wjz.ui.tint.TintHelper;
import com.selravo.wjz.ui.view.ToastManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class ImageUtil {
    public static boolean saveBitmap(Bitmap bm, String path) {
        // The default is JPEG at quality 100; JPEG has no alpha channel, so transparent pixels in
        // the bitmap are not kept.
        return saveBitmap(bm, path, 100, Bitmap.CompressFormat.JPEG);
    }

    public static boolean saveBitmap(Bitmap bm, String path, int quality, Bitmap.CompressFormat format) {
        FileOutputStream fileOutputStream = null;
        boolean ret = false;
        try {
            fileOutputStream = new FileOutputStream(path);
            // ret holds compress's own result and is set before flush, so a flush failure after a
            // successful compress still returns true. A failure to open the file leaves it false.
            ret = bm.compress(format, quality, fileOutputStream);
            fileOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fileOutputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * 从Intent图片选择结果获取图片路径
     */
    public static String getPathFromIntent(Context context, Intent intent) {
        String photoPath = "";
        if (intent != null) {
            try {
                ContentResolver resolver = context.getContentResolver();
                String[] proj = new String[]{MediaStore.Images.Media.DATA};
                // Asks the content resolver for the MediaStore DATA column, the file path the
                // media provider records for the picked URI.
                Cursor mcursor = resolver.query(intent.getData(), proj, null, null, null);
                if (mcursor != null) {
                    try {
                        int column_index = mcursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        // Only the first row is read. On an empty cursor getString throws, and the
                        // outer catch leaves photoPath empty so the fallback below runs.
                        mcursor.moveToFirst();
                        photoPath = mcursor.getString(column_index);
                    } finally {
                        mcursor.close();
                    }
                } else {
                    // A null cursor, returned when the provider does not answer the query, falls
                    // back to the path component of the URI itself.
                    photoPath = intent.getData().getPath();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (StringUtil.isEmpty(photoPath)) {
                photoPath = intent.getDataString();
                if (StringUtil.isNotEmpty(photoPath)) {
                    photoPath = photoPath.replace("file://", "");
                }
            }
        }

        // Also reached for a null intent, which returns "" after the toast.
        if (StringUtil.isEmpty(photoPath)) {
            ToastManager.getInstance().showCenter(context.getString(R.string.image_path_empty));
        }

        return photoPath;
    }

    public static Uri openCamera(Base act, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri contentUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //7.0 及以上通过 FileProvider 共享文件
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            contentUri = FileProvider.getUriForFile(act, "com.lanrovan.wjz.decoration.fileprovider",
                    ImageUrlHelper.getInstance().getTempFile(1));
            AppLog.d("ImageUtil", "contentUri = " + contentUri.toString());
            List<ResolveInfo> resInfoList = act.getPackageManager()
                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            // Each app that can handle the capture intent is granted write access to the URI
            // explicitly, in addition to the flags set on the intent.
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                act.grantUriPermission(packageName, contentUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        } else {
            contentUri = ImageUrlHelper.getInstance().getTempUri(1);
        }
        // The camera is launched only when a URI with a non-empty path exists. Otherwise a toast
        // is shown and the URI, possibly null, is still returned, so callers must check it.
        if (contentUri != null && StringUtil.isNotEmpty(contentUri.getPath())) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
            act.startActivityForResult(intent, requestCode);
        } else {
            act.showToast("调用相机异常！！！");
        }
        return contentUri;
    }

    public static Uri cropImage(Base act, Uri uri, int requestCode) {
        MyApplication.getAppContext().isPhotoView = true;
        // The crop result goes to ImageUrlHelper's temp URI with index 1, the same one openCamera
        // uses below API 24.
        Uri contentUri = ImageUrlHelper.getInstance().getTempUri(1);
        // This action is not a public SDK constant. If no installed app handles it,
        // startActivityForResult throws ActivityNotFoundException.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        // Asks for both a bitmap in the result ("return-data") and a file at EXTRA_OUTPUT; the
        // 300x300 output keeps the returned bitmap small.
        intent.putExtra("return-data", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        act.startActivityForResult(intent, requestCode);

        return contentUri;
    }

    /**
     * 从资源文件载入染色过的默认主题色Drawable
     */
    public static Drawable loadDefaultTintedDrawable(Context context, int resId) {
        Drawable d = ContextCompat.getDrawable(context, resId);
        applyTintAndBounds(context, d, TintHelper.getThemeColor());
        return d;
    }

    /**
     * 从资源文件载入染色过的Drawable
     */
    public static Drawable loadTintedDrawable(Context context, int resId, int tint) {
        Drawable d = ContextCompat.getDrawable(context, resId);
        applyTintAndBounds(context, d, tint);
        return d;
    }

    public static Drawable applyTintAndBounds(Context context, Drawable dr, int tint) {
        if (dr != null) {
            dr = tintDrawable(dr, tint);
            // Bounds are set to the intrinsic size because setCompoundDrawables draws nothing for
            // a drawable without bounds.
            dr.setBounds(0, 0, dr.getIntrinsicWidth(), dr.getIntrinsicHeight());
        }
        return dr;
    }

    public static Drawable tintDrawable(Drawable drawable, int color) {
        if (drawable == null) {
            return null;
        }

        // mutate() gives this drawable its own state, so the tint does not spread to other
        // drawables loaded from the same resource, which share constant state by default.
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTint(wrappedDrawable, color);
        return wrappedDrawable;
    }

    public static void initImageLoader(Context context) {
        // The cast binds before the division: a 256 MB heap gives an LRU memory cache of about
        // 25.6 MB. The disk cache is capped at 50 MB with MD5 file names. LIFO loads the most
        // recently requested images first, and 8 threads run at priority 3.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .memoryCache(new LruMemoryCache(
                        (int)Runtime.getRuntime().maxMemory() / 10)) // 内存缓存为最大内存的1/10
                .threadPoolSize(8)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();

        // ImageLoader applies only the first configuration it gets; a later init call just logs a
        // warning and keeps the old config.
        ImageLoader.getInstance().init(config);
    }

    public static DisplayImageOptions createDisplayOptions(int imageResource) {
        return createResourceOptionsBuilder(imageResource).build();
    }

    private static DisplayImageOptions.Builder createResourceOptionsBuilder(int imageResource) {
        // One resource serves as the placeholder while loading, for an empty URI and on failure.
        return createOptionsBuilder(ImageScaleType.EXACTLY, Bitmap.Config.RGB_565)
                .showImageOnLoading(imageResource)
                .showImageForEmptyUri(imageResource)
                .showImageOnFail(imageResource);
    }

    public static DisplayImageOptions createHeadOptions(Context context) {
        // Avatar options: the ic_head_setting placeholder, with corners rounded by the fifty_dp
        // dimension converted to pixels.
        return createOptionsBuilder(ImageScaleType.EXACTLY, Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.ic_head_setting).showImageForEmptyUri(R.drawable.ic_head_setting).showImageOnFail(R.drawable.ic_head_setting)
                .displayer(new RoundedBitmapDisplayer(context.getResources().getDimensionPixelSize(R.dimen.fifty_dp))).build();
    }

    public static DisplayImageOptions createRoundedOptions(int radius, int loadingResid) {
        return createOptionsBuilder(ImageScaleType.EXACTLY, Bitmap.Config.RGB_565)
                .displayer(new RoundCornerDisplayer(radius))
                .showImageOnLoading(loadingResid).showImageForEmptyUri(loadingResid).showImageOnFail(loadingResid).build();
    }

    public static DisplayImageOptions createResourceOptions(int imageResource) {
        return createOptionsBuilder(ImageScaleType.EXACTLY, Bitmap.Config.RGB_565)
                .showImageOnLoading(imageResource)
                .showImageForEmptyUri(imageResource)
                .showImageOnFail(imageResource).build();
    }

    /** Same as createDefaultOptions. */
    public static DisplayImageOptions getDisplayOptions() {
        return createDefaultOptions();
    }

    public static DisplayImageOptions createDefaultOptions() {
        return createOptionsBuilder(ImageScaleType.EXACTLY, Bitmap.Config.RGB_565).build();
    }

    public static DisplayImageOptions createRoundedDefaultOptions(int radius) {
        return createOptionsBuilder(ImageScaleType.EXACTLY, Bitmap.Config.RGB_565)
                .displayer(new RoundCornerDisplayer(radius)).build();
    }

    private static DisplayImageOptions.Builder createOptionsBuilder(ImageScaleType extraForDownloader, Bitmap.Config bitmapConfig) {
        // Base for every options method here. EXACTLY decodes the image down to the target view
        // size. RGB_565 takes 2 bytes per pixel instead of the 4 of ARGB_8888, which halves memory
        // but drops alpha.
        return new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(extraForDownloader)
                .bitmapConfig(bitmapConfig);
    }

    public static Drawable toDrawable(Bitmap bmp) {
        return new BitmapDrawable(bmp);
    }

    /**
     * 优先从返回的Intent取图片路径，取不到或文件不存在时改用备用路径
     */
    public static String retrievePath(Context context, String backPath, Intent dataIntent) {
        String ret = null;
        try {
            if (dataIntent != null) {
                Uri uri = dataIntent.getData();
                if (uri != null) {
                    ret = UriUtil.getPath(context, uri);
                }
                // The path from the intent counts only when it is non-empty and the file exists.
                // Otherwise the intent and its extras are logged and the code falls through to
                // backPath.
                if (!TextUtils.isEmpty(ret) && new File(ret).exists()) {
                    return ret;
                }
                AppLog.d("ImageUtil",
                        String.format("retrievePath failed from dataIntent:%s, extras:%s", dataIntent, dataIntent
                                .getExtras()));
            }
            // An empty backPath leaves ret as UriUtil returned it: null, empty, or a path to a
            // missing file.
            if (!TextUtils.isEmpty(backPath)) {
                ret = backPath;
            }
            return ret;
        } finally {
            // Runs on every return, including the early one, so the logged value is always the one
            // returned.
            AppLog.d("ImageUtil", "retrievePath(" + backPath + "," + dataIntent + ") ret: " + ret);
        }
    }

    /**
     * 宽或高超过 sqrt(24000) 时按比例缩放图片
     */
    public static Bitmap shrinkBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            // The limit is about 154.9 px, so a 150x100 bitmap is returned unchanged as the same
            // object.
            double maxBmpSize = Math.sqrt(24000);
            if (bitmap.getWidth() > maxBmpSize || bitmap.getHeight() > maxBmpSize) {
                Matrix matrix = new Matrix();
                // The smaller of the two ratios is used. For example, 400x200 gives min(0.387,
                // 0.775) = 0.387, which yields about 155x77.
                double maxScale = Math.min(maxBmpSize / bitmap.getWidth(), maxBmpSize / bitmap.getHeight());
                float scale = (float)maxScale;
                matrix.postScale(scale, scale);
                // createBitmap makes a new bitmap and does not recycle the input, so the caller
                // still holds both.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
        }
        return bitmap;
    }
}
