/*
 * Formats a message and writes it to Android's Log under ImageLoader.TAG, appending the stack
 * trace when a Throwable is given. verbose writes at DEBUG priority only after
 * setDebugEnabled(true). The other entry points always reach println, which writes only while
 * logEnabled is true.
 */
package com.alvanex;

import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Static logging helpers; every entry uses ImageLoader.TAG.
 */
public final class DebugLog {
   /**
    * Volatile so that a change made by setDebugEnabled on one thread is seen by verbose calls on
    * other threads.
    */
   private static volatile boolean debugEnabled = false;
   private static volatile boolean logEnabled = true;
    
    
	public static void setDebugEnabled(boolean enabled) {
		debugEnabled = enabled;
	}
	
	public static void verbose(String message, Object ... args) { 
		if(debugEnabled) println(Log.DEBUG, null, message, args); 
	}
	
	public static void info(String message, Object ... args) { 
		println(Log.INFO, null, message, args); 
	}
	
	public static void warn(String message, Object ... args) { 
		println(Log.WARN, null, message, args); 
	}
	
	/**
	 * Passes a null message and no args, so println falls back to the throwable's own message as
	 * the text.
	 */
	public static void logException(Throwable throwable) { println(Log.ERROR, throwable, null); }
	
	public static void error(String message, Object ...args) { 
		println(Log.ERROR, null, message, args); 
	}
	
	public static void logExceptionWithMessage(Throwable throwable, String message, 
	                                   Object ... args) {       
		println(Log.ERROR, throwable, message, args); 
	}
	
	private static void println(int priority, Throwable throwable, String message,
                                Object ... args) {
		if(logEnabled) {
			// With no args the message is used unformatted, so a '%' in it is printed literally
			// rather than read as a format specifier.
			String texto = args.length > 0 ? String.format(message, args) : message;
			if(throwable != null) {
				if(texto == null) {
					texto = throwable.getMessage();
				} 
				// The text goes on one line and the full stack trace on the following lines; when
				// the throwable had no message either, %s prints "null".
				texto = String.format("%1$s\n%2$s", texto, 
				                      Log.getStackTraceString(throwable)); 
			}
			Log.println(priority, ImageLoader.TAG, texto);
		} 
	} 	    
}
