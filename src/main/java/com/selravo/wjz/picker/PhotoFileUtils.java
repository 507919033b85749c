/*
 * Static helpers for photo files: writing a Bitmap out as JPEG, measuring, checking and deleting
 * files, putting images at an album path from ImageUrlHelper and announcing them to the media
 * scanner, Luban compression into a cache folder under the app's files directory, and EXIF-based
 * rotation. compressRecursively calls compressWithLuban repeatedly and deletes intermediate
 * outputs as the recursion unwinds. cacheDir is shared static state filled on first use by
 * ensureCacheDir, which isInCacheDir, compressWithLuban and getCacheFileCount call before reading
 * it. The two album methods report success or failure through an optional PhotoSaveCallback
 * instead of a return value.
 */
package com.selravo.wjz.picker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.picker.bean.PhotoSaveResult;
import com.selravo.wjz.picker.callback.PhotoSaveCallback;
import com.selravo.wjz.utils.FileUtils;
import com.selravo.wjz.utils.ImageUrlHelper;
import com.lanrovan.wjz.common.logging.LogManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import top.zibin.luban.Luban;

public class PhotoFileUtils {
    /**
     * Tag under which compressRecursively writes its LogManager entries.
     */
    public static final String logTag = PhotoFileUtils.class.getSimpleName();

    /**
     * 保存图片到一个文件
     */
    public static File saveBitmapToFile(String path, Bitmap bitmap) {
        // Any file already at path is deleted first. Returns null if writing fails.
        File file = new File(path);
        FileOutputStream outpurFile = null;
        if (file.exists()) {
            file.delete();
        }

        try {
            file.createNewFile();
            outpurFile = new FileOutputStream(file);
            // The output is always JPEG at quality 100, the format's maximum, whatever extension
            // the path has.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outpurFile);
            outpurFile.flush();
        } catch (IOException e) {
            e.printStackTrace();
            file = null;
        } finally {
            // Closing in finally releases the stream whether compress succeeded or threw; a close
            // failure is only printed and does not change the returned file.
            if (outpurFile != null) {
                try {
                    outpurFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    /**
     * 加载当前图片的原始尺寸的图片
     *
     * @return 原始尺寸的图片
     */
    public static Bitmap decodeBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // false asks for a full pixel decode at the original size rather than bounds only;
        // decodeFile returns null when the file can't be decoded.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    public static long getBitmapByteSize(Bitmap bitmap) {
        if (null == bitmap) {
            return 0;
        }
        long size = 0L;
        // Uses the most precise figure the API level offers: allocation size on 19 and above,
        // pixel bytes on 12 and above, else row bytes times height. For example, a 100x100
        // ARGB_8888 bitmap has 400 bytes per row, giving 40000.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // API 19
            size = bitmap.getAllocationByteCount();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            // API 12
            size = bitmap.getByteCount();
        } else {
            // 在低版本中用一行的字节x高度
            size = bitmap.getRowBytes() * bitmap.getHeight();
        }
        return size;
    }

    public static long getFileSizeByPath(String filePath) {
        long size = 0L;

        // A null or empty path and a missing file both give 0, so the result can't tell a missing
        // file from an empty one.
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file != null && file.exists()) {
                size = file.length();
            }
        }
        return size;
    }

    /**
     * 获取文件大小
     *
     * @return 文件大小，文件不存在时为0
     */
    public static long getFileSize(File file) {
        long size = 0;
        if (file != null && file.exists()) {
            size = file.length();
        }
        return size;
    }

    public static boolean isFileExistsAtPath(String filePath) {
        boolean exists = false;
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file != null && file.exists()) {
                exists = true;
            }
        }
        return exists;
    }

    public static boolean fileExists(File file) {
        return null != file && file.exists();
    }

    /**
     * 保存图片到相册，结果通过回调返回
     */
    public static void saveBitmapToAlbum(Context context, Bitmap bitmap, PhotoSaveCallback callback) {
        // Any file already at the album path is removed before the bitmap is written there.
        String imagePath = createImagePath();
        deleteFile(imagePath);
        File file = saveBitmapToFile(imagePath, bitmap);
        if (file != null) {
            try {
                // insertImage registers the written file with MediaStore and can throw
                // FileNotFoundException when the file can't be read.
                MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);

                //扫描保存的图片
                scanMediaFile(context, file);

                if (callback != null) {
                    PhotoSaveResult result = new PhotoSaveResult.Builder().buildSuccess(file.getAbsolutePath()).build();
                    callback.onPhotoSaved(result);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // On failure the just-written file is removed, so no unregistered image is left at
                // the album path.
                deleteFile(file.getAbsolutePath());

                if (callback != null) {
                    PhotoSaveResult result = new PhotoSaveResult.Builder().buildFailure("保存相册失败").build();
                    callback.onPhotoSaved(result);
                }
            }
        } else {
            if (callback != null) {
                PhotoSaveResult result = new PhotoSaveResult.Builder().buildFailure("保存相册失败").build();
                callback.onPhotoSaved(result);
            }
        }
    }

    /**
     * Null or empty paths are ignored; the actual deletion is delegated to FileUtils.
     */
    public static void deleteFile(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            FileUtils.getInstance().deleteFile(filePath);
        }
    }

    public static void deleteFileIfExists(File f) {
        if (fileExists(f)) {
            deleteFile(f.getAbsolutePath());
        }
    }

    /**
     * 保存图片文件到相册文件夹，结果通过回调返回
     */
    public static void saveFileToAlbum(Context context, File file, PhotoSaveCallback callback) {
        String path = createImagePath();
        // A null path means ImageUrlHelper returned no Uri, so failure is reported before any file
        // is touched.
        if (path == null) {
            if (callback != null) {
                PhotoSaveResult result = new PhotoSaveResult.Builder().buildFailure("保存相册失败").build();
                callback.onPhotoSaved(result);
            }
            return;
        }
        deleteFile(path);
        File targetFile = new File(path);
        try {
            targetFile.createNewFile();
            // The copy goes into the freshly created empty target; an IOException from any step in
            // this block leads to the failure callback.
            FileUtils.getInstance().copy(file.getAbsolutePath(), targetFile.getAbsolutePath());

            MediaStore.Images.Media.insertImage(context.getContentResolver(), targetFile.getAbsolutePath(),
                    targetFile.getName(), null);

            scanMediaFile(context, targetFile);

            if (callback != null) {
                PhotoSaveResult result = new PhotoSaveResult.Builder().buildSuccess(targetFile.getAbsolutePath()).build();
                callback.onPhotoSaved(result);
            }
        } catch (IOException e) {
            e.printStackTrace();

            if (callback != null) {
                PhotoSaveResult result = new PhotoSaveResult.Builder().buildFailure("保存相册失败").build();
                callback.onPhotoSaved(result);
            }
        }
    }

    private static void scanMediaFile(Context context, File photoFile) {
        // ACTION_MEDIA_SCANNER_SCAN_FILE with a file Uri asks the media scanner to index this
        // single file so galleries can list it.
        Intent scanIntent = new Intent();
        scanIntent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(Uri.fromFile(photoFile));
        context.sendBroadcast(scanIntent);
    }

    /**
     * 生成创建期望保存的图片路径
     *
     * @return 路径
     */
    public static String createImagePath() {
        Uri uri = ImageUrlHelper.getInstance().getUri(1);
        String path = null;
        if (uri != null) {
            path = uri.toString().replace("file://", "");
        }
        return path;
    }

    /**
     * Public and mutable. ensureCacheDir fills it only while it is empty, so a non-empty value set
     * elsewhere is neither recomputed nor created as a folder.
     */
    public static String cacheDir;

    public static boolean isInCacheDir(String absPath) {
        if (TextUtils.isEmpty(absPath)) {
            return false;
        }
        // Must run first so cacheDir is set before startsWith. This is a plain string prefix
        // match, so, for example, a path under .../wjz_luban_disk_cache/ counts as inside.
        ensureCacheDir();
        return absPath.startsWith(cacheDir);
    }

    public static void ensureCacheDir() {
        // Runs its body only while cacheDir is empty. A plain file with the folder's name is
        // deleted first so mkdirs can create the directory.
        if (TextUtils.isEmpty(cacheDir)) {
            cacheDir = buildCacheDirPath();
            File file = new File(cacheDir);
            if (file.isFile()) {
                file.delete();
            }
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }

    public static String buildCacheDirPath() {
        File directory = MyApplication.getAppContext().getFilesDir();
        // The trailing slash stops isInCacheDir's prefix test from matching a sibling such as
        // wjz_luban_disk_cache2.
        return directory.toString() + File.separator + "wjz_luban_disk_cache/";
    }

    public static File compressWithLuban(Context context, String filePath) throws IOException {
        ensureCacheDir();
        // get() performs the compression on the calling thread and writes its output into
        // cacheDir; only the first result is used because a single path is loaded.
        List<File> results = Luban.with(context)
                .setTargetDir(cacheDir)
                .load(filePath)
                .get();
        if (results != null && results.size() > 0) {
            return results.get(0);
        }
        // No output from Luban gives null, which compressRecursively treats as failure.
        return null;
    }

    /**
     * 尽可能的压缩图到一定大小
     * @param targetMinByteSize 压缩目标：图片大小
     * @param currentCompressionCount 剩余的压缩次数，为0时直接返回原图
     * @throws Exception
     */
    public static File compressRecursively(Context context, String originalFilePath, long targetMinByteSize,
                                           int currentCompressionCount) throws Exception {
        File retFile = null;
        // A count of 0 returns the input path unchanged without checking that the file exists.
        if (currentCompressionCount == 0) {
            retFile = new File(originalFilePath);
        } else {
            final File f = compressWithLuban(context, originalFilePath);
            currentCompressionCount--;

            // The pass number is computed as 3 minus the remaining count; for example, a first
            // call with 3 decrements to 2 and logs pass 1.
            LogManager.getLogger(logTag).log("==> 执行第" + String.valueOf(3 - currentCompressionCount) + "次压缩，" +
                    " 文件路径：" + originalFilePath + "，原图大小:" + getFileSizeByPath(originalFilePath)
                    + "，压缩之后大小:" + getFileSize(f) + "，压缩之后保存路径：" + getAbsolutePathOrNull(f));

            // A missing output ends the whole chain with null, even on a later pass.
            if (f == null || !fileExists(f)) {
                return null;
            } else if (getFileSize(f) > targetMinByteSize && currentCompressionCount != 0) {
                File suggestFileFromCompressor = compressRecursively(context, f.getAbsolutePath(),
                        targetMinByteSize, currentCompressionCount);

                // 删除被回收的缓存图
                if (!isSameFilePath(suggestFileFromCompressor, f)) {
                    deleteFileIfExists(f);
                    LogManager.getLogger(logTag).log("==> 删除缓存的临时压缩文件:" + f.getAbsoluteFile());
                }

                retFile = suggestFileFromCompressor;
            } else {
                retFile = f;
            }
        }
        return retFile;
    }

    private static String getAbsolutePathOrNull(File f) {
        return (null == f) ? null : f.getAbsolutePath();
    }

    /**
     * If either file is null, the two count as different.
     */
    private static boolean isSameFilePath(File f0, File f1) {
        if (f0 != null && f1 != null) {
            return TextUtils.equals(f0.getAbsolutePath(), f1.getAbsolutePath());
        }
        return false;
    }

    /**
     * Counts the direct entries of the folder, files and subfolders alike; a null from listFiles
     * gives 0.
     */
    public static int getCacheFileCount() {
        ensureCacheDir();
        File cacheDirFile = new File(cacheDir);
        if (!cacheDirFile.exists()) {
            cacheDirFile.mkdirs();
        }
        File[] files = cacheDirFile.listFiles();
        return files == null ? 0 : files.length;
    }

    /**
     * Maps the EXIF orientation to 90, 180 or 270 degrees; every other value, including the
     * mirrored ones, and an unreadable file give 0.
     */
    public static int readExifRotation(String filePath) {
        int exifRotation = 0;
        try {
            ExifInterface exif = new ExifInterface(filePath);
            int exifRotationAttr = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (exifRotationAttr) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    exifRotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    exifRotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    exifRotation = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return exifRotation;
    }

    /**
     * Only a positive angle does any work. The file is decoded at half width and height
     * (inSampleSize 2), so the result has about a quarter of the pixels. It is then rotated and
     * written back over the same path as JPEG. Any failure is only printed.
     */
    public static void rotateImageFile(int exifRotation, File file) {
        if (exifRotation > 0) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 2;
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                bitmap = rotateBitmap(exifRotation, bitmap);
                saveBitmapToFile(file.getAbsolutePath(), bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static Bitmap rotateBitmap(int exifRotation, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(exifRotation);
        // createBitmap fits the output to the rotated bounds, so a 90 or 270 degree turn swaps
        // width and height; filter true smooths the resampled pixels.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                matrix, true);
        return bitmap;
    }
}
