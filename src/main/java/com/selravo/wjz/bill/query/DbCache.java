/*
 * Base class and factory for the per-table query helpers in this package. Each subclass wraps one
 * greenDAO DAO plus the table name used in raw SQL. DbCacheRegistry builds one helper per DAO
 * class on first request and keeps returning it afterwards. Both the registry and getDaoSession
 * depend on the static DaoProvider, so setDaoProvider must run before any getInstance call; until
 * then the registry returns null and stores nothing. Helpers also read the current user and sheet
 * from UserSession and PresenterController.
 */
package com.selravo.wjz.bill.query;

import com.selravo.wjz.greendao.BudgetAdviceDbDao;
import com.selravo.wjz.greendao.CatalogDbDao;
import com.selravo.wjz.greendao.CountryExchangeDbDao;
import com.selravo.wjz.greendao.DaoSession;
import com.selravo.wjz.greendao.ExchangeRateDbDao;
import com.selravo.wjz.greendao.SheetCatalogDbDao;
import com.selravo.wjz.greendao.SheetTempleteDbDao;
import com.selravo.wjz.greendao.ThemeDbDao;
import com.selravo.wjz.greendao.UserBillBudgetDbDao;
import com.selravo.wjz.greendao.UserBillDbDao;
import com.selravo.wjz.greendao.UserBudgetDbDao;
import com.selravo.wjz.greendao.UserMemberDbDao;
import com.selravo.wjz.greendao.UserPayChannelDbDao;
import com.selravo.wjz.greendao.UserSheetCatalogDbDao;
import com.selravo.wjz.greendao.UserSheetChildDbDao;
import com.selravo.wjz.greendao.UserSheetDbDao;
import com.selravo.wjz.greendao.UserSheetShareDbDao;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.utils.UserSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.HashMap;

/**
 * T is the DAO type held; each subclass fixes it so getDao returns the concrete DAO along with its
 * Properties.
 */
public class DbCache<T extends AbstractDao> {
    private T dao;
    private String tableName;
    /**
     * Static, shared by every helper and by the registry; null until setDaoProvider is called.
     */
    private static DaoProvider daoProvider;

    public DbCache(T dao, String tableName) {
        this.dao=dao;
        this.tableName=tableName;
        // These flags are static on QueryBuilder, so each construction turns SQL and value logging
        // off for every query builder in the process.
        QueryBuilder.LOG_SQL = false;
        QueryBuilder.LOG_VALUES = false;
    }

    public T getDao(){
        return dao;
    }

    protected String getTableName(){
        return tableName;
    }

    /**
     * Null while no provider is set.
     */
    protected DaoSession getDaoSession(){
        return daoProvider!=null ?daoProvider.getDaoSession():null;
    }

    protected long getUserId(){
        return UserSession.getInstance().getUid();
    }

    protected long getCurrentSheetId(){
        return PresenterController.getInstance().getCurrentSheetId();
    }

    /**
     * Soft delete: sets STATUS to -1 for all rows of the sheet instead of removing them, so reads
     * that should skip them must filter on status. The table must have STATUS and USER_SHEET_ID
     * columns. Example: for the budget advice helper and id 7, it runs UPDATE budget_advice SET
     * STATUS = -1 WHERE USER_SHEET_ID = 7.
     */
    public void deleteByUserSheetId(long user_sheet_id){
        StringBuffer sql = new StringBuffer();
        sql.append("UPDATE ").append(getTableName()).append(" SET STATUS = -1 WHERE USER_SHEET_ID = ").append(user_sheet_id);
        getDao().getDatabase().execSQL(sql.toString());
    }

    /**
     * Default of 0 for tables without a per-sheet update time; subclasses override it.
     */
    public long getUpdatedTime(long currentSheetId) {
        return 0;
    }

    /**
     * Clears the identity scope of the whole DaoSession, so entities already loaded are read again
     * from the database; does nothing when there is no provider or session.
     */
    protected void clearSession(){
        if(daoProvider!=null){
            DaoSession daoSession=daoProvider.getDaoSession();
            if(daoSession!=null){
                daoSession.clear();
            }
        }
    }

    /**
     * Affects later registry lookups only; helpers already built keep the DAO they were given.
     */
    public static void setDaoProvider(DaoProvider daoProvider) {
        DbCache.daoProvider = daoProvider;
    }

    public static class DbCacheRegistry{
        public static DbCacheRegistry instance = new DbCacheRegistry();
        /**
         * Keyed by DAO class; only non-null helpers are stored, so a lookup that failed is retried
         * on the next call.
         */
        private HashMap<Class<? extends AbstractDao>, DbCache> cacheMap = new HashMap<>();

        /**
         * Synchronized, so threads asking for the same class at once share one helper. An unknown
         * class, or any class while no provider is set, returns null and caches nothing. Each cast
         * relies on the provider returning a DAO of the requested class.
         */
        public synchronized DbCache getCache(Class<? extends AbstractDao> daoClass) {
            DbCache result = null;
            if (cacheMap.get(daoClass) != null) {
                result = cacheMap.get(daoClass);
            }else if(daoProvider!=null) {
                if(daoClass == BudgetAdviceDbDao.class){
                    result = new BudgetAdviceCache((BudgetAdviceDbDao) daoProvider.getDao(daoClass));
                }else if(daoClass == UserBillDbDao.class){
                    result = new BillDao((UserBillDbDao) daoProvider.getDao(daoClass));
                }else if(daoClass == CatalogDbDao.class){
                    result = new CatalogCache((CatalogDbDao) daoProvider.getDao(daoClass));
                }else if(daoClass == CountryExchangeDbDao.class){
                    result = new CountryExchangeCache((CountryExchangeDbDao) daoProvider.getDao(daoClass));
                }else if(daoClass == ExchangeRateDbDao.class){
                    result = new ExchangeRateCache((ExchangeRateDbDao) daoProvider.getDao(daoClass));
                }else if(daoClass == SheetCatalogDbDao.class){
                    result = new SheetCatalogCache((SheetCatalogDbDao) daoProvider.getDao(daoClass));
                }else if(daoClass == SheetTempleteDbDao.class){
                    result = new SheetTempleteCache((SheetTempleteDbDao) daoProvider.getDao(daoClass));
                }else if(daoClass == ThemeDbDao.class){
                    result = new ThemeCache((ThemeDbDao) daoProvider.getDao(daoClass));
                }else if(daoClass == UserBillBudgetDbDao.class){
                    result = new UserBillBudgetCache((UserBillBudgetDbDao) daoProvider.getDao(daoClass));
                }else if(daoClass == UserBillDbDao.class){
                    result = new BillDao((UserBillDbDao) daoProvider.getDao(daoClass));
                }else if(daoClass == UserBudgetDbDao.class){
                    result = new UserBudgetStore((UserBudgetDbDao) daoProvider.getDao(daoClass));
                }else if(daoClass == UserMemberDbDao.class){
                    result = new UserMemberStore((UserMemberDbDao) daoProvider.getDao(daoClass));
                }else if(daoClass == UserPayChannelDbDao.class){
                    result = new UserPayChannelCache((UserPayChannelDbDao) daoProvider.getDao(daoClass));
                }else if(daoClass == UserSheetCatalogDbDao.class){
                    result = new UserSheetCatalogCache((UserSheetCatalogDbDao) daoProvider.getDao(daoClass));
                }else if(daoClass == UserSheetChildDbDao.class){
                    result = new UserSheetChildRepository((UserSheetChildDbDao) daoProvider.getDao(daoClass));
                }else if(daoClass == UserSheetDbDao.class){
                    result = new UserSheetRepository((UserSheetDbDao) daoProvider.getDao(daoClass));
                }else if(daoClass == UserSheetShareDbDao.class){
                    result = new UserSheetShareManager((UserSheetShareDbDao) daoProvider.getDao(daoClass));
                }
                if (result != null) {
                    cacheMap.put(daoClass, result);
                }
            }
            return result;
        }
    }

    /**
     * Supplies the session and DAOs the helpers use; getDao must return an instance of the class
     * passed in.
     */
    public static interface DaoProvider{
        DaoSession getDaoSession();

        AbstractDao getDao(Class<? extends AbstractDao> daoClass);
    }
}
