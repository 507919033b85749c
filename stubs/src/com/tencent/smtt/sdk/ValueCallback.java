// Stand-in for Tencent X5's (TBS) ValueCallback, which no registry serves.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
