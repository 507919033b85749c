/*
 * Holds one exchange-rate row, with a getter and a setter per field and no logic.
 */
package com.selravo.wjz.model;

/**
 * An exchange rate as the server sends it in the sync answer.
 */
public class HpExchangeRate {

    private long id;
    private String from_currency;
    private String to_currency;
    /**
     * A boxed Double, so a rate missing from the answer stays null rather than 0, and unboxing it
     * without a check throws NullPointerException.
     */
    private Double exchange;
    private int status;
    /**
     * Also boxed, so it is null when no update time was set.
     */
    private Long updated;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFrom_currency() {
        return from_currency;
    }

    public void setFrom_currency(String from_currency) {
        this.from_currency = from_currency;
    }

    public String getTo_currency() {
        return to_currency;
    }

    public void setTo_currency(String to_currency) {
        this.to_currency = to_currency;
    }

    public Double getExchange() {
        return exchange;
    }

    public void setExchange(Double exchange) {
        this.exchange = exchange;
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
}
