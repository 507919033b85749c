// Stand-in for Tencent X5's (TBS) JsPromptResult, which no registry serves; android.webkit's result does the work.
package com.tencent.smtt.export.external.interfaces;

public interface JsPromptResult {
    void confirm();

    void confirm(String result);

    void cancel();
}
