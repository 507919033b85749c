package com.selravo.wjz.model.api;

public class Feedback {
    private long created;

    public long getCreated() {
        return created;
    }
}
