/*
 * Item model for a currency choice list. assignment copies the id, name, currency code, currency
 * name and symbol from a CountryExchangeDb row into plain fields and returns this for chaining.
 * The two observable fields drive the bound item view; assignment leaves them untouched, so the
 * caller sets currency_content and the selection state.
 */
package com.selravo.wjz.model.view;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

import com.selravo.wjz.greendao.CountryExchangeDb;

/**
 *description  货币选择popupwindow 的item 专用model
 */
public class VCountryExchange extends BaseViewModel<VCountryExchange,CountryExchangeDb> {

    private long id;
    private String name;
    private String currency;
    private String currency_name;
    private String currency_symbol;
    /**
     * 货币选择view 专用
     */
    public final ObservableField<String> currency_content = new ObservableField<>();
    /**
     * 货币选择view 专用
     */
    public final ObservableBoolean isSelected = new ObservableBoolean();

    public String getCurrency() {
        return currency;
    }

    public String getCurrency_name() {
        return currency_name;
    }

    public String getCurrency_symbol() {
        return currency_symbol;
    }

    public VCountryExchange() {
        // Set explicitly to unselected when the item is created.
        isSelected.set(false);
    }

    public VCountryExchange assignment(CountryExchangeDb db){
        this.id = db.getId();
        this.name = db.getName();
        this.currency = db.getCurrency();
        this.currency_name = db.getCurrency_name();
        this.currency_symbol = db.getCurrency_symbol();
        return this;
    }
}
