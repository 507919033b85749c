/*
 * Singleton front end for bitmap loading. Its constructor starts an ImageLoaderThread whose
 * TaskSource takes requests from the head of pendingRequests in FIFO order. After a request is
 * loaded, the source drops its key from requestsByKey. Both collections are guarded by
 * requestsByKey's monitor. getBitmap skips the queue and loads synchronously through BitmapCache
 * on the caller's thread.
 */
package com.jalvotra.multimediamanager;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * 多媒体管理器，缩略图的请求队列及分发。
 */
public class MultimediaManager {
    private final ImageLoaderThread loaderThread;
    private static MultimediaManager instance;
    private static Context appContext;

    public interface BitmapCallback {
        public void onBitmapLoaded(Bitmap bitmap);
    }
        
    private ImageLoaderThread.TaskSource taskSource = new ImageLoaderThread.TaskSource() {

        @Override
        public ImageRequest nextRequest() {
            // The manager that started this loader, so no getInstance call can throw on its thread.
            MultimediaManager manager = MultimediaManager.this;
            // This lock also guards pendingRequests, so code that enqueues must hold it and then
            // notify taskSource to wake the waiting loader.
            synchronized (manager.requestsByKey) {
                if (manager.pendingRequests.size() > 0) {
                    ImageRequest rq = manager.pendingRequests.get(0);
                    // Only the queue entry goes here; the key stays in requestsByKey until release
                    // runs after loading.
                    manager.pendingRequests.remove(0);
                    return rq;
                }
                return null;
            }
        }

        @Override
        public void release(ImageRequest request) {
            if (request != null) {
                MultimediaManager manager = MultimediaManager.this;
                synchronized (manager.requestsByKey) {
                    manager.requestsByKey.remove(request.getKey());
                }        
            }
        }
    };
    
    private LinkedList<ImageRequest> pendingRequests = new LinkedList<ImageRequest>();
    private HashMap<String, ImageRequest> requestsByKey = new HashMap<String, ImageRequest>();

    private MultimediaManager() {
        loaderThread = new ImageLoaderThread(taskSource);
        loaderThread.start();
    }
    
    /**
     * The instance and its loader thread are created before the init check, so a call made before
     * init still starts the thread and then throws.
     */
    public static synchronized MultimediaManager getInstance() {
    	if (instance == null) {
    		instance = new MultimediaManager();
    	}
    	
    	if (appContext == null) {
    		throw new RuntimeException("multimedia manager not init!!!");
    	}
    	
    	return instance;
    }
    
    public static Context getAppContext() {
    	return appContext;
    }
    
    public static void init(Context context) {
    	// Keeps the application context, which outlives any single Activity passed in.
    	appContext = context.getApplicationContext();
    }
    
    /**
     * Runs on the caller's thread and may block it while BitmapUtils loads on a cache miss.
     */
    public Bitmap getBitmap(String key) {
    	return BitmapCache.getInstance().get(key, true);
    }
}
