/*
 * Looks up country and currency rows through a greenDAO DAO. Most lookups are restricted to rows
 * flagged common (currency_offen = 1). The single-row lookups by currency put limit(1) before
 * unique(), so several matches yield the first row instead of an error. getLastUpdated clears the
 * shared DAO session first, so it reads the database rather than entities already cached.
 */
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
        getDao().insertOrReplaceInTx(list);
    }

    // matches either the local or the English name
    public CountryExchangeDb getByName(String name) {
        // The empty varargs array means the OR covers exactly these two name conditions.
        return getDao().queryBuilder().whereOr(CountryExchangeDbDao.Properties.Name.eq((Object) name), CountryExchangeDbDao.Properties.Name_en.eq((Object) name), new WhereCondition[0]).unique();
    }

    public List<CountryExchangeDb> getCommonCurrencies() {
        return getDao().queryBuilder().where(CountryExchangeDbDao.Properties.Currency_offen.eq(1))
                                       .orderAsc(CountryExchangeDbDao.Properties.Sort_order)
                                       .list();
    }

    /**
     * Null when no common row has this currency code.
     */
    public String getCurrencySymbol(String currencyParam) {
        CountryExchangeDb ceCurr = getDao().queryBuilder().where(CountryExchangeDbDao.Properties.Currency.eq((Object) currencyParam),new WhereCondition[]{CountryExchangeDbDao.Properties.Currency_offen.eq(1)}).limit(1).unique();
        return ceCurr != null ? ceCurr.getCurrency_symbol() : null;
    }

    /**
     * Unlike getCurrencySymbol, a missing row yields an empty string rather than null.
     */
    public String getCurrencyName(String currency) {
        CountryExchangeDb ceCurr = getDao().queryBuilder().where(CountryExchangeDbDao.Properties.Currency.eq((Object) currency),new WhereCondition[]{CountryExchangeDbDao.Properties.Currency_offen.eq(1)}).limit(1).unique();
        return ceCurr != null ? ceCurr.getCurrency_name() : "";
    }

    public CountryExchangeDb getCommonByCurrency(String currency) {
        return getDao().queryBuilder().where(CountryExchangeDbDao.Properties.Currency.eq((Object) currency),new WhereCondition[]{CountryExchangeDbDao.Properties.Currency_offen.eq(1)}).limit(1).unique();
    }

    /**
     * Counts only common rows; 0 means getCommonByCurrency would return null.
     */
    public long countByCurrency(String currencyParam) {
        return getDao().queryBuilder().where(CountryExchangeDbDao.Properties.Currency.eq((Object) currencyParam),new WhereCondition[]{CountryExchangeDbDao.Properties.Currency_offen.eq(1)}).count();
    }

    public long getLastUpdated(){
        clearSession();
        CountryExchangeDb result=getDao().queryBuilder().orderDesc(CountryExchangeDbDao.Properties.Updated).limit(1).unique();
        // Both a missing row and a null Updated give 0, so either case reads as never updated.
        return result==null ? 0 : (result.getUpdated()==null ? 0 :result.getUpdated());
    }

    /**
     * Does not require currency_offen = 1, so it also finds rows that are not marked common.
     */
    public CountryExchangeDb findByCurrencyCode(String currency) {
        return getDao().queryBuilder().where(CountryExchangeDbDao.Properties.Currency.eq(currency)).limit(1).unique();
    }
}
