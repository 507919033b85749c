/*
 * Process-wide bitmap cache. Strong references live in an access-ordered LinkedHashMap whose
 * running byte total, measured by BitmapUtils.getSize, is kept near maxSize. A Hashtable of
 * SoftReferences keyed the same way sits beside it. put stores into both maps. get reads only the
 * LRU map and, on a miss, can load through BitmapUtils without storing the result. References
 * cleared by the GC reach referenceQueue and are dropped from referenceMap by expungeStaleEntries.
 * Every access to lruCache synchronizes on that map.
 */
package com.jalvotra.multimediamanager;

import android.graphics.Bitmap;
import android.util.Log;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class BitmapCache {
	private BitmapCache() {
		lruCache = new LruCache();
		referenceMap = new Hashtable<String, BitmapRef>();
		referenceQueue = new ReferenceQueue<Bitmap>();
	}
	
    /**
     * The true access-order flag makes each get move an entry to the tail, so iteration starts at
     * the least recently used bitmap.
     */
    private final class LruCache extends LinkedHashMap<String, Bitmap> {
		private static final long serialVersionUID = 877587823304246314L;
		/**
		 * Running byte total of the bitmaps in this map. addBitmap, removeEldestEntry, trimToFit
		 * and clear all adjust it.
		 */
		private long currentSize;
		
		LruCache() {
			super(5, 0.75f, true);
		} 
	    
	    /**
	     * Routes plain put calls through addBitmap so that size accounting is never skipped.
	     * addBitmap calls super.put, which keeps this from recursing.
	     */
	    public Bitmap put(String text, Bitmap bitmap) {
	        return addBitmap(text, bitmap);
	    }
	    
	    /**
	     * LinkedHashMap calls this once after each insertion, so at most one eldest entry leaves
	     * per put. A single large insert can therefore leave currentSize above maxSize.
	     */
	    protected final boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
	        boolean result = false;
	        if(currentSize > maxSize && eldest != null) {
	            Bitmap bitmap = eldest.getValue();
	            if(bitmap == null) result = true;
	            else {
	            	currentSize -= BitmapUtils.getSize(bitmap);
	            	result = true;
	            }
	        } else {
	            Log.i(tag, "Cache file size:"+size());
	        }	                  
	        return result;
	    }
	    
	    public Bitmap addBitmap(String text, Bitmap bitmap) {
	        Bitmap res = bitmap;
	        // A null key or bitmap stores nothing, and the bitmap argument itself is returned
	        // instead of a previous value.
	        if (text != null && bitmap != null) {
	            currentSize += BitmapUtils.getSize(bitmap);
	            res = super.put(text, bitmap);
	            // Replacing a key subtracts the old bitmap's size, so the net change is new minus
	            // old: replacing 400 bytes with 600 adds 600, subtracts 400, and the total rises
	            // by 200.
	            if (res != null) {
	                currentSize -= BitmapUtils.getSize(res);
	            }
	        }	                  
	        return res;
	    }
	    
	    public void clear() {
			// Before the entries are dropped, each non-null bitmap gets a fresh SoftReference
			// entry in referenceMap registered with referenceQueue.
			Iterator<Map.Entry<String, Bitmap>> iterator = lruCache.entrySet().iterator();
			while(iterator.hasNext()) {
				Map.Entry<String, Bitmap> entry = iterator.next();
				String key = entry.getKey();
				Bitmap value = entry.getValue();
				if (value == null) {
					continue;
				}
				
				BitmapRef bitmapRef = new BitmapRef(key, value, referenceQueue);
	            referenceMap.put(key, bitmapRef);
			}
			
		
			currentSize = 0;
			super.clear();
		}
	    
	    /**
	     * Evicts from the least recently used end until currentSize plus permitSize fits in
	     * maxSize. Example: with maxSize 100, currentSize 90 and permitSize 30, the projection is
	     * 120; evicting 15 bytes gives 105, evicting 10 more gives 95, and the loop stops. Keys
	     * are collected first and removed after the loop, because removing through the map during
	     * entrySet iteration throws ConcurrentModificationException.
	     */
	    public void trimToFit(long permitSize) {
	    	if (currentSize + permitSize > maxSize) {
				long projectedSize = currentSize + permitSize;
				ArrayList<String> removingKeys = new ArrayList<String>(); 
				Iterator<Map.Entry<String, Bitmap>> iterator = lruCache.entrySet().iterator();
				while(iterator.hasNext()) {
					Map.Entry<String, Bitmap> entry = iterator.next();
					Bitmap value = entry.getValue();
					long bitmapSize = BitmapUtils.getSize(value);
					currentSize -= bitmapSize;
					projectedSize -= bitmapSize;
					removingKeys.add(entry.getKey());
					if (projectedSize <= maxSize) {
						break;
					}
				}
				
				for (String removingKey : removingKeys) {
					lruCache.remove(removingKey);
				}
				System.gc();
				System.runFinalization();
			}
	    }
	};
	
	/**
	 * Carries its key so that a reference taken from the queue can be mapped back to its
	 * referenceMap entry.
	 */
	private class BitmapRef extends SoftReference<Bitmap> {
		private String key = "";
		public BitmapRef(String k, Bitmap r, ReferenceQueue<Bitmap> q) {
			super(r, q);
			key = k;
		}
	}
	
     
    /**
     * A quarter of the VM's maximum heap; a 64 MB heap gives 16 MB.
     */
    final static public long maxSize = Runtime.getRuntime().maxMemory() >> 2;
    
    private final String tag = "BitmapCache";
    private LruCache lruCache;
    private ReferenceQueue<Bitmap> referenceQueue;
    private Hashtable<String, BitmapRef> referenceMap;
    private static BitmapCache instance;
    
    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized BitmapCache getInstance() {
    	if (instance == null) {
    		instance = new BitmapCache();
    	} 
    	return instance;
    }
    
    public void put(String key, Bitmap value) {
        if (key == null || value == null) {
            return;
        }
        
        // Purging first keeps cleared references from piling up in referenceMap.
        expungeStaleEntries();
        BitmapRef bitmapRef = new BitmapRef(key, value, referenceQueue);
        referenceMap.put(key, bitmapRef); 
        synchronized (lruCache) {
			lruCache.addBitmap(key, value);
        }
    }
    
    public Bitmap get(String key, boolean retrieveIfMiss) {
    	Bitmap bitmap = null;
    	if (key == null) {
    		return bitmap;
    	}
    	
    	// The do-while(false) lets a cache hit break out past the loading step.
    	do {
        	synchronized (lruCache) {
        		// The get counts as an access and moves the entry to most recently used. A key
        		// mapped to null is dropped.
        		if (lruCache.containsKey(key)) {
            		bitmap = lruCache.get(key);
            		if (bitmap != null) {
            			break;
            		}
            		lruCache.remove(key);
            	}
			}
        	
        	if (bitmap == null && retrieveIfMiss) {
        		// The loaded bitmap is returned but not put into the cache.
        		bitmap = BitmapUtils.loadBitmap(key);
        	}
		} while (false);
    	
    	return bitmap;
    }
    
    public void makeRoom(long permitSize) {
    	synchronized (lruCache) {
    		lruCache.trimToFit(permitSize);
		}
	}
    
   private void expungeStaleEntries() {  
    	for (BitmapRef bitmapRef; (bitmapRef = (BitmapRef)referenceQueue.poll()) != null;) {
            Log.i(tag, "Remove "+bitmapRef.key);
            referenceMap.remove(bitmapRef.key);
        }
    }
	
	public void clear() { 
		synchronized (lruCache) {
			lruCache.clear();
			lruCache.currentSize = 0;
		}
		expungeStaleEntries();
		referenceMap.clear();
		System.gc();
		System.runFinalization();
	}
}
