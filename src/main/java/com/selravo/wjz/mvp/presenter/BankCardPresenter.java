/*
 * Wraps the BankCard passed in under the "bankCard" extra and exposes its fields for display;
 * every getter reads that one card, so the extra must be present.
 */
package com.selravo.wjz.mvp.presenter;

import android.os.Bundle;

import com.selravo.wjz.model.api.BankCard;

public class BankCardPresenter extends BaseModel2 {

    private BankCard bankCard;

    public BankCardPresenter(Bundle extras) {
        bankCard = (BankCard) extras.get("bankCard");
    }

    public BankCard getBankCard() {
        return bankCard;
    }

    public String getCardName() {
        return bankCard.getCard_name();
    }

    public String getHolderName() {
        return bankCard.getName();
    }

    public String getBankIssuing() {
        return bankCard.getBank_issuing();
    }

    public String getCardNumber() {
        return bankCard.getCard_number();
    }

    public String getBankIcon() {
        return bankCard.getBank_icon();
    }

    public int getType() {
        return bankCard.getType();
    }

    /**
     * card_type 0 gives the debit-card label; every other value gives the credit-card label.
     */
    public String getCardTypeLabel() {
        return bankCard.getCard_type() == 0 ? "储蓄卡" : "信用卡";
    }

    public String getServicePhone() {
        return bankCard.getService_phone();
    }
}
