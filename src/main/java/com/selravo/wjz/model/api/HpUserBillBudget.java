package com.selravo.wjz.model.api;


/**
 * One UserBudget row as the server sends and receives it in the sync answer (gson, the column names
 * as JSON names).
 */
public class HpUserBillBudget {
    private long id;
    private long uid;
    private int type;
    private Long type_id;
    private Double budget;
    private Integer status;
    private String time;
    private long user_sheet_id;
    private Long user_sheet_child_id;
    private int sheet_budget_type;
    private long created;
    private long updated;
    private int syncstatus;

    public long getId() {
        return id;
    }

    public long getUid() {
        return uid;
    }

    public int getType() {
        return type;
    }

    public Long getType_id() {
        return type_id;
    }

    public Double getBudget() {
        return budget;
    }

    public Integer getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public long getUser_sheet_id() {
        return user_sheet_id;
    }

    public Long getUser_sheet_child_id() {
        return user_sheet_child_id;
    }

    public int getSheet_budget_type() {
        return sheet_budget_type;
    }

    public long getCreated() {
        return created;
    }

    public long getUpdated() {
        return updated;
    }

    public int getSyncstatus() {
        return syncstatus;
    }

    public void setSyncstatus(int syncstatus) {
        this.syncstatus = syncstatus;
    }
}
