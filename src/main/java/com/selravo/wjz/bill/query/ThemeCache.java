/*
 * Reads and writes theme rows through a greenDAO DAO, shared per DAO class by the registry in
 * DbCache.
 */
package com.selravo.wjz.bill.query;

import com.selravo.wjz.greendao.ThemeDb;
import com.selravo.wjz.greendao.ThemeDbDao;

import java.util.List;

public class ThemeCache extends DbCache<ThemeDbDao> {
    public ThemeCache(ThemeDbDao dao){
        super(dao, "theme");
    }

    public static ThemeCache getInstance() {
        return (ThemeCache)DbCacheRegistry.instance.getCache(ThemeDbDao.class);
    }

    /**
     * Insert-or-replace in one transaction; unlike insertAll in the other helpers here, this one
     * is not synchronized.
     */
    public void insertAll(List<ThemeDb> themeDbs){
        getDao().insertOrReplaceInTx(themeDbs);
    }

    public ThemeDb getById(long id) {
        return getDao().queryBuilder().where(ThemeDbDao.Properties.Id.eq(id)).unique();
    }

    public List<ThemeDb> getAll() {
        return getDao().loadAll();
    }

    public long getLastUpdated(){
        ThemeDb result=getDao().queryBuilder().orderDesc(ThemeDbDao.Properties.Updated).limit(1).unique();
        // 0 when the table is empty.
        return result==null ? 0 : result.getUpdated();
    }
}
