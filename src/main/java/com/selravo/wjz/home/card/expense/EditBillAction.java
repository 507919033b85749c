/*
 * Long-press menu action that, when refreshed, sends its bill to the owning card's
 * handleBillAction with action code 1; the card and bill are fixed when create builds it.
 */
package com.selravo.wjz.home.card.expense;

import com.selravo.wjz.budget.entity.UserBillEntity;
import com.selravo.wjz.home.base.Refreshable;

final class EditBillAction implements Refreshable {

    private final BillStreamCard owner;
    private final UserBillEntity entity;

    private EditBillAction(BillStreamCard owner, UserBillEntity entity) {
        this.owner = owner;
        this.entity = entity;
    }

    public static Refreshable create(BillStreamCard owner, UserBillEntity entity) {
        return new EditBillAction(owner, entity);
    }

    /**
     * 刷新一条账单
     */
    @Override
    public void refresh() {
        owner.handleBillAction(entity, 1);
    }

}
