/*
 * Event that carries one bill entity and an operation type. Its Builder fills both fields and
 * wraps the event in an EventPoster for the caller to post.
 */
package com.selravo.wjz.budget.event;

import com.selravo.wjz.budget.entity.UserBillEntity;
import com.lanrovan.wjz.event.EventPoster;

public class BillDetailModifyEvent {

    public static final int OPERATE_TYPE_MODIFY = 1;
    /**
     * Builder's operate_type starts at 0, so an event built without setOperateType carries the
     * delete value.
     */
    public static final int OPERATE_TYPE_DELETE = 0;

    private UserBillEntity userBillEntity;
    private int operate_type;

    public UserBillEntity getUserBillEntity() {
        return userBillEntity;
    }

    public int getOperate_type() {
        return operate_type;
    }

    public static class Builder {
        private UserBillEntity userBill;
        private int operate_type;


        public Builder setUserBill(UserBillEntity userBill) {
            this.userBill = userBill;
            return this;
        }

        public Builder setOperateType(int operate_type) {
            this.operate_type = operate_type;
            return this;
        }

        /**
         * Only builds and wraps the event. Posting it is left to the caller of the returned
         * poster.
         */
        public EventPoster buildEvent() {
            BillDetailModifyEvent request = new BillDetailModifyEvent();
            request.userBillEntity = userBill;
            request.operate_type = operate_type;

            return new EventPoster<>(request);
        }
    }

}
