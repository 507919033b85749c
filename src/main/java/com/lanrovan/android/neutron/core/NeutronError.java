/*
 * Error subclass that stores its own code and message; getMessage returns that stored message.
 */
package com.lanrovan.android.neutron.core;

/**
 * 统跳系统内部错误，errorCode范围为1~999，开发者使用统跳时不要使用这么小的errorCode。
 */
public final class NeutronError extends Error {

    private final int code;

    private final String message;

    /**
     * The Error superclass is built with no message or cause.
     */
    public NeutronError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

}
