/*
 * Long-press menu action whose refresh passes its bill to the owning card's deleteBill, which
 * hands the bill id to the presenter's refreshStreams; the card and bill are fixed in create.
 */
package com.selravo.wjz.home.card.expense;

import com.selravo.wjz.budget.entity.UserBillEntity;
import com.selravo.wjz.home.base.Refreshable;

final class ShareBillAction implements Refreshable{

    private final BillStreamCard owner;
    private final UserBillEntity entity;

    private ShareBillAction(BillStreamCard owner, UserBillEntity entity) {
        this.owner = owner;
        this.entity = entity;
    }

    public static Refreshable create(BillStreamCard owner, UserBillEntity entity) {
        return new ShareBillAction(owner, entity);
    }

    @Override
    public void refresh() {
        owner.deleteBill(entity);
    }

}
