/*
 * Reads and writes catalog rows through a greenDAO DAO, shared per DAO class by the registry in
 * DbCache.
 */
package com.selravo.wjz.bill.query;

import android.database.Cursor;

import com.selravo.wjz.greendao.CatalogDb;
import com.selravo.wjz.greendao.CatalogDbDao;

import java.util.ArrayList;
import java.util.List;

public class CatalogCache extends DbCache<CatalogDbDao> {
    public static CatalogCache getInstance() {
        return (CatalogCache) DbCacheRegistry.instance.getCache(CatalogDbDao.class);
    }

    public CatalogCache(CatalogDbDao dao){
        // Registers the helper under the raw table name "catelog", which the SQL in getCodes also
        // uses.
        super(dao, "catelog");
    }

    public List<String> getCodes() {
        // Joins catelog to sheet_catalog on the catalog id, keeps rows where both statuses are at
        // least 0, and orders by template, then isincome, then sort_order. A code appears once per
        // sheet_catalog link.
        Cursor c = getDao().getDatabase().rawQuery("select code from catelog a, sheet_catalog b WHERE a.id = b.catalog_id AND a.status >=0 AND b.status >= 0 order by b.sheet_templete_id, a.isincome ,b.sort_order", null);
        List<String> result = new ArrayList<String>();
        // A null cursor gives an empty list.
        if (c != null) {
            while (c.moveToNext()) {
                result.add(c.getString(c.getColumnIndex("CODE")));
            }
            c.close();
        }
        return result;
    }

    public CatalogDb getById(long catalog_id) {
        return getDao().queryBuilder().where(CatalogDbDao.Properties.Id.eq(catalog_id)).unique();
    }

    public synchronized void insertAll(List<CatalogDb> catalogs){
        getDao().insertOrReplaceInTx(catalogs);
    }

    /**
     * Returns the newest Updated value across all rows, or 0 when the table is empty.
     */
    public long getLastUpdated(){
        CatalogDb latest=getDao().queryBuilder().orderDesc(CatalogDbDao.Properties.Updated).limit(1).unique();
        return latest==null ? 0 : latest.getUpdated();
    }
}
