/*
 * Receives the application, payload and exception handler in setup, then initialises itself in
 * initApp, in that order when the manager loads it.
 */
package com.lanrovan.lib.common.init;

import android.app.Application;

@SuppressWarnings("unused")
public interface ModuleLoader {
	void setup(Application application, Payload payload,
	           ExceptionHandler handler);
	void initApp(Application application);
}
