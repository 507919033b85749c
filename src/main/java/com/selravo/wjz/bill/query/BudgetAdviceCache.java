/*
 * Stores and reads budget advice rows through a greenDAO DAO. The registry in DbCache hands out
 * one shared instance per DAO class. Writes go through insertAll, or its alias saveAll, as
 * insert-or-replace. Reads return only unread rows whose begin/end window contains the current
 * time, either across all sheets or for one sheet. markRead sets the read flag on the caller's
 * rows and on the matching valid unread rows, then writes both sets back.
 */
package com.selravo.wjz.bill.query;

import com.selravo.wjz.greendao.BudgetAdviceDb;
import com.selravo.wjz.greendao.BudgetAdviceDbDao;
import com.selravo.wjz.utils.DateHelper;

import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

public class BudgetAdviceCache extends DbCache<BudgetAdviceDbDao> {
    public BudgetAdviceCache(BudgetAdviceDbDao dao){
        super(dao, "budget_advice");
    }

    /**
     * Returns null while the registry has no DaoProvider; otherwise the first call builds the
     * instance and later calls return that same one.
     */
    public static BudgetAdviceCache getInstance() {
        return (BudgetAdviceCache) DbCacheRegistry.instance.getCache(BudgetAdviceDbDao.class);
    }

    /**
     * Insert-or-replace in one transaction, so a row whose key is already stored overwrites it
     * instead of failing.
     */
    public synchronized void insertAll(List<BudgetAdviceDb> bahs){
        getDao().insertOrReplaceInTx(bahs.toArray(new BudgetAdviceDb[bahs.size()]));
    }

    /**
     * Matches on advice_id, not row id: each caller row whose advice_id equals that of a valid
     * unread row gets isread 1 on both objects. Example: the caller passes A and B, and the stored
     * valid unread rows are A and C; A is flagged on both sides, while B and C are written back
     * with their fields unchanged.
     */
    public synchronized void markRead(List<BudgetAdviceDb> bahs) {
        List<BudgetAdviceDb> toSaves = getUnreadValid();
        for (BudgetAdviceDb bah : bahs) {
            for (BudgetAdviceDb b : toSaves) {
                if (bah.getAdvice_id().equals(b.getAdvice_id())) {
                    bah.setIsread(1);
                    b.setIsread(1);
                }
            }
        }
        getDao().updateInTx(bahs.toArray(new BudgetAdviceDb[bahs.size()]));
        getDao().updateInTx(toSaves.toArray(new BudgetAdviceDb[toSaves.size()]));
    }

    /**
     * Reads the stored row by primary id instead of trusting the flag on the given object; a row
     * that is not stored counts as unread.
     */
    public synchronized boolean isRead(BudgetAdviceDb bah) {
        BudgetAdviceDb result = getDao().queryBuilder().where(BudgetAdviceDbDao.Properties.Id.eq(bah.getId())).unique();
        return result !=null && result.getIsread() == 1;
    }

    /**
     * Keeps a row when now lies in its begin..end window, both ends inclusive; with begin 1000 ms
     * and end 2000 ms, now = 2000 is kept and 2001 is dropped.
     */
    public synchronized List<BudgetAdviceDb> getUnreadValid(){
        long now=System.currentTimeMillis();
        List<BudgetAdviceDb > result=new ArrayList<>();
        List<BudgetAdviceDb> budgetAdviceDbs = getDao().queryBuilder().where(BudgetAdviceDbDao.Properties.Isread.eq(0)).list();
        for(BudgetAdviceDb item:budgetAdviceDbs){
            long begin=DateHelper.parseDateToMillis(item.getBegin_time(), "yyyy-MM-dd HH:mm:ss");
            long end=DateHelper.parseDateToMillis(item.getEnd_time(), "yyyy-MM-dd HH:mm:ss");
            if(now>=begin && now<=end){
                result.add(item);
            }
        }
        return result;
    }

    public synchronized List<BudgetAdviceDb> getUnreadBySheet(String user_sheet_id) {
        long now = System.currentTimeMillis();
        List<BudgetAdviceDb> result = new ArrayList<>();
        // The sheet condition is passed as the extra WhereCondition element, so it is ANDed with
        // isread = 0.
        List<BudgetAdviceDb> budgetAdviceDbs = getDao().queryBuilder().where(BudgetAdviceDbDao.Properties.Isread.eq(0), new WhereCondition[]{BudgetAdviceDbDao.Properties.User_sheet_id.eq((Object) user_sheet_id)}).list();
        for (BudgetAdviceDb item : budgetAdviceDbs) {
            long begin = DateHelper.parseDateToMillis(item.getBegin_time(), "yyyy-MM-dd HH:mm:ss");
            long end = DateHelper.parseDateToMillis(item.getEnd_time(), "yyyy-MM-dd HH:mm:ss");
            if (now >= begin && now <= end) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Returns only unread rows inside their time window, not every row of the sheet.
     */
    public List<BudgetAdviceDb> findBySheetId(String user_sheet_id) {
        return getUnreadBySheet(user_sheet_id);
    }

    public void saveAll(List<BudgetAdviceDb> bahs) {
        insertAll(bahs);
    }
}
