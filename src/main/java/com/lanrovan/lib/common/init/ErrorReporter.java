/*
 * Extends the exception handler with a call that reports an error code, message and payload.
 */
package com.lanrovan.lib.common.init;

public interface ErrorReporter extends ExceptionHandler {

    interface Payload {

    }

    void report(int code, String msg, Payload payload);
}
