package com.selravo.wjz.db.service;

/**
 * The older package name of {@link com.selravo.wjz.bill.query.UserBillService}, which hands out
 * BillDao.
 */
public class UserBillService extends com.selravo.wjz.bill.query.UserBillService {

    private UserBillService() {
    }
}
