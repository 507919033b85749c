package com.lanrovan.lib.common.init;

/**
 * Given to ModuleManager.init by the app: receives the failures that the modules catch and the
 * error codes that web pages report.
 */
public interface ExceptionHandler {
    void handleException(Throwable throwable);

    void handleError(int code, String error);
}
