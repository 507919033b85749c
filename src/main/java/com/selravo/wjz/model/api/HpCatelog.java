package com.selravo.wjz.model.api;


/**
 * One Catalog row as the server sends and receives it in the sync answer (gson, the column names
 * as JSON names).
 */
public class HpCatelog {
    private long id;
    private String code;
    private long pid;
    private String name;
    private Integer sort_order;
    private long created;
    private long updated;
    private int status;
    private short isincome;

    public long getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public long getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }

    public Integer getSort_order() {
        return sort_order;
    }

    public long getCreated() {
        return created;
    }

    public long getUpdated() {
        return updated;
    }

    public int getStatus() {
        return status;
    }

    public short getIsincome() {
        return isincome;
    }
}
