/*
 * Handles taps by calling setChecked(true) on the owning ExpenseCatelogCard; the private
 * constructor leaves the static create factory as the only way to build one.
 */
package com.selravo.wjz.home.card.expense;

import android.view.View;

final class ExpandClickListener implements View.OnClickListener {
    private final ExpenseCatelogCard owner;

    private ExpandClickListener(ExpenseCatelogCard owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(ExpenseCatelogCard owner){
        return new ExpandClickListener(owner);
    }

    @Override
    public void onClick(View v) {
        owner.setChecked(true);
    }
}
