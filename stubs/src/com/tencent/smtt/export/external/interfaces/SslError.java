// Stand-in for Tencent X5's (TBS) SslError, which no registry serves; it carries android.net.http.SslError's data.
package com.tencent.smtt.export.external.interfaces;

public interface SslError {
    int getPrimaryError();

    String getUrl();
}
