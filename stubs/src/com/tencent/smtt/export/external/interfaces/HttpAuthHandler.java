// Stand-in for Tencent X5's (TBS) HttpAuthHandler, which no registry serves; android.webkit's handler does the work.
package com.tencent.smtt.export.external.interfaces;

public interface HttpAuthHandler {
    boolean useHttpAuthUsernamePassword();

    void proceed(String username, String password);

    void cancel();
}
