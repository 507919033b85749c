/*
 * Holds one account book (账单本) row as a serializable bean that UserSheetDbDao reads from and
 * writes to the user_sheet table. It is filled in one of two ways: the full constructor, which the
 * DAO calls when reading a row, or one of three assignment overloads. Those overloads copy from an
 * API object, a view object or a sheet template, and each returns this so calls can be chained.
 * New instances start with status 1, begin_of_month 1 and currency CNY, but the constructor and
 * the two full-copy overloads replace those values. clone makes a field-by-field copy.
 */
package com.selravo.wjz.greendao;

import com.selravo.wjz.model.api.HpUserSheet;
import com.selravo.wjz.model.view.VUserSheet;
import com.selravo.wjz.utils.AppUtils;
import com.selravo.wjz.utils.UserSession;

import java.io.Serializable;

/**
 * 账单本
 */
public class UserSheetDb implements Serializable {
    /**
     * id*
     */
    private long id;
    /**
     * 账单本名称
     */
    private String name;
    /**
     * 所属用户id*
     */
    private long uid;
    /**
     * 账单本模板id*
     */
    private Long sheet_templete_id;
    /**
     * 背景色*
     */
    private String bg_color;
    /**
     * 背景图片*
     */
    private String bg_image;
    /**
     * 创建时间*
     */
    private long created;
    /**
     * 更新时间*
     */
    private long updated;
    /**
     * 排序*
     */
    private Integer sort_order;
    /**
     * 状态*
     */
    private int status = 1;//初始化为1
    /**
     * 每月开始日
     */
    private int begin_of_month = 1;//初始化为 1号
    /**
     * 当前帐本的默认货币单位
     */
    private String currency = "CNY";
    /**
     * 当前主题Id
     */
    private Long theme_id;
    /**
     * 是否同步
     */
    private int syncstatus;

    /**
     * Keeps the field defaults: status 1, begin_of_month 1, currency CNY and syncstatus 0, with
     * null in the boxed and String fields.
     */
    public UserSheetDb(){}

    /**
     * Sets all fourteen fields in table column order, which is the order UserSheetDbDao.readEntity
     * passes them. The defaults are overwritten, so a row whose CURRENCY is NULL reads back as
     * null, not CNY.
     */
    public UserSheetDb(long id, String name, long uid, Long sheet_templete_id,
            String bg_color, String bg_image, long created, long updated,
            Integer sort_order, int status, int begin_of_month, String currency,
            Long theme_id, int syncstatus) {
        this.id = id;
        this.name = name;
        this.uid = uid;
        this.sheet_templete_id = sheet_templete_id;
        this.bg_color = bg_color;
        this.bg_image = bg_image;
        this.created = created;
        this.updated = updated;
        this.sort_order = sort_order;
        this.status = status;
        this.begin_of_month = begin_of_month;
        this.currency = currency;
        this.theme_id = theme_id;
        this.syncstatus = syncstatus;
    }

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

    /**
     * Copies all fourteen fields from the view object, id and syncstatus included, so the result
     * describes the same sheet. A null currency there replaces the CNY default.
     */
    public UserSheetDb assignment(VUserSheet userSheet) {
        this.id = userSheet.getId();
        this.name = userSheet.getName();
        this.uid = userSheet.getUid();
        this.sheet_templete_id = userSheet.getSheet_templete_id();
        this.bg_color = userSheet.getBg_color();
        this.bg_image = userSheet.getBg_image();
        this.created = userSheet.getCreated();
        this.theme_id = userSheet.getTheme_id();
        this.updated = userSheet.getUpdated();
        this.sort_order = userSheet.getSort_order();
        this.begin_of_month = userSheet.getBegin_of_month();
        this.status = userSheet.getStatus();
        this.syncstatus = userSheet.getSyncstatus();
        this.currency = userSheet.getCurrency();
        return this;
    }

    /**
     * Makes the same full copy as the VUserSheet overload, but from the API object. Both overloads
     * must list every field, because a field left out keeps whatever this instance held before.
     */
    public UserSheetDb assignment(HpUserSheet userSheet) {
        this.id = userSheet.getId();
        this.name = userSheet.getName();
        this.uid = userSheet.getUid();
        this.sheet_templete_id = userSheet.getSheet_templete_id();
        this.bg_color = userSheet.getBg_color();
        this.bg_image = userSheet.getBg_image();
        this.created = userSheet.getCreated();
        this.updated = userSheet.getUpdated();
        this.sort_order = userSheet.getSort_order();
        this.status = userSheet.getStatus();
        this.syncstatus = userSheet.getSyncstatus();
        this.begin_of_month = userSheet.getBegin_of_month();
        this.theme_id = userSheet.getTheme_id();
        this.currency = userSheet.getCurrency();
        return this;

    }

    /**
     * Starts a sheet for the current user from a template. The id comes fresh from
     * AppUtils.generateSeed and the uid from UserSession, not from the template, and
     * sheet_templete_id links back to the template. begin_of_month, currency and syncstatus are
     * not touched, so on a new instance they stay 1, CNY and 0.
     */
    public UserSheetDb assignment(SheetTempleteDb sheetTemplete) {
        this.id = AppUtils.generateSeed();
        this.name = sheetTemplete.getName();
        this.uid = UserSession.getInstance().getUid();
        this.sheet_templete_id = sheetTemplete.getId();
        this.bg_color = sheetTemplete.getBg_color();
        this.bg_image = sheetTemplete.getBg_image();
        this.theme_id = sheetTemplete.getTheme_id();
        // created and updated come from the template, not from the current time.
        this.created = sheetTemplete.getCreated();
        this.updated = sheetTemplete.getUpdated();
        this.sort_order = sheetTemplete.getSort_order();
        this.status = sheetTemplete.getStatus();
        return this;
    }

    /**
     * Builds a new instance through the setters instead of calling super.clone, so no
     * CloneNotSupportedException can arise even though the class does not implement Cloneable.
     * Every field is a primitive, a String or a boxed number, and none of these can be changed in
     * place, so the copy can be edited without affecting the original.
     */
    @Override
    public UserSheetDb clone() {
        UserSheetDb userSheetDb = new UserSheetDb();
        userSheetDb.setId(id);
        userSheetDb.setName(name);
        userSheetDb.setUid(uid);
        userSheetDb.setSheet_templete_id(sheet_templete_id);
        userSheetDb.setBg_color(bg_color);
        userSheetDb.setBg_image(bg_image);
        userSheetDb.setCreated(created);
        userSheetDb.setUpdated(updated);
        userSheetDb.setSort_order(sort_order);
        userSheetDb.setStatus(status);
        userSheetDb.setTheme_id(theme_id);
        userSheetDb.setCurrency(currency);
        userSheetDb.setBegin_of_month(begin_of_month);
        userSheetDb.setSyncstatus(syncstatus);
        return userSheetDb;
    }
}
