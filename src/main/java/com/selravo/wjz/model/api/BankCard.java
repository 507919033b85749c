/*
 * Holds one bank card, with a getter and a setter per field and no logic. It is Serializable
 * without a declared serialVersionUID, so the JVM derives one from the class shape. Adding,
 * removing or retyping a field changes that id, and cards serialized before the change then fail
 * to read back.
 */
package com.selravo.wjz.model.api;

import java.io.Serializable;

public class BankCard implements Serializable {
    private long id;
    /**
     * type and card_type are separate fields of different widths. Neither is checked against any
     * set of values here, and both read 0 when unset.
     */
    private int type;
    private long card_type;
    private String name;
    private String card_name;
    /**
     * Kept as a String, so any format or leading zeros pass through unchanged.
     */
    private String card_number;
    private String bank_icon;
    private String bank_issuing;
    private String service_phone;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getCard_type() {
        return card_type;
    }

    public void setCard_type(long card_type) {
        this.card_type = card_type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCard_name() {
        return card_name;
    }

    public void setCard_name(String card_name) {
        this.card_name = card_name;
    }

    public String getCard_number() {
        return card_number;
    }

    public void setCard_number(String card_number) {
        this.card_number = card_number;
    }

    public String getBank_icon() {
        return bank_icon;
    }

    public void setBank_icon(String bank_icon) {
        this.bank_icon = bank_icon;
    }

    public String getBank_issuing() {
        return bank_issuing;
    }

    public void setBank_issuing(String bank_issuing) {
        this.bank_issuing = bank_issuing;
    }

    public String getService_phone() {
        return service_phone;
    }

    public void setService_phone(String service_phone) {
        this.service_phone = service_phone;
    }
}
