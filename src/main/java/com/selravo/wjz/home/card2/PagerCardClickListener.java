/*
 * Click handler for one pager card that forwards the card and its position, both fixed at
 * creation, to the adapter's onCardClick.
 */
package com.selravo.wjz.home.card2;

import android.view.View;

import com.selravo.wjz.home.entity.data.pagercard.PagerCardResObj;

final class PagerCardClickListener implements View.OnClickListener {

    private final PagerCardView.PagerCardAdapter adapter;
    private final PagerCardResObj card;
    private final int position;

    private PagerCardClickListener(final PagerCardView.PagerCardAdapter adapter, final PagerCardResObj card, final int position) {
        this.adapter = adapter;
        this.card = card;
        this.position = position;
    }

    /**
     * The constructor is private, so this is the only way to build the listener; each call makes a
     * new one, giving one per bound card.
     */
    public static View.OnClickListener create(final PagerCardView.PagerCardAdapter adapter, final PagerCardResObj card, final int position) {
        return new PagerCardClickListener(adapter, card, position);
    }

    @Override
    public void onClick(final View v) {
        adapter.onCardClick(card, position);
    }
}
