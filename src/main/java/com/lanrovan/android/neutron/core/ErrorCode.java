/*
 * Fixed catalogue of error kinds, each pairing a numeric code with a Chinese message; toString
 * renders both as "[code=..., message=...]".
 */
package com.lanrovan.android.neutron.core;

public enum ErrorCode {

    UNKNOW_ERROR(1, "未知错误"),
    /**
     * URL_ERROR and URL_PARAMETER_ERROR share code 400, so the number alone does not tell them
     * apart.
     */
    URL_ERROR(400, "传入非统跳URL"),
    URL_PARAMETER_ERROR(400, "调用URL参数错误"),
    CONFIG_NOT_CREATE(500, "统跳配置没有生成"),
    TARGET_NOT_IMPLEMENT(404, "未找到对应的target实现");

    private int code;

    private String message;

    ErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "[code=" + code + ", message=" + message + "]";
    }
}
