package com.selravo.wjz.model.api;


/**
 * One UserSheet row as the server sends and receives it in the sync answer (gson, the column names
 * as JSON names).
 */
public class HpUserSheet {
    private long id;
    private String name;
    private long uid;
    private Long sheet_templete_id;
    private String bg_color;
    private String bg_image;
    private long created;
    private long updated;
    private Integer sort_order;
    private int status;
    private int begin_of_month;
    private String currency;
    private Long theme_id;
    private int syncstatus;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getUid() {
        return uid;
    }

    public Long getSheet_templete_id() {
        return sheet_templete_id;
    }

    public String getBg_color() {
        return bg_color;
    }

    public String getBg_image() {
        return bg_image;
    }

    public long getCreated() {
        return created;
    }

    public long getUpdated() {
        return updated;
    }

    public Integer getSort_order() {
        return sort_order;
    }

    public int getStatus() {
        return status;
    }

    public int getBegin_of_month() {
        return begin_of_month;
    }

    public String getCurrency() {
        return currency;
    }

    public Long getTheme_id() {
        return theme_id;
    }

    public int getSyncstatus() {
        return syncstatus;
    }

    public void setSyncstatus(int syncstatus) {
        this.syncstatus = syncstatus;
    }
}
