package com.selravo.wjz.model.api.response;

/**
 * A server answer whose payload sits under "data".
 */
public class RespTBase<T> extends RespBase {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
