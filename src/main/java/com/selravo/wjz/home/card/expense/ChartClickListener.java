/*
 * Handles taps by calling setChecked(false) on the owning ExpenseCatelogCard, then tracking the
 * click as Home_OutgoPartition_Chart with that card's entityId.
 */
package com.selravo.wjz.home.card.expense;

import android.view.View;

import com.selravo.wjz.home.track.CardTracker;

final class ChartClickListener implements View.OnClickListener {
    private final ExpenseCatelogCard owner;

    private ChartClickListener(ExpenseCatelogCard owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(ExpenseCatelogCard owner){
        return new ChartClickListener(owner);
    }

    @Override
    public void onClick(View v) {
        owner.setChecked(false);
        CardTracker.trackCardClick("Home_OutgoPartition_Chart", owner.entityId);
    }
}
