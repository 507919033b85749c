package com.selravo.wjz.bill.query;

/**
 * The bill queries under their service name: BillDao is the one class that holds them, so this
 * name hands out that instance.
 */
public class UserBillService {

    protected UserBillService() {
    }

    public static BillDao getInstance() {
        return BillDao.getInstance();
    }
}
