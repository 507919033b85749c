/*
 * Groups one sheet's currency state: the sheet id, two currency codes, a country code, a single
 * rate and a map of rates. Fields are set one at a time. The map is created with the object and
 * has no setter, so rates are added through the map that getExchangeMap returns.
 */
package com.selravo.wjz.model.logic;

import java.util.HashMap;

/**
 * Currency settings of one sheet: its own currency, the located country and the rates to other currencies.
 */
public class RecordCurrencyInfo {

    private long sheetId;
    private String sheet_currency;
    private String currency;
    private String country_code;
    /**
     * A single rate kept next to exchangeMap. The class does not link the two, so updating one
     * leaves the other unchanged.
     */
    private double exchange;
    private int allow_loc_currency;
    /**
     * Created empty with the object. getExchangeMap hands out this same map, so entries put by any
     * caller are seen by every holder of the object.
     */
    private HashMap<String, Double> exchangeMap = new HashMap<>();

    public long getSheetId() {
        return sheetId;
    }

    public void setSheetId(long sheetId) {
        this.sheetId = sheetId;
    }

    public String getSheet_currency() {
        return sheet_currency;
    }

    public void setSheet_currency(String sheet_currency) {
        this.sheet_currency = sheet_currency;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public double getExchange() {
        return exchange;
    }

    public void setExchange(double exchange) {
        this.exchange = exchange;
    }

    public int getAllow_loc_currency() {
        return allow_loc_currency;
    }

    public void setAllow_loc_currency(int allow_loc_currency) {
        this.allow_loc_currency = allow_loc_currency;
    }

    public HashMap<String, Double> getExchangeMap() {
        return exchangeMap;
    }
}
