/*
 * Click handler for the bill stream card's title that marks the card as checked; instances come
 * only from create, since the constructor is private.
 */
package com.selravo.wjz.home.card.expense;

import android.view.View;

final class BillStreamClickListener implements View.OnClickListener {

    private final BillStreamCard card;

    private BillStreamClickListener(BillStreamCard card) {
        this.card = card;
    }

    public static View.OnClickListener create(BillStreamCard card) {
        return new BillStreamClickListener(card);
    }

    @Override
    public void onClick(View v) {
        card.setChecked(true);
    }

}
