/*
 * Read-only lookup answer; unlike most answers here it does not extend RespBase, so it has no
 * status or message.
 */
package com.selravo.wjz.model.api.response;

/**
 * The bank a card number belongs to.
 */
public class RespCardToBank {
    /**
     * card_type is a Long, so it may be null when it was not filled.
     */
    private Long card_type;
    private String bank_name;
    private String bank_icon;
    private String service_phone;

    public Long getCard_type() {
        return card_type;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getBank_icon() {
        return bank_icon;
    }

    public String getService_phone() {
        return service_phone;
    }
}
