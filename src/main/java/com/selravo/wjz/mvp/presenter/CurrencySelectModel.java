/*
 * Loads the common currencies off the main thread, wraps each as a VCountryExchange view model
 * with the bill's current currency marked, and keeps them in one list that the screen reads by
 * position. setCurrentCurrency has to run before initDataFinish, because the background work
 * compares each currency against that value.
 */
package com.selravo.wjz.mvp.presenter;

import android.os.AsyncTask;

import com.selravo.wjz.bill.query.CountryExchangeCache;
import com.selravo.wjz.greendao.CountryExchangeDb;
import com.selravo.wjz.model.view.VCountryExchange;
import com.selravo.wjz.task.TaskCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The currencies a bill can be kept in, with the bill's current one marked.
 */
public class CurrencySelectModel extends BaseModel2 {

    /**
     * The same list object is kept for the model's whole life and refilled on each load, so anyone
     * holding it sees the new results.
     */
    private final List<VCountryExchange> exchanges = new ArrayList<>();
    private String currentCurrency;

    public void setCurrentCurrency(String currency) {
        this.currentCurrency = currency;
    }

    public List<VCountryExchange> getExchanges() {
        return exchanges;
    }

    public VCountryExchange getExchangeAt(int position) {
        return exchanges.get(position);
    }

    /** Reads the common currencies in the background, then calls back with the list. */
    @Override
    public void initDataFinish(final TaskCallback callback, int resultNum) {
        // The background step only builds a fresh list; the shared list is cleared and refilled in
        // onPostExecute on the main thread, so readers never see it half-built.
        new AsyncTask<Void, Void, List<VCountryExchange>>() {
            @Override
            protected List<VCountryExchange> doInBackground(Void... params) {
                List<VCountryExchange> list = new ArrayList<>();
                List<CountryExchangeDb> dbs = CountryExchangeCache.getInstance().getCommonCurrencies();
                // A null from the cache gives an empty list rather than a failure.
                if (dbs != null) {
                    for (CountryExchangeDb db : dbs) {
                        VCountryExchange item = new VCountryExchange().assignment(db);
                        // A currency is marked only on an exact, case-sensitive match; a null
                        // currency on either side leaves it unmarked.
                        item.isSelected.set(db.getCurrency() != null && db.getCurrency().equals(currentCurrency));
                        list.add(item);
                    }
                }
                return list;
            }

            @Override
            protected void onPostExecute(List<VCountryExchange> list) {
                exchanges.clear();
                exchanges.addAll(list);
                if (callback != null) {
                    callback.finish(exchanges);
                }
            }
        }.execute();
    }
}
