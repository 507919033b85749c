/*
 * Final step of the background image caching pipeline: it takes a full image URL and skips it when
 * the image loader's disk cache already holds a file for it. Otherwise it loads the bitmap
 * synchronously and writes it to that disk cache.
 */
package com.selravo.wjz.home.card2;

import com.nostra13.universalimageloader.core.ImageLoader;
import android.graphics.Bitmap;

import com.lanrovan.wjz.common.logging.LogManager;

import io.reactivex.functions.Consumer;

import java.io.File;

final class CacheSaveConsumer implements Consumer {
        /**
         * One stateless shared instance serves every subscription.
         */
        private static final CacheSaveConsumer INSTANCE = new CacheSaveConsumer();

        private CacheSaveConsumer() {
        }

        public static Consumer getInstance() {
            return INSTANCE;
        }

        @Override
        public void accept(final Object o) throws Exception {
            // The cast sits outside the try, so a non-String value escapes accept instead of being
            // printed below.
            String url = (String) o;
            try {
                final File target = com.nostra13.universalimageloader.utils.DiskCacheUtils.findInCache(url, ImageLoader.getInstance().getDiskCache());
                if (target != null && target.exists()) {
                    LogManager.getLogger(CardImageHelper.TAG).debug("==> url :" + url + " has cash in diskCache", new Object[0]);
                } else {
                    LogManager.getLogger(CardImageHelper.TAG).debug("==> start to save cash to diskCash : " + url, new Object[0]);
                    final Bitmap bitmap = ImageLoader.getInstance().loadImageSync(url);
                    // A failed load yields null and nothing is saved, so a later call for the same
                    // URL tries again.
                    if (bitmap != null) {
                        ImageLoader.getInstance().getDiskCache().save(url, bitmap);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
