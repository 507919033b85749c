/*
 * Holds a key, the bitmap set for it, and its callbacks. deliver hands that same bitmap, which
 * stays null if never set, to each callback in list order while holding the request's lock.
 */
package com.jalvotra.multimediamanager;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * 表示一个Image请求.
 */
public class ImageRequest {
    private String key;
    private ArrayList<MultimediaManager.BitmapCallback> callbacks;
    private Bitmap bitmap;
    
    public String getKey() {
        return key;
    }
    
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
    
    public synchronized void deliver() {
        for (MultimediaManager.BitmapCallback cb : callbacks) {
            cb.onBitmapLoaded(bitmap);
        }
    }
}
