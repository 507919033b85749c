/*
 * Holds one row as a mutable bean of fourteen fields. Each getter and setter stores and returns
 * the value with no checks or conversion.
 */
package com.selravo.wjz.model.api;


/**
 * One UserSheet row as the server sends and receives it in the sync answer (gson, the column names
 * as JSON names).
 */
public class HpUserSheet {
    private long id;
    private String name;
    private long uid;
    /**
     * sheet_templete_id and theme_id are Long and may be null, while id and uid are long and read
     * 0 when unset.
     */
    private Long sheet_templete_id;
    private String bg_color;
    private String bg_image;
    private long created;
    private long updated;
    /**
     * sort_order is an Integer; unboxing a null one throws NullPointerException.
     */
    private Integer sort_order;
    private int status;
    /**
     * begin_of_month is a plain int with no range check. Any int, including 0 or a negative, is
     * stored as given.
     */
    private int begin_of_month;
    /**
     * currency is a free String; its format is not checked here.
     */
    private String currency;
    private Long theme_id;
    /**
     * syncstatus travels in the JSON like the other columns; this class never changes it by
     * itself.
     */
    private int syncstatus;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public Long getSheet_templete_id() {
        return sheet_templete_id;
    }

    public void setSheet_templete_id(Long sheet_templete_id) {
        this.sheet_templete_id = sheet_templete_id;
    }

    public String getBg_color() {
        return bg_color;
    }

    public void setBg_color(String bg_color) {
        this.bg_color = bg_color;
    }

    public String getBg_image() {
        return bg_image;
    }

    public void setBg_image(String bg_image) {
        this.bg_image = bg_image;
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

    public Integer getSort_order() {
        return sort_order;
    }

    public void setSort_order(Integer sort_order) {
        this.sort_order = sort_order;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getBegin_of_month() {
        return begin_of_month;
    }

    public void setBegin_of_month(int begin_of_month) {
        this.begin_of_month = begin_of_month;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public Long getTheme_id() {
        return theme_id;
    }

    public void setTheme_id(Long theme_id) {
        this.theme_id = theme_id;
    }

    public int getSyncstatus() {
        return syncstatus;
    }

    public void setSyncstatus(int syncstatus) {
        this.syncstatus = syncstatus;
    }
}
