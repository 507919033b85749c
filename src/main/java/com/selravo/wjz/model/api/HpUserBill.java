/*
 * Holds one bill row as a mutable bean that is filled in one of two ways: from JSON by gson, or
 * from a local UserBillDb row through assignment. HpBaseModel declares assignment with this class
 * and UserBillDb as type arguments. assignment overwrites every column field and returns this, so
 * a row can be copied and sent in one chain, such as new HpUserBill().assignment(row). The sound
 * and picture files are transient and outside assignment. A caller attaches them separately with
 * setSoundfile and setPicfile, before or after copying, and they survive a later assignment.
 */
package com.selravo.wjz.model.api;

import com.selravo.wjz.greendao.UserBillDb;
import java.io.File;
import java.util.List;

/**
 * One UserBill row as the server sends and receives it in the sync answer (gson, the column names
 * as JSON names).
 */
public class HpUserBill extends HpBaseModel<HpUserBill, UserBillDb> {
    /**
     * id is a Long, unlike the long uid and sheet ids, so a bill can have no id, held as null.
     */
    private Long id;
    private long uid;
    private long created;
    private long updated;
    /**
     * cash is a double and reads 0.0 when unset, while cash_ammount is a Double and reads null.
     * Code that mixes them must check for null before unboxing.
     */
    private double cash;
    private long cash_time;
    private int baoxiao_allow;
    /**
     * baoxiao_had is a nullable Short while baoxiao_allow is a plain int. Each is stored and
     * copied on its own, and nothing here keeps them consistent.
     */
    private Short baoxiao_had;
    private String pic;
    /**
     * setDirection takes a short, so an int must be cast, and the cast wraps: (short) 32768 gives
     * -32768.
     */
    private short direction;
    private String content;
    private long catelog1;
    private int way;
    /**
     * lng and lat are Double and may be null; no range is checked here.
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
    /**
     * multi_id is a String, not a number, and passes through unchanged.
     */
    private String multi_id;
    /**
     * bill_mode is an Integer and may be null; unboxing a null one throws NullPointerException.
     */
    private Integer bill_mode;
    private String currency;
    /**
     * exchange, ammount and cash_ammount are each stored and copied as given. Nothing here derives
     * one from the others.
     */
    private Double exchange;
    private Double ammount;
    private Double cash_ammount;
    private String jz_currency;
    /**
     * user_sheet_id and user_sheet_child_id are long and read 0 when unset. user_member_id and
     * user_pay_channel_id are Long and can be null.
     */
    private long user_sheet_id;
    private long user_sheet_child_id;
    private long cid;
    private int status;
    private String city;
    private Long user_member_id;
    private Long user_pay_channel_id;
    private String user_pay_channel_name;
    /**
     * assignment copies syncstatus like any other column, so the local row's value goes up with
     * the JSON.
     */
    private int syncstatus;
    /** Local files that go up as upload parts beside the JSON, so gson leaves them out. */
    private transient File soundfile;
    /**
     * picfile is a list, so one bill can carry several pictures, and it is null until setPicfile
     * is called. The list reference is stored, not copied, so later changes to the caller's list
     * show here.
     */
    private transient List<File> picfile;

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
     * Only the reference is stored; whether the file exists is not checked here.
     */
    public void setSoundfile(File soundfile) {
        this.soundfile = soundfile;
    }

    public File getSoundfile() {
        return soundfile;
    }

    public void setPicfile(List<File> picfile) {
        this.picfile = picfile;
    }

    public List<File> getPicfile() {
        return picfile;
    }

    /** Copies every column of the local row, to send it up. */
    @Override
    public HpUserBill assignment(UserBillDb userBillDb) {
        // Every step calls a getter on the argument, so a null row throws NullPointerException on
        // the first copy, before any field has changed.
        this.id = userBillDb.getId();
        this.uid = userBillDb.getUid();
        this.created = userBillDb.getCreated();
        this.updated = userBillDb.getUpdated();
        this.cash = userBillDb.getCash();
        this.cash_time = userBillDb.getCash_time();
        this.baoxiao_allow = userBillDb.getBaoxiao_allow();
        this.baoxiao_had = userBillDb.getBaoxiao_had();
        this.pic = userBillDb.getPic();
        this.direction = userBillDb.getDirection();
        this.content = userBillDb.getContent();
        this.catelog1 = userBillDb.getCatelog1();
        this.way = userBillDb.getWay();
        this.lng = userBillDb.getLng();
        this.lat = userBillDb.getLat();
        this.keywords = userBillDb.getKeywords();
        this.client = userBillDb.getClient();
        this.remark = userBillDb.getRemark();
        this.sound = userBillDb.getSound();
        this.poi = userBillDb.getPoi();
        this.keywords_label = userBillDb.getKeywords_label();
        this.address = userBillDb.getAddress();
        this.multi_id = userBillDb.getMulti_id();
        this.bill_mode = userBillDb.getBill_mode();
        this.currency = userBillDb.getCurrency();
        this.exchange = userBillDb.getExchange();
        this.ammount = userBillDb.getAmmount();
        this.cash_ammount = userBillDb.getCash_ammount();
        this.jz_currency = userBillDb.getJz_currency();
        this.user_sheet_id = userBillDb.getUser_sheet_id();
        this.user_sheet_child_id = userBillDb.getUser_sheet_child_id();
        this.cid = userBillDb.getCid();
        this.status = userBillDb.getStatus();
        this.city = userBillDb.getCity();
        this.user_member_id = userBillDb.getUser_member_id();
        this.user_pay_channel_id = userBillDb.getUser_pay_channel_id();
        this.user_pay_channel_name = userBillDb.getUser_pay_channel_name();
        // This is the last copy. soundfile and picfile are never touched, so files attached
        // earlier stay set.
        this.syncstatus = userBillDb.getSyncstatus();
        return this;
    }
}
