package com.selravo.wjz.model.api;


/**
 * One CountryExchange row as the server sends and receives it in the sync answer (gson, the column names
 * as JSON names).
 */
public class HpCountryExchange {
    private long id;
    private String name;
    private String name_en;
    private String country_code;
    private String currency;
    private String currency_name;
    private int status;
    private Long updated;
    private String currency_symbol;
    private Integer currency_offen;
    private Integer sort_order;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getName_en() {
        return name_en;
    }

    public String getCountry_code() {
        return country_code;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCurrency_name() {
        return currency_name;
    }

    public int getStatus() {
        return status;
    }

    public Long getUpdated() {
        return updated;
    }

    public String getCurrency_symbol() {
        return currency_symbol;
    }

    public Integer getCurrency_offen() {
        return currency_offen;
    }

    public Integer getSort_order() {
        return sort_order;
    }
}
