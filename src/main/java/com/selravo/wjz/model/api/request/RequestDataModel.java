package com.selravo.wjz.model.api.request;

/**
 * What one ApiTask sends: the api key, the row id, the data as JSON, and how it is sent.
 */
public class RequestDataModel<T> {
    public long id;
    /** 1 once the task has started sending. */
    public int step;
    public String key;
    public String json;
    public boolean sign;
    public int requestType;
}
