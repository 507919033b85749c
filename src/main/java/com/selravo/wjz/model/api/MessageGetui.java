/*
 * Read-only push message fields, with a clone that copies all of them.
 */
package com.selravo.wjz.model.api;

/**
 * A push message.
 */
public class MessageGetui implements Cloneable {
    private String model;
    private String content;
    private String from;
    private String to;
    private long sendtime;

    public String getModel() {
        return model;
    }

    public String getContent() {
        return content;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public long getSendtime() {
        return sendtime;
    }

    /**
     * super.clone makes a shallow copy, but every field is a String or a long, so the copy shares
     * nothing that can change. The catch can never run because the class implements Cloneable,
     * which is why it throws an AssertionError.
     */
    @Override
    public MessageGetui clone() {
        try {
            return (MessageGetui) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
