/*
 * Reads and writes the links between sheet templates and catalogs through a greenDAO DAO, shared
 * per DAO class by the registry in DbCache.
 */
package com.selravo.wjz.bill.query;

import com.selravo.wjz.greendao.SheetCatalogDb;
import com.selravo.wjz.greendao.SheetCatalogDbDao;

import java.util.List;

public class SheetCatalogCache extends DbCache<SheetCatalogDbDao> {
    public SheetCatalogCache(SheetCatalogDbDao dao){
        super(dao, "sheet_catalog");
    }

    public static SheetCatalogCache getInstance() {
        return (SheetCatalogCache) DbCacheRegistry.instance.getCache(SheetCatalogDbDao.class);
    }

    public synchronized void insertAll(List<SheetCatalogDb> scs){
        getDao().insertOrReplaceInTx(scs);
    }

    public List<SheetCatalogDb> getBySheetTemplete(long sheet_templete_id) {
        // Returns every row for the template whatever its status, unsorted; CatalogCache.getCodes
        // is where status is filtered and rows are ordered.
        return getDao().queryBuilder().where(SheetCatalogDbDao.Properties.Sheet_templete_id.eq(sheet_templete_id)).list();
    }

    public long getLastUpdated(){
        SheetCatalogDb result=(SheetCatalogDb) getDao().queryBuilder().orderDesc(SheetCatalogDbDao.Properties.Updated).limit(1).unique();
        // 0 when the table is empty.
        return result==null ? 0 : result.getUpdated();
    }
}
