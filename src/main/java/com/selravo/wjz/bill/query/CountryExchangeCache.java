package com.selravo.wjz.bill.query;

import com.selravo.wjz.greendao.CountryExchangeDb;
import com.selravo.wjz.greendao.CountryExchangeDbDao;

import org.greenrobot.greendao.query.WhereCondition;

import java.util.List;

public class CountryExchangeCache extends DbCache<CountryExchangeDbDao> {
    public CountryExchangeCache(CountryExchangeDbDao dao){
        super(dao, "country_exchange");
    }

    public static CountryExchangeCache getInstance() {
        return (CountryExchangeCache) DbCache.DbCacheRegistry.instance.getCache(CountryExchangeDbDao.class);
    }

    public synchronized void insertAll(List<CountryExchangeDb> list){
        getDao2().insertOrReplaceInTx(list);
    }

    // matches either the local or the English name
    public CountryExchangeDb getByName(String name) {
        return getDao2().queryBuilder().a(CountryExchangeDbDao.Properties.Name.a((Object) name), CountryExchangeDbDao.Properties.Name_en.a((Object) name), new WhereCondition[0]).e();
    }

    public List<CountryExchangeDb> getCommonCurrencies() {
        return getDao2().queryBuilder().a(CountryExchangeDbDao.Properties.Currency_offen.a(1))
                                       .a(CountryExchangeDbDao.Properties.Sort_order)
                                       .d();
    }

    /**
     * Returns null when no row is found, unlike getCurrencyName.
     */
    public String getCurrencySymbol(String currencyParam) {
        CountryExchangeDb ceCurr = getDao2().queryBuilder().a(CountryExchangeDbDao.Properties.Currency.a((Object) currencyParam),new WhereCondition[]{CountryExchangeDbDao.Properties.Currency_offen.a(1)}).a(1).e();
        return ceCurr != null ? ceCurr.getCurrency_symbol() : null;
    }

    /**
     * Returns "" rather than null when no row is found.
     */
    public String getCurrencyName(String currency) {
        CountryExchangeDb ceCurr = getDao2().queryBuilder().a(CountryExchangeDbDao.Properties.Currency.a((Object) currency),new WhereCondition[]{CountryExchangeDbDao.Properties.Currency_offen.a(1)}).a(1).e();
        return ceCurr != null ? ceCurr.getCurrency_name() : "";
    }

    public CountryExchangeDb getCommonByCurrency(String currency) {
        return getDao2().queryBuilder().a(CountryExchangeDbDao.Properties.Currency.a((Object) currency),new WhereCondition[]{CountryExchangeDbDao.Properties.Currency_offen.a(1)}).a(1).e();
    }

    public long countByCurrency(String currencyParam) {
        return getDao2().queryBuilder().a(CountryExchangeDbDao.Properties.Currency.a((Object) currencyParam),new WhereCondition[]{CountryExchangeDbDao.Properties.Currency_offen.a(1)}).f();
    }

    /**
     * Clears the session first so the read is not served from entities already held in memory.
     * Both a missing row and a null Updated give 0.
     */
    public long getLastUpdated(){
        clearSession();
        CountryExchangeDb result=getDao2().queryBuilder().b(CountryExchangeDbDao.Properties.Updated).a(1).e();
        return result==null ? 0 : (result.getUpdated()==null ? 0 :result.getUpdated());
    }
}
