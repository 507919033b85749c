// Stand-in for Tencent X5's (TBS) SslErrorHandler, which no registry serves; android.webkit's handler does the work.
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {
    void proceed();

    void cancel();
}
