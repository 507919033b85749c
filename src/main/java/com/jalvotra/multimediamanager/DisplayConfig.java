/*
 * Screen-derived limits, computed once when the class is first initialized. If MultimediaManager
 * has no context yet, fixed defaults are used. Otherwise the values come from the display metrics,
 * and they are not recomputed after a later init.
 */
package com.jalvotra.multimediamanager;

import android.content.Context;
import android.util.DisplayMetrics;

abstract public class DisplayConfig {
	public static int maxDimension;
	public static long maxCacheSize;
	public static int thumbnailSize;
	
	static {
		Context ctx = MultimediaManager.getAppContext();
		if (ctx == null) {
			maxDimension = 800;
			maxCacheSize = 768000;
			thumbnailSize = 80;
		} else {
			DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
			// The longer screen side, but at least 800.
			maxDimension  = Math.max(Math.max(dm.widthPixels, dm.heightPixels), 800);
			// Twice maxDimension squared, at least 768000, capped at an eighth of
			// BitmapCache.maxSize. For 1280, (1280*1280)<<1 gives 3,276,800 before the cap.
			maxCacheSize = Math.min(Math.max(768000, 
					maxDimension * maxDimension << 1), BitmapCache.maxSize >> 3);
			
	        // If either side is 240 or less, the 40 size wins before the 320 test is reached.
	        if ((dm.heightPixels <= 240) || (dm.widthPixels <= 240)) {
	            thumbnailSize = 40;
	        } else if ((dm.heightPixels <= 320) || (dm.widthPixels <= 320)) {
	            thumbnailSize = 54;
	        } else {
	            thumbnailSize = 80;
	        }
		}
		
	}
}
