/*
 * Holds one country-and-currency row, with a getter and a setter per field and no logic. Names,
 * the currency code, its display name and its symbol are separate strings, each set on its own.
 */
package com.selravo.wjz.model.api;


/**
 * One CountryExchange row as the server sends and receives it in the sync answer (gson, the column names
 * as JSON names).
 */
public class HpCountryExchange {
    /**
     * A primitive long that reads 0 if the row carries no id.
     */
    private long id;
    private String name;
    private String name_en;
    private String country_code;
    private String currency;
    private String currency_name;
    /**
     * A primitive int that defaults to 0 when unset.
     */
    private int status;
    /**
     * Boxed Long, unlike the primitive updated in HpCatelog, so it is null when absent and
     * unboxing without a check throws NullPointerException.
     */
    private Long updated;
    private String currency_symbol;
    /**
     * Boxed Integer, so it is null when unset, and setCurrency_offen accepts null.
     */
    private Integer currency_offen;
    /**
     * Also boxed and nullable, so code that sorts rows by it must place null values itself.
     */
    private Integer sort_order;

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

    public String getName_en() {
        return name_en;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrency_name() {
        return currency_name;
    }

    public void setCurrency_name(String currency_name) {
        this.currency_name = currency_name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Long getUpdated() {
        return updated;
    }

    public void setUpdated(Long updated) {
        this.updated = updated;
    }

    public String getCurrency_symbol() {
        return currency_symbol;
    }

    public void setCurrency_symbol(String currency_symbol) {
        this.currency_symbol = currency_symbol;
    }

    public Integer getCurrency_offen() {
        return currency_offen;
    }

    public void setCurrency_offen(Integer currency_offen) {
        this.currency_offen = currency_offen;
    }

    public Integer getSort_order() {
        return sort_order;
    }

    public void setSort_order(Integer sort_order) {
        this.sort_order = sort_order;
    }
}
