/*
 * Folds the Volley success and error callbacks into one onResult call. Subclasses get a success
 * flag together with either the result or the error message, so one instance serves as both
 * listener and error listener.
 */
package com.jalvotra.point.network;

import com.android.volley.Response;
import com.lanrovan.lib.wacvolley.net.ApiErrorResponse;
import com.lanrovan.lib.wacvolley.net.ErrorListener;

/**
 * 结果回调
 */
public abstract class ResultCallback<T> extends ErrorListener implements Response.Listener<T> {

    /**
     * 回调处理
     *
     * @param success 是否成功
     * @param result  成功后返回的result
     * @param error   失败后的错误信息
     */
    public abstract void onResult(boolean success, T result, String error);

    @Override
    public void onErrorResponse(ApiErrorResponse error) {
        onResult(false, null, error.getMessage());
    }

    @Override
    public void onResponse(T response) {
        onResult(true, response, null);
    }
}
