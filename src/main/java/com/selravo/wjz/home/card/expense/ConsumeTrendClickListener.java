/*
 * Click handler for the consume trend card's title: each tap marks the card as checked, and
 * instances come only from create, since the constructor is private.
 */
package com.selravo.wjz.home.card.expense;

import android.view.View;

final class ConsumeTrendClickListener implements View.OnClickListener {

    private final ConsumeTrendCard  card ;

    private ConsumeTrendClickListener(ConsumeTrendCard card) {
        this.card = card;
    }

    public static View.OnClickListener create(ConsumeTrendCard card) {
        return new ConsumeTrendClickListener(card);
    }


    @Override
    public void onClick(View v) {
        card.setChecked(true);
    }

}
