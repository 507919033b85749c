/*
 * Looks up exchange rate rows through a greenDAO DAO, shared per DAO class by the registry in
 * DbCache.
 */
package com.selravo.wjz.bill.query;

import com.selravo.wjz.greendao.ExchangeRateDb;
import com.selravo.wjz.greendao.ExchangeRateDbDao;

import org.greenrobot.greendao.query.WhereCondition;

public class ExchangeRateCache extends DbCache<ExchangeRateDbDao> {
    public ExchangeRateCache(ExchangeRateDbDao dao){
        super(dao, "exchange_rate");
    }

    public static ExchangeRateCache getInstance() {
        return (ExchangeRateCache)DbCacheRegistry.instance.getCache(ExchangeRateDbDao.class);
    }

    /**
     * Matches the ordered pair from → to, so the reverse direction is a separate row; null means
     * no rate is stored for this direction.
     */
    public ExchangeRateDb getRate(String from, String to) {
        return getDao().queryBuilder()
                .where(ExchangeRateDbDao.Properties.From_currency.eq((Object) from)
                        , new WhereCondition[]{ExchangeRateDbDao.Properties.To_currency.eq((Object) to)})
                .unique();
    }

    public long getLastUpdated(){
        // Clears the shared session so the newest Updated value comes from the database, not from
        // cached entities; the method returns 0 when the table is empty.
        clearSession();
        ExchangeRateDb result=getDao().queryBuilder().orderDesc(ExchangeRateDbDao.Properties.Updated).limit(1).unique();
        return result==null ? 0 : result.getUpdated();
    }

    public ExchangeRateDb getById(long id) {
        return getDao().queryBuilder().where(ExchangeRateDbDao.Properties.Id.eq(id)).unique();
    }
}
