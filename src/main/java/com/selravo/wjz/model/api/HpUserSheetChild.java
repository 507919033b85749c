/*
 * Holds one row as a mutable bean that is filled either from JSON or from a local UserSheetChildDb
 * row through assignment. HpBaseModel declares assignment with this class and UserSheetChildDb as
 * type arguments. assignment copies the twelve column fields and returns this, so it can be
 * chained on a new object. The background image file is transient and outside the copy, so it is
 * attached through setbg_imagefile before or after copying and stays set when assignment runs
 * again.
 */
package com.selravo.wjz.model.api;

import com.selravo.wjz.greendao.UserSheetChildDb;
import java.io.File;

/**
 * One UserSheetChild row as the server sends and receives it in the sync answer (gson, the column names
 * as JSON names).
 */
public class HpUserSheetChild extends HpBaseModel<HpUserSheetChild, UserSheetChildDb> {
    /**
     * id is a long here, unlike the Long id of HpUserBill, so an unset id reads 0 rather than
     * null.
     */
    private long id;
    private String name;
    private long uid;
    /**
     * user_sheet_id is a Long and may be null, while uid is a long.
     */
    private Long user_sheet_id;
    private String bg_color;
    private String bg_image;
    private long created;
    private long updated;
    private Integer sort_order;
    private int status;
    /**
     * finished is a plain int; nothing here limits it to particular values.
     */
    private int finished;
    /**
     * syncstatus is copied from the local row by assignment and goes up with the JSON.
     */
    private int syncstatus;
    /** Local files that go up as upload parts beside the JSON, so gson leaves them out. */
    private transient File bg_imagefile;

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

    public Long getUser_sheet_id() {
        return user_sheet_id;
    }

    public void setUser_sheet_id(Long user_sheet_id) {
        this.user_sheet_id = user_sheet_id;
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

    public int getFinished() {
        return finished;
    }

    public void setFinished(int finished) {
        this.finished = finished;
    }

    public int getSyncstatus() {
        return syncstatus;
    }

    public void setSyncstatus(int syncstatus) {
        this.syncstatus = syncstatus;
    }

    public void setbg_imagefile(File bg_imagefile) {
        // Only the reference is stored; the file is not opened or checked here.
        this.bg_imagefile = bg_imagefile;
    }

    public File getbg_imagefile() {
        // Returns null until setbg_imagefile has been called, since assignment never sets it.
        return bg_imagefile;
    }

    /** Copies every column of the local row, to send it up. */
    @Override
    public HpUserSheetChild assignment(UserSheetChildDb userSheetChildDb) {
        // Each step calls a getter on the argument, so a null row throws NullPointerException on
        // the first copy, before any field has changed.
        this.id = userSheetChildDb.getId();
        this.name = userSheetChildDb.getName();
        this.uid = userSheetChildDb.getUid();
        this.user_sheet_id = userSheetChildDb.getUser_sheet_id();
        this.bg_color = userSheetChildDb.getBg_color();
        this.bg_image = userSheetChildDb.getBg_image();
        this.created = userSheetChildDb.getCreated();
        this.updated = userSheetChildDb.getUpdated();
        this.sort_order = userSheetChildDb.getSort_order();
        this.status = userSheetChildDb.getStatus();
        this.finished = userSheetChildDb.getFinished();
        // This is the last copy; bg_imagefile is left as it was.
        this.syncstatus = userSheetChildDb.getSyncstatus();
        return this;
    }
}
