package com.selravo.wjz.model.api;

/**
 * One message of the feedback conversation as the server keeps it.
 */
public class Feedback {
    private long id;
    private int type;
    private int owner;
    private String content;
    private long created;

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getOwner() {
        return owner;
    }

    public String getContent() {
        return content;
    }

    public long getCreated() {
        return created;
    }
}
