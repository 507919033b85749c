/*
 * A Serializable holder for one catelog row; each field mirrors a column, reached through plain
 * getters and setters. assignment copies a server HpCatelog into the object field by field. Being
 * Serializable lets a row travel inside an Intent or Bundle.
 */
package com.selravo.wjz.greendao;

import com.selravo.wjz.model.api.HpCatelog;
import java.io.Serializable;

/**
 * Row of the "catelog" table: one bill category (name, icon code, income or expense), read and written by CatalogDbDao.
 */
public class CatalogDb implements Serializable {

    /**
     * id, pid, created, updated, status and isincome are primitives, so they default to 0; only
     * sort_order among the numbers can be null.
     */
    private long id;
    private String code;
    private long pid;
    private String name;
    private Integer sort_order;
    private long created;
    private long updated;
    private int status;
    /**
     * A short, unlike the int status; the constructor, setter and assignment all take a short.
     */
    private short isincome;

    /**
     * Leaves every primitive at 0 and code, name and sort_order null until set.
     */
    public CatalogDb() {
    }

    /**
     * Arguments are positional, so two swapped long values such as created and updated still
     * compile.
     */
    public CatalogDb(long id, String code, long pid, String name, Integer sort_order, long created, long updated, int status, short isincome) {
        this.id = id;
        this.code = code;
        this.pid = pid;
        this.name = name;
        this.sort_order = sort_order;
        this.created = created;
        this.updated = updated;
        this.status = status;
        this.isincome = isincome;
    }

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

    /**
     * Overwrites every column from the server model, id included, and returns this.
     */
    public CatalogDb assignment(HpCatelog model) {
        // There are no checks, so a null model throws NullPointerException on this first line,
        // before any field changes.
        this.id = model.getId();
        this.code = model.getCode();
        this.pid = model.getPid();
        this.name = model.getName();
        this.sort_order = model.getSort_order();
        this.created = model.getCreated();
        this.updated = model.getUpdated();
        this.status = model.getStatus();
        this.isincome = model.getIsincome();
        // Returning this allows chaining, as in new CatalogDb().assignment(model).
        return this;
    }
}
