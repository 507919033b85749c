/*
 * Carries a read-state row, tying uid, sheetTemplateId and resourceId to an isRead value, as plain
 * fields with paired getters and setters, built empty or through the full constructor.
 */
package com.selravo.wjz.greendao;

import java.io.Serializable;

/**
 * Row of the "resource_status" table: whether a user has seen an operation resource of a sheet template, read and written by ResourceStatusDbDao.
 */
public class ResourceStatusDb implements Serializable {

    /**
     * Unlike the other ids here, id is boxed, so a new row can carry a null id while uid,
     * sheetTemplateId and resourceId start at 0.
     */
    private Long id;
    private long uid;
    private long sheetTemplateId;
    private long resourceId;
    private String type;
    /**
     * isRead is an int rather than a boolean, so any value the table stores passes through
     * unchanged; an empty-constructed row starts at 0.
     */
    private int isRead;

    public ResourceStatusDb() {
    }

    public ResourceStatusDb(Long id, long uid, long sheetTemplateId, long resourceId, String type, int isRead) {
        this.id = id;
        this.uid = uid;
        this.sheetTemplateId = sheetTemplateId;
        this.resourceId = resourceId;
        this.type = type;
        this.isRead = isRead;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getSheetTemplateId() {
        return sheetTemplateId;
    }

    public void setSheetTemplateId(long sheetTemplateId) {
        this.sheetTemplateId = sheetTemplateId;
    }

    public long getResourceId() {
        return resourceId;
    }

    public void setResourceId(long resourceId) {
        this.resourceId = resourceId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}
