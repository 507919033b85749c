/*
 * Reminder data that can be serialized and can be read and edited almost field by field.
 * UserAlertClassReq carries the same id, name, circle and times, but holds the times as strings.
 */
package com.selravo.wjz.model.api;

import java.io.Serializable;

/**
 * A reminder; travels in an Intent.
 */
public class UserAlertClass implements Serializable {
    /**
     * id is a Long, so it can be null, unlike the long times below.
     */
    private Long id;
    private String name;
    private String circle;
    /**
     * begin_time and end_time are longs here but strings in UserAlertClassReq, so they have to be
     * turned into text when a request is built from this object.
     */
    private long begin_time;
    private long end_time;
    /**
     * tips has a getter but no setter, so it keeps whatever value the object was built with.
     */
    private String tips;
    private int clientTypeItem;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCircle() {
        return circle;
    }

    public void setCircle(String circle) {
        this.circle = circle;
    }

    public long getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(long begin_time) {
        this.begin_time = begin_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public String getTips() {
        return tips;
    }

    public int getClientTypeItem() {
        return clientTypeItem;
    }

    public void setClientTypeItem(int clientTypeItem) {
        this.clientTypeItem = clientTypeItem;
    }
}
