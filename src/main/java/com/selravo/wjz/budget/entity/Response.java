/*
 * Carries a success flag, error code, message and data, whose values are set by the nested
 * Builder.
 */
package com.selravo.wjz.budget.entity;

/**
 * The outcome of a local budget operation: success or failure with a code and message, and
 * the data it produced.
 */
public class Response<T> {
    private boolean success;
    private int code;
    private String message;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public static class Builder<T> {
        private T data;

        public Builder<T> setData(T data) {
            // Returns the builder for chaining; one builder may build several responses, all
            // holding this same data.
            this.data = data;
            return this;
        }

        public Response<T> buildSuccess() {
            Response<T> response = new Response<>();
            // A success leaves code at 0 and message null.
            response.success = true;
            response.data = data;
            return response;
        }

        public Response<T> buildFailure(int code, String message) {
            // A failure keeps success false and still carries any data set on the builder.
            Response<T> response = new Response<>();
            response.code = code;
            response.message = message;
            response.data = data;
            return response;
        }
    }
}
