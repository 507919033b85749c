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

    public ExchangeRateDb getRate(String from, String to) {
        return getDao2().queryBuilder()
                .a(ExchangeRateDbDao.Properties.From_currency.a((Object) from)
                        , new WhereCondition[]{ExchangeRateDbDao.Properties.To_currency.a((Object) to)})
                .e();
    }

    /**
     * Clears the session before reading so entities held in memory are not reused. Returns 0 when
     * the table is empty.
     */
    public long getLastUpdated(){
        clearSession();
        ExchangeRateDb result=getDao2().queryBuilder().b(ExchangeRateDbDao.Properties.Updated).a(1).e();
        return result==null ? 0 : result.getUpdated();
    }

    public ExchangeRateDb getById(long id) {
        return getDao2().queryBuilder().a(ExchangeRateDbDao.Properties.Id.a(id)).e();
    }
}
