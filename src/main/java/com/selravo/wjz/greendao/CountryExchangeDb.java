/*
 * A Serializable holder for one country_exchange row: a country with its currency code, name and
 * symbol, plus status, update time and ordering. Fields mirror the columns and are reached through
 * plain getters and setters. assignment copies a server HpCountryExchange into the object field by
 * field. Being Serializable lets a row travel inside an Intent or Bundle.
 */
package com.selravo.wjz.greendao;

import com.selravo.wjz.model.api.HpCountryExchange;
import java.io.Serializable;

/**
 * Row of the "country_exchange" table: a country with its currency code, name and symbol, read and written by CountryExchangeDbDao.
 */
public class CountryExchangeDb implements Serializable {

    /**
     * Only id and status are primitives; updated, currency_offen and sort_order are boxed, so null
     * stays distinct from 0 for them.
     */
    private long id;
    private String name;
    private String name_en;
    private String country_code;
    private String currency;
    private String currency_name;
    private int status;
    /**
     * A boxed Long that can be null, unlike the primitive long timestamps in CatalogDb.
     */
    private Long updated;
    private String currency_symbol;
    /**
     * Nullable Integer; code reading it as an int has to handle null first.
     */
    private Integer currency_offen;
    private Integer sort_order;

    /**
     * Leaves id and status at 0 and every other field null until set.
     */
    public CountryExchangeDb() {
    }

    /**
     * Eleven positional arguments, several of them String, so two swapped strings such as name and
     * name_en compile and are stored wrongly without any error.
     */
    public CountryExchangeDb(long id, String name, String name_en, String country_code, String currency, String currency_name, int status, Long updated, String currency_symbol, Integer currency_offen, Integer sort_order) {
        this.id = id;
        this.name = name;
        this.name_en = name_en;
        this.country_code = country_code;
        this.currency = currency;
        this.currency_name = currency_name;
        this.status = status;
        this.updated = updated;
        this.currency_symbol = currency_symbol;
        this.currency_offen = currency_offen;
        this.sort_order = sort_order;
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

    /**
     * Overwrites every column from the server model, id included, and returns this.
     */
    public CountryExchangeDb assignment(HpCountryExchange model) {
        // There are no checks, so a null model throws NullPointerException here, before any field
        // changes.
        this.id = model.getId();
        this.name = model.getName();
        this.name_en = model.getName_en();
        this.country_code = model.getCountry_code();
        this.currency = model.getCurrency();
        this.currency_name = model.getCurrency_name();
        this.status = model.getStatus();
        // updated, currency_offen and sort_order take the model's values as they are, so null
        // stays null.
        this.updated = model.getUpdated();
        this.currency_symbol = model.getCurrency_symbol();
        this.currency_offen = model.getCurrency_offen();
        this.sort_order = model.getSort_order();
        // Returning this allows chaining, as in new CountryExchangeDb().assignment(model).
        return this;
    }
}
