/*
 * One currency row with its code, its display name and two rates. exchange_rate and
 * exchange_rate_origin are stored independently, so one can change while the other keeps its
 * earlier value.
 */
package com.selravo.wjz.model.view;

public class ExchangeRateModel {
    private String currency;
    private String currency_name;
    private double exchange_rate;
    private double exchange_rate_origin;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCurrency_name(String currency_name) {
        this.currency_name = currency_name;
    }

    public double getExchange_rate() {
        return exchange_rate;
    }

    public void setExchange_rate(double exchange_rate) {
        this.exchange_rate = exchange_rate;
    }

    public double getExchange_rate_origin() {
        return exchange_rate_origin;
    }

    public void setExchange_rate_origin(double exchange_rate_origin) {
        this.exchange_rate_origin = exchange_rate_origin;
    }
}
