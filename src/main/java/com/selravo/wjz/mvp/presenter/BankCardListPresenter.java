/*
 * Keeps the credit and debit card lists from an HpBankCards response and edits them by index.
 * Callers find a card's position with findCardIndex, then replace or remove it at that position.
 * loadCards must run before any other method, because both list fields stay null until it does.
 */
package com.selravo.wjz.mvp.presenter;

import com.selravo.wjz.model.api.BankCard;
import com.selravo.wjz.model.api.HpBankCards;

import java.util.List;

public class BankCardListPresenter extends BaseModel2 {

    private List<BankCard> creditCards;
    private List<BankCard> debitCards;

    public void loadCards(HpBankCards resp) {
        creditCards = resp.getBankcard_list_credit();
        debitCards = resp.getBankcard_list_debit();
    }

    /**
     * Scans the chosen list by id and returns the first match's index, or -1 when no card has that
     * id.
     */
    public int findCardIndex(long cardId, boolean isDebit) {
        List<BankCard> cards = getCards(isDebit);
        int size = cards.size();
        for (int i = 0; i < size; ++i) {
            if (cards.get(i).getId() == cardId) {
                return i;
            }
        }

        return -1;
    }

    /**
     * When the edited card's type no longer matches its list, it is removed at index and inserted
     * at the front of the other list. That happens for type 1 leaving the debit list or type 0
     * leaving the credit list; otherwise the card replaces the entry at index.
     */
    public void replaceCard(int index,BankCard modifiedCard, boolean isDebit) {
        if (isDebit) {
            if (modifiedCard.getCard_type() == 1) {
                getCards(true).remove(index);
                getCards(false).add(0, modifiedCard);
            } else {
                getCards(isDebit).set(index, modifiedCard);
            }
        } else {
            if (modifiedCard.getCard_type() == 0) {
                getCards(false).remove(index);
                getCards(true).add(0, modifiedCard);
            } else {
                getCards(isDebit).set(index, modifiedCard);
            }
        }
    }

    public void removeCard(int index, boolean isDebit) {
        getCards(isDebit).remove(index);
    }

    public List<BankCard> getCards(boolean isDebit) {

        return isDebit ? debitCards : creditCards;
    }
}
