/*
 * One feedback message: its id, type, owner, text and time, all set through plain setters with no
 * checks.
 */
package com.selravo.wjz.model.view;

/**
 * One line of the feedback conversation.
 */
public class MessageModel {
    private long id;
    private int type;
    /**
     * An int code for who wrote the line; this class does not limit its values.
     */
    private int owner;
    private String content;
    private long time;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getOwner() {
        return owner;
    }

    public void setOwner(int owner) {
        this.owner = owner;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
