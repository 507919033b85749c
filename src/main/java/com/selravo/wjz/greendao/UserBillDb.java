/*
 * Holds one bill row as plain fields with paired getters and setters, and fills itself from three
 * sources through assignment overloads that all return this. The HpUserBill overload copies every
 * column one to one. The UserBill overload replaces nulls with 0 in several primitive columns and
 * renames the member and pay channel ids. The VUserBill overload reads the edit screen's holder
 * fields and turns an id of 0 into null. Which overload runs decides how missing values look in
 * the row, so the same bill can be stored with 0 from one source and null from another.
 */
package com.selravo.wjz.greendao;

import com.selravo.wjz.model.api.HpUserBill;
import com.selravo.wjz.model.api.UserBill;
import com.selravo.wjz.model.view.VUserBill;
import java.io.Serializable;

/**
 * Row of the "user_bill" table: one bill of a sheet, read and written by UserBillDbDao.
 */
public class UserBillDb implements Serializable {

    /**
     * id is boxed, so a bill not yet given an id can hold null; uid, the timestamps, cash,
     * cash_time and the sheet ids are primitives that start at 0.
     */
    private Long id;
    private long uid;
    private long created;
    private long updated;
    /**
     * cash is a primitive double, while ammount and cash_ammount are boxed Doubles, so only cash
     * is sure to hold a number.
     */
    private double cash;
    private long cash_time;
    private int baoxiao_allow;
    /**
     * Only baoxiao_had is boxed (Short), while baoxiao_allow is an int, so of the two only
     * baoxiao_had can be null.
     */
    private Short baoxiao_had;
    private String pic;
    /**
     * A short, so setDirection needs a short argument; an int literal must be cast.
     */
    private short direction;
    private String content;
    private long catelog1;
    private int way;
    /**
     * lng and lat are boxed and may be null; none of the assignment overloads substitutes a
     * default for them.
     */
    private Double lng;
    private Double lat;
    private String keywords;
    private String client;
    private String remark;
    private String sound;
    private String poi;
    private String keywords_label;
    private String address;
    private String multi_id;
    /**
     * bill_mode, exchange, ammount and cash_ammount are boxed and may be null; only the HpUserBill
     * and UserBill overloads write bill_mode and cash_ammount.
     */
    private Integer bill_mode;
    private String currency;
    private Double exchange;
    private Double ammount;
    private Double cash_ammount;
    private String jz_currency;
    private long user_sheet_id;
    private long user_sheet_child_id;
    /**
     * cid, user_sheet_id and user_sheet_child_id are primitive longs, so an unset sheet or child
     * id reads as 0.
     */
    private long cid;
    private int status;
    private String city;
    /**
     * Both ids are boxed so they can hold the null that the VUserBill overload writes for an id of
     * 0.
     */
    private Long user_member_id;
    private Long user_pay_channel_id;
    private String user_pay_channel_name;
    /**
     * syncstatus is an int that all three overloads and the constructor write, so every path into
     * this row sets it explicitly.
     */
    private int syncstatus;

    public UserBillDb() {
    }

    /**
     * Takes all thirty-eight columns in field declaration order; with runs of same-typed
     * parameters such as keywords through multi_id (eight Strings in a row), a swapped argument
     * still compiles.
     */
    public UserBillDb(Long id, long uid, long created, long updated, double cash, long cash_time, int baoxiao_allow, Short baoxiao_had, String pic, short direction, String content, long catelog1, int way, Double lng, Double lat, String keywords, String client, String remark, String sound, String poi, String keywords_label, String address, String multi_id, Integer bill_mode, String currency, Double exchange, Double ammount, Double cash_ammount, String jz_currency, long user_sheet_id, long user_sheet_child_id, long cid, int status, String city, Long user_member_id, Long user_pay_channel_id, String user_pay_channel_name, int syncstatus) {
        this.id = id;
        this.uid = uid;
        this.created = created;
        this.updated = updated;
        this.cash = cash;
        this.cash_time = cash_time;
        this.baoxiao_allow = baoxiao_allow;
        this.baoxiao_had = baoxiao_had;
        this.pic = pic;
        this.direction = direction;
        this.content = content;
        this.catelog1 = catelog1;
        this.way = way;
        this.lng = lng;
        this.lat = lat;
        this.keywords = keywords;
        this.client = client;
        this.remark = remark;
        this.sound = sound;
        this.poi = poi;
        this.keywords_label = keywords_label;
        this.address = address;
        this.multi_id = multi_id;
        this.bill_mode = bill_mode;
        this.currency = currency;
        this.exchange = exchange;
        this.ammount = ammount;
        this.cash_ammount = cash_ammount;
        this.jz_currency = jz_currency;
        this.user_sheet_id = user_sheet_id;
        this.user_sheet_child_id = user_sheet_child_id;
        this.cid = cid;
        this.status = status;
        this.city = city;
        this.user_member_id = user_member_id;
        this.user_pay_channel_id = user_pay_channel_id;
        this.user_pay_channel_name = user_pay_channel_name;
        this.syncstatus = syncstatus;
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

    public double getCash() {
        return cash;
    }

    public void setCash(double cash) {
        this.cash = cash;
    }

    public long getCash_time() {
        return cash_time;
    }

    public void setCash_time(long cash_time) {
        this.cash_time = cash_time;
    }

    public int getBaoxiao_allow() {
        return baoxiao_allow;
    }

    public void setBaoxiao_allow(int baoxiao_allow) {
        this.baoxiao_allow = baoxiao_allow;
    }

    public Short getBaoxiao_had() {
        return baoxiao_had;
    }

    public void setBaoxiao_had(Short baoxiao_had) {
        this.baoxiao_had = baoxiao_had;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public short getDirection() {
        return direction;
    }

    public void setDirection(short direction) {
        this.direction = direction;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCatelog1() {
        return catelog1;
    }

    public void setCatelog1(long catelog1) {
        this.catelog1 = catelog1;
    }

    public int getWay() {
        return way;
    }

    public void setWay(int way) {
        this.way = way;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public String getPoi() {
        return poi;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }

    public String getKeywords_label() {
        return keywords_label;
    }

    public void setKeywords_label(String keywords_label) {
        this.keywords_label = keywords_label;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMulti_id() {
        return multi_id;
    }

    public void setMulti_id(String multi_id) {
        this.multi_id = multi_id;
    }

    public Integer getBill_mode() {
        return bill_mode;
    }

    public void setBill_mode(Integer bill_mode) {
        this.bill_mode = bill_mode;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public Double getExchange() {
        return exchange;
    }

    public void setExchange(Double exchange) {
        this.exchange = exchange;
    }

    public Double getAmmount() {
        return ammount;
    }

    public void setAmmount(Double ammount) {
        this.ammount = ammount;
    }

    public Double getCash_ammount() {
        return cash_ammount;
    }

    public void setCash_ammount(Double cash_ammount) {
        this.cash_ammount = cash_ammount;
    }

    public String getJz_currency() {
        return jz_currency;
    }

    public void setJz_currency(String jz_currency) {
        this.jz_currency = jz_currency;
    }

    public long getUser_sheet_id() {
        return user_sheet_id;
    }

    public void setUser_sheet_id(long user_sheet_id) {
        this.user_sheet_id = user_sheet_id;
    }

    public long getUser_sheet_child_id() {
        return user_sheet_child_id;
    }

    public void setUser_sheet_child_id(long user_sheet_child_id) {
        this.user_sheet_child_id = user_sheet_child_id;
    }

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Long getUser_member_id() {
        return user_member_id;
    }

    public void setUser_member_id(Long user_member_id) {
        this.user_member_id = user_member_id;
    }

    public Long getUser_pay_channel_id() {
        return user_pay_channel_id;
    }

    public void setUser_pay_channel_id(Long user_pay_channel_id) {
        this.user_pay_channel_id = user_pay_channel_id;
    }

    public String getUser_pay_channel_name() {
        return user_pay_channel_name;
    }

    public void setUser_pay_channel_name(String user_pay_channel_name) {
        this.user_pay_channel_name = user_pay_channel_name;
    }

    public int getSyncstatus() {
        return syncstatus;
    }

    public void setSyncstatus(int syncstatus) {
        this.syncstatus = syncstatus;
    }

    /**
     * Overwrites every column from the server model, id included, and returns this.
     */
    public UserBillDb assignment(HpUserBill model) {
        // Copies the model field by field in declaration order, so reusing one row for several
        // models leaves nothing from the earlier bill; the member and pay channel ids take the
        // model's values with no 0-to-null step.
        this.id = model.getId();
        this.uid = model.getUid();
        this.created = model.getCreated();
        this.updated = model.getUpdated();
        this.cash = model.getCash();
        this.cash_time = model.getCash_time();
        this.baoxiao_allow = model.getBaoxiao_allow();
        this.baoxiao_had = model.getBaoxiao_had();
        this.pic = model.getPic();
        this.direction = model.getDirection();
        this.content = model.getContent();
        this.catelog1 = model.getCatelog1();
        this.way = model.getWay();
        this.lng = model.getLng();
        this.lat = model.getLat();
        this.keywords = model.getKeywords();
        this.client = model.getClient();
        this.remark = model.getRemark();
        this.sound = model.getSound();
        this.poi = model.getPoi();
        this.keywords_label = model.getKeywords_label();
        this.address = model.getAddress();
        this.multi_id = model.getMulti_id();
        this.bill_mode = model.getBill_mode();
        this.currency = model.getCurrency();
        this.exchange = model.getExchange();
        this.ammount = model.getAmmount();
        this.cash_ammount = model.getCash_ammount();
        this.jz_currency = model.getJz_currency();
        this.user_sheet_id = model.getUser_sheet_id();
        this.user_sheet_child_id = model.getUser_sheet_child_id();
        this.cid = model.getCid();
        this.status = model.getStatus();
        this.city = model.getCity();
        this.user_member_id = model.getUser_member_id();
        this.user_pay_channel_id = model.getUser_pay_channel_id();
        this.user_pay_channel_name = model.getUser_pay_channel_name();
        this.syncstatus = model.getSyncstatus();
        return this;
    }

    /**
     * The reverse of UserBill.assignment(UserBillDb): member_id and pay_channel_id go to the
     * user_member_id and user_pay_channel_id columns; a missing number is stored as 0.
     */
    public UserBillDb assignment(UserBill bill) {
        // Unlike the columns below it, id gets no null-to-0 step, since the column is boxed and
        // can hold whatever the bill carries.
        this.id = bill.getId();
        // orZero turns a null Long into 0 for the primitive columns; for example, a bill whose
        // getUid() is null gives uid 0, while 42 gives 42.
        this.uid = orZero(bill.getUid());
        this.user_sheet_id = bill.getUser_sheet_id();
        this.cid = bill.getCid();
        this.created = orZero(bill.getCreated());
        this.updated = orZero(bill.getUpdated());
        // cash, direction and way get the same null-to-0 step written inline; a null cash becomes
        // 0.0, and a null direction or way becomes 0.
        this.cash = bill.getCash() == null ? 0 : bill.getCash();
        this.cash_time = orZero(bill.getCash_time());
        this.baoxiao_allow = bill.getBaoxiao_allow();
        this.baoxiao_had = bill.getBaoxiao_had();
        this.pic = bill.getPic();
        this.direction = bill.getDirection() == null ? 0 : bill.getDirection();
        this.content = bill.getContent();
        this.catelog1 = orZero(bill.getCatelog1());
        this.way = bill.getWay() == null ? 0 : bill.getWay();
        this.lng = bill.getLng();
        this.lat = bill.getLat();
        this.keywords = bill.getKeywords();
        this.remark = bill.getRemark();
        this.client = bill.getClient();
        this.sound = bill.getSound();
        this.status = bill.getStatus();
        this.poi = bill.getPoi();
        this.keywords_label = bill.getKeywords_label();
        this.address = bill.getAddress();
        this.multi_id = bill.getMulti_id();
        this.bill_mode = bill.getBill_mode();
        this.currency = bill.getCurrency();
        this.exchange = bill.getExchange();
        this.ammount = bill.getAmmount();
        this.cash_ammount = bill.getCash_ammount();
        this.jz_currency = bill.getJz_currency();
        // syncstatus is copied from the bill, so the row's sync value is whatever the caller set
        // on the UserBill before converting.
        this.syncstatus = bill.getSyncstatus();
        // These ids pass through with no 0-to-null step, so a UserBill carrying 0 stores 0 here,
        // whereas the VUserBill overload would store null.
        this.user_member_id = bill.getMember_id();
        this.user_pay_channel_id = bill.getPay_channel_id();
        this.user_pay_channel_name = bill.getUser_pay_channel_name();
        this.user_sheet_child_id = bill.getUser_sheet_child_id();
        this.city = bill.getCity();
        return this;
    }

    /**
     * Takes what the edit screen holds. The time is the bill's full timestamp, and a member or
     * pay channel id of 0 (none chosen) is stored as null.
     */
    public UserBillDb assignment(VUserBill bill) {
        // Each line reads a holder field on the view model with get(); only cash and currency come
        // through getter methods (getCash, getCurrency) instead of holders.
        this.id = bill.id.get();
        this.uid = bill.uid.get();
        this.created = bill.created.get();
        this.updated = bill.updated.get();
        this.cash = bill.getCash();
        // Reads the cash_timestamp holder rather than one named cash_time.
        this.cash_time = bill.cash_timestamp.get();
        this.baoxiao_allow = bill.baoxiao_allow.get();
        this.baoxiao_had = bill.baoxiao_had.get();
        // pic and sound come from holders named picfile and soundPath; with cash_timestamp, these
        // are the only holders whose names differ from the column.
        this.pic = bill.picfile.get();
        this.direction = bill.direction.get();
        this.content = bill.content.get();
        this.catelog1 = bill.catelog1.get();
        this.way = bill.way.get();
        this.lng = bill.lng.get();
        this.lat = bill.lat.get();
        this.keywords = bill.keywords.get();
        this.remark = bill.remark.get();
        this.sound = bill.soundPath.get();
        this.poi = bill.poi.get();
        this.keywords_label = bill.keywords_label.get();
        this.address = bill.address.get();
        this.multi_id = bill.multi_id.get();
        // client, bill_mode, cash_ammount and jz_currency are not assigned in this overload, so
        // they keep whatever the row held before; on a freshly built row they stay null.
        this.currency = bill.getCurrency();
        this.exchange = bill.exchange.get();
        this.ammount = bill.ammount.get();
        this.user_sheet_id = bill.user_sheet_id.get();
        this.user_sheet_child_id = bill.user_sheet_child_id.get();
        this.cid = bill.cid.get();
        this.status = bill.status.get();
        this.city = bill.city.get();
        // Example: a holder value of 0 stores null, and 17 stores 17; get() is called twice, once
        // for the test and once for the value.
        this.user_member_id = bill.user_member_id.get() == 0 ? null : bill.user_member_id.get();
        this.user_pay_channel_id = bill.user_pay_channel_id.get() == 0 ? null : bill.user_pay_channel_id.get();
        this.user_pay_channel_name = bill.user_pay_channel_name.get();
        // syncstatus is taken from the view model's holder, so the row carries the same sync value
        // the screen held rather than a fresh one.
        this.syncstatus = bill.syncstatus.get();
        return this;
    }

    /**
     * Maps null to 0 and any other Long to its value; the UserBill overload uses it for uid,
     * created, updated, cash_time and catelog1.
     */
    private static long orZero(Long value) {
        return value == null ? 0 : value;
    }
}
