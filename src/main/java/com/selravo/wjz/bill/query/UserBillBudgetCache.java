/*
 * Reports the newest update time among a sheet's bill budget rows that have a nonzero syncstatus.
 */
package com.selravo.wjz.bill.query;

import com.selravo.wjz.greendao.UserBillBudgetDb;
import com.selravo.wjz.greendao.UserBillBudgetDbDao;

import org.greenrobot.greendao.query.WhereCondition;

@Deprecated
public class UserBillBudgetCache extends DbCache<UserBillBudgetDbDao> {
    public UserBillBudgetCache(UserBillBudgetDbDao dao){
        super(dao, "user_bill_budget");
    }

    @Override
    public long getUpdatedTime(long currentSheetId) {
        // Above 0 or below 0 means any nonzero value, so rows with syncstatus 0 are skipped.
        WhereCondition where = getDao().queryBuilder().or(UserBillBudgetDbDao.Properties.Syncstatus.gt(0), UserBillBudgetDbDao.Properties.Syncstatus.lt(0));
        // The sheet id and the nonzero condition are ANDed, and rows are taken newest Updated
        // first; the method returns 0 when none match.
        UserBillBudgetDb latest = getDao().queryBuilder()
                .where(UserBillBudgetDbDao.Properties.User_sheet_id.eq(currentSheetId), new WhereCondition[]{where})
                .orderDesc(UserBillBudgetDbDao.Properties.Updated).limit(1)
                .unique();
        return latest == null ? 0 : latest.getUpdated();
    }
}
