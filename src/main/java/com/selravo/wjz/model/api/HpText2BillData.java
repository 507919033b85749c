/*
 * Carries one bill as twelve private fields, eleven of them with getters only. Those eleven get
 * their values from reflection-based reading, such as a JSON library or Java deserialization,
 * which Serializable allows. way alone has a setter and can be changed after reading.
 */
package com.selravo.wjz.model.api;

import java.io.Serializable;

/**
 * One bill the server read out of spoken or typed text.
 */
public class HpText2BillData implements Serializable {
    private int baoxiao_allow;
    private long catelog1;
    private String content;
    private String currency;
    private double cash;
    /**
     * ammount and exchange are Double and may be null, so assigning either to a double throws
     * NullPointerException when it is null. cash is a double and reads 0.0 when unset.
     */
    private Double ammount;
    private long user_sheet_id;
    private Double exchange;
    private long user_pay_channel_id;
    private long user_member_id;
    private long cash_time;
    private int way;

    public int getBaoxiao_allow() {
        return baoxiao_allow;
    }

    public long getCatelog1() {
        return catelog1;
    }

    public String getContent() {
        return content;
    }

    public String getCurrency() {
        return currency;
    }

    public double getCash() {
        return cash;
    }

    public Double getAmmount() {
        return ammount;
    }

    public long getUser_sheet_id() {
        return user_sheet_id;
    }

    public Double getExchange() {
        return exchange;
    }

    public long getUser_pay_channel_id() {
        return user_pay_channel_id;
    }

    public long getUser_member_id() {
        return user_member_id;
    }

    public long getCash_time() {
        return cash_time;
    }

    public int getWay() {
        return way;
    }

    public void setWay(int way) {
        this.way = way;
    }
}
