package com.selravo.wjz.http.base;

/**
 * Answer of the code-based APIs (ApiResponseTask): "code", "error" and "data".
 */
public class BaseResponse<T> {

    private String code;
    private String error;
    private T data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setError(String error) {
        this.error = error;
    }

    public T getData() {
        return data;
    }
}
