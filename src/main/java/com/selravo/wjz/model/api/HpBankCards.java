/*
 * Bank cards split into a credit list and a debit list. Each setter replaces its list wholesale by
 * reference, and either list is null until it is set.
 */
package com.selravo.wjz.model.api;

import java.util.List;

public class HpBankCards {
    private List<BankCard> bankcard_list_credit;
    private List<BankCard> bankcard_list_debit;

    public List<BankCard> getBankcard_list_credit() {
        return bankcard_list_credit;
    }

    public void setBankcard_list_credit(List<BankCard> bankcard_list_credit) {
        this.bankcard_list_credit = bankcard_list_credit;
    }

    public List<BankCard> getBankcard_list_debit() {
        return bankcard_list_debit;
    }

    public void setBankcard_list_debit(List<BankCard> bankcard_list_debit) {
        this.bankcard_list_debit = bankcard_list_debit;
    }
}
