/*
 * Holds one category row, with a getter and a setter per field and no logic.
 */
package com.selravo.wjz.model.api;


/**
 * One Catalog row as the server sends and receives it in the sync answer (gson, the column names
 * as JSON names).
 */
public class HpCatelog {
    private long id;
    private String code;
    /**
     * A primitive long, so a row without pid reads as 0.
     */
    private long pid;
    private String name;
    /**
     * The only boxed number here: it is null when no sort order was set, so sorting code has to
     * handle null before unboxing.
     */
    private Integer sort_order;
    /**
     * created and updated are primitive longs that read 0 when absent.
     */
    private long created;
    private long updated;
    private int status;
    /**
     * A short, not a boolean. Any short value is accepted, and nothing limits it to 0 and 1.
     */
    private short isincome;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public long getPid() {
        return pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getSort_order() {
        return sort_order;
    }

    public void setSort_order(Integer sort_order) {
        this.sort_order = sort_order;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public long getUpdated() {
        return updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public short getIsincome() {
        return isincome;
    }

    public void setIsincome(short isincome) {
        this.isincome = isincome;
    }
}
