/*
 * Reports whether external storage is mounted and, on API 18 and above, its block and byte counts
 * from StatFs, logging the result when logging is on.
 */
package com.lanrovan.lib.common.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.lanrovan.lib.common.tools.Logger;

import java.io.File;

/** 存储操作 */

@SuppressWarnings("unused")
public class StorageUtils {

    private static final String TAG = StorageUtils.class.getSimpleName();

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static SdCardInfo getSdCardInfo() {
        final SdCardInfo info = new SdCardInfo();
        // exists is set only for the mounted state; the counts are filled only on API 18 and
        // above, and otherwise stay 0.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            info.exists = true;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                final File file = Environment.getExternalStorageDirectory();
                final StatFs statFs = new StatFs(file.getPath());

                // Block counts times blockSize give bytes; for example, 1000 blocks of 4096 give
                // 4096000. Free counts include blocks that are reserved, whereas available counts
                // only the blocks apps can use.
                info.totalBlocks = statFs.getBlockCountLong();
                info.blockSize = statFs.getBlockSizeLong();
                info.availableBlocks = statFs.getAvailableBlocksLong();
                info.availableBytes = statFs.getAvailableBytes();
                info.freeBlocks = statFs.getFreeBlocksLong();
                info.freeBytes = statFs.getFreeBytes();
                info.totalBytes = statFs.getTotalBytes();
            }
        }

        if (Logger.enabled) {
            Logger.info(TAG, info.toString());
        }

        return info;
    }

    /**
     * All values stay at zero or false when storage isn't mounted or the API is too old.
     */
    public static class SdCardInfo {
        public boolean exists = false;
        public long totalBlocks = 0;
        public long freeBlocks = 0;
        public long availableBlocks = 0;

        public long blockSize = 0;

        public long totalBytes = 0;
        public long freeBytes = 0;
        public long availableBytes = 0;

        @Override
        public String toString() {
            return "SDCardInfo{" +
                    "isExist=" + exists +
                    ", totalBlocks=" + totalBlocks +
                    ", freeBlocks=" + freeBlocks +
                    ", availableBlocks=" + availableBlocks +
                    ", blockByteSize=" + blockSize +
                    ", totalBytes=" + totalBytes +
                    ", freeBytes=" + freeBytes +
                    ", availableBytes=" + availableBytes +
                    '}';
        }
    }

}
